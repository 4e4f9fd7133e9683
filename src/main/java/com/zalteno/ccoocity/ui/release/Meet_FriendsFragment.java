/*
 * Lets a user compose and post a dating ad in one of three categories, picked by the title the
 * launching intent supplies, with personal details, partner preferences, contact data and photos.
 * onCreate builds the form and restores a per-category draft from SharedPreferences when the saved
 * city and user match. It then asks the server for the user's profile through SocketManager2 with
 * request code 5, and MyHandler fills the contact fields from the reply and unlocks the form.
 * Pop-up choices store list positions in int fields through recintfce, and photos are uploaded one
 * by one by HttpMultipartPost3 into mapUrl. The submit button validates the form, and
 * creatParamsjie turns it into a request sent with code 0; leaving after the profile has loaded
 * offers to save the form as a draft.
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
import android.util.Log;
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
import com.zalteno.ccoocity.ui.releaseinfo.Port_Analysis;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable row, the back label, the add-photo tile and the
 * submit button; onClick dispatches on the view id.
 */
public class Meet_FriendsFragment extends BaseActivity implements View.OnClickListener {

	/**
	 * Callback handed to every pop-up; it writes the reported choice into the index field that
	 * danx selects.
	 */
	private recintfce recintfces;
	private LinearLayout linear_rec_full01,linear_rec_full02,linear_rec_full03,linear_rec_full04,linear_rec_full05,
	linear_rec_full06,linear_rec_full07,linear_rec_full08,linear_rec_full09,linear_rec_full10,sortlinear_rec;
	private TextView textView_rec_full01,textView_rec_full02,textView_rec_full03,textView_rec_full04,textView_rec_full05,
	textView_rec_full06,textView_rec_full07,textView_rec_full08,textView_rec_full09,textView_rec_full10,rec_tv_title,rec_tv_back;
	private EditText editText_rec_full01,editText_rec_full02,editText_rec_full03,editText_rec_full04,editText_rec_full05,
	editText_rec_full06,editText_rec_full07,editText_rec_full08,editText_rec_full09,editText_rec_full10,editText_rec_full11;
	private Button button_user_recfull;
	private SharedPreferences spf;
	private View rec_pop_view;
	private UtispopupWindow popWindow;
	/**
	 * Two-entry checked state of the gender dialog, one flag per item. onCreate sets it from the
	 * title, and dialogstr rewrites it on each tap; the linear_rec_full01 click turns it into the
	 * dialog's preselected item.
	 */
	boolean[] singleFlags01;
	/**
	 * Passed as the last argument to every pop-up and never changed here, so it stays 0.
	 */
	int selectedIndex = 0;
	private Dialog mSingleDialog;
	/**
	 * Category sent as "class": 1 or 2 for the two titles matched in onCreate, 3 for any other
	 * title, and 0 only when there is no intent.
	 */
	int teoyint = 0;
	private int cityId;
	private ParserUserInfo info;
	private MyProgressDialog pdDialog;
	private SocketManager2 manager;
	private PublicUtils utils;
	private Port_Analysis portanalysis;
	private TiebaReturnDialog returnDialog;
	public static final int PHOTO_CAMERA = 0;
	private String userID;
	/**
	 * Base name joined into the camera file path built for PHOTO_CAMERA results in
	 * onActivityResult.
	 */
	private String imagename = "";
	/**
	 * Compressed bitmaps of every photo shot or picked, appended in onActivityResult and passed to
	 * each upload task.
	 */
	private List<Bitmap> listbit;
	/**
	 * Running count of photos queued for upload. It is incremented before each HttpMultipartPost3
	 * is built, so each task receives a distinct number starting at 1.
	 */
	private int imageNum = 0;
	/**
	 * The add-photo tile. onActivityResult removes the last child of sortlinear_rec before
	 * inflating each photo row and hands this tile to the upload task.
	 */
	private View addView;
	/**
	 * Uploaded image URLs keyed by Integer and filled by the upload tasks. Its size, compared with
	 * the photo rows, decides whether submission must wait, and its values become the "images"
	 * field.
	 */
	private Map<Integer, String> mapUrl;
	/**
	 * Label lists shown by the pop-ups. For every list except the star signs, the chosen position
	 * is sent rather than the text, so reordering or inserting entries changes what each index
	 * means, both for new choices and for restored drafts.
	 */
	String[] xuelis = new String[] { "保密", "初中", "高中", "大专", "本科", "硕士", "硕士以上"};
	String[] shourus = new String[] { "保密", "1000以下", "1000~2000", "2000~3000", "3000~5000", "5000~8000", "8000~10000", "10000~15000", "15000~20000", "20000~50000", "50000以上" };
	String[] zhufangs = new String[] { "保密", "有房", "无房" };
	/**
	 * Star sign labels. Unlike the other lists, this choice is sent as its text, so there is no
	 * index field for it.
	 */
	String[] xingzuos = new String[] { "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
	/**
	 * Partner-preference lists; each one begins with a no-preference entry at index 0, the same
	 * index an unset preference is sent as.
	 */
	String[] zoninalins = new String[] { "不限", "16岁以下", "16~20岁", "20~25岁", "25~30岁", "30~35岁", "35~40岁", "40~50岁", "50~60岁", "60岁以上"};
	String[] zosehngaos = new String[] { "不限", "150cm以下", "150~155cm", "155~160cm", "160~165cm", "165~170cm", "170~175cm", "175~180cm", "180~185cm", "185cm以上"};
	String[] zoxuelis = new String[] { "不限", "初中", "高中", "大专", "本科", "硕士", "硕士以上"};
	String[] zozhufangs = new String[] { "不限", "有房", "无房" };
	String[] zoshourus = new String[] { "不限", "1000以下", "1000~2000", "2000~3000", "3000~5000", "5000~8000", "8000~10000", "10000~15000", "15000~20000", "20000~50000", "50000以上" };
	/**
	 * load_layout_house covers the form while the profile request runs. news_ll_fault_house
	 * replaces it after a network failure and retries the request on tap.
	 */
	private LinearLayout load_layout_house,news_ll_fault_house;
	/**
	 * True until the profile reply with code 5 arrives. While it is true, back leaves without
	 * offering a draft and network errors show the retry layout.
	 */
	private boolean flagload = true;
	/**
	 * Built at field initialisation so that it already exists when onCreate hands it to
	 * SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * Holds the activity only weakly, so queued socket replies do not keep a destroyed activity
	 * alive. Every reply that reaches the switch first dismisses the progress dialog and
	 * re-enables submission through flag01.
	 */
	private static class MyHandler extends Handler{
		WeakReference<Meet_FriendsFragment> ref;
		public MyHandler(Meet_FriendsFragment activity){
			ref = new WeakReference<Meet_FriendsFragment>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			Meet_FriendsFragment activity = ref.get();
			if(activity != null){
				// exit turns false in onDestroy, so replies arriving after destruction are dropped
				// before any view is touched.
				if(!activity.exit) return;
				activity.pdDialog.dismiss();
				activity.flag01 = true;
				switch (msg.what) {
				case 0:
					String str1 = (String) msg.obj;
					// Code 0 is the reply to the submit request. Port_Analysis interprets it, with
					// this activity and 11111 as further arguments, and its boolean result is only
					// logged.
					boolean b = activity.portanalysis.setparJson(str1, activity,11111);
					Log.i("dfd",b+"");
					break;
				case 5:
					// 获取个人信息
					String str2 = (String) msg.obj;
					// If the parse returns null, the contact fields keep their current text, but
					// the form is still unlocked below.
					Object object = activity.info.parserYongHuInfo(str2,activity);
					
					if (object != null) {
						/**
						 ** 取默认的联系人和电话*
						 **/
						MemoryUserInfo info = (MemoryUserInfo) object;
						String lianxiren = info.getLianxiren();
						String tel = info.getTel();
						// These overwrite any draft or MenuFragment values placed in the contact
						// name and phone fields during onCreate.
						activity.editText_rec_full08.setText(lianxiren);
						activity.editText_rec_full09.setText(tel);
					}
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.GONE);
					// From here on, back and the back label go through the save-draft dialog
					// instead of leaving at once.
					activity.flagload = false;
					break;
				case -1:
					// 网络连接错误
					Toast.makeText(activity, "网络链接错误，请检查网络~", Toast.LENGTH_SHORT).show();
					// The retry layout appears only while the first profile load is still pending;
					// after that, a failed submit just shows the toast.
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				case -2:
					// 连接异常
					Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * Selects the field recintfce.danxuan writes: 1 edu, 2 salary, 3 house, 4 age1, 5 height1, 6
	 * edu1, 7 house1, 8 salary1. The star pop-up sets -1, which writes none.
	 */
	private int danx = -1;
	/**
	 * Positions in the matching label arrays, sent as the numeric request fields; each stays 0
	 * until a choice or a restored draft sets it.
	 */
	private int edu = 0;
	private int salary = 0;
	private int house = 0;
	private int age1 = 0;
	private int height1 = 0;
	private int edu1 = 0;
	private int house1 = 0;
	private int salary1 = 0;
	private boolean exit = true;
	/**
	 * False while a submit request is outstanding. MyHandler sets it back to true on any reply,
	 * errors included, so a second tap in between only shows a toast.
	 */
	private boolean flag01 = true;
	
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit =false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meet_friends_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		listbit = new ArrayList<Bitmap>();
		info = new ParserUserInfo();
		popWindow=new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		rec_tv_back=(TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title=(TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("交友");
		Intent intent = getIntent();
		if (intent != null) {
			// The extra becomes the title and decides teoyint; below, it also picks the draft file
			// and the default gender. For example, the title "女士交友" gives teoyint 2, gender text
			// "女" and singleFlags01 {false, true}.
			rec_tv_title.setText(intent.getStringExtra("Meet_Friends"));
			if (rec_tv_title.getText().equals("男士交友")) {
				teoyint = 1;
			}else if(rec_tv_title.getText().equals("女士交友")){
				teoyint = 2;
			}else {
				teoyint = 3;
			}
		}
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
		editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full03.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full04.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full08 = (EditText) findViewById(R.id.editText_rec_full08);
		editText_rec_full09 = (EditText) findViewById(R.id.editText_rec_full09);
		editText_rec_full09.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full10 = (EditText) findViewById(R.id.editText_rec_full10);
		editText_rec_full11 = (EditText) findViewById(R.id.editText_rec_full11);
		editText_rec_full11.setInputType(InputType.TYPE_CLASS_NUMBER);

		if (rec_tv_title.getText().toString().equals("女士交友")) {
			singleFlags01 = new boolean[] { false, true }; // 记录单选的Checked状态，用于恢复状态
			textView_rec_full01.setText("女");
		}else {
			textView_rec_full01.setText("男");
			singleFlags01 = new boolean[] { true, false };
		}
		
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		// The draft file is named after the trimmed title, so each category keeps a separate
		// draft.
		spf = getSharedPreferences(rec_tv_title.getText().toString().trim(), Context.MODE_PRIVATE);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);
		/** 读取以前保存的数据（仅当城市和用户与保存时一致时恢复）**/
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		// Only label texts are saved, so restoring recomputes every index field below from the
		// restored labels by looking each one up in the same array its pop-up shows.
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			textView_rec_full01.setText(spf.getString("wodexingbie", textView_rec_full01.getText().toString().trim()));
			textView_rec_full02.setText(spf.getString("wodexueli", "请选择"));
			textView_rec_full03.setText(spf.getString("wodeshouru", "请选择"));
			textView_rec_full04.setText(spf.getString("wodezhufang", "请选择"));
			textView_rec_full05.setText(spf.getString("wodexingzuo", "请选择"));
			textView_rec_full06.setText(spf.getString("jiaoyounianling", "请选择"));
			textView_rec_full07.setText(spf.getString("jiaoyoushengao", "请选择"));
			textView_rec_full08.setText(spf.getString("jiaoyouxueli", "请选择"));
			textView_rec_full09.setText(spf.getString("jiaoyouzhufang", "请选择"));
			textView_rec_full10.setText(spf.getString("jiaoyoushouru", "请选择"));
			editText_rec_full01.setText(spf.getString("biaoti", ""));
			editText_rec_full02.setText(spf.getString("wodenianling", ""));
			editText_rec_full03.setText(spf.getString("wodeshengao", ""));
			editText_rec_full04.setText(spf.getString("wodetizhong", ""));
			editText_rec_full05.setText(spf.getString("wodezhiye", ""));
			editText_rec_full06.setText(spf.getString("wodejiguan", ""));
			editText_rec_full07.setText(spf.getString("jiaoyoumiaoshu", ""));
			editText_rec_full08.setText(spf.getString("lianxiren", ""));
			editText_rec_full09.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full10.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full11.setText(spf.getString("QQhaoma", ""));
			edu = labelIndex(xuelis, textView_rec_full02.getText().toString());
			salary = labelIndex(shourus, textView_rec_full03.getText().toString());
			house = labelIndex(zhufangs, textView_rec_full04.getText().toString());
			age1 = labelIndex(zoninalins, textView_rec_full06.getText().toString());
			height1 = labelIndex(zosehngaos, textView_rec_full07.getText().toString());
			edu1 = labelIndex(zoxuelis, textView_rec_full08.getText().toString());
			house1 = labelIndex(zozhufangs, textView_rec_full09.getText().toString());
			salary1 = labelIndex(zoshourus, textView_rec_full10.getText().toString());
		}
		/**************本地图片显示*******************/
		addView = LayoutInflater.from(this).inflate(
				R.layout.item_photo_add_resume, null);
		// This image view has id R.id.image, which onClick handles by opening the image picker.
		ImageView img =((ImageView) addView.findViewById(R.id.image));
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer,  String>();
		sortlinear_rec.addView(addView);
		recintfces = new recintfce();
		// These are filled only when the draft left them empty.
		if (editText_rec_full08.length() == 0) {
			editText_rec_full08.append(MenuFragment.USERNAME);
		}
		if (editText_rec_full09.length() == 0) {
			editText_rec_full09.append(MenuFragment.USERTEL);
		}
		if (editText_rec_full10.length() == 0) {
			editText_rec_full10.append(MenuFragment.USEREMLE);
		}
		if (editText_rec_full11.length() == 0) {
			editText_rec_full11.append(MenuFragment.USERQQ);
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
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		portanalysis = new Port_Analysis();
		// Code 5 tags the profile request; its reply is handled by case 5 of MyHandler.
		manager.request(info.RequestEditData(utils, 13), 5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				if (textView_rec_full01
						.getText().toString().equals("")
						&& textView_rec_full02
								.getText().toString().equals("")
						&& textView_rec_full03
								.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
						&& textView_rec_full05.getText().toString().equals("")
						&& textView_rec_full06.getText().toString().equals("")
						&& textView_rec_full07.getText().toString().equals("")
						&& textView_rec_full08.getText().toString().equals("")
						&& textView_rec_full09.getText().toString().equals("")
						&& textView_rec_full10.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")
						&& editText_rec_full08.getText().toString().equals("")
						&& editText_rec_full11.getText().toString().equals("")
						&& editText_rec_full10.getText().toString().equals("")
						&& editText_rec_full09.getText().toString().equals("")) {
					// An all-empty form clears the whole draft file, the stored city and user
					// included, and leaves at once.
					spf.edit().clear().commit();
					finish();
				}else {
					// 返回按钮时弹出的Dialog【确定取消】
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						
						@Override
						public void onSubmit() {
							// 确定时保存的内容
							SharedPreferences.Editor edit = spf.edit();
							// City and user are stored so that onCreate restores this draft only
							// for the same city and user.
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("wodexingbie",
									textView_rec_full01.getText().toString()
											.trim());
							edit.putString("wodexueli", textView_rec_full02
									.getText().toString().trim());
							edit.putString("wodeshouru", textView_rec_full03
									.getText().toString().trim());
							edit.putString("wodezhufang", textView_rec_full04
									.getText().toString().trim());
							edit.putString("wodexingzuo", textView_rec_full05
									.getText().toString().trim());
							edit.putString("jiaoyounianling", textView_rec_full06
									.getText().toString().trim());
							edit.putString("jiaoyoushengao", textView_rec_full07
									.getText().toString().trim());
							edit.putString("jiaoyouxueli", textView_rec_full08
									.getText().toString().trim());
							edit.putString("jiaoyouzhufang", textView_rec_full09
									.getText().toString().trim());
							edit.putString("jiaoyoushouru", textView_rec_full10
									.getText().toString().trim());
							edit.putString("biaoti", editText_rec_full01
									.getText().toString().trim());
							edit.putString("wodenianling", editText_rec_full02
									.getText().toString().trim());
							edit.putString("wodeshengao", editText_rec_full03
									.getText().toString().trim());
							edit.putString("wodetizhong", editText_rec_full04
									.getText().toString().trim());
							edit.putString("wodezhiye", editText_rec_full05
									.getText().toString().trim());
							edit.putString("wodejiguan", editText_rec_full06
									.getText().toString().trim());
							edit.putString("jiaoyoumiaoshu", editText_rec_full07
									.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full08
									.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full09
									.getText().toString().trim());
							edit.putString("dianziyouxiang", editText_rec_full10
									.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full11
									.getText().toString().trim());
							// commit writes synchronously, so the draft is on disk before finish()
							// closes the screen.
							edit.commit();
							
							finish();
						}
					});
				}
			}
			break;

		default:
			bool = super.onKeyDown(keyCode, event);
			break;
		}
		return bool;
	}
	
	/**
	 * Receives pop-up selections on behalf of the activity; only danxuan does work.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {

		
		@Override
		public void jobPostionCallBack(String jobPostionCallBack) {
			
		}

		/**
		 * Stores the reported value minus one in the field chosen by danx; for example, with danx
		 * 2, a value of 3 sets salary to 2.
		 */
		@Override
		public void danxuan(int danxuan) {
			switch (danx) {
			case 1:
				edu = danxuan - 1;
				break;
			case 2:
				salary = danxuan - 1;
				break;
			case 3:
				house = danxuan - 1;
				break;
			case 4:
				age1 = danxuan - 1;
				break;
			case 5:
				height1 = danxuan - 1;
				break;
			case 6:
				edu1 = danxuan - 1;
				break;
			case 7:
				house1 = danxuan - 1;
				break;
			case 8:
				salary1 = danxuan - 1;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order and stop at the first failure, focusing the offending field. The
		// optional numeric and contact fields are checked only when they are non-empty.
		case R.id.button_user_recfull:
			if (!Tool.isNetworkConnected(Meet_FriendsFragment.this)) {
				Toast.makeText(Meet_FriendsFragment.this, "网络无法连接，请检查网络~",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// 标题
			if (editText_rec_full01.getText().toString().trim().length() == 0) {
				getFocus(editText_rec_full01);
				Toast.makeText(Meet_FriendsFragment.this, "请输入标题",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (editText_rec_full01.getText().toString().trim().length() < 5
					|| editText_rec_full01.getText().toString().trim().length() > 50) {
				getFocus(editText_rec_full01);
				Toast.makeText(Meet_FriendsFragment.this, "标题为5-50个字符",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// 年龄
			if (!Formattojudge.isPostInt(editText_rec_full02.getText().toString().trim()) && editText_rec_full02.getText().toString().trim().length() > 0) {
				getFocus(editText_rec_full02);
				Toast.makeText(Meet_FriendsFragment.this, "我的年龄应为10~99整数",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Ages from 10 to 99 pass, and 100 fails the >= 100 test. Integer.parseInt runs only
			// after isPostInt has accepted the non-empty text.
			if (editText_rec_full02.getText().toString().trim().length() > 0
					&& (Integer.parseInt(editText_rec_full02.getText().toString()
							.trim()) < 10 || Integer.parseInt(editText_rec_full02
							.getText().toString().trim()) >= 100)) {
				getFocus(editText_rec_full02);
				Toast.makeText(Meet_FriendsFragment.this, "我的年龄应为10~99整数",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// 身高
			if (!Formattojudge.isPostInt(editText_rec_full03.getText().toString().trim()) && editText_rec_full03.getText().toString().trim().length() > 0) {
				getFocus(editText_rec_full03);
				Toast.makeText(Meet_FriendsFragment.this, "我的身高应为100~240整数",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Heights from 100 to 239 pass; 240 fails the >= 240 test.
			if (editText_rec_full03.getText().toString().trim().length() > 0
					&& (Integer.parseInt(editText_rec_full03.getText().toString()
							.trim()) < 100 || Integer.parseInt(editText_rec_full03
							.getText().toString().trim()) >= 240)) {
				getFocus(editText_rec_full03);
				Toast.makeText(Meet_FriendsFragment.this, "我的身高应为100~240整数",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// 体重
			if (!Formattojudge.isPostInt(editText_rec_full04.getText().toString().trim()) && editText_rec_full04.getText().toString().trim().length() > 0) {
				getFocus(editText_rec_full04);
				Toast.makeText(Meet_FriendsFragment.this, "我的体重应为10~500整数",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Weights from 10 to 499 pass; 500 fails the >= 500 test.
			if (editText_rec_full04.getText().toString().trim().length() > 0
					&& (Integer.parseInt(editText_rec_full04.getText().toString()
							.trim()) < 10 || Integer.parseInt(editText_rec_full04
							.getText().toString().trim()) >= 500)) {
				getFocus(editText_rec_full04);
				Toast.makeText(Meet_FriendsFragment.this, "我的体重应为10~500整数",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// 描述
			if (editText_rec_full07.getText().toString().trim().length() == 0) {
				getFocus(editText_rec_full07);
				Toast.makeText(Meet_FriendsFragment.this, "请输入描述详情",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Trimmed descriptions of 4 to 2000 characters pass these two checks; 3 characters are
			// rejected.
			if (editText_rec_full07.getText().toString().trim().length() < 4) {
				getFocus(editText_rec_full07);
				Toast.makeText(Meet_FriendsFragment.this,
						"描述详情在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				break;
			}
			if (editText_rec_full07.getText().toString().trim().length() > 2000) {
				getFocus(editText_rec_full07);
				Toast.makeText(Meet_FriendsFragment.this,
						"描述详情在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				break;
			}
			// 联系电话
			if (!Formattojudge.isMobileNO(editText_rec_full09.getText().toString().trim()) && editText_rec_full09.getText().toString().trim().length() > 0) {
				getFocus(editText_rec_full09);
				Toast.makeText(Meet_FriendsFragment.this, "联系电话格式错误",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Email
			if (!Formattojudge.isEmail(editText_rec_full10.getText().toString().trim()) && editText_rec_full10.getText().toString().trim().length() > 0) {
				getFocus(editText_rec_full10);
				Toast.makeText(Meet_FriendsFragment.this, "电子邮箱格式错误",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// QQ号码
			if (!Formattojudge.isPost(editText_rec_full11.getText().toString().trim()) && editText_rec_full11.getText().toString().trim().length() > 0) {
				getFocus(editText_rec_full11);
				Toast.makeText(Meet_FriendsFragment.this, "QQ号码格式错误",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// One child of sortlinear_rec is counted as the add tile, so submission waits until
			// mapUrl holds one URL for each other row; for example, 4 children need 3 URLs.
			if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
				Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
				break;
			} 
			// Only one submit may be in flight; flag01 is restored by MyHandler when any reply
			// arrives.
			if (flag01) {
				flag01 = false;
				pdDialog.show();
				manager.request(creatParamsjie(), 0);
			}else{
				Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.news_ll_fault_house:
			// Retrying resends the profile request with code 5 and puts the loading cover back.
			manager.request(info.RequestEditData(utils, 13), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		case R.id.image:
			Intent intent = new Intent(Meet_FriendsFragment.this, ImageChoseActivity.class);
			// The picker is told how many more images fit: 9 minus the rows present, add tile
			// included. That gives 8 with no photos and 5 with three.
			intent.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);
			break;
		case R.id.linear_rec_full01:
			// The dialog preselects item 1 when the second flag is set, otherwise item 0.
			int wodexingbie = 0;
			if(singleFlags01[1])
			{
				wodexingbie = 1;
			}
			dialogstr(singleFlags01,textView_rec_full01, R.array.singlexingbieArray, "选择性别", wodexingbie);
			break;
		case R.id.linear_rec_full02:
			rec_pop_view.setVisibility(View.VISIBLE);
			// Each pop-up row first sets danx so the later danxuan callback updates the matching
			// index field.
			danx = 1;
			popWindow.setMesgge(xuelis, null, "", rec_pop_view, v, "选择我的学历",
					textView_rec_full02.getText().toString(), "", recintfces, textView_rec_full02, "",selectedIndex);
			break;
		case R.id.linear_rec_full03:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 2;
			popWindow.setMesgge(shourus, null, "", rec_pop_view, v, "选择我的收入",
					textView_rec_full03.getText().toString(), "", recintfces, textView_rec_full03, "",selectedIndex);
			break;
		case R.id.linear_rec_full04:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 3;
			popWindow.setMesgge(zhufangs, null, "", rec_pop_view, v, "选择我的住房",
					textView_rec_full04.getText().toString(), "", recintfces, textView_rec_full04, "",selectedIndex);
			break;
		case R.id.linear_rec_full07:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 5;
			popWindow.setMesgge(zosehngaos, null, "", rec_pop_view, v, "选择择偶身高",
					textView_rec_full07.getText().toString(), "", recintfces, textView_rec_full07, "",selectedIndex);
			break;
		case R.id.linear_rec_full08:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 6;
			popWindow.setMesgge(zoxuelis, null, "", rec_pop_view, v, "选择择偶学历",
					textView_rec_full08.getText().toString(), "", recintfces, textView_rec_full08, "",selectedIndex);
			break;
		case R.id.linear_rec_full09:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 7;
			popWindow.setMesgge(zozhufangs, null, "", rec_pop_view, v, "选择择偶住房",
					textView_rec_full09.getText().toString(), "", recintfces, textView_rec_full09, "",selectedIndex);
			break;
		// The star choice clears danx; it is sent as the label text read in creatParamsjie.
		case R.id.linear_rec_full05:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = -1;
			popWindow.setMesgge(xingzuos, null, "", rec_pop_view, v, "选择我的星座",
					textView_rec_full05.getText().toString(), "", recintfces, textView_rec_full05, "",selectedIndex);
			break;
		case R.id.linear_rec_full06:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 4;
			popWindow.setMesgge(zoninalins, null, "", rec_pop_view, v, "选择择偶年龄",
					textView_rec_full06.getText().toString(), "", recintfces, textView_rec_full06, "",selectedIndex);
			break;
		case R.id.linear_rec_full10:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 8;
			popWindow.setMesgge(zoshourus, null, "", rec_pop_view, v, "选择择偶收入",
					textView_rec_full10.getText().toString(), "", recintfces, textView_rec_full10, "",selectedIndex);
			break;
		case R.id.rec_tv_back:
			// Same flow as the KEYCODE_BACK branch of onKeyDown: leave at once before the profile
			// loads, otherwise offer to save the draft.
			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				if (textView_rec_full01
						.getText().toString().equals("")
						&& textView_rec_full02
								.getText().toString().equals("")
						&& textView_rec_full03
								.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
						&& textView_rec_full05.getText().toString().equals("")
						&& textView_rec_full06.getText().toString().equals("")
						&& textView_rec_full07.getText().toString().equals("")
						&& textView_rec_full08.getText().toString().equals("")
						&& textView_rec_full09.getText().toString().equals("")
						&& textView_rec_full10.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")
						&& editText_rec_full08.getText().toString().equals("")
						&& editText_rec_full11.getText().toString().equals("")
						&& editText_rec_full10.getText().toString().equals("")
						&& editText_rec_full09.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				}else {
					// 返回按钮时弹出的Dialog【确定取消】
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						
						@Override
						public void onSubmit() {
							// 确定时保存的内容
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("wodexingbie",
									textView_rec_full01.getText().toString()
											.trim());
							edit.putString("wodexueli", textView_rec_full02
									.getText().toString().trim());
							edit.putString("wodeshouru", textView_rec_full03
									.getText().toString().trim());
							edit.putString("wodezhufang", textView_rec_full04
									.getText().toString().trim());
							edit.putString("wodexingzuo", textView_rec_full05
									.getText().toString().trim());
							edit.putString("jiaoyounianling", textView_rec_full06
									.getText().toString().trim());
							edit.putString("jiaoyoushengao", textView_rec_full07
									.getText().toString().trim());
							edit.putString("jiaoyouxueli", textView_rec_full08
									.getText().toString().trim());
							edit.putString("jiaoyouzhufang", textView_rec_full09
									.getText().toString().trim());
							edit.putString("jiaoyoushouru", textView_rec_full10
									.getText().toString().trim());
							edit.putString("biaoti", editText_rec_full01
									.getText().toString().trim());
							edit.putString("wodenianling", editText_rec_full02
									.getText().toString().trim());
							edit.putString("wodeshengao", editText_rec_full03
									.getText().toString().trim());
							edit.putString("wodetizhong", editText_rec_full04
									.getText().toString().trim());
							edit.putString("wodezhiye", editText_rec_full05
									.getText().toString().trim());
							edit.putString("wodejiguan", editText_rec_full06
									.getText().toString().trim());
							edit.putString("jiaoyoumiaoshu", editText_rec_full07
									.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full08
									.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full09
									.getText().toString().trim());
							edit.putString("dianziyouxiang", editText_rec_full10
									.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full11
									.getText().toString().trim());
							edit.commit();
							
							finish();
						}
					});
				}
			}
			break;
		}
	}

	/**
	 * Maps a restored label back to its array position. Any negative result from indexOf becomes
	 * 0, so the field falls back to the first entry.
	 */
	private int labelIndex(String[] labels, String label) {
		return Math.max(0, UtispopupWindow.indexOf(labels, label));
	}

	// 提交发布交友信息
	private String creatParamsjie() {
		// Builds the submit payload from the current views and index fields, then wraps it with
		// the method name for SocketManager2.
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", 0);
			jo.put("class", teoyint);
			jo.put("siteID", cityId);
			jo.put("userName",
					new PublicUtils(getApplicationContext()).getUserName()); // 用户名
			jo.put("title", editText_rec_full01.getText().toString().trim()); // 标题
			// Any gender text other than "男" is sent as 1.
			if (textView_rec_full01.getText().toString().equals("男")) {
				jo.put("sex", 0); // 如果为男返回0如果为女返回1
			}else {
				jo.put("sex", 1);
			}
			// An empty age, height or weight is sent as 0; non-empty text has already passed the
			// range checks in onClick.
			if (editText_rec_full02.getText().toString().trim().length() == 0) {
				jo.put("age", 0); // 年龄
			}else {
				jo.put("age", Integer.parseInt(editText_rec_full02
						.getText().toString().trim()) ); // 年龄
			}
			if (editText_rec_full03.getText().toString().trim().length() == 0) {
				jo.put("height", 0); // 身高
			}else {
				jo.put("height", Integer.parseInt(editText_rec_full03
						.getText().toString().trim())); // 身高
			}
			if (editText_rec_full04.getText().toString().trim().length() == 0) {
				jo.put("weight", 0); // 体重
			}else {
				jo.put("weight", Integer.parseInt(editText_rec_full04
						.getText().toString().trim())); // 体重
			}
			jo.put("vocation",
					(editText_rec_full05.getText().toString().trim() ) ); // 职业
			jo.put("nativeplace",
					(editText_rec_full06.getText().toString().trim() ) ); // 籍贯

			// The numeric fields carry positions in the label arrays, not label text.
			jo.put("edu", edu); // 学历
			jo.put("salary", salary); // 收入
			jo.put("house", house); // 住房
			// The unselected placeholder text is sent as an empty star value.
			if (textView_rec_full05.getText().toString().equals("请选择")) {
				jo.put("star", ""); // 星座
			}else {
				jo.put("star",
						textView_rec_full05.getText().toString()); // 星座
			}
			jo.put("info",
					(editText_rec_full07.getText().toString().trim() ) ); // 详细介绍
			jo.put("age1", age1); // 择偶年龄
			jo.put("height1", height1); // 择偶身高
			jo.put("edu1", edu1); // 择偶学历
			jo.put("house1", house1); // 择偶住房
			jo.put("salary1", salary1); // 择偶收入
			jo.put("linkMan", editText_rec_full08.getText().toString().trim()); // 联系人
			jo.put("tel", editText_rec_full09.getText().toString().trim()); // 联系电话
			jo.put("email", editText_rec_full10.getText().toString().trim()); // 邮箱
			jo.put("qq", editText_rec_full11.getText().toString().trim()); // QQ
			String image = "";
			// Values are joined with "|" in HashMap iteration order, which need not match upload
			// order. Each "m." inside a URL becomes "." first; for example, "pm.jpg" and "q.jpg"
			// give "p.jpg|q.jpg" or "q.jpg|p.jpg".
			Set<Integer> keysSet = mapUrl.keySet();
			Iterator<Integer> iterator = keysSet.iterator();  
			while(iterator.hasNext()) {  
			  Object key = iterator.next();  
			  Object value = mapUrl.get(key);
			  if (value.toString().contains("m.")) {
				  value = value.toString().replace("m.", ".");
			  }
			  if (image.length() > 0) {
				  image = image +"|"+value;
			  }else {
				  image = image + value;
			  }
			} 
			jo.put("images", image);
			jo.put("ip",CcooApp.ip);
			jo.put("passWord", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetFriendInfoAdd",
				jo);
		return params;
	}

	// 单选对话框，选中项写入textView_rec_ful
	private void dialogstr(final boolean[] singleFlags,
			final TextView textView_rec_ful,int singleArrayid, String title,int typeint) {
		// Shows a single-choice list from a string-array resource with typeint preselected. A tap
		// marks only that index in singleFlags, copies the item text to the target view and closes
		// the dialog through mSingleDialog, which is assigned before show().
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String result = "";
				// The loop runs over singleFlags.length, so a tapped index beyond the flag array
				// leaves result empty and blanks the target view.
				for (int i = 0; i < singleFlags.length; i++) {
					if(i == which)
					{
						singleFlags[i] = true;
						result = getResources().getStringArray(singleArrayid)[i];
					}else
					{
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only PHOTO_CAMERA is handled under RESULT_OK; the picker and editor report back with
		// their own result codes, handled below.
		if (resultCode == RESULT_OK) {
			// Only request PHOTO_CAMERA is handled under RESULT_OK.
			switch (requestCode) {

			case PHOTO_CAMERA:
				/**** 直接拍照获取图片 ****/
				String path = Environment.getExternalStorageDirectory()
						.getPath()
						+ File.separator
						+ "shangchuan"
						+ File.separator + imagename + ".jpg";
				// The camera file goes through ImageCreateActivity with request 200, and its
				// outcome comes back here with resultCode RESULT_IMAGE.
				Intent intent = new Intent(Meet_FriendsFragment.this,
						ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;
			}
		}
		/*** 处理拍照以后的返回的图片 ***/
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			// For each new photo, the count grows, the compressed bitmap is kept and the last row
			// (the add tile) is removed. A row with its own progress bar is then inflated, and an
			// upload task starts with mapUrl, the tile and the container.
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString(
					"file")));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View itemView = LayoutInflater.from(Meet_FriendsFragment.this)
					.inflate(R.layout.item_photo_resume, null);
			ProgressBar progressBar = (ProgressBar) itemView
					.findViewById(R.id.progressBar);
			HttpMultipartPost3 uploadTask = new HttpMultipartPost3(
					Meet_FriendsFragment.this, data.getExtras().getString("file"),
					progressBar, mapUrl, addView, sortlinear_rec,
					imageNum, listbit, itemView);
			uploadTask.execute("");
		}
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			// The picker returns file paths as the values of a serializable map; each one is
			// handled like a camera photo, one upload task per entry, in key-set order.
			Map<String,String> map = (Map<String,String>) data.getExtras().getSerializable("map");
			Set<String> set = map.keySet();
			for (String str : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(str)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View itemView = LayoutInflater.from(Meet_FriendsFragment.this)
						.inflate(R.layout.item_photo_resume, null);
				ProgressBar progressBar = (ProgressBar) itemView
						.findViewById(R.id.progressBar);
				HttpMultipartPost3 uploadTask = new HttpMultipartPost3(
						Meet_FriendsFragment.this, map.get(str),
						progressBar, mapUrl, addView, sortlinear_rec,
						imageNum, listbit, itemView);
				uploadTask.execute("");
			}
		}
	}
}
