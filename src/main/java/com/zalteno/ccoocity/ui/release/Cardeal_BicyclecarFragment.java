/*
 * Shows a form for posting a bicycle listing, keeps a draft of it in SharedPreferences per city
 * and user, uploads photos, and sends the listing through a socket manager. onCreate binds the
 * views, restores a matching draft, pre-fills the contact fields and requests contact data.
 * onClick validates the form and sends the publish request, or fetches the region list when none
 * is cached. Every reply comes back through MyHandler, which switches on msg.what to fill
 * contacts, parse regions or pass the publish reply to Port_Analysis. Picker popups report the
 * chosen position through recintfce, and danx decides which id field that position sets. The back
 * key and the back button run the same draft-saving logic.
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
 * One onClick serves every tappable view registered in onCreate, and the switch there dispatches
 * on view id.
 */
public class Cardeal_BicyclecarFragment extends BaseActivity implements
		View.OnClickListener{
	private SocketManager2 manager;
	private PublicUtils utils;
	private int cityId;
	private MyProgressDialog pdDialog;
	/**
	 * Stays true until the contact reply (msg.what 5) arrives. While it is true, back finishes at
	 * once, and network errors swap the loading panel for the retry panel.
	 */
	private boolean flagload = true;
	private ParserUserInfo info;
	private SharedPreferences spf;
	private String userID;
	private EditText editText_rec_full01;
	private EditText editText_rec_full02;
	private EditText editText_rec_full03;
	private EditText editText_rec_full04;
	private EditText editText_rec_full05;
	private EditText editText_rec_full06;
	private EditText editText_rec_full07;
	private EditText editText_rec_full08;
	private TextView textView_rec_full01;
	private TextView textView_rec_full02;
	private TextView textView_rec_full03;
	private TextView textView_rec_full04;
	private TextView textView_rec_full07;
	private TextView textView_rec_full08;
	private TextView textView_rec_full09;
	private View rec_pop_view;// 阴影层
	private LinearLayout linear_rec_full01;
	private LinearLayout linear_rec_full02;
	private LinearLayout linear_rec_full03;
	private LinearLayout linear_rec_full04;
	private LinearLayout linear_rec_full07;
	private LinearLayout linear_rec_full08;
	private LinearLayout linear_rec_full09;
	private TextView linear_rec_full071;
	private TextView linear_rec_full081;
	private Button button_user_recfull;
	private TextView rec_tv_title;
	private TextView rec_tv_back;
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	private TiebaReturnDialog returnDialog;// 提示框
	private UtispopupWindow popWindow;
	/**
	 * Region names and ids are held in parallel arrays built from MenuFragment.datapic starting at
	 * its second entry. They stay null until a non-empty list is available, and while null the
	 * region row fetches the list instead of opening the picker.
	 */
	private String[] quyus;
	private int[] quyusid;
	private Port_Analysis portanalysis;
	private TextView cardeal_zhanwei;
	private View addView;
	private LinearLayout sortlinear_rec;// 图片父试图
	public static final int PHOTO_CAMERA = 0;
	private Dialog mSingleDialog;
	// 图片
	private String imagename = "";
	/**
	 * Handed to every HttpMultipartPost3 task. Submit is blocked until its size equals the photo
	 * row's child count minus one, and creatParamsjie joins its values into the images parameter.
	 */
	private Map<Integer,String> mapUrl;// 图片集合
	/**
	 * Running count of images handed to upload tasks; it only increases and is passed to each new
	 * task.
	 */
	private int imageNum = 0;
	/**
	 * Compressed bitmaps of every picked image, appended before each upload starts and shared with
	 * the upload tasks.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	/**
	 * Set in onCreate when the stored user name is null or empty. It shows the delete-password
	 * rows, turns on their checks and makes creatParamsjie send the typed password.
	 */
	private boolean passfalg = false;
	private LinearLayout linear_password;
	private EditText editText_password01;
	private EditText editText_password02;
	private recintfce recintfces;
	/**
	 * Passed as the initial position to every popup opened from onClick and parsernewszone.
	 */
	int selectedIndex= 0;
	/**
	 * A label's position in these arrays plus one becomes the cheXing, brand or color id sent to
	 * the server. For example, 捷安特 is pinpais[1], so brand becomes 2.
	 */
	String[] chexings = {"普通自行车","折叠车","山地车","公路车","赛车","迷你自行车","死飞/场地","自行车配件","其他"};
	/**
	 * Holds the same labels as chexings with 全部 in front, so chexings[i] sits at chexings2[i+1]
	 * with id leixingIDs[i+1] = i+1. For example, 山地车 is chexings[2], cheXing 3, and leixingIDs[3]
	 * is 3. Both arrays go to setparJson together with the publish reply.
	 */
	static String[] chexings2 = {"全部","普通自行车","折叠车","山地车","公路车","赛车","迷你自行车","死飞/场地","自行车配件","其他"};
	static int[] leixingIDs = {0,1,2,3,4,5,6,7,8,9};
	String[] pinpais = {"不限品牌","捷安特","永久","美利达","飞鸽","凤凰","大行","宝马","捷马Gamma","迪卡侬","富士达","其他"};
	String[] yanses = {"红色","黄色","黑色","白色","蓝色","绿色","灰色","紫色","金色","橙色","棕色","青色","栗色","米色","银色","褐色","其他"};
	private MyHandler handler = new MyHandler(this);
	/**
	 * Two-entry selection flags for the 供需, 来源 and 新旧 dialogs. When index 1 is true, the dialog
	 * reopens on its second item.
	 */
	boolean[] singleFlags01 = {true, false};
	boolean[] singleFlags02 = {true, false};
	boolean[] singleFlags08 = {true, false};
	/**
	 * Records which popup was opened last: 1 车型, 2 品牌, 3 颜色, 4 地区. recintfce.danxuan switches on
	 * this value, and any other value makes it ignore the callback.
	 */
	private int danx = -1;//默认不弹窗
	/**
	 * 发布分类id
	 */
	private int class1 = 0;
	/**
	 * These ids stay 0 until a popup choice or the label lookup in onCreate sets them, and
	 * creatParamsjie sends them as they stand.
	 */
	private int color = 0;
	private int brand = 0;
	private int areaID = 0;
	private int cheXing = 0;
	/*-------控制线程----------*/
	private boolean exit = true;
	/**
	 * 连接
	 */
	private boolean flag01 = true;
	/**
	 * flag01 above and flag02 stop repeat publish and region requests. Each is cleared when its
	 * request is sent and set back by MyHandler on its own reply or on either network error code.
	 */
	private boolean flag02 = true;
	@Override
	public void onDestroy() {
		// Queued messages are dropped and the handler reference is released before
		// super.onDestroy. exit is then cleared, so MyHandler returns early for any later message
		// that reaches this activity.
		if (handler != null)
		{
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bicycle_car_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();
		recintfces = new recintfce();
		/**
		 * 读取Intent
		 */
		Intent intent = getIntent();
		if (intent != null){
			// The release category id from the launching Intent, 0 when the extra is absent;
			// creatParamsjie copies it to portanalysis.class1.
			class1 = intent.getIntExtra("releaseKID", 0);
		}
		// --------------实例化popupWindow
		popWindow = new UtispopupWindow(this);
		
		// ---------------
		rec_pop_view = findViewById(R.id.rec_pop_view);
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("自行车");
		linear_rec_full071 = (TextView) findViewById(R.id.linear_rec_full071);
		linear_rec_full081 = (TextView) findViewById(R.id.linear_rec_full081);
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
		cardeal_zhanwei = (TextView) findViewById(R.id.cardeal_zhanwei);

		linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01);
		linear_rec_full02 = (LinearLayout) findViewById(R.id.linear_rec_full02);
		linear_rec_full03 = (LinearLayout) findViewById(R.id.linear_rec_full03);
		linear_rec_full04 = (LinearLayout) findViewById(R.id.linear_rec_full04);
		linear_rec_full07 = (LinearLayout) findViewById(R.id.linear_rec_full07);
		linear_rec_full08 = (LinearLayout) findViewById(R.id.linear_rec_full08);
		linear_rec_full09 = (LinearLayout) findViewById(R.id.linear_rec_full09);

		textView_rec_full01 = (TextView) findViewById(R.id.textView_rec_full01);
		textView_rec_full02 = (TextView) findViewById(R.id.textView_rec_full02);
		textView_rec_full03 = (TextView) findViewById(R.id.textView_rec_full03);
		textView_rec_full04 = (TextView) findViewById(R.id.textView_rec_full04);
		textView_rec_full07 = (TextView) findViewById(R.id.textView_rec_full07);
		textView_rec_full08 = (TextView) findViewById(R.id.textView_rec_full08);
		textView_rec_full09 = (TextView) findViewById(R.id.textView_rec_full09);

		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
		//价格.
		editText_rec_full01.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		// =====联系人
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		// =======联系方式
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full06.setInputType(InputType.TYPE_CLASS_NUMBER);
		// =======电子邮箱
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		// =======QQ号码
		editText_rec_full08 = (EditText) findViewById(R.id.editText_rec_full08);
		editText_rec_full08.setInputType(InputType.TYPE_CLASS_NUMBER);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		//----------记忆部分begin-------
		spf = getSharedPreferences("zixingche", Context.MODE_PRIVATE);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);

		// The draft in the zixingche preferences is restored only when it was saved for the same
		// city id and user id. Any key the draft lacks falls back to the default shown in each
		// getString call.
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			// ----------记忆-----
			textView_rec_full01.setText(spf.getString("gongxv", "出售"));
			// A 求购 draft hides the photo row, which matches creatParamsjie sending no images for
			// 求购.
			if ("求购".equals(spf.getString("gongxv", "出售"))) {
				sortlinear_rec.setVisibility(View.GONE);
			}
			
			textView_rec_full02.setText(spf.getString("laiyuan", "个人"));
			textView_rec_full03.setText(spf.getString("chexing", "选择车型"));
			textView_rec_full04.setText(spf.getString("pinpai", "选择品牌"));
			textView_rec_full07.setText(spf.getString("cheliangyanse", "选择颜色"));
			textView_rec_full08.setText(spf.getString("xinjiu", "新车未使用"));
			textView_rec_full09.setText(spf.getString("suozaidiqu", "请选择"));
			editText_rec_full01.setText(spf.getString("jiage", ""));
			editText_rec_full02.setText(spf.getString("suozaidi",""));
			editText_rec_full03.setText(spf.getString("biaoti", ""));
			editText_rec_full04.setText(spf.getString(
					"buchongshuoming", ""));
			editText_rec_full05.setText(spf.getString("lianxiren",
					""));
			editText_rec_full06.setText(spf.getString(
					"lianxidianhua", ""));
			editText_rec_full07.setText(spf.getString(
					"dianziyouxiang", ""));
			editText_rec_full08.setText(spf.getString("QQhaoma", ""));
		}
		// ----------记忆部分end-------
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);
		// When the stored user name is null or empty, the delete-password rows are shown and
		// become required at submit.
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext())
				.getUserName())) {
			// 显示删除密码
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}
		// The add tile is inflated once and becomes the photo row's last child. onActivityResult
		// removes the row's last child before each upload tile is created, and tapping the tile's
		// image opens the picker.
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume,null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);

		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);

		// Runs after the draft restore, so only contact fields the draft left empty take the
		// values from MenuFragment's static fields.
		if (editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERNAME);
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USERTEL);
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USEREMLE);
		if (editText_rec_full08.length() == 0) editText_rec_full08.append(MenuFragment.USERQQ);
		rec_tv_back.setOnClickListener(this);

		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		linear_rec_full07.setOnClickListener(this);
		linear_rec_full08.setOnClickListener(this);
		linear_rec_full09.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		// 拿到城区集合
		if (MenuFragment.datapic != null && MenuFragment.datapic.size() > 0) {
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
		color = UtispopupWindow.indexOf(yanses, textView_rec_full07.getText().toString()) + 1;
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full09.getText().toString());
		// areaID changes only when the restored region label is found, so the default 请选择 keeps it
		// at 0.
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// Replies from SocketManager2 reach MyHandler. The second argument of each request call is
		// the code MyHandler's switch handles: 0 for publish, 1 for regions, 5 for contacts.
		manager = new SocketManager2(handler);
		// ---加载
		pdDialog = new MyProgressDialog(this);
		portanalysis = new Port_Analysis();
		// 加载联系人
		manager.request(info.RequestEditData(utils, 9), 5);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While contacts are still loading, back simply finishes. Otherwise the return dialog is
		// shown first: an all-empty form clears the draft and finishes, and any other form gets a
		// submit callback that saves every field. The method returns true in both paths, so the
		// key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagload) {// 联系人尚未加载完成
				finish();
			} else {
				returnDialog.show();
				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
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
						&& editText_rec_full08.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				} else {
					returnDialog
							.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

								@Override
								public void onSubmit() {
									// These keys are the same ones onCreate reads back. The city
									// and user ids are stored too, so the draft is restored only
									// for that pair, and commit writes the draft before finish.
									SharedPreferences.Editor edit = spf.edit();
									edit.putInt("memoryCityId", cityId);
									edit.putString("memeoryUserId", userID);
									edit.putString("chexing", textView_rec_full03
											.getText().toString().trim());
									edit.putString("gongxv", textView_rec_full01.getText()
											.toString().trim());
									edit.putString("laiyuan", textView_rec_full02
											.getText().toString().trim());
									edit.putString("pinpai", textView_rec_full04
											.getText().toString().trim());
									edit.putString("cheliangyanse",
											textView_rec_full07.getText().toString()
													.trim());
									edit.putString("xinjiu", textView_rec_full08
											.getText().toString().trim());
									edit.putString("suozaidiqu",
											textView_rec_full09.getText().toString()
													.trim());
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
									edit.putString("QQhaoma", editText_rec_full08
											.getText().toString().trim());
									edit.commit();
									Cardeal_BicyclecarFragment.this.finish();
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
		// Checks run in a fixed order and stop at the first failure, which focuses that field and
		// shows a toast. Nothing is sent unless the device reports a network connection and every
		// check passes.
		case R.id.button_user_recfull:
			if (Tool.isNetworkConnected(this)) {
				if (textView_rec_full03.getText().toString().equals("选择车型")) {
					getFocus(textView_rec_full03);
					Toast.makeText(this,"请选择车型", Toast.LENGTH_SHORT).show();
					return;
				}
				if (textView_rec_full04.getText().toString().equals("选择品牌")) {
					getFocus(textView_rec_full04);
					Toast.makeText(this,"请选择品牌", Toast.LENGTH_SHORT).show();
					return;
				}
				// A colour is required only when the listing is 出售.
				if (textView_rec_full07.getText().toString().equals("选择颜色") && textView_rec_full01.getText().toString().equals("出售")) {
					getFocus(textView_rec_full07);
					Toast.makeText(this,"请选择颜色", Toast.LENGTH_SHORT).show();
					return;
				}
				if (editText_rec_full01.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full01);
					Toast.makeText(this,"请输入价格", Toast.LENGTH_SHORT).show();
					return;
				}
				// The price must be non-empty and then pass Formattojudge.isDecimal on the trimmed
				// text.
				if (!Formattojudge.isDecimal(editText_rec_full01.getText().toString().trim())) {
					getFocus(editText_rec_full01);
					Toast.makeText(this,"价格应为整数或小数", Toast.LENGTH_SHORT).show();
					return;
				}
				// 标题
				if (editText_rec_full03.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full03);
					Toast.makeText(this,"请输入标题~", Toast.LENGTH_SHORT).show();
					return;
				}
				// The trimmed title must be 5 to 50 characters long. For example, 4 characters is
				// rejected and 5 passes.
				if (editText_rec_full03.getText().toString().trim().length() < 5
						|| editText_rec_full03.getText().toString().trim()
								.length() > 50) {
					getFocus(editText_rec_full03);
					Toast.makeText(this,"标题为5-50个字符", Toast.LENGTH_SHORT).show();
					return;
				}
				// 补充说明
				if (editText_rec_full04.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full04);
					Toast.makeText(this,"请输入补充说明~", Toast.LENGTH_SHORT).show();
					return;
				}
				// Trimmed supplement text is rejected when it is shorter than 4 characters or
				// longer than 2000.
				if (editText_rec_full04.getText().toString().trim().length() < 4) {
					getFocus(editText_rec_full04);
					Toast.makeText(this,"补充说明在5-2000个字符之间",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (editText_rec_full04.getText().toString().trim().length() > 2000) {
					getFocus(editText_rec_full04);
					Toast.makeText(this,"补充说明在5-2000个字符之间",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 联系人
				if (editText_rec_full05.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(this,"请输入联系人", Toast.LENGTH_SHORT).show();
					return;
				}

				if (editText_rec_full06.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full06);
					Toast.makeText(this,"请输入联系电话", Toast.LENGTH_SHORT).show();
					return;
				}
				// 联系电话
				if (!Formattojudge.isMobileNO(editText_rec_full06.getText()
						.toString().trim())) {
					getFocus(editText_rec_full06);
					Toast.makeText(this,"联系电话格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				// 电子邮箱可选填
				if (!Formattojudge
						.isEmail(editText_rec_full07.getText().toString().trim())
						&& editText_rec_full07.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this,"电子邮箱格式错误", Toast.LENGTH_SHORT).show();
					return;
				}

				// QQ is optional like e-mail: Formattojudge.isPost is checked only on a non-empty
				// value.
				if (!Formattojudge
						.isPost(editText_rec_full08.getText().toString().trim())
						&& editText_rec_full08.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full08);
					Toast.makeText(this,"QQ号码格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				// With two photo tiles plus one more child, the row has 3 children, so submit
				// waits until mapUrl holds 2 entries.
				if(sortlinear_rec.getChildCount()-1!=mapUrl.size()){
					Toast.makeText(this,"图片上传中,请稍后", Toast.LENGTH_SHORT).show();
					return;
				}
				// 删除密码验证
				if (passfalg && (editText_password01.getText().toString().trim().length() < 3)) {
					getFocus(editText_password01);
					Toast.makeText(this,"删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
					return;
				}
				if (passfalg && !Formattojudge.password(editText_password01.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this,"删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
					return;
				}
				if (passfalg && !editText_password01.getText().toString().trim().equals((editText_password02.getText().toString().trim()))) {
					getFocus(editText_password01);
					Toast.makeText(this,"输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				// flag01 blocks a second publish until MyHandler sees code 0 or a network error.
				// creatParamsjie fills the portanalysis fields before SetesPort is called on the
				// same object.
				if (flag01) {
					flag01 = false;
					pdDialog.show();
					creatParamsjie();
					manager.request(portanalysis.SetesPort(), 0);
				}else {
					Toast.makeText(this,"信息发布中...", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this,"网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.news_ll_fault_house:// 重新加载
			// Resends the contact request and shows the loading panel again; the reply or an error
			// decides which panel stays.
			manager.request(info.RequestEditData(utils, 9), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		case R.id.image:
			Intent intent2 = new Intent(this, ImageChoseActivity.class);
			// The picker is allowed 9 minus the row's current child count, so a row of 4 children
			// allows 5 more images.
			int num = 9 - sortlinear_rec.getChildCount();
			intent2.putExtra("number", num);
			startActivityForResult(intent2, 1000);
			break;
		case R.id.linear_rec_full01://出售
			int selectedIndex01 = 0;
			// Reopens the dialog on whichever of the two items was chosen last.
			if (singleFlags01[1]) selectedIndex01 = 1;
			dialogstr(singleFlags01, textView_rec_full01,R.array.singleGongxuArray,"选择供需",selectedIndex01);
			break;
		case R.id.linear_rec_full02://来源
			int selectedIndex02 = 0;
			if (singleFlags02[1]) selectedIndex02 = 1;
			dialogstr(singleFlags02, textView_rec_full02,R.array.singleLaiyuanArray,"选择来源",selectedIndex02);
			break;
		case R.id.linear_rec_full03://车型
			// Shows the shade layer and sets danx before opening the popup, so the popup's
			// callback updates cheXing.
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 1;
			popWindow.setMesgge(chexings, null, "", rec_pop_view, v, "选择车型",
					textView_rec_full03.getText().toString(), "", recintfces,
					textView_rec_full03, "", selectedIndex);
			break;
		case R.id.linear_rec_full04://品牌
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 2;
			popWindow.setMesgge(pinpais, null, "", rec_pop_view, v, "选择品牌",
					textView_rec_full04.getText().toString(), "", recintfces,
					textView_rec_full04, "", selectedIndex);
			break;
		case R.id.linear_rec_full07://颜色
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 3;
			popWindow.setMesgge(yanses, null, "", rec_pop_view, v, "选择颜色",
					textView_rec_full07.getText().toString(), "", recintfces,
					textView_rec_full07, "", selectedIndex);
			break;
		case R.id.linear_rec_full08://新旧
			int selectedIndex08 = 0;
			if (singleFlags08[1]) selectedIndex08 = 1;
			dialogstr(singleFlags08, textView_rec_full08,R.array.singleXinjiuArray,"选择新旧",selectedIndex08);
			break;
		// danx is set before the list check, so a list fetched with code 1 and opened later by
		// parsernewszone still reports to case 4. Without a list, only one region request is in
		// flight at a time because of flag02.
		case R.id.linear_rec_full09:
			danx = 4;
			if (quyus != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择地区",
						textView_rec_full09.getText().toString(), "", recintfces,
						textView_rec_full09, "", selectedIndex);
			} else {
				if (flag02) {
					flag02 = false;
					// 区
					pdDialog.show();
					manager.request(portanalysis.creatParamsQian(cityId), 1);
				}
			}

			break;
		case R.id.rec_tv_back:
			if (flagload) {// 联系人尚未加载完成
				finish();
			} else {
				// Same back handling and draft saving as onKeyDown, started from the title bar's
				// back view.
				returnDialog.show();

				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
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
						&& editText_rec_full08.getText().toString().equals("")) {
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
									edit.putString("chexing", textView_rec_full03
											.getText().toString().trim());
									edit.putString("gongxv", textView_rec_full01.getText()
											.toString().trim());
									edit.putString("laiyuan", textView_rec_full02
											.getText().toString().trim());
									edit.putString("pinpai", textView_rec_full04
											.getText().toString().trim());
									edit.putString("cheliangyanse",
											textView_rec_full07.getText().toString()
													.trim());
									edit.putString("xinjiu", textView_rec_full08
											.getText().toString().trim());
									edit.putString("suozaidiqu",
											textView_rec_full09.getText().toString()
													.trim());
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
									edit.putString("QQhaoma", editText_rec_full08
											.getText().toString().trim());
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

	/***
	 * 创建发布接口参数
	 */
	private void creatParamsjie() {
		// 接口字段整理
		String image = "";
		// ID and class2 are always sent as 0, and the user name is read again from PublicUtils at
		// the time of posting.
		portanalysis.ID = 0;
		portanalysis.siteID = cityId;
		portanalysis.userName = new PublicUtils(getApplicationContext())
				.getUserName();
		portanalysis.class1 = class1;
		portanalysis.class2 = 0;
		// 供需
		if (textView_rec_full01.getText().toString().equals("求购")) {
			portanalysis.gongxu = 1;
		} else {
			portanalysis.gongxu = 2;
		}
		// 主题
		portanalysis.title = editText_rec_full03.getText().toString()
				.trim();
		// 来源
		if (textView_rec_full02.getText().toString().equals("个人")) {
			portanalysis.source = 1;
		} else {
			portanalysis.source = 2;
		}
		// 价格
		portanalysis.price = editText_rec_full01.getText().toString()
				.trim();
		// -------------
		if (textView_rec_full01.getText().toString().equals("求购")) {
			portanalysis.xinJiu = 0;
			portanalysis.shiYong = 0;
		} else {
			// For 出售, "新车未使用" sends xinJiu 1 and "已使用" sends 2, as in the other vehicle forms.
			// This form has no usage-time field, so shiYong is 0.
			if (textView_rec_full08.getText().toString().equals("新车未使用")) {
				portanalysis.xinJiu = 1;
				portanalysis.shiYong = 0;
			} else {
				portanalysis.xinJiu = 2;
				portanalysis.shiYong = 0;
			}
			// Values are joined with "|" in HashMap iteration order. Every "m." in a URL becomes
			// ".", so photom.jpg is sent as photo.jpg, and two URLs give a.jpg|b.jpg.
			Set<Integer> keysSet = mapUrl.keySet();
			Iterator<Integer> iterator = keysSet.iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				Object value = mapUrl.get(key);
				if(value.toString().contains("m.")){
					value=value.toString().replace("m.", ".");
				}
				if (image.length() > 0) {
					image = image + "|" + value;
				} else {
					image = "" + value;
				}
			}
		}
		// 颜色
		portanalysis.color = color;
		portanalysis.brand = brand;
		portanalysis.cheXing = cheXing;
		portanalysis.areaID = areaID;
		portanalysis.htmlArea = editText_rec_full02.getText().toString()
				.trim();
		portanalysis.into = editText_rec_full04.getText().toString()
				.trim();
		portanalysis.linkMan = editText_rec_full05.getText().toString()
				.trim();
		portanalysis.tel = editText_rec_full06.getText().toString().trim();
		portanalysis.email = editText_rec_full07.getText().toString()
				.trim();
		// qq
		portanalysis.qq = editText_rec_full08.getText().toString().trim();
		// 图片image
		portanalysis.images = image;
		// 删除密码
		if (passfalg) {
			portanalysis.passWord = editText_password01.getText().toString().trim();
		} else {
			portanalysis.passWord = "";
		}
	}

	/**
	 * 更新区域
	 * 
	 * @param result
	 */
	private void parsernewszone(String result) {
		// Expects MessageList.code 1000 and a non-empty ServerInfo array. A null result, another
		// code, an empty list or a JSONException all end with the same failure toast.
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
							// The static list is cleared and then replaced, so anything reading
							// MenuFragment.datapic sees the new zones afterwards.
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							// -------------
							if (MenuFragment.datapic != null) {
								// The region arrays are rebuilt skipping the first entry. A
								// one-entry list therefore leaves quyus empty, and the check below
								// shows 无地区列表信息 instead of opening the picker.
								quyus = new String[MenuFragment.datapic.size() - 1];
								quyusid = new int[MenuFragment.datapic.size() - 1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i)
											.getZoneName();
									quyusid[i - 1] = MenuFragment.datapic
											.get(i).getID();
								}
							}
							// ----------
							if (quyus != null && quyus.length > 0) {
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "", rec_pop_view,
										linear_rec_full09, "选择地区",
										textView_rec_full09.getText()
												.toString(), "", recintfces,
										textView_rec_full09, "",selectedIndex);
							} else {
								Toast.makeText(this, "无地区列表信息",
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
	/*
	 * 单选对话框
	 */
	private void dialogstr(final boolean[] singleFlags, final TextView textView_rec_ful, final int singleArrayid, final String title, final int typeint) {
		// Shows a single-choice list from the string array with typeint preselected. A tap sets
		// only that position's flag, copies the matching array string into the target TextView and
		// dismisses through mSingleDialog, which always refers to the most recently created
		// dialog.
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String result = "";
					// The loop covers singleFlags.length positions, two here, so result is set
					// only when the tapped position is 0 or 1.
					for (int i = 0; i < singleFlags.length; i++ ) {
						if (i == which) {
							singleFlags[i] = true;
							result = getResources().getStringArray(singleArrayid)[i];
						} else {
							singleFlags[i] = false;
						}
					}
					textView_rec_ful.setText(result);
					// Whenever the 供需 label reads 出售 after a tap, the photo row and the price and
					// condition rows are shown and cardeal_zhanwei is hidden. Other outcomes leave
					// visibility unchanged.
					if (textView_rec_full01.getText().toString().equals("出售")) {
						cardeal_zhanwei.setVisibility(View.GONE);
						sortlinear_rec.setVisibility(View.VISIBLE);
						//显示出价格、新旧
						linear_rec_full071.setVisibility(View.VISIBLE);
						linear_rec_full081.setVisibility(View.VISIBLE);
						linear_rec_full08.setVisibility(View.VISIBLE);
					}
					mSingleDialog.dismiss();
				}
		});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();		
	}
	/*
	 * 拍照及选图回执
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three separate checks follow. A camera result opens ImageCreateActivity with request
		// 200. RESULT_IMAGE from the editor starts one upload, and RESULT_CHOSEN from the picker
		// starts one upload per chosen file. The last two checks test only resultCode.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:
				String editimagefile = Environment.getExternalStorageDirectory()
						.getPath() + File.separator + "shangchuan" + File.separator
						+ imagename + ".jpg";
				Intent intent211 = new Intent(this, ImageCreateActivity.class);
				intent211.putExtra("imagefile", editimagefile);
				startActivityForResult(intent211, 200);
				break;
			default:
				break;
			}
		}
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {// 单张上传图片处理
			imageNum = imageNum + 1;
			String saveUrl = data.getExtras().getString("file");
			listbit.add(BitmapCompress.getimage1(saveUrl));
			// The row's last child is removed before each upload tile is inflated. The row, the
			// add tile, mapUrl, listbit and the new tile are all handed to the upload task, which
			// execute starts.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View convertView = LayoutInflater.from(this).inflate(
					R.layout.item_photo_resume, null);
			ProgressBar progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			HttpMultipartPost3 post = new HttpMultipartPost3(this, saveUrl,
					progressBar, mapUrl, addView, sortlinear_rec, imageNum,
					listbit, convertView);
			post.execute("");
		}
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {// 多张上传处理
			@SuppressWarnings("unchecked")
			Map<String, String> mapImage = (Map<String, String>) data
					.getExtras().getSerializable("map");
			Set<String> setImageName = mapImage.keySet();
			Iterator<String> iteratorImageName = setImageName.iterator();
			// Each entry of the returned map is handled exactly like a single edited image, so n
			// chosen files raise imageNum by n and start n uploads.
			while (iteratorImageName.hasNext()) {
				String imageName = iteratorImageName.next();
				imageNum = imageNum + 1;
				String saveUrl = mapImage.get(imageName);
				listbit.add(BitmapCompress.getimage1(saveUrl));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View convertView = LayoutInflater.from(this).inflate(
						R.layout.item_photo_resume, null);
				ProgressBar progressBar = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
				HttpMultipartPost3 post = new HttpMultipartPost3(this, saveUrl,
						progressBar, mapUrl, addView, sortlinear_rec, imageNum,
						listbit, convertView);
				post.execute("");
			}
		}
	}

	/**
	 * jobPostionCallBack is left empty. danxuan stores the reported position in the field that
	 * danx selects.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {

		@Override
		public void jobPostionCallBack(String desc) {
		}

		@Override
		public void danxuan(int whichquyu) {
			switch (danx) {
			case 1:// 车型
				cheXing = whichquyu;
				break;
			case 2:// 品牌
				brand = whichquyu;
				break;
			case 3:// 颜色
				color = whichquyu;
				break;
			case 4:// 所在地
				// 取到ID
				areaID = quyusid[whichquyu - 1];
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 自定义handler
	 *
	 */
	private static class MyHandler extends Handler
	{

		/**
		 * The weak reference keeps queued messages from holding the activity alive; once it has
		 * been collected, handleMessage does nothing.
		 */
		WeakReference<Cardeal_BicyclecarFragment> ref;

		public MyHandler(Cardeal_BicyclecarFragment activity)
		{
			ref = new WeakReference<Cardeal_BicyclecarFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			Cardeal_BicyclecarFragment activity = ref.get();
			if (activity != null)
			{
				if (!activity.exit) {
					return;
				}
				// Every handled message, errors and contact data included, dismisses the progress
				// dialog before the switch.
				activity.pdDialog.dismiss();
				switch(msg.what){
				// Both error codes re-enable the publish and region requests. The retry panel
				// replaces the loading panel only while contacts have not loaded.
				case -1:// 网络链接错误
					activity.flag01 = true;
					activity.flag02 = true;
					Toast.makeText(activity, "网络链接错误，请检查网络~", Toast.LENGTH_SHORT).show();
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				case -2:// 网络连接异常
					activity.flag01 = true;
					activity.flag02 = true;
					Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				case 0:// 发布信息
					activity.flag01 = true;
					String result = (String) msg.obj;
					// The raw publish reply goes to Port_Analysis together with the type labels,
					// their ids and the value 4; the outcome is handled there.
					activity.portanalysis.setparJson(result, activity,chexings2,leixingIDs,4);
					break;
				case 1:// 更新地区
					activity.flag02 = true;
					String resultzone = (String) msg.obj;
					activity.parsernewszone(resultzone);
					break;
				case 5:// 联系人信息
					String resultuser = (String) msg.obj;
					// A null parse result leaves the contact fields as they are. In either case
					// both panels are hidden and flagload is cleared, which turns on the draft
					// prompt for back.
					Object obj = activity.info.parserYongHuInfo(resultuser, activity);
					if (obj != null) {
						MemoryUserInfo userLian = (MemoryUserInfo) obj;
						String lianxiren = userLian.getLianxiren();
						String tel = userLian.getTel();
						activity.editText_rec_full05.setText(lianxiren);
						activity.editText_rec_full06.setText(tel);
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
