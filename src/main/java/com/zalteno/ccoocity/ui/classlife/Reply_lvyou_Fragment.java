/*
 * Runs a form for posting a classified listing: category pickers, address and contact fields, an
 * optional delete password and photos, submitted through SocketManager2. Socket replies come back
 * through MyHandler by request code: 5 fills contact fields at start, 1 loads the area list, 0 is
 * the publish result, and -1 and -2 are network failures. Popup choices return through recintfce,
 * which reads danx to know which picker was opened. Unsent input can be kept as a draft in the
 * lvyoujiudian preferences on leaving and is restored on the next start for the same city and
 * user. Photos picked in onActivityResult start HttpMultipartPost3 uploads that fill mapUrl, which
 * creatParamsjie joins into the image parameter.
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
 * 分类信息：旅游/酒店
 */
public class Reply_lvyou_Fragment extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds one view per attached photo plus the add tile (addView) as its last child; the child
	 * count drives both the picker limit and the uploads-pending check.
	 */
	private LinearLayout sortlinear_rec;
	private LinearLayout linear_password;

	private EditText editText_rec_full01, editText_rec_full02, editText_rec_full03, editText_rec_full04, 
	editText_rec_full05, editText_rec_full06, editText_rec_full07, editText_password01, editText_password02, editText_rec_fuwu07;
	private Button button_user_recfull;
	/**
	 * Request code for the camera result; onActivityResult then passes the saved file to
	 * ImageCreateActivity under request code 200.
	 */
	public static final int PHOTO_CAMERA = 0;

	private View rec_pop_view;
	private UtispopupWindow popWindow;

	private LinearLayout linear_rec_Adds, linear_rec_fuwu01, linear_rec_fuwu02, linear_rec_fuwu03,
	linear_rec_fuwu04, linear_rec_fuwu05, linear_rec_fuwu06, linear_rec_fuwu07, load_layout_house;
	private TextView textView_rec_Adds, textView_rec_fuwu01, textView_rec_fuwu02, textView_rec_fuwu03, textView_rec_fuwu04, 
	textView_rec_fuwu05, textView_rec_fuwu06;

	private JiekouAndJiexi jiekouAndJiexi;

	private ParserUserInfo info;
	private LinearLayout news_ll_fault_house;
	private SharedPreferences spf;

	private SocketManager2 manager;

	/**
	 * Filled by the HttpMultipartPost3 tasks with the URL of each finished upload; its size is
	 * compared with the photo count before submitting.
	 */
	private Map<Integer, String> mapUrl;

	private MyProgressDialog pdDialog;

	private PublicUtils utils;
	private int cityId;

	/**
	 * Base name of the camera file read back in onActivityResult under the shangchuan folder of
	 * external storage.
	 */
	private String imagename = "";
	/**
	 * Incremented before each upload starts and passed to that upload, so each task gets its own
	 * number.
	 */
	private int imageNum = 0;
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	private View addView;
	private TiebaReturnDialog returnDialog;
	private String userID;

	/**
	 * True when the stored user name is empty; it shows the password rows and turns on the three
	 * password checks at submit.
	 */
	private boolean passfalg = false;

	private TextView rec_tv_back, rec_tv_title;

	/**
	 * Registered with SocketManager2 in onCreate; onDestroy clears its queue and drops it.
	 */
	private MyHandler handler = new MyHandler(this);

	/**
	 * Listing entity received in the starting Intent and passed on unchanged to MymainActivity
	 * after a successful post.
	 */
	private JsonclassLifeDeta entity1 = null;

	/**
	 * Always passed as the selected index to every popup; nothing in this class changes it.
	 */
	int selectedIndex = 0;

	/**
	 * Guards against double submits: cleared when a publish request is sent, set back on its reply
	 * or on a network failure. flag02 does the same for the area-list request.
	 */
	private boolean flag01 = true;
	private boolean flag02 = true;

	/**
	 * Parses the publish reply; codes 1000 and 1001 both count as success, open MymainActivity on
	 * its list view with this category's data, finish this screen and return true. Any other
	 * outcome shows a toast, using the server message when the reply parsed, and returns false.
	 */
	public boolean setparJson(String strjson, Context context) {
		if (strjson != null) {

			JsonGroupDeta entity = JsonMyUtils.result(strjson, JsonGroupDeta.class);
			// A null entity, e.g. from unparseable JSON, falls to the else branch, which then
			// shows the generic failure text instead of reading the message.
			if (entity != null && (entity.getMessageList().getCode() == 1000 || entity.getMessageList().getCode() == 1001)) {
				Toast.makeText(context, "信息发布成功，等待审核", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, MymainActivity.class);

				intent.putExtra("what", MymainActivity.LIST);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("entity", entity1);
				mBundle.putSerializable("leibieSUM", (Serializable)mNext);
				mBundle.putInt("classid", 13);
				mBundle.putString("classname", "旅游酒店");
				mBundle.putInt("class1num", 0);
				intent.putExtras(mBundle);

				startActivity(intent);
				finish();
				return true;
			}else {
				Toast.makeText(context, entity != null ? entity.getMessageList().getMessage() : "信息发布失败", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * Clears pending handler messages first; exit is set false so that any reply still delivered
	 * after this point is ignored by MyHandler.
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
	 * Builds the form from three sources in order: the cached area list in MenuFragment.datapic,
	 * the Intent extras (entity, mNext category tree, classID1), and then any saved draft. It ends
	 * by requesting the user's contact info with request code 5.
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classlife_lvyou_fragment);

		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);

		this.info = new ParserUserInfo();
		this.recintfces = new recintfce();

		rec_tv_back = (TextView) this.findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) this.findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("旅游酒店");

		/**
		 * 获取本地数据
		 */
		if(MenuFragment.datapic.size() > 0){
			// Index 0 of datapic is skipped, so the arrays are one shorter; e.g. a list of 4 zones
			// gives quyus and quyusid of length 3 holding entries 1 to 3.
			quyus = new String[MenuFragment.datapic.size()-1];
			quyusid = new int[MenuFragment.datapic.size()-1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i-1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i-1] = MenuFragment.datapic.get(i).getID();
			}
		}

		/**
		 * 获取BUnsle传递的数据
		 */

		Intent intent = getIntent();
		Bundle bundle=intent.getExtras();
		if(bundle != null){
			entity1 = (JsonclassLifeDeta)bundle.getSerializable("entity");
			// mNext is the category tree; its top-level names become leibies for the category
			// popup, and each node's getNext() holds the sub-options.
			mNext = (List<mNext>) intent.getSerializableExtra("mNext");
			classID1 = intent.getIntExtra("classID1", 0);

			if(mNext != null){
				leibies = new String[mNext.size()];
				for (int i = 0; i < mNext.size(); i++) {
					leibies[i] = mNext.get(i).getName();
				}
			}
		}

		popWindow = new UtispopupWindow(this);

		rec_pop_view = this.findViewById(R.id.rec_pop_view);
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);

		editText_rec_full01 = (EditText) this.findViewById(R.id.editText_rec_full01);
		editText_rec_full02 = (EditText) this.findViewById(R.id.editText_rec_full02);
		editText_rec_full03 = (EditText) this.findViewById(R.id.editText_rec_full03);
		editText_rec_full04 = (EditText) this.findViewById(R.id.editText_rec_full04);
		editText_rec_full05 = (EditText) this.findViewById(R.id.editText_rec_full05);
		editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full06 = (EditText) this.findViewById(R.id.editText_rec_full06);
		editText_rec_full07 = (EditText) this.findViewById(R.id.editText_rec_full07);
		editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);

		linear_rec_fuwu01 = (LinearLayout) this.findViewById(R.id.linear_rec_fuwu01);
		linear_rec_fuwu02 = (LinearLayout) this.findViewById(R.id.linear_rec_fuwu02);
		linear_rec_fuwu03 = (LinearLayout) this.findViewById(R.id.linear_rec_fuwu03);
		linear_rec_fuwu04 = (LinearLayout) this.findViewById(R.id.linear_rec_fuwu04);
		linear_rec_fuwu05 = (LinearLayout) this.findViewById(R.id.linear_rec_fuwu05);
		linear_rec_fuwu06 = (LinearLayout) this.findViewById(R.id.linear_rec_fuwu06);
		linear_rec_fuwu07 = (LinearLayout) this.findViewById(R.id.linear_rec_fuwu07);

		textView_rec_fuwu01 = (TextView) this.findViewById(R.id.textView_rec_fuwu01);
		textView_rec_fuwu02 = (TextView) this.findViewById(R.id.textView_rec_fuwu02);
		textView_rec_fuwu03 = (TextView) this.findViewById(R.id.textView_rec_fuwu03);
		textView_rec_fuwu04 = (TextView) this.findViewById(R.id.textView_rec_fuwu04);
		textView_rec_fuwu05 = (TextView) this.findViewById(R.id.textView_rec_fuwu05);
		textView_rec_fuwu06 = (TextView) this.findViewById(R.id.textView_rec_fuwu06);
		editText_rec_fuwu07 = (EditText) this.findViewById(R.id.editText_rec_fuwu07);
		textView_rec_Adds = (TextView) this.findViewById(R.id.textView_rec_Adds);

		linear_rec_Adds = (LinearLayout) this.findViewById(R.id.linear_rec_Adds);
		button_user_recfull = (Button) this.findViewById(R.id.button_user_recfull);

		// Draft storage; the keys written here are the same ones saved by the return dialog and
		// wiped with clear() when the form is empty.
		spf = getSharedPreferences("lvyoujiudian", Context.MODE_PRIVATE);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();

		returnDialog = new TiebaReturnDialog(this);

		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");

		// A draft is restored only if it was saved for the same city and user; otherwise the form
		// starts empty.
		if(cityId == memoryCityId && userID.equals(memeoryUserId)){
			String savedArea = spf.getString("suozaidiqu", "请选择");
			textView_rec_Adds.setText(savedArea);
			int savedIndex = -1;
			// Scans all areas and keeps the last exact name match; with no match the label is
			// reset and areaID stays 0.
			if(quyus != null){
				for (int i = 0; i < quyus.length; i++) {
					if(savedArea.equals(quyus[i])){
						savedIndex = i;
					}
				}
			}
			if(savedIndex >= 0){
				areaID = quyusid[savedIndex];
			}else{
				textView_rec_Adds.setText("请选择");
			}
			editText_rec_fuwu07.setText(spf.getString("shurumingcheng", ""));
			editText_rec_full01.setText(spf.getString("suozaidi", ""));
			editText_rec_full02.setText(spf.getString("biaoti", ""));
			editText_rec_full03.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full04.setText(spf.getString("lianxiren", ""));
			editText_rec_full05.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full06.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full07.setText(spf.getString("QQhaoma", ""));
		}

		linear_password = (LinearLayout) this.findViewById(R.id.linear_password);
		editText_password01 = (EditText) this.findViewById(R.id.editText_password01);
		editText_password02 = (EditText) this.findViewById(R.id.editText_password02);
		// No user name means the post needs its own delete password, so the password rows are
		// shown.
		if(Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())){
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}

		// The add tile goes in as the only child; onActivityResult removes the current last child
		// before each upload begins.
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);

		// Profile values from MenuFragment are appended only to fields still empty after the draft
		// restore, so draft values win.
		if(editText_rec_full04.length() == 0) editText_rec_full04.append(MenuFragment.USERNAME);
		if(editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERTEL);
		if(editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USEREMLE);
		if(editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERQQ);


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

		manager = new SocketManager2(handler);
		pdDialog  = new MyProgressDialog(this);
		jiekouAndJiexi = new JiekouAndJiexi();

		// Until this reply (code 5) arrives, flagload stays true and back simply finishes the
		// screen.
		manager.request(info.RequestEditData(utils, 10), 5);
	}

	/**
	 * True until the first contact-info reply; while true, leaving skips the draft dialog and a
	 * network failure shows the retry layout.
	 */
	private boolean flagload = true;

	/**
	 * Back key handling mirrors the back button in onClick: before load it finishes at once,
	 * afterwards it shows the return dialog. Every other key goes to the superclass; back always
	 * returns true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(flagload){
				finish();
			}else{
				returnDialog.show();
				// When every field is empty, the draft is wiped and the screen closes without
				// waiting for the dialog.
				if(textView_rec_Adds.getText().toString().equals("") && textView_rec_fuwu01.getText().toString().equals("") &&
						textView_rec_fuwu02.getText().toString().equals("") &&
						editText_rec_full01.getText().toString().equals("") &&
						editText_rec_full02.getText().toString().equals("") && editText_rec_full03.getText().toString().equals("") &&
						editText_rec_full04.getText().toString().equals("")  && editText_rec_fuwu07.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("") &&
						editText_rec_full06.getText().toString().equals("") && editText_rec_full07.getText().toString().equals("")){
					spf.edit().clear().commit();
					finish();
				}else{
					// Otherwise the dialog's submit action saves each field, plus the city and
					// user the draft belongs to, and then finishes.
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
							edit.putString("shurumingcheng", editText_rec_fuwu07.getText().toString().trim());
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
		}else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Dispatches on the clicked view id: photo picking, leaving, the pickers, the submit button
	 * and the retry layout.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.image:
			Intent intent01 = new Intent(this,ImageChoseActivity.class);
			// Asks the chooser for at most 9 minus the current child count; with only the add tile
			// present that is 8.
			intent01.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intent01, 1000);
			break;
		case R.id.rec_tv_back:
			if(flagload){
				finish();
			}else{
				returnDialog.show();
				if(textView_rec_Adds.getText().toString().equals("") && textView_rec_fuwu01.getText().toString().equals("") &&
						textView_rec_fuwu02.getText().toString().equals("") &&
						editText_rec_full01.getText().toString().equals("") &&
						editText_rec_full02.getText().toString().equals("") && editText_rec_full03.getText().toString().equals("") &&
						editText_rec_full04.getText().toString().equals("")  && editText_rec_fuwu07.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("") &&
						editText_rec_full06.getText().toString().equals("") && editText_rec_full07.getText().toString().equals("")){
					spf.edit().clear().commit();
					finish();
				}else{
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
							edit.putString("shurumingcheng", editText_rec_fuwu07.getText().toString().trim());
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
		// danx tells recintfce which picker the next choice belongs to. If no area list is cached
		// it is fetched once (request 1) and parsernewszone opens the popup when it arrives.
		case R.id.linear_rec_Adds://所在地区
			danx=1;
			if(quyus == null){
				if(flag02){
					flag02 = false;
					pdDialog.show();
					manager.request(jiekouAndJiexi.creatParamsQian(cityId), 1);
				}
				return;
			}
			rec_pop_view.setVisibility(View.VISIBLE);
			popWindow.setMesgge(quyus,null,"",rec_pop_view,v,"选择区域",textView_rec_Adds.getText().toString(),"",
					recintfces,textView_rec_Adds,"",selectedIndex);
			break;
		// The category popup only opens once the tree from the Intent is present.
		case R.id.linear_rec_fuwu01:
			danx=2;
			if(mNext != null){
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies,null,"",rec_pop_view,v,"选择类别",textView_rec_fuwu01.getText().toString(),"",
						recintfces,textView_rec_fuwu01,"",selectedIndex);
			}
			break;
		case R.id.linear_rec_fuwu02:
			dialogstr();
			break;
		case R.id.linear_rec_fuwu03:
			// Sub-options of the chosen category fill this single-choice popup; the choice arrives
			// in recintfce as classID3.
			danx=3;
			if(mNext != null && mNext.get(classID2).getNext() != null){

				String[] danxuans = new String[mNext.get(classID2).getNext().size()];
				for (int i = 0; i < danxuans.length; i++) {
					danxuans[i] = mNext.get(classID2).getNext().get(i).getName();
				}
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(danxuans,null,"",rec_pop_view,v,"选择类别",textView_rec_fuwu03.getText().toString(),"",
						recintfces,textView_rec_fuwu03,"",selectedIndex);
			}
			break;
		case R.id.linear_rec_fuwu04:
			danx=4;
			rec_pop_view.setVisibility(View.VISIBLE);
			popWindow.setMesgge(JiekouAndJiexi.chuxing,null,"",rec_pop_view,v,"选择出行方式",textView_rec_fuwu04.getText().toString(),"",
					recintfces,textView_rec_fuwu04,"",selectedIndex);
			break;
		case R.id.linear_rec_fuwu05:
			danx=5;
			rec_pop_view.setVisibility(View.VISIBLE);
			popWindow.setMesgge(JiekouAndJiexi.tianshu,null,"",rec_pop_view,v,"选择出行方式",textView_rec_fuwu05.getText().toString(),"",
					recintfces,textView_rec_fuwu05,"",selectedIndex);
			break;
		// Return transport uses a shared multi-select dialog; its result comes back through
		// getNumFx with position 1.
		case R.id.linear_rec_fuwu06:
			jiekouAndJiexi.dialogstr(this,"选择往返交通",single6,wangfan,textView_rec_fuwu06,JiekouAndJiexi.wangfanjiaot,new getNumFx(),1);
			break;
		// Checks run in order and stop at the first failure, focusing that field and showing a
		// toast. Which category rows are required depends on the chosen category ID, matching the
		// rows recintfce shows.
		case R.id.button_user_recfull:
			if(Tool.isNetworkConnected(this)){

				if(textView_rec_fuwu01.getText().toString().equals("请选择")){
					getFocus(textView_rec_fuwu01);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
					return;
				}

				// Categories 175 and 173 need the single sub-choice; any other category with
				// sub-options needs the multi-choice.
				if(mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0){
					if(mNext.get(classID2).getID() == 175 || mNext.get(classID2).getID() == 173){
						if(textView_rec_fuwu03.getText().toString().equals("请选择")){
							getFocus(textView_rec_fuwu03);
							Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
							return;
						}
					}else{
						if(textView_rec_fuwu02.getText().toString().equals("请选择")){
							getFocus(textView_rec_fuwu02);
							Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}

				// Categories 171, 176 and 170 need a travel mode; 171 and 176 also need return
				// transport.
				if((mNext.get(classID2).getID() == 171 || mNext.get(classID2).getID() == 176 ||
						mNext.get(classID2).getID() == 170) && textView_rec_fuwu04.getText().toString().equals("请选择")){
					getFocus(textView_rec_fuwu04);
					Toast.makeText(this, "请选择出行方式", Toast.LENGTH_SHORT).show();
					return;
				}


				if( (mNext.get(classID2).getID() == 171 || mNext.get(classID2).getID() == 176) 
						&& textView_rec_fuwu06.getText().toString().equals("请选择")){
					getFocus(textView_rec_fuwu06);
					Toast.makeText(this, "请选择往返交通", Toast.LENGTH_SHORT).show();
					return;
				}

				if( editText_rec_fuwu07.getText().toString().trim().length() == 0){
					getFocus(editText_rec_fuwu07);
					Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
					return;
				}

				// The trimmed title must be 5 to 50 characters.
				if(editText_rec_full02.getText().toString().trim().length() == 0){
					getFocus(editText_rec_full02);
					Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
					return;
				}else if(editText_rec_full02.getText().toString().trim().length()<5||
						editText_rec_full02.getText().toString().trim().length()>50){
					getFocus(editText_rec_full02);
					Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
					return;
				}

				// The trimmed description is rejected when empty, under 4 characters or over 2000.
				if(editText_rec_full03.getText().toString().trim().length() == 0){
					getFocus(editText_rec_full03);
					Toast.makeText(this, "请输入描述详情", Toast.LENGTH_SHORT).show();
					return;
				}else if(editText_rec_full03.getText().toString().trim().length() < 4){
					getFocus(editText_rec_full03);
					Toast.makeText(this, "描述详情在5-2000个字符之间", Toast.LENGTH_SHORT).show();
					return;
				}else if(editText_rec_full03.getText().toString().trim().length() > 2000){
					getFocus(editText_rec_full03);
					Toast.makeText(this, "描述详情在5-2000个字符之间", Toast.LENGTH_SHORT).show();
					return;
				}


				if(editText_rec_full05.getText().toString().trim().length() == 0){
					getFocus(editText_rec_full05);
					Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
					return;
				}
				// Phone is required and must pass isMobileNO; email and QQ are optional and only
				// checked when not empty.
				if(!Formattojudge.isMobileNO(editText_rec_full05.getText().toString().trim()) &&
						editText_rec_full05.getText().toString().trim().length()>0){
					getFocus(editText_rec_full05);
					Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
					return;
				}

				if(!Formattojudge.isEmail(editText_rec_full06.getText().toString().trim()) &&
						editText_rec_full06.getText().toString().trim().length()>0){
					getFocus(editText_rec_full06);
					Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
					return;
				}

				if(!Formattojudge.isPost(editText_rec_full07.getText().toString().trim()) &&
						editText_rec_full07.getText().toString().trim().length()>0){
					getFocus(editText_rec_full07);
					Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
					return;
				}

				// Children minus the add tile should equal finished uploads; e.g. 3 photo views
				// plus the tile with only 2 URLs means an upload is still running.
				if(sortlinear_rec.getChildCount()-1 != mapUrl.size()){
					Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
					return;
				}

				// With a password required it must be at least 3 characters, pass
				// Formattojudge.password and match the confirm field.
				if(passfalg && editText_password01.getText().toString().trim().length()<3){
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
					return;
				}

				if(passfalg && !Formattojudge.password(editText_password01.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
					return;
				}

				if(passfalg && !editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}

				// Sends the post with request code 0; further taps only toast until the reply or a
				// failure sets flag01 again.
				if(flag01){
					flag01 = false;
					pdDialog.show();
					manager.request(creatParamsjie(), 0);
				}else {
					Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;
		// Retry for the initial contact-info load; the same request as onCreate is sent again with
		// code 5.
		case R.id.news_ll_fault_house:
			manager.request(info.RequestEditData(utils, 10), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Picker state shared by onClick, recintfce and creatParamsjie: classID2 and classID3 are
	 * 0-based indexes into mNext, while chuxing and tianshu keep the 1-based value the popup
	 * reports. wangfan, equipments6 and single6 hold the return-transport selection from getNumFx.
	 */
	private String[] leibies;

	private String[] quyus;
	private int[] quyusid;
	private int areaID = 0;
	private int classID1 = 0;
	private int classID2 = 0;
	private int classID3 = 0;
	private int chuxing = 0;
	private int tianshu = 0;
	boolean [] wangfan = {false, false, false, false};
	String equipments6 = "";
	int single6  = 0;
	private boolean  exit= true;

	/**
	 * Copies the validated form into jiekouAndJiexi and returns its request string. classID2 is
	 * turned from an index into the category's ID here.
	 */
	private String creatParamsjie() {
		jiekouAndJiexi.classID1 = classID1;

		jiekouAndJiexi.classID2 = mNext.get(classID2).getID();

		// All five sub-IDs are zeroed first so values from an earlier category never leak into
		// this post.
		jiekouAndJiexi.classID3_1 = 0;
		jiekouAndJiexi.classID3_2 = 0;
		jiekouAndJiexi.classID3_3 = 0;
		jiekouAndJiexi.classID3_4 = 0;
		jiekouAndJiexi.classID3_5 = 0;
		if(mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0){
			if(mNext.get(classID2).getID() == 175 || mNext.get(classID2).getID() == 173){
				jiekouAndJiexi.classID3_1 = mNext.get(classID2).getNext().get(classID3).getID();
			}else{
				// equipments is the "|" list of chosen IDs from the multi-select dialog. The
				// switch falls through on purpose: for "a|b|c" the length is 3, so classID3_3=c,
				// classID3_4=b and classID3_5=a, leaving the first two at 0.
				String [] str = equipments.split("\\|");
				switch (str.length) {
				case 5:
					jiekouAndJiexi.classID3_1 = Integer.parseInt(str[4]);
				case 4:
					jiekouAndJiexi.classID3_2 = Integer.parseInt(str[3]);
				case 3:
					jiekouAndJiexi.classID3_3 = Integer.parseInt(str[2]);
				case 2:
					jiekouAndJiexi.classID3_4 = Integer.parseInt(str[1]);
				case 1:
					jiekouAndJiexi.classID3_5 = Integer.parseInt(str[0]);
					break;
				}
			}
		}

		// Travel mode and days are only sent for the categories that show those rows; other
		// categories send 0 and an empty return transport.
		if(mNext.get(classID2).getID() == 171 || mNext.get(classID2).getID() == 176 || mNext.get(classID2).getID() == 170){
			jiekouAndJiexi.dx1 = chuxing;
		}else{
			jiekouAndJiexi.dx1 = 0;
		}

		if(mNext.get(classID2).getID() == 171 || mNext.get(classID2).getID() == 176){
			jiekouAndJiexi.dx2 = tianshu;
			jiekouAndJiexi.fx1 = equipments6;
		}else{
			jiekouAndJiexi.dx2 = 0;
			jiekouAndJiexi.fx1 = "";
		}
		jiekouAndJiexi.company = editText_rec_fuwu07.getText().toString().trim();

		jiekouAndJiexi.userName = new PublicUtils(getApplicationContext()).getUserName();
		jiekouAndJiexi.areaID = areaID;

		jiekouAndJiexi.address = editText_rec_full01.getText().toString().trim();
		jiekouAndJiexi.title = editText_rec_full02.getText().toString().trim();

		jiekouAndJiexi.info = editText_rec_full03.getText().toString().trim();

		jiekouAndJiexi.linkMan = editText_rec_full04.getText().toString().trim();
		jiekouAndJiexi.tel = editText_rec_full05.getText().toString().trim();
		jiekouAndJiexi.email = editText_rec_full06.getText().toString().trim();
		jiekouAndJiexi.qq = editText_rec_full07.getText().toString().trim();

		if(passfalg){
			jiekouAndJiexi.passWord = editText_password01.getText().toString().trim();
		}else{
			jiekouAndJiexi.passWord = "";
		}

		// Joins every uploaded URL with "|", replacing each "m." with "."; e.g. "xm.jpg" and
		// "y.jpg" give "x.jpg|y.jpg". The order follows HashMap key iteration, not upload order.
		String image = "";
		Set<Integer> keysSet = mapUrl.keySet();
		for (Iterator<Integer> iterator = keysSet.iterator(); iterator.hasNext();) {
			Object key = iterator.next();
			Object value = mapUrl.get(key);
			if(value.toString().contains("m.")){
				value = value.toString().replace("m.", ".");
			}
			if(image.length() > 0){
				image = image+"|"+value;
			}else{
				image = image+value;
			} 
		}
		jiekouAndJiexi.images = image;
		return jiekouAndJiexi.creatParamsFuwu(cityId);
	}

	/**
	 * Handles the camera capture, the edited image returned by ImageCreateActivity, and a set of
	 * images from ImageChoseActivity.
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			// The captured file is sent to ImageCreateActivity, which returns RESULT_IMAGE when
			// done.
			case PHOTO_CAMERA: 

				String bankpath = Environment.getExternalStorageDirectory()
						.getPath() + File.separator + "shangchuan"+File.separator
						+ imagename + ".jpg";

				Intent intent = new Intent(this ,ImageCreateActivity.class);
				intent.putExtra("imagefile", bankpath);
				startActivityForResult(intent,200);
				break;

			}
		}
		// These branches test resultCode, not requestCode. Each image removes the current last
		// child, the add tile, before its upload task starts.
		if(ImageCreateActivity.RESULT_IMAGE == resultCode){
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
			View view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			HttpMultipartPost3 post = new HttpMultipartPost3(this, data.getExtras().getString("file"), progressBar, mapUrl,addView,sortlinear_rec,imageNum,listbit,view);
			post.execute("");
		}

		// One upload task is started for each chosen path, each removing the current last child
		// first.
		if(ImageChoseActivity.RESULT_CHOSEN == resultCode){
			Map<String, String> map  = (Map<String, String>) data.getExtras().getSerializable("map");
			Set<String> set = map.keySet();
			for (String key : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(key)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
				View view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
				ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
				HttpMultipartPost3 post = new HttpMultipartPost3(this, map.get(key), progressBar, mapUrl,addView,sortlinear_rec,imageNum,listbit,view);
				post.execute("");
			}
		}
	}

	/**
	 * Parses the area-list reply of request 1; on success it replaces the shared
	 * MenuFragment.datapic, rebuilds quyus and quyusid and opens the area popup. Each failure path
	 * shows the same download-failed toast.
	 */
	private void parsernewszone(String result) {

		if(result != null){
			//将返回值赋给json数组，这里赋的对象是一个{}，所以使用json对象
			JSONObject newsobject = null;
			try {
				newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				// Only code 1000 counts as success here.
				if(newsarray.getInt("code") == 1000){
					//解析ServerInfo  
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");

					if(picarray != null && picarray.length() > 0){
						//解析列表信息
						List<NewHouseInfo> datapic1;
						datapic1 = NewHouseInfo.getjsonzone(picarray);
						if(datapic1 != null && datapic1.size() > 0){

							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;

							// Like onCreate, entry 0 is skipped; a one-entry list gives empty
							// arrays, which the next check reports as having no areas.
							if(MenuFragment.datapic != null){
								quyus = new String[MenuFragment.datapic.size()-1];
								quyusid = new int[MenuFragment.datapic.size()-1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i-1] = MenuFragment.datapic.get(i).getZoneName();
									quyusid[i-1] = MenuFragment.datapic.get(i).getID();
								}
							}

							if(quyus == null || quyus.length <= 0){
								Toast.makeText(this, "无地区列表信息", Toast.LENGTH_SHORT).show();
							}else{
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus,null,"",rec_pop_view,linear_rec_Adds,"选择地区",textView_rec_Adds.getText().toString(),"",
										recintfces,textView_rec_Adds,"",selectedIndex);
							}
						}else{
							Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Receives popup choices; created in onCreate before any popup can open.
	 */
	private recintfce recintfces;

	/**
	 * danxuan gets a 1-based position; danx, set by the click that opened the popup, picks the
	 * field it applies to.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface{
		@Override
		public void danxuan(int danxuan) {
			switch (danx) {
			case 1:// 地区

				// Second item chosen means danxuan 2, so quyusid[1].
				areaID = quyusid[danxuan-1];

				break;
			case 2://类别

				// A new category clears both sub-choices and resizes multiFlags to its number of
				// sub-options; picking the same category again keeps earlier choices.
				if(classID2 != (danxuan-1) || multiFlags == null){

					equipments = "";
					single = 0;

					textView_rec_fuwu02.setText("请选择");
					textView_rec_fuwu03.setText("请选择");
					classID3 = 0;
					multiFlags = new boolean[mNext.get(danxuan-1).getNext() != null ? mNext.get(danxuan-1).getNext().size() : 0];
					for (int i = 0; i < multiFlags.length; i++) {
						multiFlags[i] = false;
					}
				}
				// Row visibility follows the category ID, and the same ID tests are used at submit
				// and in creatParamsjie.
				classID2 = danxuan-1;
				if(mNext.get(classID2).getNext() == null || mNext.get(classID2).getNext().size() == 0){
					linear_rec_fuwu02.setVisibility(View.GONE);
					linear_rec_fuwu03.setVisibility(View.GONE);
				}else {
					if(mNext.get(classID2).getID() == 175 || mNext.get(classID2).getID() == 173){
						linear_rec_fuwu03.setVisibility(View.VISIBLE);
						linear_rec_fuwu02.setVisibility(View.GONE);
					}else{
						linear_rec_fuwu02.setVisibility(View.VISIBLE);
						linear_rec_fuwu03.setVisibility(View.GONE);
					}
				}

				if(mNext.get(classID2).getID() == 171 || mNext.get(classID2).getID() == 176 || mNext.get(classID2).getID() == 170){
					linear_rec_fuwu04.setVisibility(View.VISIBLE);
				}else{
					linear_rec_fuwu04.setVisibility(View.GONE);
				}

				if(mNext.get(classID2).getID() == 171 || mNext.get(classID2).getID() == 176){
					linear_rec_fuwu05.setVisibility(View.VISIBLE);
					linear_rec_fuwu06.setVisibility(View.VISIBLE);
				}else{
					linear_rec_fuwu05.setVisibility(View.GONE);
					linear_rec_fuwu06.setVisibility(View.GONE);
				}
				break;
			// Stored as a 0-based index into the current category's sub-options.
			case 3:
				classID3 = danxuan-1;
				break;
			case 4://出行方式
				// Kept 1-based, as reported by the popup.
				chuxing = danxuan;
				break;
			case 5://天数
				tianshu = danxuan;
				break;

			default:
				break;
			}
		}

		@Override
		public void jobPostionCallBack(String positionStr) {
		}
	}

	/**
	 * "|" joined IDs confirmed in the multi-select dialog; reset when the category changes.
	 */
	String equipments = "";
	private MyduoAdapter mAdapter;
	private Dialog mMultiDialog;
	/**
	 * One flag per sub-option of the current category, with single counting how many are set.
	 */
	boolean[] multiFlags;
	int single = 0;

	/**
	 * Category tree from the Intent; classID2 indexes its top level.
	 */
	private List<mNext> mNext;

	/**
	 * Opens the multi-select list for the current category's sub-options. The rows edit copies
	 * (multiFlags01, single01), so closing the dialog without OK keeps the earlier selection.
	 */
	private void dialogstr(){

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
		// On OK, IDs are joined with "|" into equipments and names with "/" into the label; with
		// nothing checked the label goes back to the placeholder. Then the copies become the kept
		// state.
		multiBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				String result = "";
				equipments = "";
				for (int i = 0; i < multiFlags01.length; i++) {
					if(multiFlags01[i]){
						if(result.length() > 0){
							equipments = equipments+"|"+mNext.get(classID2).getNext().get(i).getID();
							result = result+"/"+mNext.get(classID2).getNext().get(i).getName();
						}else{
							equipments = ""+mNext.get(classID2).getNext().get(i).getID();
							result = mNext.get(classID2).getNext().get(i).getName();
						}
					}
				}

				if(result.length() == 0){
					textView_rec_fuwu02.setText("请选择");
				}else{
					textView_rec_fuwu02.setText(result);
				}

				multiFlags = multiFlags01;
				single = single01;
			}
		});

		mMultiDialog = multiBuilder.create();
		mMultiDialog.show();
	}

	/**
	 * Callback for jiekouAndJiexi.dialogstr; only position 1, the return-transport dialog, is
	 * stored.
	 */
	public class getNumFx implements JiekouAndJiexi.getStrNumTime{
		@Override
		public void getNumTime(String str) {
		}

		@Override
		public void getDuoNum(String result, String equipments,
				boolean[] multiFlags, int single, int positon) {
			switch (positon) {
			case 1:
				wangfan = multiFlags;
				equipments6 = equipments;
				single6 = single;
				break;
			}
		}
	}

	/**
	 * Working copies edited by MyduoAdapter rows while the multi-select dialog is open.
	 */
	private boolean [] multiFlags01 = new boolean[0];
	private int single01 = 0;

	/**
	 * Rows for the multi-select dialog, backed by the current category's sub-options and the
	 * working copies.
	 */
	private class MyduoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mNext.get(classID2) != null && mNext.get(classID2).getNext() != null?mNext.get(classID2).getNext().size():0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A fresh row is inflated each time, so no listener from an older row is carried over.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int f = position;
			View conver = LayoutInflater.from(Reply_lvyou_Fragment.this).inflate(R.layout.release_home_fell_item, parent, false);
			final TextView textView = (TextView) conver.findViewById(R.id.textView1);
			final CheckBox checkBox1 = (CheckBox) conver.findViewById(R.id.checkBox1);
			textView.setText(mNext.get(classID2).getNext().get(position).getName());

			// The check state is set before the listener is attached, so restoring it does not
			// change single01.
			if(multiFlags01[position]){
				checkBox1.setChecked(true);
			}else{
				checkBox1.setChecked(false);
			}

			// Keeps single01 in step with the checks. Reaching 5 or dropping back to 4 redraws the
			// list so rows are locked or unlocked; e.g. checking a fifth item locks every
			// unchecked row.
			checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					multiFlags01[f] = isChecked;
					if(isChecked){
						single01++;
						if(single01>=5){
							mAdapter.notifyDataSetChanged();
						}
					}else{
						single01--;
						if(single01 == 4){
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			});

			// Tapping anywhere on the row toggles the box, which goes through the listener above.
			conver.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(checkBox1.isChecked()){
						checkBox1.setChecked(false);
					}else{
						checkBox1.setChecked(true);
					}
				}
			});

			// At 5 checked, unchecked rows can't be tapped, so no more than 5 can be picked;
			// checked rows stay active so they can be cleared.
			if(single01 >= 5){
				if(!multiFlags01[position]){
					conver.setClickable(false);
					checkBox1.setClickable(false);
				}
			}

			return conver;
		}
	}

	/**
	 * Which picker is open: 1 area, 2 category, 3 sub-choice, 4 travel mode, 5 days; -1 before any
	 * picker has been opened.
	 */
	private int danx = -1;

	/**
	 * Holds the activity weakly so queued replies don't keep it alive; a message is dropped when
	 * the activity is gone or exit is false.
	 */
	@SuppressWarnings({"rawtypes", "unchecked" })
	private static class MyHandler extends Handler {
		WeakReference<Reply_lvyou_Fragment> ref;
		public MyHandler(Reply_lvyou_Fragment activity){
			this.ref = new WeakReference(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			Reply_lvyou_Fragment activity = ref.get();
			if(activity != null && activity.exit){

				// Every reply, success or failure, closes the progress dialog.
				activity.pdDialog.dismiss();

				switch (msg.what) {
				case 5://获取用户联系信息
					String result = (String)msg.obj;
					Object parserYongHuInfo = activity.info.parserYongHuInfo(result, activity);

					if(parserYongHuInfo != null){

						MemoryUserInfo userLian = (MemoryUserInfo) parserYongHuInfo;
						String lianxiren = userLian.getLianxiren();
						String tel = userLian.getTel();

						activity.editText_rec_full04.setText(lianxiren);
						activity.editText_rec_full05.setText(tel);
					}

					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.GONE);
					// From here on leaving shows the draft dialog and failures no longer swap in
					// the retry layout.
					activity.flagload = false;

					break;
				case 1://地区
					activity.flag02 = true;
					String	result1 = (String)msg.obj;
					activity.parsernewszone(result1); 
					break;
				case 0:// 发布
					activity.flag01 = true;
					String result2 = (String)msg.obj;
					activity.setparJson(result2, activity);
					break;
				// Failures re-enable both request guards so the user can try again; the retry
				// layout only appears while the first load has not succeeded.
				case -2://网络连接失败
					activity.flag01 = true;
					activity.flag02 = true;
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					Toast.makeText(activity, activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
					break;
				case -1://网络异常
					activity.flag01 = true;
					activity.flag02 = true;
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					Toast.makeText(activity, activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
					break;
				}
			} 
		}
	}

}
