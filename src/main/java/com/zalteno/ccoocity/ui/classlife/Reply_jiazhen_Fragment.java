/*
 * Runs the form screen for posting a home-service listing and sends it to the server. onCreate
 * builds the form and fills it from a saved draft when the stored city and user match. It then
 * asks a SocketManager2 for the user's contact details. Every server reply comes back through
 * MyHandler, keyed by a request code. The category popup (recintfce) sets classID2 and shows or
 * hides the optional rows, which the single- and multi-choice dialogs then fill. On submit, the
 * fields are checked, creatParamsjie packs them with the uploaded image URLs, and setparJson
 * handles the reply by opening MymainActivity.
 */
package com.zalteno.ccoocity.ui.classlife;

import android.app.Activity;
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
 * 家政服务
 */
public class Reply_jiazhen_Fragment extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the camera. In onActivityResult, an OK result with this code builds a jpg
	 * path under the external "shangchuan" folder from imagename and passes it to
	 * ImageCreateActivity.
	 */
	public static final int PHOTO_CAMERA = 0;

	private TextView rec_tv_back, rec_tv_title;

	private SharedPreferences spf;
	private LinearLayout sortlinear_rec;
	private EditText editText_rec_full01, editText_rec_full02, editText_rec_full03, editText_rec_full04,
			editText_rec_full05, editText_rec_full06, editText_rec_full07;
	private LinearLayout linear_rec_fuwu01, linear_rec_fuwu02, linear_rec_fuwu03, linear_rec_fuwu04, linear_rec_fuwu05,
			linear_rec_fuwu06, linear_rec_fuwu07;
	private TextView textView_rec_fuwu01, textView_rec_fuwu02, textView_rec_fuwu03, textView_rec_fuwu04,
			textView_rec_fuwu05, textView_rec_fuwu06, textView_rec_fuwu07;
	// 公司
	private LinearLayout linear_rec_fuwu08;
	private EditText editText_rec_fuwu08;
	// 服务区域
	private LinearLayout linear_rec_fuwu09;
	private EditText editText_rec_fuwu09;
	/** 所在地区 */
	private LinearLayout linear_rec_Adds;
	private TextView textView_rec_Adds;
	private Button button_user_recfull;
	// 返回对话框
	private TiebaReturnDialog returnDialog;
	// 加载状态
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	/**
	 * Stays true until the contact-info reply (code 5) arrives. While it is true, the back paths
	 * finish without asking, and failure replies show the retry layout.
	 */
	private boolean flagload = true;
	/**
	 * Compressed bitmap of every image picked so far, appended before each upload and handed to
	 * every HttpMultipartPost3.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	/**
	 * Set in onCreate when the stored user name is empty. The password row is then shown, both
	 * password fields are checked on submit, and the first one is sent.
	 */
	private boolean passfalg = false;
	/**
	 * 密码布局 密码1,密码2
	 */
	private LinearLayout linear_password;
	private EditText editText_password01, editText_password02;

	private SocketManager2 manager;
	private MyProgressDialog pdDialog;
	/**
	 * Receives every SocketManager2 reply. onDestroy removes its pending messages and drops it.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * Listing entity from the launching intent's "entity" extra. It is passed on unchanged to
	 * MymainActivity after a successful post.
	 */
	private JsonclassLifeDeta entity1 = null;
	private String[] leibies;
	/**
	 * Category list from the "mNext" extra, indexed by classID2. Each entry's getNext() holds the
	 * service items that the multi-choice dialog offers.
	 */
	private List<mNext> mNext;
	/**
	 * Handed to every HttpMultipartPost3. Submit waits until its size equals the photo count, and
	 * creatParamsjie joins its values into the images field.
	 */
	private Map<Integer, String> mapUrl;
	/**
	 * Tile holding the add-photo image that opens ImageChoseActivity. The picker limit and the
	 * upload check both count sortlinear_rec's children minus one as the photos added.
	 */
	private View addView;
	private JiekouAndJiexi jiekouAndJiexi;

	private PublicUtils utils;
	private int cityId;
	private String userID;
	private String imagename = "";// 照相时的图片名称
	/**
	 * Raised by one before each upload starts and passed to that upload, so each upload gets its
	 * own running number.
	 */
	private int imageNum = 0;// 传送图片的数量，和计数的数量。
	private ParserUserInfo info;
	private recintfce recintfces;
	/** 选择的区域 **/
	private String[] quyus;
	private int[] quyusid;

	private UtispopupWindow popWindow;
	private View rec_pop_view;
	int popupIndex = 0;
	/**
	 * Tells the popup callback which list is open: 1 is area, 2 is category, 3 is work years. The
	 * callback reads the picked position according to it.
	 */
	private int danx = -1;
	private int areaID = 0;
	/**
	 * classID1 comes from the intent. classID2 is an index into mNext, not a server id;
	 * creatParamsjie reads the id via mNext.get(classID2).getID().
	 */
	private int classID1 = 0;
	private int classID2 = 0;
	/**
	 * Position picked in the work-years popup, sent unchanged as dx3 for category id 19 when
	 * leixing is 0.
	 */
	private int nianxian = 0;
	/**
	 * Index picked in the type dialog. 1 shows the company row and makes the company name
	 * required. It is sent as source = leixing + 1.
	 */
	private int leixing = 0;
	/**
	 * Index picked in the live-in dialog. The start value 2 matches the third entry set in
	 * singleFlags04, and creatParamsjie sets dx1 from it only when it is not 2.
	 */
	private int zhujia = 2;
	private int xingbie = 0;
	private int shangmen = 0;

	// 服务项目
	private Dialog mMultiDialog;
	/**
	 * Checked state of each service item in the current category, kept after the dialog is
	 * confirmed. The category callback recreates it, sized to that category's item list, whenever
	 * the category changes.
	 */
	boolean multiFlags[];

	private MyduoAdapter mAdapter;

	// 单选选项
	private Dialog mSingleDialog;
	/**
	 * Per-option marks for each single-choice dialog, rewritten on every pick. The dialog's
	 * preselected row comes from the matching int field, not from these arrays.
	 */
	boolean singleFlags03[] = { true, false };
	boolean singleFlags04[] = { false, false, true };
	boolean singleFlags05[] = { true, false };
	boolean singleFlags07[] = { true, false };
	/**
	 * Cleared in onDestroy so that any message handleMessage still receives is ignored once the
	 * screen is gone.
	 */
	private boolean exit = true;
	/**
	 * flag01 is false while a post request is in flight, which blocks a second submit. flag02 does
	 * the same for the area-list request. Both are reset by the reply or failure codes.
	 */
	private boolean flag01 = true;
	private boolean flag02 = true;

	/**
	 * Holds the activity only weakly, so queued replies do not keep it alive. Codes: -2 connect
	 * failure, -1 network off, 0 post result, 1 area list, 5 user contact info. Every handled
	 * message first dismisses the progress dialog.
	 */
	private static class MyHandler extends Handler {

		WeakReference<Reply_jiazhen_Fragment> ref;

		public MyHandler(Reply_jiazhen_Fragment activity) {
			ref = new WeakReference<Reply_jiazhen_Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Reply_jiazhen_Fragment activity = ref.get();
			if (activity == null || !activity.exit)
				return;
			activity.pdDialog.dismiss();
			switch (msg.what) {
			// Failure codes reset both in-flight flags so the user can retry. The retry layout is
			// shown only while the first contact-info load is still pending.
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
			case 0:
				activity.flag01 = true;
				String result00 = (String) msg.obj;
				activity.setparJson(result00, activity);
				break;
			// Contact-info reply. When it parses, the name and phone overwrite fields 04 and 05.
			// The load and retry layouts are hidden either way, and flagload is cleared so back
			// now asks before leaving.
			case 5:
				String result1 = (String) msg.obj;
				MemoryUserInfo parserYongHuInfo = activity.info.parserYongHuInfo(result1, activity);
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
			// Area-list reply. flag02 is reset before parsing so a failed parse can be retried by
			// tapping the area row again.
			case 1:
				activity.flag02 = true;
				String result10 = (String) msg.obj;
				activity.parsernewszone(result10);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles the post reply. Code 1000 or 1001 counts as success: a toast says the post awaits
	 * review, MymainActivity opens in LIST mode with entity1, the category list, class id 1 and
	 * the category name, and this screen finishes. It returns true only in that case. Otherwise it
	 * shows the server's message, or a generic failure when nothing parses.
	 */
	public boolean setparJson(String strjson, Context context) {
		boolean rel = false;
		if (strjson != null) {
			JsonGroupDeta entity = JsonMyUtils.result(strjson, JsonGroupDeta.class);
			if (entity != null && (entity.getMessageList().getCode() == 1000
					|| entity.getMessageList().getCode() == 1001)) {

				Toast.makeText(context, "信息发布成功，等待审核", Toast.LENGTH_SHORT).show();
				Intent intent20 = new Intent(this, MymainActivity.class);
				intent20.putExtra("what", MymainActivity.LIST);
				Bundle bundle50 = new Bundle();
				bundle50.putSerializable("entity", entity1);
				bundle50.putSerializable("leibieSUM", (Serializable) mNext);
				bundle50.putInt("classid", 1);
				bundle50.putString("classname", "家政服务");
				bundle50.putInt("class1num", 0);
				intent20.putExtras(bundle50);
				startActivity(intent20);
				finish();
				rel = true;
			} else if (entity != null)
				Toast.makeText(context, entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
		} else
			Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();

		return rel;

	}

	/**
	 * Pending replies are removed and the handler dropped before teardown. exit is cleared so
	 * handleMessage returns early for anything still delivered.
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
	 * Builds the form in a set order. The area arrays come from the shared list, the intent extras
	 * load the categories, and all views are bound. A saved draft is restored when the city and
	 * user match, and empty contact fields fall back to the shared user values. Last, the
	 * contact-info request (code 5) is sent, after the handler's progress dialog exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classlife_jiazhen_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);

		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();

		recintfces = new recintfce();
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("家政服务");

		// The first entry of datapic is skipped. For example, 5 entries give 4 areas: names and
		// ids at indexes 0..3 come from entries 1..4.
		if (MenuFragment.datapic.size() > 0) {
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
			}

		}
		Intent intent2 = getIntent();
		Bundle bundle2 = intent2.getExtras();
		if (bundle2 != null) {
			entity1 = (JsonclassLifeDeta) bundle2.getSerializable("entity");
			mNext = (List<mNext>) intent2.getSerializableExtra("mNext");
			classID1 = intent2.getIntExtra("classID1", 0);
			// The category names go into leibies at the same index as in mNext, so a popup
			// position minus one indexes both.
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

		textView_rec_fuwu01 = (TextView) findViewById(R.id.textView_rec_fuwu01);
		textView_rec_fuwu02 = (TextView) findViewById(R.id.textView_rec_fuwu02);
		textView_rec_fuwu03 = (TextView) findViewById(R.id.textView_rec_fuwu03);
		textView_rec_fuwu04 = (TextView) findViewById(R.id.textView_rec_fuwu04);
		textView_rec_fuwu05 = (TextView) findViewById(R.id.textView_rec_fuwu05);
		textView_rec_fuwu06 = (TextView) findViewById(R.id.textView_rec_fuwu06);
		textView_rec_fuwu07 = (TextView) findViewById(R.id.textView_rec_fuwu07);

		editText_rec_fuwu08 = (EditText) findViewById(R.id.editText_rec_fuwu08);
		editText_rec_fuwu09 = (EditText) findViewById(R.id.editText_rec_fuwu09);

		textView_rec_Adds = (TextView) findViewById(R.id.textView_rec_Adds);
		linear_rec_Adds = (LinearLayout) findViewById(R.id.linear_rec_Adds);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);

		spf = getSharedPreferences("jiazhengfuwu", Context.MODE_PRIVATE);

		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);
		// The draft is restored only when it was saved for this same city and user id. Otherwise
		// the fields keep their layout defaults.
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			textView_rec_fuwu03.setText(spf.getString("leixing", "个人"));
			if ("公司".equals(spf.getString("leixing", "个人"))) {
				linear_rec_fuwu08.setVisibility(View.VISIBLE);
			} else {
				linear_rec_fuwu08.setVisibility(View.GONE);
			}
			textView_rec_Adds.setText(spf.getString("suozaidiqu", "请选择"));
			// The numeric area id is not stored in the draft. It is recovered by matching the
			// restored area name against quyus, and a later duplicate name wins.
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
			editText_rec_fuwu08.setText(spf.getString("shurumingcheng", ""));

		}

		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);

		// An empty stored user name means the password row must be shown and filled in before
		// posting.
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())) {
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}

		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);

		// 显示联系人信息和联系人电话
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

		// 请求用户的联系信息
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		jiekouAndJiexi = new JiekouAndJiexi();
		// Asks for the user's saved contact details. The reply arrives as code 5 and clears
		// flagload.
		manager.request(info.RequestEditData(utils, 10), 5);

	}

	/**
	 * equipments holds the checked service-item ids joined by "|" in list order. single counts the
	 * checked items, which the adapter caps at 5.
	 */
	String equipments = "";
	int single = 0;

	/**
	 * Back key does the same as the on-screen back button. Before the contact load finishes it
	 * simply closes. Afterwards it shows the return dialog: if every listed field is empty, the
	 * draft store is cleared and the screen closes at once; otherwise confirming the dialog saves
	 * each field, trimmed, under its key together with the city and user id, then closes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rel = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				if (textView_rec_fuwu01.getText().toString().equals("")
						&& textView_rec_fuwu03.getText().toString().equals("")
						&& textView_rec_Adds.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_fuwu08.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				} else {

					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

						@Override
						public void onSubmit() {
							SharedPreferences.Editor spfEdit = spf.edit();
							spfEdit.putInt("memoryCityId", cityId);
							spfEdit.putString("memeoryUserId", userID);
							spfEdit.putString("leixing", textView_rec_fuwu03.getText().toString().trim());
							spfEdit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
							spfEdit.putString("suozaidi", editText_rec_full01.getText().toString().trim());
							spfEdit.putString("biaoti", editText_rec_full02.getText().toString().trim());
							spfEdit.putString("xiangximiaoshu", editText_rec_full03.getText().toString().trim());
							spfEdit.putString("lianxiren", editText_rec_full04.getText().toString().trim());
							spfEdit.putString("lianxidianhua", editText_rec_full05.getText().toString().trim());
							spfEdit.putString("dianziyouxiang", editText_rec_full06.getText().toString().trim());
							spfEdit.putString("QQhaoma", editText_rec_full07.getText().toString().trim());
							spfEdit.putString("shurumingcheng", editText_rec_fuwu08.getText().toString().trim());

							spfEdit.commit();
							finish();

						}
					});

				}

			}
			rel = true;
		} else
			return super.onKeyDown(keyCode, event);

		return rel;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same flow as onKeyDown's back handling. The two copies write the same draft keys, so a
		// key changed in one must be changed in the other.
		case R.id.rec_tv_back:
			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				if (textView_rec_fuwu01.getText().toString().equals("")
						&& textView_rec_fuwu03.getText().toString().equals("")
						&& textView_rec_Adds.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_fuwu08.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				} else {

					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

						@Override
						public void onSubmit() {
							SharedPreferences.Editor spfEdit = spf.edit();
							spfEdit.putInt("memoryCityId", cityId);
							spfEdit.putString("memeoryUserId", userID);
							spfEdit.putString("leixing", textView_rec_fuwu03.getText().toString().trim());
							spfEdit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
							spfEdit.putString("suozaidi", editText_rec_full01.getText().toString().trim());
							spfEdit.putString("biaoti", editText_rec_full02.getText().toString().trim());
							spfEdit.putString("xiangximiaoshu", editText_rec_full03.getText().toString().trim());
							spfEdit.putString("lianxiren", editText_rec_full04.getText().toString().trim());
							spfEdit.putString("lianxidianhua", editText_rec_full05.getText().toString().trim());
							spfEdit.putString("dianziyouxiang", editText_rec_full06.getText().toString().trim());
							spfEdit.putString("QQhaoma", editText_rec_full07.getText().toString().trim());
							spfEdit.putString("shurumingcheng", editText_rec_fuwu08.getText().toString().trim());
							spfEdit.commit();
							finish();

						}
					});

				}

			}
			break;
		case R.id.news_ll_fault_house:// 重新加载
			// Retry re-sends the contact-info request and shows the loading layout again.
			manager.request(info.RequestEditData(utils, 10), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		case R.id.image:
			Intent intentimage = new Intent(this, ImageChoseActivity.class);
			// The picker is told how many more images it may return: 9 minus the strip's child
			// count. For example, 3 children gives 6.
			intentimage.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intentimage, 1000);

			break;
		// Checks run in a fixed order, and the first failure focuses its field, shows a toast and
		// breaks out. The order is: category, then service items, then work years, then company
		// name, title, description, phone, e-mail, QQ, pending uploads and password. Only after
		// all pass is the post sent with code 0.
		case R.id.button_user_recfull:
			if (Tool.isNetworkConnected(this)) {
				if (textView_rec_fuwu01.getText().toString().equals("请选择")) {
					getFocus(textView_rec_fuwu01);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
					break;
				}
				// When the chosen category has service items, at least one must be checked,
				// because equipments is empty until the dialog is confirmed.
				if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0
						&& equipments.length() == 0) {
					Toast.makeText(this, "请选择服务项目", Toast.LENGTH_SHORT).show();
					break;
				}
				if (mNext.get(classID2).getID() == 19 && leixing == 0
						&& textView_rec_fuwu06.getText().toString().equals("请选择")) {
					getFocus(textView_rec_fuwu06);
					Toast.makeText(this, "请选择工作年限", Toast.LENGTH_SHORT).show();
					break;
				}
				if (leixing == 1 && editText_rec_fuwu08.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_fuwu08);
					Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
					break;
				}

				if (editText_rec_full02.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
					break;
				};
				// The title is measured after trimming. Lengths 5 to 50 pass, so a 4-character
				// title fails.
				if (editText_rec_full02.getText().toString().trim().length() < 5 ||
            			editText_rec_full02.getText().toString().trim().length() > 50) {
            		getFocus(editText_rec_full02);
            		Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
            		break;
            	}
				if (editText_rec_full03.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
					break;
				}
				;
				  if (editText_rec_full03.getText().toString().trim().length() < 4) {
          			getFocus(editText_rec_full03);
          			Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
          			break;
          		} ;
         		if (editText_rec_full03.getText().toString().trim().length() > 2000) {
         			getFocus(editText_rec_full03);
           			Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
           			break;
           		}

				if (editText_rec_full05.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
					break;
				}

				// 判断手机号码格式
				if (!Formattojudge.isMobileNO(editText_rec_full05.getText().toString().trim())
						&& editText_rec_full05.getText().toString().trim().length() > 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!Formattojudge.isEmail(editText_rec_full06.getText().toString().trim())
						&& editText_rec_full06.getText().toString().trim().length() > 0) {
					getFocus(editText_rec_full06);
					Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!Formattojudge.isPost(editText_rec_full07.getText().toString().trim())
						&& editText_rec_full07.getText().toString().trim().length() > 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				// Each finished upload adds an entry to mapUrl. For example, 3 photos tiles plus
				// the add tile is 4 children, so the post waits until mapUrl holds 3 URLs.
				if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
					Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
					break;
				}

				if (passfalg && editText_password01.getText().toString().trim().length() < 3) {
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
					break;
				}
				if (passfalg && !Formattojudge.password(editText_password01.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
					break;
				}
				if (passfalg && !editText_password01.getText().toString().trim()
						.equals(editText_password02.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
					break;
				}

				// flag01 blocks a second post until the handler's code 0 or a failure code resets
				// it.
				if (!flag01) {
					Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
					break;
				}
				flag01 = false;
				pdDialog.show();
				manager.request(creatParamsjie(), 0);

			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.linear_rec_Adds:// 地区
			danx = 1;
			// Without an area list, one fetch is sent (code 1), guarded by flag02 so repeat taps
			// don't queue more. parsernewszone then opens the popup itself.
			if (quyus == null) {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(jiekouAndJiexi.creatParamsQian(cityId), 1);

				}
			} else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择区域", textView_rec_Adds.getText().toString(), "",
						recintfces, textView_rec_Adds, "", popupIndex);
			}
			break;
		case R.id.linear_rec_fuwu01:// 类别
			danx = 2;
			// The category popup opens only when the intent supplied a category list.
			if (mNext != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别", textView_rec_fuwu01.getText().toString(), "",
						recintfces, textView_rec_fuwu01, "", popupIndex);
			}
			break;
		case R.id.linear_rec_fuwu02:

			dialogstr();

			break;
		case R.id.linear_rec_fuwu03:// 类型
			dialogstr(singleFlags03, textView_rec_fuwu03, JiekouAndJiexi.leixings, "类型", leixing, 3);
			break;
		case R.id.linear_rec_fuwu04:// 是否住家
			dialogstr(singleFlags04, textView_rec_fuwu04, JiekouAndJiexi.zhujias, "是否住家", zhujia, 4);
			break;
		case R.id.linear_rec_fuwu05:// 性别
			dialogstr(singleFlags05, textView_rec_fuwu05, JiekouAndJiexi.xingbies, "性别", xingbie, 5);
			break;
		case R.id.linear_rec_fuwu06:// 年限
			danx = 3;
			rec_pop_view.setVisibility(View.VISIBLE);
			popWindow.setMesgge(JiekouAndJiexi.jiazhens, null, "", rec_pop_view, v, "选择工作年限",
					textView_rec_fuwu06.getText().toString(), "", recintfces, textView_rec_fuwu06, "", popupIndex);
			break;
		case R.id.linear_rec_fuwu07:/// 是否上门
			dialogstr(singleFlags07, textView_rec_fuwu07, JiekouAndJiexi.shangmens, "是否上门", shangmen, 7);
			break;
		}
	}

	/**
	 * Copies the form into jiekouAndJiexi and returns the built request for cityId. Only the
	 * fields the current category and type use get real values; the others are reset to 0 or "".
	 * The values are read from classID2, leixing, zhujia, xingbie, nianxian and shangmen as the
	 * dialogs and popups left them.
	 */
	private String creatParamsjie() {

		jiekouAndJiexi.classID1 = classID1;
		jiekouAndJiexi.classID2 = mNext.get(classID2).getID();
		if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0) {
			jiekouAndJiexi.classID3_1 = 0;
			jiekouAndJiexi.classID3_2 = 0;
			jiekouAndJiexi.classID3_3 = 0;
			jiekouAndJiexi.classID3_4 = 0;
			jiekouAndJiexi.classID3_5 = 0;
			// The ids fill the five slots from the back through switch fall-through. For example,
			// "7|9|12" has length 3, giving classID3_3=12, classID3_4=9 and classID3_5=7, with
			// slots 1 and 2 left at 0. A single id only sets classID3_5.
			String[] classID3 = equipments.split("\\|");
			switch (classID3.length) {
			case 5:
				jiekouAndJiexi.classID3_1 = Integer.parseInt(classID3[4]);
			case 4:
				jiekouAndJiexi.classID3_2 = Integer.parseInt(classID3[3]);
			case 3:
				jiekouAndJiexi.classID3_3 = Integer.parseInt(classID3[2]);
			case 2:
				jiekouAndJiexi.classID3_4 = Integer.parseInt(classID3[1]);
				jiekouAndJiexi.classID3_5 = Integer.parseInt(classID3[0]);
				break;
			case 1:
				jiekouAndJiexi.classID3_5 = Integer.parseInt(classID3[0]);
				break;

			}
		} else {
			jiekouAndJiexi.classID3_1 = 0;
			jiekouAndJiexi.classID3_2 = 0;
			jiekouAndJiexi.classID3_3 = 0;
			jiekouAndJiexi.classID3_4 = 0;
			jiekouAndJiexi.classID3_5 = 0;
		}
		// The dialog indexes are 0-based and are sent 1-based. For example, a type index of 1 is
		// sent as source 2.
		jiekouAndJiexi.source = leixing + 1;
		jiekouAndJiexi.dx1 = 0;
		jiekouAndJiexi.dx2 = 0;
		jiekouAndJiexi.dx3 = 0;
		// These category ids match the rows shown by the popup callback. 16 and 18 send the
		// home-visit choice, 19 sends live-in, and 19 with type 0 also sends gender and work
		// years.
		if (mNext.get(classID2).getID() == 16 || mNext.get(classID2).getID() == 18) {
			jiekouAndJiexi.dx1 = shangmen + 1;
		}
		if (mNext.get(classID2).getID() == 19 && zhujia != 2)
			jiekouAndJiexi.dx1 = zhujia + 1;
		if (mNext.get(classID2).getID() == 19 && leixing == 0) {
			jiekouAndJiexi.dx2 = xingbie + 1;
			jiekouAndJiexi.dx3 = nianxian;
		}
		if (leixing == 1)
			jiekouAndJiexi.company = editText_rec_fuwu08.getText().toString().trim();
		else
			jiekouAndJiexi.company = "";
		// Categories 20, 21 and 26 hide the service-area row, so an empty area is sent for them.
		if (mNext.get(classID2).getID() == 20 || mNext.get(classID2).getID() == 21
				|| mNext.get(classID2).getID() == 26)
			jiekouAndJiexi.fwarea = "";
		else
			jiekouAndJiexi.fwarea = editText_rec_fuwu09.getText().toString().trim();
		jiekouAndJiexi.userName = new PublicUtils(getApplicationContext()).getUserName();
		jiekouAndJiexi.areaID = areaID;
		jiekouAndJiexi.address = editText_rec_full01.getText().toString().trim();

		jiekouAndJiexi.title = editText_rec_full02.getText().toString().trim();
		jiekouAndJiexi.info = editText_rec_full03.getText().toString().trim();

		jiekouAndJiexi.linkMan = editText_rec_full04.getText().toString().trim();
		jiekouAndJiexi.tel = editText_rec_full05.getText().toString().trim();

		jiekouAndJiexi.email = editText_rec_full06.getText().toString().trim();
		jiekouAndJiexi.qq = editText_rec_full07.getText().toString().trim();
		if (passfalg)
			jiekouAndJiexi.passWord = editText_password01.getText().toString().trim();
		else
			jiekouAndJiexi.passWord = "";
		// Every uploaded URL is joined with "|". Each "m." inside a URL becomes ".", so "abcm.jpg"
		// is sent as "abc.jpg". The order follows HashMap iteration, not the order the photos were
		// picked.
		String image = "";
		Set<Integer> keysSet = mapUrl.keySet();
		Iterator<Integer> iterator = keysSet.iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			Object value = mapUrl.get(key);
			if (value.toString().contains("m.")) {
				value = value.toString().replace("m.", ".");
			}
			if (image.length() > 0)
				image += "|" + value;
			else
				image = image + value;

		}
		jiekouAndJiexi.images = image;

		return jiekouAndJiexi.creatParamsFuwu(cityId);
	}

	/**
	 * The result checks are separate ifs. The camera's OK result chains into ImageCreateActivity
	 * (request 200). RESULT_IMAGE uploads one file and RESULT_CHOSEN uploads every path in the
	 * returned map. For each image: count it, keep its compressed bitmap, remove the strip's last
	 * child, inflate a photo tile with a progress bar, then start its HttpMultipartPost3.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:

				String filepath = Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan"
						+ File.separator + imagename + ".jpg";

				Intent ino = new Intent(this, ImageCreateActivity.class);
				ino.putExtra("imagefile", filepath);
				startActivityForResult(ino, 200);

				break;

			default:
				break;
			}
		}
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view2 = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);

			ProgressBar progressBar2 = (ProgressBar) view2.findViewById(R.id.progressBar);
			HttpMultipartPost3 post2 = new HttpMultipartPost3(this, data.getExtras().getString("file"), progressBar2,
					mapUrl, addView, sortlinear_rec, imageNum, listbit, view2);
			post2.execute("");
		}
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			Bundle bundle3 = data.getExtras();
			Map<String, String> map = (Map<String, String>) bundle3.getSerializable("map");
			Set<String> set2 = map.keySet();
			for (String key : set2) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(key)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view2 = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);

				ProgressBar progressBar2 = (ProgressBar) view2.findViewById(R.id.progressBar);
				HttpMultipartPost3 post2 = new HttpMultipartPost3(this, map.get(key), progressBar2, mapUrl, addView,
						sortlinear_rec, imageNum, listbit, view2);
				post2.execute("");
			}

		}

	}

	/***********
	 * 弹出列表的选择回调
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {

		@Override
		public void jobPostionCallBack(String strPostion) {

		}

		@Override
		public void danxuan(int danxuan) {
			switch (danx) {
			case 1:
				areaID = quyusid[danxuan - 1];
				break;
			case 2:
				
				// The service-item state is reset on the first pick or when a different category
				// is chosen, and kept when the same category is picked again. The new flag array
				// has one false entry per service item, or none when the category has no sub-list.
				if (classID2!=danxuan-1 || multiFlags == null) {
					equipments = "";
					single = 0;
					textView_rec_fuwu02.setText("请选择");
					multiFlags = new boolean[mNext.get(danxuan -1).getNext() == null ? 0 : mNext.get(danxuan -1).getNext().size()];
					for (int i = 0; i < multiFlags.length; i++) {
						multiFlags[i] = false;
					}
				}
				classID2 = danxuan - 1;
				
				// Row visibility follows the category id with the same rules creatParamsjie uses
				// when sending. Service items show when there is a sub-list. Home-visit shows for
				// 16 and 18, and live-in for 19. Gender and years show for 19 with type 0. Service
				// area is hidden for 20, 21 and 26.
				if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0) {
					linear_rec_fuwu02.setVisibility(View.VISIBLE);
				} else {
					linear_rec_fuwu02.setVisibility(View.GONE);
				}
				if (mNext.get(classID2).getID() == 16 || mNext.get(classID2).getID() == 18)// 上门
					linear_rec_fuwu07.setVisibility(View.VISIBLE);
				else
					linear_rec_fuwu07.setVisibility(View.GONE);
				if (mNext.get(classID2).getID() == 19)
					linear_rec_fuwu04.setVisibility(View.VISIBLE);
				else
					linear_rec_fuwu04.setVisibility(View.GONE);
				if (mNext.get(classID2).getID() == 19 && leixing == 0) {
					linear_rec_fuwu05.setVisibility(View.VISIBLE);
					linear_rec_fuwu06.setVisibility(View.VISIBLE);
				} else {
					linear_rec_fuwu05.setVisibility(View.GONE);
					linear_rec_fuwu06.setVisibility(View.GONE);
				}
				if (mNext.get(classID2).getID() == 20 || mNext.get(classID2).getID() == 21
						|| mNext.get(classID2).getID() == 26)
					linear_rec_fuwu09.setVisibility(View.GONE);
				else
					linear_rec_fuwu09.setVisibility(View.VISIBLE);
				break;
			// The work-years position is stored as is, still 1-based, and sent as dx3.
			case 3:
				nianxian = danxuan;
				break;
			}

		}

	}

	/** 解析返回的区域列表 */
	private void parsernewszone(String result1) {
		if (result1 == null) {
			Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject newsobject = new JSONObject(result1);
			JSONObject newsarray = newsobject.getJSONObject("MessageList");
			if (newsarray.getInt("code") != 1000) {
				Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
			} else {
				JSONArray picarray = newsobject.optJSONArray("ServerInfo");
				if (picarray == null || picarray.length() <= 0) {
					Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();

				} else {
					List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
					if (datapic1 == null || datapic1.size() <= 0) {
						Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();

					} else {
						MenuFragment.datapic.clear();
						MenuFragment.datapic = datapic1;
						if (MenuFragment.datapic != null) {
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
									popupIndex);
						} else {
							Toast.makeText(this, "无地区列表信息", Toast.LENGTH_SHORT).show();
						}

					}

				}
			}

		} catch (JSONException e) {
			Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	/******************** 多选按钮对话框 ***********************/
	private int single01 = 0;
	private boolean[] multiFlags01 = new boolean[0];

	/**
	 * Needs multiFlags, which only the category callback creates, so a category must be chosen
	 * first. The current state is copied into multiFlags01 and single01, and the list is shown
	 * with MyduoAdapter sized to fit its children.
	 */
	private void dialogstr() {
		
		multiFlags01 = new boolean[multiFlags.length];
		for (int i = 0; i < multiFlags.length; i++) {
			multiFlags01[i] = multiFlags[i];
		}
		single01 = single;
		AlertDialog.Builder multiBuilder = new AlertDialog.Builder(this);
		multiBuilder.setTitle(mNext.get(classID2).getKindNextTitle());

		View view = LayoutInflater.from(this).inflate(R.layout.release_home_fell_list, null);
		ListView listv = (ListView) view.findViewById(R.id.listView1);
		mAdapter = new MyduoAdapter();
		listv.setAdapter(mAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren3(listv);
		multiBuilder.setView(view);

		multiBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Builds equipments from ids joined by "|" and the label from names joined by "/",
				// both in list order. For example, items 0 and 2 checked give "id0|id2" and
				// "name0/name2". With nothing checked, the label goes back to 请选择.
				String result = "";
				equipments = "";
				for (int i = 0; i < multiFlags01.length; i++) {
					if (multiFlags01[i]) {
						if (result.length() > 0) {
							equipments += "|" + mNext.get(classID2).getNext().get(i).getID()+ "";
							result += "/" + mNext.get(classID2).getNext().get(i).getName();
					}else {
							equipments = mNext.get(classID2).getNext().get(i).getID()+ "";
							result = mNext.get(classID2).getNext().get(i).getName();
						}
					}
				}
				if (result.length() == 0)
					textView_rec_fuwu02.setText("请选择");
				else
					textView_rec_fuwu02.setText(result);

				multiFlags = multiFlags01;
				single = single01;

			}
		});
		mMultiDialog = multiBuilder.create();
		mMultiDialog.show();
	}

	/**
	 * One row per service item of the current category, checked from multiFlags01. Rows have no
	 * item objects or ids; the position alone links a row to its flag.
	 */
	private class MyduoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ((mNext.get(classID2) != null && mNext.get(classID2).getNext() != null)
					? mNext.get(classID2).getNext().size() : 0);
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
			// A new row is inflated on every call and convertView is never reused. So after a
			// refresh every row starts clickable, and only the cap check below disables rows.
			View conver = LayoutInflater.from(Reply_jiazhen_Fragment.this).inflate(R.layout.release_home_fell_item, parent,
					false);
			TextView textView = (TextView) conver.findViewById(R.id.textView1);
			final CheckBox checkBox1 = (CheckBox) conver.findViewById(R.id.checkBox1);
			textView.setText(mNext.get(classID2).getNext().get(position).getName());
			if (multiFlags01[position])
				checkBox1.setChecked(true);
			else
				checkBox1.setChecked(false);

			// The checked state is set before this listener is attached, so setting it does not
			// count toward single01.
			checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					multiFlags01[pop] = isChecked;

					// 选满5项后刷新列表，禁用其余未选项
					if (isChecked) {
						// A refresh runs when the count reaches 5, so unchecked rows become
						// disabled. Unchecking back to 4 refreshes again, and the rebuilt rows are
						// clickable.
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

			// Tapping the row toggles the checkbox, which goes through the listener above and
			// keeps the count in step.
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

			// At the 5-item cap, only rows that are not checked are made unclickable, so checked
			// ones can still be cleared.
			if (single01 >= 5 && !multiFlags01[position]) {
				conver.setClickable(false);
				checkBox1.setClickable(false);
			}

			return conver;
		}

	}

	/******************** 多选按钮对话框 ***********************/

	/******************** 单选按钮对话框 ***********************/
	private void dialogstr(boolean[] singleFlags, TextView textView_rec_ful, String[] singleArrayid, String title,
			int typeint, int kind) {
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title);

		singleBuilder.setSingleChoiceItems(singleArrayid, typeint, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				String result = "";
				for (int i = 0; i < singleFlags.length; i++) {
					if (i == which) {
						singleFlags[i] = true;
						result = singleArrayid[i];
						if (kind == 3)
							leixing = i;
						if (kind == 4)
							zhujia = i;
						if (kind == 5)
							xingbie = i;
						if (kind == 7)
							shangmen = i;
					} else {
						singleFlags[i] = false;

					}
				}
				// A type change repeats the category callback's gender and years rule for id 19.
				// It also shows the company row only for index 1, which submit then requires.
				if (kind == 3) {
					textView_rec_fuwu03.setText(result);
					if (mNext.get(classID2).getID() == 19 && leixing == 0) {
						linear_rec_fuwu05.setVisibility(View.VISIBLE);
						linear_rec_fuwu06.setVisibility(View.VISIBLE);
					} else {
						linear_rec_fuwu05.setVisibility(View.GONE);
						linear_rec_fuwu06.setVisibility(View.GONE);
					}
					if (leixing == 0)
						linear_rec_fuwu08.setVisibility(View.GONE);
					else
						linear_rec_fuwu08.setVisibility(View.VISIBLE);
				}
				if (kind == 4)
					textView_rec_fuwu04.setText(result);
				if (kind == 5)
					textView_rec_fuwu05.setText(result);
				if (kind == 7)
					textView_rec_fuwu07.setText(result);

				mSingleDialog.dismiss();
			}
		});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}

	/******************** 单选按钮对话框 ***********************/
}
