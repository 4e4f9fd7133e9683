/*
 * Runs a form screen for publishing a business-service listing. onCreate wires the views, restores
 * a draft kept in the "shangwufuwu" preferences when the city and user match, and sends request 5
 * for the user's contact details. Popup and dialog choices land in index fields (classID2,
 * classID3, leixing, qianzhen, wangfan, shangmen) and in "|"-joined ID strings, and the chosen
 * category ID also shows or hides form rows. The submit button validates the form in a fixed
 * order; creatParamsjie then copies everything into the shared JiekouAndJiexi object and sends it
 * as request 0. MyHandler receives each response tagged with its request number, and back
 * navigation either saves the filled fields as a draft or clears it.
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

/**
 * Acts as its own click listener: onClick dispatches on the view ID for every row and button wired
 * in onCreate.
 */
public class Reply_shangwu_Fragment extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code checked in onActivityResult; a camera result with this code is forwarded to
	 * ImageCreateActivity under request 200.
	 */
	public static final int PHOTO_CAMERA = 0;
	/**
	 * The add-photo tile inflated in onCreate and appended to sortlinear_rec, so the container's
	 * child count minus one gives the number of photo tiles.
	 */
	private View addView;
	private LinearLayout sortlinear_rec;
	private MyProgressDialog pdDialog;
	private SocketManager2 manager;
	private View rec_pop_view;// popwindow显示在的view
	private UtispopupWindow popWindow ;
	private LinearLayout linear_rec_Adds;// 地区
	private TextView textView_rec_Adds;// 地区内容
	private EditText editText_rec_full01;// 所在地
	private EditText editText_rec_full02;// 标题
	private EditText editText_rec_full03;// 详细描述
	private EditText editText_rec_full04;// 联系人

	private EditText editText_rec_full06;// 电子邮箱
	private EditText editText_rec_full07;// QQ号码
	private LinearLayout linear_rec_fuwu01;
	private LinearLayout linear_rec_fuwu02;
	private LinearLayout linear_rec_fuwu03;
	private LinearLayout linear_rec_fuwu04;
	private LinearLayout linear_rec_fuwu05;
	private LinearLayout linear_rec_fuwu06;
	private LinearLayout linear_rec_fuwu07;
	private LinearLayout linear_rec_fuwu10;
	private LinearLayout linear_rec_fuwu08;
	private LinearLayout linear_rec_fuwu09;
	private LinearLayout linear_rec_fuwu11;
	private TextView textView_rec_fuwu01;
	private TextView textView_rec_fuwu02;
	private TextView textView_rec_fuwu03;
	private TextView textView_rec_fuwu04;
	private TextView textView_rec_fuwu05;
	private TextView textView_rec_fuwu06;
	private TextView textView_rec_fuwu07;
	private EditText editText_rec_fuwu10;
	private EditText editText_rec_fuwu11;
	private TextView textView_rec_fuwu08;
	private TextView textView_rec_fuwu09;
	private JiekouAndJiexi jiekouAndJiexi;

	/**
	 * Base file name used to build the camera image path under the "shangchuan" folder in
	 * onActivityResult.
	 */
	private String imagename = "";
	private Button button_user_recfull;

	/**
	 * Incremented once per picked image and handed to that image's upload task.
	 */
	private int imageNum = 0;
	/**
	 * Compressed bitmaps of every picked image; the same list is passed to each upload task.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();


	private TextView rec_tv_title;
	private EditText editText_rec_full05;// 电话
	private TextView rec_tv_back;
	/**
	 * Receives every SocketManager2 response; set to null in onDestroy.
	 */
	private MyHandler handler;

	private PublicUtils utils;
	private ParserUserInfo info;
    private EditText editText_password01;
	private EditText editText_password02;
	private LinearLayout linear_password;
    /**
     * True when no user name is stored; it shows the password row, enables the three password
     * checks on submit and makes creatParamsjie send the password.
     */
    private boolean passfalg  = false;
	
	/**
	 * Stays 0 until a region is picked or restored from the draft by name.
	 */
	private int areaID = 0;
	private int classID1 = 0;
	/**
	 * An index into mNext, not a category ID; the category ID is read as
	 * mNext.get(classID2).getID().
	 */
	private int classID2 = 0;
	/**
	 * Index into the sub-items of mNext.get(classID2), used only for categories 109 and 111.
	 */
	private int classID3 = 0;
	/**
	 * quyus and quyusid are parallel arrays built from MenuFragment.datapic with entry 0 skipped,
	 * so index i here matches datapic entry i+1.
	 */
	private String [] quyus ;
	private String [] leibies;
     private int [] quyusid ;
	private int cityId;
	private String userID;
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;// 区域列表无网络
	private TiebaReturnDialog returnDialog;
	private SharedPreferences spf;
	/**
	 * True until the user-info response (request 5) arrives; while true, back closes at once and
	 * network failures show the fault panel.
	 */
	private boolean flagload = true;
	private recintfce recintfces;
	private List <mNext> mNext;
	/**
	 * Passed unchanged to every popup opened from this screen.
	 */
	int popMode = 0;
	/**
	 * Tells the shared popup callback which row opened it: 1 region, 2 category, 3 service class.
	 */
	private int danx= -1;
	private JsonclassLifeDeta entity1 = null;
	/**
	 * leixing, qianzhen, wangfan and shangmen hold zero-based option indexes; creatParamsjie sends
	 * each plus one.
	 */
	private int leixing = 0;
    private      int qianzhen            =0;
    private      int wangfan    =0;
    private      int shangmen    =0;
	/**
	 * Per-option checked states for the four single-choice dialogs, one array per dialog.
	 */
	boolean[] singleFlags04 = new boolean[] { true, false };
    boolean[] singleFlags05 = new boolean[] { true, false };
	boolean[] singleFlags06 = new boolean[] { true, false };
	boolean[] singleFlags07 = new boolean[] { true, false };
	/**
	 * Passed to every upload task; on submit its size must equal the number of photo tiles.
	 */
	private Map<Integer, String> mapUrl;
    /**
     * Set false in onDestroy so that MyHandler drops any response that arrives later.
     */
    private boolean exit=true;
	/**
	 * Back key mirrors the title back button: before loading ends it just closes; after that it
	 * offers to keep a draft.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				// When every listed field is empty the draft is wiped and the screen closes;
				// otherwise the dialog's submit callback saves the fields and closes.
				if (textView_rec_Adds.getText().toString().equals("")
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
								.equals("")) {
					spf.edit().clear().commit();
					finish();
				} else {
					returnDialog
							.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
								@Override
								public void onSubmit() {
								// City and user ID are stored with the draft so that onCreate
								// restores it only for the same city and user.
								SharedPreferences.Editor edit = spf.edit();
								edit.putInt("memoryCityId", cityId);
								edit.putString("memeoryUserId", userID);
								edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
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
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// The back key is consumed here; only other keys reach the superclass.
		return true;
	}
	/**
	 * Holds the activity weakly so a pending response does not keep a closed screen in memory.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Reply_shangwu_Fragment> ref;
		public MyHandler(Reply_shangwu_Fragment activity) {
			this.ref = new WeakReference<Reply_shangwu_Fragment>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			Reply_shangwu_Fragment activity = ref.get();
			// Messages are dropped once the activity has been collected or destroyed.
			if (activity == null || activity.exit==false) {
				return;
			}
			// Dismissed on every message, including request 5, which never shows it.
			activity.pdDialog.dismiss();
			switch (msg.what) {
			// Publish response: resetting flag01 lets the submit button send again.
			case 0:
				activity.flag01 = true;
				String result = (String) msg.obj;
				activity.setparJson(result, activity);
				break;
			// Network failures reset both request guards; the fault panel replaces the loading
			// panel only while the first load is still pending.
			case -2:
				activity.flag01 = true;
				activity.flag02 = true;
				Toast.makeText(activity,  activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
				if (activity.flagload) {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				break;				
			case -1:
				activity.flag01 = true;
				activity.flag02 = true;
				Toast.makeText(activity,  activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
				if (activity.flagload) {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				break;
			// Region list response; parsernewszone opens the popup when parsing succeeds.
			case 1:
				activity.flag02 = true;
				String result1 = (String) msg.obj;
				activity.parsernewszone(result1);
				break;
			// User-info response: contact name and phone overwrite whatever the draft or prefill
			// put there, then loading ends and back starts offering a draft.
			case 5:
				String result3 = (String) msg.obj;
				Object objnew = activity.info.parserYongHuInfo(result3, activity);
				if (objnew != null) {
					MemoryUserInfo u1 = (MemoryUserInfo) objnew;
					String lianxiren = u1.getLianxiren();
					String tel = u1.getTel();
					activity.editText_rec_full04.setText(lianxiren);
					activity.editText_rec_full05.setText(tel);
				}
				activity.load_layout_house.setVisibility(View.GONE);
				activity.news_ll_fault_house.setVisibility(View.GONE);
				activity.flagload = false;
				break;
			}
		}
	};
	
	/**
	 * Parses the publish reply and returns true only on success, after which it opens the listing
	 * screen and closes this one.
	 */
	public boolean setparJson(String strjson, Context context) {
		boolean bl = false;
		if (strjson != null) {
			JsonGroupDeta entity=JsonMyUtils.result(strjson, JsonGroupDeta.class);
			// Server codes 1000 and 1001 are both treated as success.
			if (entity!=null && ((entity.getMessageList()
					.getCode() == 1000)||((entity.getMessageList()
							.getCode() == 1001)))) {
				Toast.makeText(context,"信息发布成功，等待审核", Toast.LENGTH_SHORT)
						.show();
				// The listing screen gets class 9, the entity and the category list that this
				// screen received.
				Intent intent = new Intent(this,MymainActivity.class);
				intent.putExtra("what", MymainActivity.LIST);
				Bundle bundle = new Bundle();
				bundle.putSerializable("entity", entity1);
				bundle.putSerializable("leibieSUM", (Serializable) mNext);
				bundle.putInt("classid", 9);
				bundle.putString("classname", "商务服务");
				bundle.putInt("class1num", 0);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				bl = true;
			} else {
				// On failure, shows the server's message, or a generic text when the reply could
				// not be parsed.
				Toast.makeText(context, entity != null ? entity.getMessageList()
						.getMessage() : "信息发布失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
		}
		return bl;
	}
    
    
    

	/**
	 * Clearing queued messages and then setting exit false means no response is handled after
	 * destruction.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
        exit=false;
	}

	/**
	 * Builds the form, restores any draft, prefills contact fields and starts the user-info
	 * request; the loading panel stays up until that reply or a failure.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classlife_shangwu_fragment);
		handler = new MyHandler(this);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();
		recintfces = new recintfce();
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("商务服务");
		
		// Arrays are built only when the shared region list has entries; size minus one skips
		// entry 0, e.g. size 4 gives three names from entries 1 to 3. Otherwise quyus stays null
		// and tapping the region row fetches the list.
		if (MenuFragment.datapic.size() > 0) {
			quyus = new String[MenuFragment.datapic.size()-1];
			quyusid = new int[MenuFragment.datapic.size()-1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i-1]=(MenuFragment.datapic.get(i).getZoneName());
				quyusid[i-1]=(MenuFragment.datapic.get(i).getID());
			}
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The entity and category list are kept only to pass to the listing screen after a
		// successful publish; classID1 is sent with the listing.
		if (bundle != null) {
			entity1 = (JsonclassLifeDeta) bundle.getSerializable("entity");		
			mNext = (List<mNext>) intent.getSerializableExtra("mNext");
			classID1 = intent.getIntExtra("classID1", 0);
			if (mNext!=null) {
				// leibies runs parallel to mNext, so a popup position p picks mNext entry p-1 in
				// danxuan.
				leibies = new String[mNext.size()];
				for (int i = 0; i < mNext.size(); i++) {
					leibies[i]=mNext.get(i).getName();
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
		linear_rec_fuwu10 = (LinearLayout) findViewById(R.id.linear_rec_fuwu10);
		linear_rec_fuwu11 = (LinearLayout) findViewById(R.id.linear_rec_fuwu11);
		
		textView_rec_fuwu01 = (TextView) findViewById(R.id.textView_rec_fuwu01);
		textView_rec_fuwu02 = (TextView) findViewById(R.id.textView_rec_fuwu02);
		textView_rec_fuwu03 = (TextView) findViewById(R.id.textView_rec_fuwu03);
		textView_rec_fuwu04 = (TextView) findViewById(R.id.textView_rec_fuwu04);
		textView_rec_fuwu05 = (TextView) findViewById(R.id.textView_rec_fuwu05);
		textView_rec_fuwu06 = (TextView) findViewById(R.id.textView_rec_fuwu06);
		textView_rec_fuwu07 = (TextView) findViewById(R.id.textView_rec_fuwu07);
		textView_rec_fuwu08= (TextView) findViewById(R.id.textView_rec_fuwu08);
		textView_rec_fuwu09= (TextView) findViewById(R.id.textView_rec_fuwu09);
		editText_rec_fuwu10 = (EditText) findViewById(R.id.editText_rec_fuwu10);
		editText_rec_fuwu11 = (EditText) findViewById(R.id.editText_rec_fuwu11);
		textView_rec_Adds = (TextView) findViewById(R.id.textView_rec_Adds);
		linear_rec_Adds = (LinearLayout) findViewById(R.id.linear_rec_Adds);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		spf = getSharedPreferences("shangwufuwu", MODE_PRIVATE);
	utils=	new PublicUtils(this);
		cityId = utils.getCityId();// 城市ID
		userID = utils.getUserID();
			returnDialog = new TiebaReturnDialog(this);
			int memoryCityId = spf.getInt("memoryCityId", 0);
			String memeoryUserId = spf.getString("memeoryUserId", "");
			// The draft is restored only when it was saved for the current city and user.
			if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
				String suozaidiqu = spf.getString("suozaidiqu", "请选择");
				textView_rec_Adds.setText(suozaidiqu);
				// areaID is recovered by matching the saved region text against quyus; no match
				// leaves it at 0.
				if (quyus != null) {
					for (int i = 0; i < quyus.length; i++) {
						if (suozaidiqu.equals(quyus[i])) {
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
				
			}

			linear_password = (LinearLayout) findViewById(R.id.linear_password);
			editText_password01 = (EditText) findViewById(R.id.editText_password01);
			editText_password02 = (EditText) findViewById(R.id.editText_password02);
		     // A missing user name makes a deletion password mandatory.
		     if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())) {
		    	 passfalg = true;
		    	 linear_password.setVisibility(View.VISIBLE);
			}

		// The add-photo tile must remain the last child of sortlinear_rec; the photo handlers
		// remove the last child and the submit check subtracts one for it.
		addView = LayoutInflater.from(Reply_shangwu_Fragment.this).inflate(
				R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		// Only empty fields are prefilled, so restored draft values take precedence here.
		if (editText_rec_full04.length() == 0) editText_rec_full04.append(MenuFragment.USERNAME);//联系人
		if (editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERTEL);//电话
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USEREMLE);//电子邮箱
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERQQ);//QQ
		
		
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
		linear_rec_fuwu08.setOnClickListener(this);
		linear_rec_fuwu09.setOnClickListener(this);
		
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(Reply_shangwu_Fragment.this);
		jiekouAndJiexi = new JiekouAndJiexi();
		// Request 5 fetches the user's contact data; its reply is handled in MyHandler case 5.
		manager.request(info.RequestEditData(utils,10), 5);

	}

	/**
	 * flag01 allows only one publish request in flight and flag02 only one region-list request;
	 * MyHandler sets them back to true.
	 */
	private boolean flag01=true;
	private boolean flag02=true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retries the user-info request and shows the loading panel again.
		case R.id.news_ll_fault_house:
			manager.request(info.RequestEditData(utils,10), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		// The picker may return 9 minus the child count: with only the add tile (1 child) that is
		// 8, and after three photos (4 children) it is 5.
		case R.id.image:
			Intent intent = new Intent(this, ImageChoseActivity.class);
			intent.putExtra("number", 9-sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);
			break;
		// Same draft handling as the back key.
		case R.id.rec_tv_back:
			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				if (textView_rec_Adds.getText().toString().equals("")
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
									edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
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
		// Checks run in this order, and the first failure focuses its field, shows a toast and
		// returns without sending.
		case R.id.button_user_recfull://完成
			if (Tool.isNetworkConnected(this)) {
				if (textView_rec_fuwu01.getText().toString().equals("请选择")) {
					getFocus(textView_rec_fuwu01);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
					return;
				}
				// Category-dependent checks apply only when the chosen category has sub-items: 109
				// and 111 need a single service class, others need at least one multi-select item.
				if (mNext.get(classID2).getNext()==null||mNext.get(classID2).getNext().size()==0) {
				}else {
					if (mNext.get(classID2).getID()==109||mNext.get(classID2).getID()==111) {
						if (textView_rec_fuwu02.getText().toString().equals("请选择")) {
							getFocus(textView_rec_fuwu02);
							Toast.makeText(this, "请选择服务类别", Toast.LENGTH_SHORT).show();
							return;
						}
					}else {
						if (equipments.length()==0) {
							Toast.makeText(this, "请选择服务项目", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// Category 109 also needs a freight channel and a service extension.
					if (mNext.get(classID2).getID()==109) {
						if (textView_rec_fuwu08.getText().toString().equals("请选择")) {
							getFocus(textView_rec_fuwu08);
							Toast.makeText(this, "请选择货运通道", Toast.LENGTH_SHORT).show();
							return;
						}
						if (textView_rec_fuwu09.getText().toString().equals("请选择")) {
							getFocus(textView_rec_fuwu09);
							Toast.makeText(this, "请选择服务延伸", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				// A company name is required for every category except 104, matching the row
				// hidden in danxuan.
				if (mNext.get(classID2).getID()==104) {
				
				}else {
					if (editText_rec_fuwu10.getText().toString().trim().length()==0) {
						getFocus(editText_rec_fuwu10);
						Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
						return;
					}	
				}
				if (editText_rec_full02.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
					return;
				}
				// The trimmed title must be 5 to 50 characters long.
				if (editText_rec_full02.getText().toString().trim().length() < 5
						|| editText_rec_full02.getText().toString().trim().length() > 50) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "标题为5-50个字符",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (editText_rec_full03.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
					return;
				}
				// The trimmed description is rejected when shorter than 4 or longer than 2000
				// characters.
				if (editText_rec_full03.getText().toString().trim().length() < 4) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "补充说明在5-2000个字符之间",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (editText_rec_full03.getText().toString().trim().length() > 2000) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "补充说明在5-2000个字符之间",
							Toast.LENGTH_SHORT).show();
					return;
				}	
				// The phone number is mandatory and must pass the mobile-number check.
				if (editText_rec_full05.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full05); 
					Toast.makeText(this, "请输入联系电话",
							Toast.LENGTH_SHORT).show();
					return;
				}	
				if (!Formattojudge.isMobileNO(editText_rec_full05
						.getText().toString().trim())
						&& editText_rec_full05.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "联系电话格式错误",
							Toast.LENGTH_SHORT).show();
					return;
				}	
				// Email and QQ are optional; each is validated only when non-empty.
				if (!Formattojudge.isEmail(editText_rec_full06.getText()
						.toString().trim())
						&& editText_rec_full06.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full06);
					Toast.makeText(this, "电子邮箱格式错误",
							Toast.LENGTH_SHORT).show();
					return;
				}	
				if (!Formattojudge.isPost(editText_rec_full07.getText()
						.toString().trim())
						&& editText_rec_full07.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "QQ号码格式错误",
							Toast.LENGTH_SHORT).show();
					return;
				}
                // Every photo tile must already have an entry in mapUrl: 3 photos plus the add
                // tile gives 4 children and needs 3 entries.
                if (sortlinear_rec.getChildCount()-1!=mapUrl.size()) {
                	Toast.makeText(Reply_shangwu_Fragment.this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
                	return;
				}
                // Password rules apply only when passfalg is set: at least 3 characters, the
                // allowed character set, and both entries equal.
                if (passfalg && editText_password01.getText().toString().trim().length() < 3) {
                 	getFocus(editText_password01);
 					Toast.makeText(this, "删除密码应大于3个字符",
 							Toast.LENGTH_SHORT).show();
 					return;
                } 
                if (passfalg && !Formattojudge.password(editText_password01.getText().toString().trim()) ) {
                 	getFocus(editText_password01);
 					Toast.makeText(this, "删除密码应是字母数字或下划线",
 							Toast.LENGTH_SHORT).show();
 					return;
                }
                if (passfalg && !editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())) {
                 	getFocus(editText_password01);
 					Toast.makeText(this, "输入两次删除密码不一致",
 							Toast.LENGTH_SHORT).show();
 					return;
                }
                // While a publish is pending a second tap only shows a toast; flag01 comes back in
                // MyHandler.
                if (flag01) {
					flag01 = false;
					pdDialog.show();
					manager.request(creatParamsjie(),0);
				}else {
					Toast.makeText(this,"信息发布中...", Toast.LENGTH_SHORT).show();
					}

			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// If regions are not loaded yet they are fetched first, and parsernewszone opens the
		// popup; flag02 stops duplicate fetches.
		case R.id.linear_rec_Adds://区域
			danx = 1;
			if (quyus==null) {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(jiekouAndJiexi.creatParamsQian(cityId),1);
				}
			} else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择区域",
						textView_rec_Adds.getText().toString(), "",recintfces, textView_rec_Adds, "", popMode);
			}
			break;
		// Category popup; danxuan case 2 then resets sub-selections and shows the matching rows.
		case R.id.linear_rec_fuwu01:
			danx = 2;
			if (mNext!=null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别",
						textView_rec_fuwu01.getText().toString(), "",recintfces, textView_rec_fuwu01, "", popMode);
			}
			break;
		// Lists the sub-item names of the current category; the pick is stored in classID3 by
		// danxuan case 3.
		case R.id.linear_rec_fuwu02:
			danx =3;
			if (mNext!=null&&mNext.get(classID2).getNext()!=null) {
				String [] danxuans=new String[mNext.get(classID2).getNext().size()];
				for (int i = 0; i < danxuans.length; i++) {
					danxuans[i]=mNext.get(classID2).getNext().get(i).getName();
				}
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(danxuans, null, "", rec_pop_view, v, "选择服务类别",
						textView_rec_fuwu02.getText().toString(), "",recintfces, textView_rec_fuwu02, "", popMode);
			}
			break;
		case R.id.linear_rec_fuwu03:
			dialogstr();
			break;
		// The four single-choice rows share one dialog; the trailing number selects which index
		// field and text view it updates.
		case R.id.linear_rec_fuwu04:
			dialogstr(singleFlags04, textView_rec_fuwu04, jiekouAndJiexi.lsleixing, "选择类型", leixing, 4);
			break;
		case R.id.linear_rec_fuwu05:
			dialogstr(singleFlags05, textView_rec_fuwu05, jiekouAndJiexi.qianzhen, "签证类型", qianzhen, 5);
			break;
		case R.id.linear_rec_fuwu06:
			dialogstr(singleFlags06, textView_rec_fuwu06, jiekouAndJiexi.wangfan, "是否往返", wangfan, 6);
			break;
		case R.id.linear_rec_fuwu07:
			dialogstr(singleFlags07, textView_rec_fuwu07, jiekouAndJiexi.shangmens, "是否上门", shangmen, 7);
			break;
		
		// Freight channel and service extension dialogs are run by JiekouAndJiexi; the current
		// flags and counts are passed in and the new ones come back through getNumFx with field 1
		// or 2.
		case R.id.linear_rec_fuwu08:
			jiekouAndJiexi.dialogstr(this,"选择货运通道", single8, huoyuntongdao, textView_rec_fuwu08, jiekouAndJiexi.tongdao,new   getNumFx(),1);
			break;
		case R.id.linear_rec_fuwu09:
			jiekouAndJiexi.dialogstr(this,"选择服务延伸", single9, fuwuyanshen, textView_rec_fuwu09, jiekouAndJiexi.yanshen,new getNumFx(),2);
			break;
		default:
			break;
		}
	}
	/**
	 * IDs of the checked multi-select items joined with "|"; creatParamsjie splits it again.
	 */
	String equipments = "";
	/**
	 * Number of items checked in the last confirmed multi-select.
	 */
	int single = 0;
	/**
	 * Confirmed check states, sized in danxuan case 2; null until a category has been chosen.
	 */
	boolean[] multiFlags;
	private Dialog mMultiDialog;
	// 多选
	private MyduoAdapter mAdapter;

	/**
	 * Edits working copies (multiFlags01, single01) so that closing without confirming keeps the
	 * previous choice; the confirm button commits them. It needs multiFlags to be set by a prior
	 * category choice.
	 */
	private void dialogstr() {
		multiFlags01 = new boolean[multiFlags.length];
		for (int i = 0; i < multiFlags.length; i++) {
			multiFlags01[i] =multiFlags[i];
		}
		single01 = single;
		AlertDialog.Builder multiBuilder = new AlertDialog.Builder(this);
		multiBuilder.setTitle(mNext.get(classID2).getKindNextTitle());
		View view = LayoutInflater.from(this).inflate(
				R.layout.release_home_fell_list, null);
		ListView listv = (ListView) view.findViewById(R.id.listView1);
		mAdapter = new MyduoAdapter();
		listv.setAdapter(mAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren3(listv);
		multiBuilder.setView(view);
		
		multiBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						String result = "";
					equipments="";
						// Builds the ID string and the display text together: with items 0 and 2
						// checked, IDs 7 and 9 and names A and C, equipments becomes "7|9" and the
						// text "A/C".
						for (int i = 0; i < multiFlags01.length; i++) {
							if (multiFlags01[i]) {
								if (result.length() > 0) {
									equipments=equipments+"|"+mNext.get(classID2).getNext().get(i)
											.getID();
									result = result + "/"
											+ mNext.get(classID2).getNext()
													.get(i).getName();
								} else {
									equipments=""+mNext.get(classID2).getNext().get(i)
											.getID();
									result = mNext.get(classID2).getNext()
											.get(i).getName();
								}
							}
						}
						// With nothing checked the placeholder returns and equipments stays empty,
						// which the submit check rejects.
						if (result.length()==0) {
							textView_rec_fuwu03.setText("请选择");
						}else {
							textView_rec_fuwu03.setText(result);
						}
						multiFlags = multiFlags01;
						single = single01;
					}
				});
		
		mMultiDialog = multiBuilder.create();
		mMultiDialog.show();
	}
	
	
    private Dialog mSingleDialog;
	/**
	 * Single-choice dialog: typeint pre-selects the stored index and field (4 to 7) picks the
	 * index variable and text view to update.
	 */
	private void dialogstr(final boolean[] singleFlags, final TextView  textView_rec_ful, final String[] singleArrayid,String title,int typeint,final int field) {
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
                       String result ="";
						// The loop runs over singleFlags, two entries per array here, so a choice
						// is recorded only when its index is below that length.
						for (int i = 0; i < singleFlags.length; i++) {
							if (i == arg1) {
								singleFlags[i] = true;
								result =singleArrayid[i];
								if (field==4) {
									leixing = i;
								}
								if (field==5) {
									qianzhen = i;
								}
								
								if (field==6) {
								  wangfan =	i;
								}
								
								if (field==7) {
									shangmen =	i;
								}
							
							} else {
								singleFlags[i] = false;
							}
						}
						    if (field==4) {
                               textView_rec_fuwu04.setText(result);
							}
						    if (field==5) {
		                               textView_rec_fuwu05.setText(result);
							}
						    
						    if (field==6) {
		                               textView_rec_fuwu06.setText(result);
							}
						    
						    if (field==7) {
		                               textView_rec_fuwu07.setText(result);
							}
						// Dismissed by hand because a single-choice list without buttons closes on
						// a pick only this way.
						mSingleDialog.dismiss();
					}
				});

		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}	
	
	/**
	 * Check-box rows over the sub-items of the current category; reads and writes the working
	 * copies multiFlags01 and single01.
	 */
	private class MyduoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mNext.get(classID2) != null&&
					mNext.get(classID2)
					.getNext() != null ? mNext
					.get(classID2).getNext().size() : 0;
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
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			final int pop = position;
			// Each call inflates a new row, so the check state is set before the listener is
			// attached and binding never changes the count.
			View conver = LayoutInflater.from(Reply_shangwu_Fragment.this)
					.inflate(R.layout.release_home_fell_item, parent, false);
			TextView textView = (TextView) conver.findViewById(R.id.textView1);
			final CheckBox checkBox1 = (CheckBox) conver
					.findViewById(R.id.checkBox1);
			textView.setText(mNext.get(classID2).getNext().get(position)
					.getName());
			if (multiFlags01[position]) {
				checkBox1.setChecked(true);
			} else {
				checkBox1.setChecked(false);
			}

			checkBox1
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) {
							// Checking adds to single01; reaching 5 refreshes the list so
							// unchecked rows are rebuilt as non-clickable, and dropping back to 4
							// refreshes so they become clickable again.
							multiFlags01[pop] = arg1;
							if (arg1) {
								single01++;
								if (single01 >= 5) {
									mAdapter.notifyDataSetChanged();
								}
							} else {
								single01--;
								if (single01==4) {
									mAdapter.notifyDataSetChanged();
								}
							}
						}
					});
			// Tapping the row toggles the box, which runs the listener above.
			conver.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (checkBox1.isChecked()) {
						checkBox1.setChecked(false);
					} else {
						checkBox1.setChecked(true);
					}

				}
			});
			// At five checked items only checked rows stay clickable, which matches the five
			// classID3 slots filled in creatParamsjie.
			if (single01 >= 5) {
				if (multiFlags01[position]) {

				} else {
					conver.setClickable(false);
					checkBox1.setClickable(false);
				}
			}

			return conver;
		}

	}

	/**
	 * Working copies used while the multi-select dialog is open.
	 */
	private int single01 = 0;
	private boolean[] multiFlags01 = new boolean[] {};
	
	/**
	 * Writes every field of the shared JiekouAndJiexi object on each call, so values from an
	 * earlier submission never leak through, and returns its request string.
	 */
	private String creatParamsjie() {
		jiekouAndJiexi.classID1=classID1;
		jiekouAndJiexi.classID2=mNext.get(classID2).getID();
		// A category with no sub-items sends all five sub-class slots as 0.
		if (mNext.get(classID2).getNext()==null||mNext.get(classID2).getNext().size()==0) {
			jiekouAndJiexi.classID3_1 = 0;
			jiekouAndJiexi.classID3_2 = 0;
			jiekouAndJiexi.classID3_3 = 0;
			jiekouAndJiexi.classID3_4 = 0;
			jiekouAndJiexi.classID3_5 = 0;
		}else {
		   // Categories 109 and 111 send the single service class picked in danxuan case 3.
		   if (mNext.get(classID2).getID()==109||mNext.get(classID2).getID()==111) {
			   jiekouAndJiexi.classID3_1 =mNext.get(classID2).getNext().get(classID3).getID();
			   jiekouAndJiexi.classID3_2 = 0;
			   jiekouAndJiexi.classID3_3 = 0;
			   jiekouAndJiexi.classID3_4 = 0;
			   jiekouAndJiexi.classID3_5 = 0;
		   }else {
			
			   // Switch cases fall through from the highest count down: "7|9" has length 2, so
			   // classID3_4 becomes 9 and classID3_5 becomes 7. Submit has already rejected an
			   // empty string here, and the adapter caps the count at five.
			   String [] classID3 = equipments.split("\\|");
			   jiekouAndJiexi.classID3_1 = 0;
			   jiekouAndJiexi.classID3_2 = 0;
			   jiekouAndJiexi.classID3_3 = 0;
			   jiekouAndJiexi.classID3_4 = 0;
			   jiekouAndJiexi.classID3_5 = 0;
			  switch (classID3.length) {
			case 5:
			jiekouAndJiexi.classID3_1 =Integer.parseInt(classID3[4]);
			case 4:
			jiekouAndJiexi.classID3_2 =Integer.parseInt(classID3[3]);
			case 3:
			jiekouAndJiexi.classID3_3 =Integer.parseInt(classID3[2]);	
			case 2:
			jiekouAndJiexi.classID3_4 =Integer.parseInt(classID3[1]);
			case 1:
			jiekouAndJiexi.classID3_5 =Integer.parseInt(classID3[0]);	
			break;
			}
	    }
	   }
		
		// source is the chosen type plus one for 103, fixed 1 for 104, and 0 otherwise.
		if (mNext.get(classID2).getID()==103) {
			jiekouAndJiexi.source=leixing+1;	
		}else if (mNext.get(classID2).getID()==104) {
			jiekouAndJiexi.source=1;	
		}else {
			jiekouAndJiexi.source=0;	
		}
		
		
		// dx1 is the visa, round-trip or on-site index plus one for the category that shows that
		// row, else 0.
		if (mNext.get(classID2).getID()==108) {
			jiekouAndJiexi.dx1=qianzhen+1;	
		}else if (mNext.get(classID2).getID()==109) {
			jiekouAndJiexi.dx1=wangfan+1;	
		}else if (mNext.get(classID2).getID()==104||
				mNext.get(classID2).getID()==118||
				mNext.get(classID2).getID()==120) {
			jiekouAndJiexi.dx1=shangmen+1;	
		}else {
			jiekouAndJiexi.dx1=0;	
		}
		
		// Freight channel and extension IDs are sent only for category 109.
		if (mNext.get(classID2).getID()==109) {
			jiekouAndJiexi.fx1=equipments8;	
			jiekouAndJiexi.fx2=equipments9;	
		}else {
			jiekouAndJiexi.fx1="";	
			jiekouAndJiexi.fx2="";	
		}
		
		
		// These company and service-area rules mirror the row visibility set in danxuan case 2;
		// changing one list needs the same change in the other.
		if (mNext.get(classID2).getID()==104) {
			jiekouAndJiexi.company="";	
		}else {
			jiekouAndJiexi.company=editText_rec_fuwu10.getText().toString().trim();	
		}
		
		if (mNext.get(classID2).getID()==108||
				mNext.get(classID2).getID()==103||
				mNext.get(classID2).getID()==109||
				mNext.get(classID2).getID()==101||
				mNext.get(classID2).getID()==102||
				mNext.get(classID2).getID()==105||
				mNext.get(classID2).getID()==111||
				mNext.get(classID2).getID()==122||
				mNext.get(classID2).getID()==124) {
			jiekouAndJiexi.fwarea="";	
				}else {
					jiekouAndJiexi.fwarea=editText_rec_fuwu11.getText().toString().trim();	
				}

		
		// A fresh PublicUtils reads the current user name at send time.
		PublicUtils   utils = new PublicUtils(getApplicationContext());
		jiekouAndJiexi.userName =utils.getUserName();
		jiekouAndJiexi.areaID   = areaID ;
	    jiekouAndJiexi.address  = editText_rec_full01.getText().toString().trim();
	    jiekouAndJiexi.title    = editText_rec_full02.getText().toString().trim() ;
	    jiekouAndJiexi.info     = editText_rec_full03.getText().toString().trim()    ;
	    jiekouAndJiexi.linkMan  = editText_rec_full04.getText().toString().trim()    ;
	    jiekouAndJiexi.tel      = editText_rec_full05.getText().toString().trim()    ;
	    jiekouAndJiexi.email    = editText_rec_full06.getText().toString().trim()    ;
	    jiekouAndJiexi.qq       = editText_rec_full07.getText().toString().trim()    ;
        if (passfalg) {
        	jiekouAndJiexi.passWord = editText_password01.getText().toString().trim()    ;
		}else {
			jiekouAndJiexi.passWord = "";
		}
       
        
        // Uploaded image URLs are joined with "|" in HashMap iteration order, which need not
        // follow upload order; any "m." in a value is replaced with "." first.
        String temp="";
		Set<Integer> keysSet = mapUrl.keySet();
		Iterator<Integer> iterator = keysSet.iterator(); 
		while (iterator.hasNext()) {
			Object next = iterator.next();
			Object a1 = mapUrl.get(next);
			if ((a1.toString()).contains("m.")) {
				a1 = a1.toString().replace("m.", ".");
			}
			if (temp.length()>0) {
				temp=temp+"|"+a1;
			}else {
				temp=""+a1;
			}
		}
	    jiekouAndJiexi.images   = temp;
		return jiekouAndJiexi.creatParamsFuwu(cityId);	
	}

	/**
	 * The result code is checked without the request code, so any screen that returns RESULT_IMAGE
	 * or RESULT_CHOSEN is handled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:
				// Builds the camera file path and sends it to ImageCreateActivity.
				String path = Environment.getExternalStorageDirectory()
						.getPath()
						+ File.separator
						+ "shangchuan"
						+ File.separator
						+ imagename
						+ ".jpg";
				Intent intent1 = new Intent(this, ImageCreateActivity.class);
				intent1.putExtra("imagefile", path);
				startActivityForResult(intent1, 200);
				break;
			default:
				break;
			}
		}
		// One image: its bitmap is added to listbit, the last child (the add tile) is removed, and
		// the upload task gets the new tile, the add tile, the container, mapUrl and the image
		// number.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString(
					"file")));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view = LayoutInflater.from(Reply_shangwu_Fragment.this).inflate(
					R.layout.item_photo_resume, null);
			ProgressBar pb = (ProgressBar) view
					.findViewById(R.id.progressBar);
			// 开启上传图片
			HttpMultipartPost3 post = new HttpMultipartPost3(this, data
					.getExtras().getString("file"), pb,mapUrl,addView, sortlinear_rec,
					imageNum,listbit,view);
			post.execute("");
		}
		// Several images: every map entry goes through the same steps, each with its own upload
		// task and number.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) data.getExtras().getSerializable("map");
			Set<String> set = map.keySet();
			for (String key : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(key)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view = LayoutInflater.from(Reply_shangwu_Fragment.this).inflate(
						R.layout.item_photo_resume, null);
				ProgressBar pb = (ProgressBar) view
						.findViewById(R.id.progressBar);
				// 开启上传图片
				HttpMultipartPost3 post = new HttpMultipartPost3(this, map.get(key), pb,mapUrl,addView, sortlinear_rec,
						imageNum,listbit,view);
				post.execute("");
			}
		}
	}
	
	
	/**
	 * Every failure path shows the same region-list failure toast.
	 */
	private void parsernewszone(String result){
		if (result!=null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				if (newsarray.getInt("code")==1000) {
				JSONArray	picarray = newsobject.optJSONArray("ServerInfo");
				if (picarray!=null&&picarray.length()>0) {
					List <NewHouseInfo> 	datapic = NewHouseInfo.getjsonzone(picarray);
					if (datapic!=null&&datapic.size()>0) {
						// The shared static list is cleared before the reference is replaced, so
						// holders of the old list see it empty.
						MenuFragment.datapic.clear();
						MenuFragment.datapic=datapic;
						if (MenuFragment.datapic!=null) {
							 quyus = new String[MenuFragment.datapic.size()-1];
							 quyusid = new int[MenuFragment.datapic.size()-1];
							for (int i = 1; i < MenuFragment.datapic.size(); i++) {
								quyus[i-1]=(MenuFragment.datapic.get(i).getZoneName());
								quyusid[i-1]=(MenuFragment.datapic.get(i).getID());
							}
						}
					
						// This fetch was started by a region tap, so the popup opens right away
						// with the region row as anchor.
						if (quyus!=null&&quyus.length>0) {
							rec_pop_view.setVisibility(View.VISIBLE);
							popWindow.setMesgge(quyus, null, "", rec_pop_view, linear_rec_Adds, "选择地区",
									textView_rec_Adds.getText().toString(), "",recintfces, textView_rec_Adds, "", popMode);
						}else {
							Toast.makeText(Reply_shangwu_Fragment.this, "无地区列表信息", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(Reply_shangwu_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
						}
				}else {
					Toast.makeText(Reply_shangwu_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				}
					 
				}else {
					Toast.makeText(Reply_shangwu_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				}
				
			} catch (JSONException e) {
				Toast.makeText(Reply_shangwu_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}	
			
		}else {
			Toast.makeText(Reply_shangwu_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Popup callback; danxuan positions are one-based, as every case subtracts one.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {
		@Override
		public void jobPostionCallBack(String text) {
		}
		@Override
		public void danxuan(int position) {
			switch (danx) {
			case 1://地区
				// Position 1 gives quyusid[0], the ID of datapic entry 1.
				areaID = quyusid[position - 1];
				return;
			case 2:
				// Sub-selections reset only when the category changes or on the first choice;
				// multiFlags is sized to the new category's sub-items, 0 when there are none.
				if (classID2!=position-1||multiFlags==null) {
					equipments="";
					single=0;
					classID3=0;
					textView_rec_fuwu02.setText("请选择");
					textView_rec_fuwu03.setText("请选择");
					multiFlags = new boolean[mNext.get(position - 1).getNext() == null ? 0 : mNext.get(position - 1).getNext().size()];
					for (int i = 0; i < multiFlags.length; i++) {
						multiFlags[i]=false;
					}
				}
				classID2 = position-1;
				// Rows depend on the category ID: 109 and 111 use the single service class, others
				// with sub-items use the multi-select, and categories without sub-items show
				// neither.
				if (mNext.get(classID2).getID()==109||mNext.get(classID2).getID()==111) {
					linear_rec_fuwu02.setVisibility(View.VISIBLE);
					linear_rec_fuwu03.setVisibility(View.GONE);
				}else {
					linear_rec_fuwu02.setVisibility(View.GONE);
					linear_rec_fuwu03.setVisibility(View.VISIBLE);
				}
				if (mNext.get(classID2).getNext()==null||mNext.get(classID2).getNext().size()==0) {
					linear_rec_fuwu02.setVisibility(View.GONE);
					linear_rec_fuwu03.setVisibility(View.GONE);
				}
				if (mNext.get(classID2).getID()==103) {
					linear_rec_fuwu04.setVisibility(View.VISIBLE);
					
				}else {
					linear_rec_fuwu04.setVisibility(View.GONE);
				}
				if (mNext.get(classID2).getID()==108) {
					linear_rec_fuwu05.setVisibility(View.VISIBLE);
				}else {
					linear_rec_fuwu05.setVisibility(View.GONE);
				}
				
				if (mNext.get(classID2).getID()==109) {
					linear_rec_fuwu06.setVisibility(View.VISIBLE);
					linear_rec_fuwu08.setVisibility(View.VISIBLE);
					linear_rec_fuwu09.setVisibility(View.VISIBLE);
				}else {
					linear_rec_fuwu06.setVisibility(View.GONE);
					linear_rec_fuwu08.setVisibility(View.GONE);
					linear_rec_fuwu09.setVisibility(View.GONE);
				}
				if (mNext.get(classID2).getID()==104||
						mNext.get(classID2).getID()==118||
						mNext.get(classID2).getID()==120) {
					linear_rec_fuwu07.setVisibility(View.VISIBLE);
				}else {
					linear_rec_fuwu07.setVisibility(View.GONE);
				}
				if (mNext.get(classID2).getID()==104) {
					linear_rec_fuwu10.setVisibility(View.GONE);
				}else {
					linear_rec_fuwu10.setVisibility(View.VISIBLE);
				}
				// Service area is hidden for these IDs; creatParamsjie sends it empty for the same
				// list.
				if (mNext.get(classID2).getID()==108||
						mNext.get(classID2).getID()==103||
						mNext.get(classID2).getID()==109||
						mNext.get(classID2).getID()==101||
						mNext.get(classID2).getID()==102||
						mNext.get(classID2).getID()==105||
						mNext.get(classID2).getID()==111||
						mNext.get(classID2).getID()==122||
						mNext.get(classID2).getID()==124) {
					linear_rec_fuwu11.setVisibility(View.GONE);
				}else {
					linear_rec_fuwu11.setVisibility(View.VISIBLE);
				}
				
				return;
			// Service class falls out of the switch so its index is stored below; the other cases
			// return.
			case 3:
				break;
			default:
				return;
			}
			// Only case 3 reaches this assignment; the other cases return before it.
			classID3 = position-1;
		}

	}
	
	/**
	 * Selection state for the freight channel (five options) and service extension (two options)
	 * dialogs; the ID strings are sent as fx1 and fx2 for category 109.
	 */
	boolean[] huoyuntongdao = new boolean[] { false, false, false, false, false };
	String equipments8="";
	String equipments9="";
	int single8 = 0;
	boolean[] fuwuyanshen = new boolean[] { false, false };
	int single9 = 0;
	/**
	 * Receives results from JiekouAndJiexi.dialogstr; field 1 stores the freight channel state and
	 * field 2 the service extension, so the next opening shows them again.
	 */
	public class getNumFx implements JiekouAndJiexi.getStrNumTime{
		@Override
		public void getNumTime(String time1) {
		}
		
		@Override
		public void getDuoNum(String result, String equipments, boolean[] multiFlagss, int singles, int field) {
			switch (field) {
			case 1:
				huoyuntongdao=multiFlagss;
				equipments8=equipments;
				single8=singles;
				break;
			case 2:
				fuwuyanshen=multiFlagss;
				equipments9=equipments;
				single9=singles;
				break;
			}
		}
	}


}
