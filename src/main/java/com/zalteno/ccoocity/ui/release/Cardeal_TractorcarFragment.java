/*
 * Collects a tractor or harvester listing, checks it field by field, and sends it through
 * SocketManager2. Each request carries a code that comes back as msg.what on MyHandler. onCreate
 * restores a draft from the "tuolaji" preferences when the stored city and user match, then asks
 * for user info with code 5. That reply clears flagload, and from then on leaving the screen
 * offers to save the draft. The type, age and area pickers write a label into a text view and a
 * position into brand, age or areaID through recintfce, and danx says which picker is open. Photos
 * are chosen or taken, uploaded by HttpMultipartPost3 into mapUrl, and publishing waits until
 * every photo tile has a URL.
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
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**拖拉机/收割机发布页
 *
 */
public class Cardeal_TractorcarFragment extends BaseActivity implements
		View.OnClickListener {
	/** 相机照相标识码 */
	public static final int PHOTO_CAMERA = 0;
	/**
	 * load_layout_house stays visible while the user-info request (code 5) is pending.
	 * news_ll_fault_house replaces it after a network error, and tapping it sends the same request
	 * again.
	 */
	private LinearLayout load_layout_house,news_ll_fault_house;
	/**
	 * Clickable rows in order: 01 supply or demand, 02 source, 03 type, 04 machine age, 05
	 * registration date, 06 area; each writes its choice into the matching textView_rec_full view.
	 */
	private LinearLayout linear_rec_full01, linear_rec_full02,
			linear_rec_full03,linear_rec_full04, linear_rec_full05, linear_rec_full06;
	/**
	 * Labels of rows 04 and 05, toggled together with those rows by dialogstr, so machine age
	 * shows only for 求购 and the registration date only for 出售.
	 */
	private TextView linear_rec_full041,linear_rec_full051;
	/**
	 * Holds one view per photo followed by the add tile, and its child count drives both the
	 * upload-complete check and the remaining picture allowance.
	 */
	private LinearLayout sortlinear_rec;
	private MyDatePicker mDatePicker;
	/** "跳转标记" */
	private boolean flagload = true;
	private ParserUserInfo info;
	/**
	 * Receives picker results from UtispopupWindow and routes the chosen position into brand, age
	 * or areaID according to danx.
	 */
	private recintfce recintfces;
	/**
	 * Stays 0 in this class and is passed unchanged to every popup call.
	 */
	int popIndex=0;
	
	/**
	 * Sends requests whose codes come back as msg.what: 0 publish, 1 area list, 5 user info;
	 * MyHandler treats -1 and -2 as network errors.
	 */
	private SocketManager2 manager;
	private MyProgressDialog pdDialog;
	private Port_Analysis portanalysis;
	private UtispopupWindow popWindow;
	private TiebaReturnDialog returnDialog;
	/**
	 * Draft store; memoryCityId and memeoryUserId record who saved it, so onCreate restores it
	 * only for the same city and user.
	 */
	private SharedPreferences spf;
	private PublicUtils utils;
	private int cityId;
	private String userID;
	/**
	 * By their toasts and draft keys: 01 price, 02 engine power, 03 location text, 04 title, 05
	 * description, 06 contact, 07 phone, 08 email, 09 QQ.
	 */
	private EditText editText_rec_full01,editText_rec_full02,editText_rec_full03,editText_rec_full04,editText_rec_full05,editText_rec_full06,
	editText_rec_full07,editText_rec_full08,editText_rec_full09;
	/**
	 * Shown in place of the photo list when 求购 is selected, and hidden again for 出售.
	 */
	private TextView cardeal_zhanwei;
	private TextView textView_rec_full01,textView_rec_full02,textView_rec_full03,textView_rec_full04,textView_rec_full05,textView_rec_full06;
	private TextView rec_tv_title,rec_tv_back;
	private View rec_pop_view;
	private Button button_user_recfull;
	/**
	 * Add-photo tile inflated in onCreate; its image opens ImageChoseActivity, and it is handed to
	 * every upload together with sortlinear_rec.
	 */
	private View addView;
	private String imagename = "";
	/**
	 * Incremented once per photo whose upload is started, and passed to each HttpMultipartPost3 as
	 * that photo's number.
	 */
	private int imageNum = 0;
	/**
	 * Filled by the uploads with the server URL of each photo; creatParamsjie joins its values
	 * into portanalysis.images.
	 */
	private Map<Integer, String> mapUrl;
	/**
	 * Compressed bitmaps of every picked photo, shared with each upload task.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	/**
	 * Parallel arrays built from MenuFragment.datapic with entry 0 skipped: quyus holds the area
	 * names shown in the picker, and quyusid the ids sent as areaID.
	 */
	private String[] quyus;
	private int[] quyusid;
	
	/**
	 * Delete-password section, made visible only when the stored user name is empty.
	 */
	private LinearLayout linear_password;
	private EditText editText_password01,editText_password02;
	/**
	 * Set in onCreate when there is no user name; it turns on the three password checks and puts
	 * the password into the request.
	 */
	private boolean passfalg = false; 
	
	/**
	 * Type labels; the chosen position, counted from 1, becomes brand, so 小麦收割机 gives brand 2.
	 */
	String [] leixings =new String[]{"拖拉机","小麦收割机","玉米收割机","水稻收割机","玉米小麦两用收割机","插秧机","其他"};
	/**
	 * Same labels with 全部 in front; together with leixingIDs 0..7 they are passed to setparJson
	 * when the publish reply arrives.
	 */
	static String [] leixings2 =new String[]{"全部","拖拉机","小麦收割机","玉米收割机","水稻收割机","玉米小麦两用收割机","插秧机","其他"};
	/**
	 * Age labels; the position plus one becomes age, so 5年以下 gives 3.
	 */
	String [] chelings =new String[]{"1年以下","3年以下","5年以下","8年以下","10年以下","10年以上"};

	/**
	 * Receives every SocketManager2 reply; onDestroy clears it and sets it to null.
	 */
	private MyHandler handler = new MyHandler(this);
	static int[] leixingIDs = new int[] {0,1,2,3,4,5,6,7};
	
	/**
	 * Checked state of the two options in the supply/demand dialog; when index 1 is true, the
	 * dialog opens with the second item preselected.
	 */
	boolean[] singleFlags01 = { true, false};
	boolean[] singleFlags02 = { true, false};
	private Dialog mSingleDialog;
	
	/**
	 * Which popup is open: 1 type, 2 age, 3 area; it stays -1 until one opens, and recintfce
	 * ignores the result in that case.
	 */
	private int danx=-1;
	/**
	 * Category id taken from the "releaseKID" extra, 0 when absent, and sent unchanged as class1.
	 */
	private int class1=0;
	private int brand=0;
	private int age=0;
	private int areaID=0;
	
	/**
	 * Cleared in onDestroy so that any reply arriving later is ignored by MyHandler.
	 */
	private boolean exit = true;
	/**
	 * flag01 blocks a second publish and flag02 a second area-list request until a reply or an
	 * error code resets them.
	 */
	private boolean flag01 = true,flag02 = true;
	
	@Override
	public void onDestroy() {

		// Drops queued replies before the handler reference goes away, so none is handled for a
		// destroyed screen.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		// SocketManager2 still holds the handler object, so later messages can arrive; clearing
		// exit makes handleMessage skip them.
		exit = false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tractor_car_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);//加载进度条
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);//加载失败
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();
		recintfces = new recintfce();
		
		// Without the extra, class1 keeps its default 0.
		Intent intent = getIntent();
		if (intent != null) {
			class1 = intent.getIntExtra("releaseKID", 0);
		}
		
		popWindow=new UtispopupWindow(this);
		
		rec_pop_view=findViewById(R.id.rec_pop_view);
		rec_tv_back=(TextView)findViewById(R.id.rec_tv_back);
		rec_tv_title=(TextView)findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("拖拉机/收割机");
		linear_rec_full041=(TextView)findViewById(R.id.linear_rec_full041);
		linear_rec_full051=(TextView)findViewById(R.id.linear_rec_full051);
		sortlinear_rec=(LinearLayout)findViewById(R.id.sortlinear_rec);
		
		cardeal_zhanwei=(TextView)findViewById(R.id.cardeal_zhanwei);
		linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01);
		linear_rec_full02 = (LinearLayout) findViewById(R.id.linear_rec_full02);
		linear_rec_full03 = (LinearLayout) findViewById(R.id.linear_rec_full03);
		linear_rec_full04 = (LinearLayout) findViewById(R.id.linear_rec_full04);
		linear_rec_full05 = (LinearLayout) findViewById(R.id.linear_rec_full05);
		linear_rec_full06 = (LinearLayout) findViewById(R.id.linear_rec_full06);
		
		textView_rec_full01=(TextView)findViewById(R.id.textView_rec_full01);
		textView_rec_full02=(TextView)findViewById(R.id.textView_rec_full02);
		textView_rec_full03=(TextView)findViewById(R.id.textView_rec_full03);
		textView_rec_full04=(TextView)findViewById(R.id.textView_rec_full04);
		textView_rec_full05=(TextView)findViewById(R.id.textView_rec_full05);
		textView_rec_full06=(TextView)findViewById(R.id.textView_rec_full06);
		
		editText_rec_full01=(EditText)findViewById(R.id.editText_rec_full01);
		// Price, engine power, phone and QQ fields get a numeric keyboard; the other fields keep
		// their layout input types.
		editText_rec_full01.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_NORMAL);
		editText_rec_full02=(EditText)findViewById(R.id.editText_rec_full02);
		editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_NORMAL);
		editText_rec_full03=(EditText)findViewById(R.id.editText_rec_full03);
		editText_rec_full04=(EditText)findViewById(R.id.editText_rec_full04);
		editText_rec_full05=(EditText)findViewById(R.id.editText_rec_full05);
		editText_rec_full06=(EditText)findViewById(R.id.editText_rec_full06);
		editText_rec_full07=(EditText)findViewById(R.id.editText_rec_full07);
		editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_NORMAL);
		editText_rec_full08=(EditText)findViewById(R.id.editText_rec_full08);
		editText_rec_full09=(EditText)findViewById(R.id.editText_rec_full09);
		editText_rec_full09.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_NORMAL);
		
		button_user_recfull=(Button)findViewById(R.id.button_user_recfull);
		
		spf=this.getSharedPreferences("tuolaji", MODE_PRIVATE);
		utils=new PublicUtils(this);
		cityId=utils.getCityId();
		userID = utils.getUserID();
		
		returnDialog = new TiebaReturnDialog(Cardeal_TractorcarFragment.this);
		// The draft is restored only when both the saved city id and the saved user id equal the
		// current ones; otherwise every view keeps its layout text.
		int memoryCityId=spf.getInt("memoryCityId",0);
		String memeoryUserId=spf.getString("memeoryUserId","");
		if (cityId==memoryCityId&&userID.equals(memeoryUserId)) {
			
			String gongxv=spf.getString("gongxv", "出售");
			textView_rec_full01.setText(gongxv);
			// A restored 求购 draft hides the photo list, as picking 求购 in the dialog does.
			if ("求购".equals(gongxv)) {
				sortlinear_rec.setVisibility(View.GONE);
			}
			textView_rec_full02.setText(spf.getString("laiyuan", "个人"));
			textView_rec_full03.setText(spf.getString("chexing", "选择车型"));
			textView_rec_full04.setText(spf.getString("chelingyaoqiu", "请选择"));
			textView_rec_full05.setText(spf.getString("shangpaishijian", "请选择"));
			textView_rec_full06.setText(spf.getString("suozaidiqu", "请选择"));
			
			editText_rec_full01.setText(spf.getString("jiage", ""));
			editText_rec_full02.setText(spf.getString("fadongji", ""));
			editText_rec_full03.setText(spf.getString("suozaidi", ""));
			editText_rec_full04.setText(spf.getString("biaoti", ""));
			editText_rec_full05.setText(spf.getString("buchongshuoming", ""));
			editText_rec_full06.setText(spf.getString("lianxiren", ""));
			editText_rec_full07.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full08.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full09.setText(spf.getString("QQhaoma", ""));
		}
		
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);

		// No logged-in user name means posting without an account, so the delete-password fields
		// are shown and required.
		if (Utils.isNullOrEmpty(
				new PublicUtils(getApplicationContext()).getUserName())) {
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}

		// The add tile is appended as the last child of sortlinear_rec; uploads remove it from
		// that position when a photo is added.
		addView = LayoutInflater.from(Cardeal_TractorcarFragment.this)
				.inflate(R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		
		// Opens on the date held by dateAndTime, which is set to the current time when the field
		// initializers run, before onCreate.
		mDatePicker = new MyDatePicker(this, datePickerDialog, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
						dateAndTime.get(Calendar.DAY_OF_MONTH));
		
		// These are filled only when no draft value was restored. Contact and phone
		// are replaced later by the user-info reply.
		if (editText_rec_full06.getText().length()==0) {
			editText_rec_full06.append(MenuFragment.USERNAME);
		}
		if (editText_rec_full07.getText().length()==0) {
			editText_rec_full07.append(MenuFragment.USERTEL);
		}
		if (editText_rec_full08.getText().length()==0) {
			editText_rec_full08.append(MenuFragment.USEREMLE);
		}
		if (editText_rec_full09.getText().length()==0) {
			editText_rec_full09.append(MenuFragment.USERQQ);
		}
		
		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		linear_rec_full05.setOnClickListener(this);
		linear_rec_full06.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		
		// Entry 0 of datapic is skipped: with 4 entries, quyus gets 3 names, and quyus[0] is the
		// name of datapic.get(1).
		if (MenuFragment.datapic != null && MenuFragment.datapic.size() > 0) {
			quyus=new String[MenuFragment.datapic.size()-1];
			quyusid=new int[MenuFragment.datapic.size()-1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i-1]=MenuFragment.datapic.get(i).getZoneName();
				quyusid[i-1]=MenuFragment.datapic.get(i).getID();
			}
		} 
		// A restored draft shows only labels, so the ids behind them are looked up again here.
		brand = UtispopupWindow.indexOf(leixings, textView_rec_full03.getText().toString()) + 1;
		age = UtispopupWindow.indexOf(chelings, textView_rec_full04.getText().toString()) + 1;
		// areaID is set only when the restored label is one of the area names; otherwise it stays
		// 0 until the user picks an area.
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full06.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// The manager is given the handler so that replies come back as messages; the code-5
		// user-info request below keeps the loading layout up until it answers.
		manager= new SocketManager2(handler);	
		pdDialog=new MyProgressDialog(this);
		portanalysis=new Port_Analysis();
		manager.request(info.RequestEditData(utils,9), 5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){

		// Only the back key is handled here; any other key goes to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){//判断是否是返回键

			// Before user info has loaded, the screen closes without asking to save anything.
			if (flagload) {
				finish();

			}else{
				// The dialog is shown first. If all fifteen fields are empty, the preferences are
				// cleared and the screen closes; otherwise its submit callback saves the draft.
				returnDialog.show();
				if (textView_rec_full01.getText().toString().equals("")&&textView_rec_full02.getText().toString().equals("")&&
						textView_rec_full03.getText().toString().equals("")&&textView_rec_full04.getText().toString().equals("")&&
						textView_rec_full05.getText().toString().equals("")&&textView_rec_full06.getText().toString().equals("")&&
						editText_rec_full01.getText().toString().equals("")&&editText_rec_full02.getText().toString().equals("")&&
						editText_rec_full03.getText().toString().equals("")&&editText_rec_full04.getText().toString().equals("")&&
						editText_rec_full05.getText().toString().equals("")&&editText_rec_full06.getText().toString().equals("")&&
						editText_rec_full07.getText().toString().equals("")&&editText_rec_full08.getText().toString().equals("")&&
						editText_rec_full09.getText().toString().equals("")) {
					
					spf.edit().clear().commit();
					finish();
					
				}else {
					// Saves all six labels and nine inputs, trimmed, plus the city and user ids
					// that onCreate compares before restoring; the screen closes after the commit.
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							
							edit.putString("gongxv", textView_rec_full01.getText().toString().trim());
							edit.putString("laiyuan", textView_rec_full02.getText().toString().trim());
							edit.putString("chexing", textView_rec_full03.getText().toString().trim());
							edit.putString("chelingyaoqiu", textView_rec_full04.getText().toString().trim());					
							edit.putString("shangpaishijian", textView_rec_full05.getText().toString().trim());
							edit.putString("suozaidiqu", textView_rec_full06.getText().toString().trim());
							
							edit.putString("jiage", editText_rec_full01.getText().toString().trim());
							edit.putString("fadongji", editText_rec_full02.getText().toString().trim());
							edit.putString("suozaidi", editText_rec_full03.getText().toString().trim());
							edit.putString("biaoti", editText_rec_full04.getText().toString().trim());
							edit.putString("buchongshuoming", editText_rec_full05.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full06.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full07.getText().toString().trim());
							edit.putString("dianziyouxiang", editText_rec_full08.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full09.getText().toString().trim());
							edit.commit();
							Cardeal_TractorcarFragment.this.finish();
						}
					});
				}
			}

		}
		else{

			return super.onKeyDown(keyCode, event);
		}

		// Back is consumed here in every branch, so the superclass never sees it.
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user_recfull://发布
			
			// Each check below stops at the first bad field, moves focus there with getFocus and
			// shows a toast; nothing is sent until every check passes.
			if (Tool.isNetworkConnected(this)) {
				
				if (textView_rec_full03.getText().toString().equals("选择类型")) {
					getFocus(textView_rec_full03);
					Toast.makeText(this, "请选择类型", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (editText_rec_full01.getText().toString().trim().length()==0) {
					getFocus(editText_rec_full01);
					Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Formattojudge.isDecimal(editText_rec_full01.getText().toString().trim())) {
					getFocus(editText_rec_full01);
					Toast.makeText(this, "价格应为整数或小数", Toast.LENGTH_SHORT).show();
					return;
				}
				// Engine power is optional: a non-empty value must pass isPost and then be at most
				// 1000, so 1200 is rejected.
				if (!Formattojudge.isPost(editText_rec_full02.getText().toString().trim())&&editText_rec_full02.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "发动机马力应为正整数", Toast.LENGTH_SHORT).show();
					return;
				}
				if (editText_rec_full02.getText().toString().trim().length()>0&&Double.parseDouble(editText_rec_full02.getText().toString().trim())>1000) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "请输入正确的发动机马力", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// A registration date is required only when the listing is 出售.
				if (textView_rec_full05.getText().toString().equals("请选择")&&textView_rec_full01.getText().toString().equals("出售")) {
					getFocus(textView_rec_full05);
					Toast.makeText(this,"请选择上牌时间",Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (editText_rec_full04.getText().toString().trim().length()==0) {
					getFocus(editText_rec_full04);
					Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
					return;
				}
				// The trimmed title must be 5 to 50 characters long; 4 characters fail, and 50
				// pass.
				if (editText_rec_full04.getText().toString().trim().length()<5||editText_rec_full04.getText().toString().trim().length()>50) {
					getFocus(editText_rec_full04);
					Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
					return;
				}
				if (editText_rec_full05.getText().toString().trim().length()==0) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
					return;
				}
				if (editText_rec_full05.getText().toString().trim().length()<4) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
					return;
				}
				if (editText_rec_full05.getText().toString().trim().length()>2000) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
					return;
				}
				if (editText_rec_full06.getText().toString().trim().length()==0) {
					getFocus(editText_rec_full06);
					Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
					return;
				}
				if (editText_rec_full07.getText().toString().trim().length()==0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Formattojudge.isMobileNO(editText_rec_full07.getText().toString().trim())) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Formattojudge.isEmail(editText_rec_full08.getText().toString().trim())&&editText_rec_full08.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full08);
					Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Formattojudge.isPost(editText_rec_full09.getText().toString().trim())&&editText_rec_full09.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full09);
					Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				// Every child except the add tile is a photo, and each needs an uploaded URL in
				// mapUrl; with 3 photos there are 4 children, so mapUrl must hold 3 entries.
				if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
					Toast.makeText(Cardeal_TractorcarFragment.this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The three password checks apply only when passfalg is set; the second field must
				// match the first after trimming.
				if (passfalg&&editText_password01.getText().toString().trim().length()<3) {
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
					return;
				}
				if (passfalg&&!Formattojudge.password(editText_password01.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
					return;
				}
				if (passfalg&&!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// creatParamsjie must fill portanalysis before SetesPort builds the request from
				// it; flag01 stays false until MyHandler gets code 0, -1 or -2.
				if (flag01) {
					flag01 = false;
					pdDialog.show();
					creatParamsjie();
					manager.request(portanalysis.SetesPort(), 0);
				} else {
					Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.news_ll_fault_house://重新加载
			// Repeats the code-5 user-info request and switches back from the failure layout to
			// the loading layout.
			manager.request(info.RequestEditData(utils, 9), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		case R.id.image://拍照或选择照片
			Intent intent = new Intent(this, ImageChoseActivity.class);
			// Photos still allowed: 9 minus the children, so with only the add tile, 9 - 1 = 8.
			intent.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);
			break;
		case R.id.linear_rec_full01://供需
			// The preselected item follows the last choice made in this dialog, not the restored
			// label.
			int gongxuIndex=0;
			if (singleFlags01[1]) {
				gongxuIndex=1;
			}
			dialogstr(singleFlags01, textView_rec_full01,
					R.array.singleGongxuArray, "选择供需",gongxuIndex);
			break;
		case R.id.linear_rec_full02://来源
			int laiyuanIndex=0;
			if (singleFlags02[1]) {
				laiyuanIndex=1;
			}
			dialogstr(singleFlags02, textView_rec_full02,
					R.array.singleLaiyuanArray, "选择来源",laiyuanIndex);
			break;
			
		case R.id.linear_rec_full03:
			// The overlay is shown before the popup, and danx is set so that recintfce stores the
			// result in brand.
			rec_pop_view.setVisibility(View.VISIBLE);
			danx=1;
			popWindow.setMesgge(leixings,null, "", rec_pop_view, v, "选择类型",  textView_rec_full03.getText().toString(), "", recintfces, textView_rec_full03, "", popIndex);
			break;
			
		case R.id.linear_rec_full04:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx=2;
			popWindow.setMesgge(chelings,null, "", rec_pop_view, v, "选择车龄",  textView_rec_full04.getText().toString(), "", recintfces, textView_rec_full04, "", popIndex);
			break;
			
		case R.id.linear_rec_full05://上牌时间
			mDatePicker.show();
			break;
		case R.id.linear_rec_full06://所在地区
			danx=3;
			// The area list is loaded only on first use; the code-1 reply goes to parsernewszone,
			// which opens the popup, and flag02 blocks repeated taps until then.
			if (quyus!=null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus,null, "", rec_pop_view, v, "选择地区",  textView_rec_full06.getText().toString(), "", recintfces, textView_rec_full06, "", popIndex);
			}else {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(portanalysis.creatParamsQian(cityId), 1);
				}
			}
			
			break;
		case R.id.rec_tv_back://返回
			if (flagload) {
				finish();

			}else{
				// Same back flow as onKeyDown: close, clear an all-empty form, or offer to save
				// the draft.
				returnDialog.show();
				if (textView_rec_full01.getText().toString().equals("")&&textView_rec_full02.getText().toString().equals("")&&
						textView_rec_full03.getText().toString().equals("")&&textView_rec_full04.getText().toString().equals("")&&
						textView_rec_full05.getText().toString().equals("")&&textView_rec_full06.getText().toString().equals("")&&
						editText_rec_full01.getText().toString().equals("")&&editText_rec_full02.getText().toString().equals("")&&
						editText_rec_full03.getText().toString().equals("")&&editText_rec_full04.getText().toString().equals("")&&
						editText_rec_full05.getText().toString().equals("")&&editText_rec_full06.getText().toString().equals("")&&
						editText_rec_full07.getText().toString().equals("")&&editText_rec_full08.getText().toString().equals("")&&
						editText_rec_full09.getText().toString().equals("")) {
					
					spf.edit().clear().commit();
					finish();
					
				}else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							
							edit.putString("gongxv", textView_rec_full01.getText().toString().trim());
							edit.putString("laiyuan", textView_rec_full02.getText().toString().trim());
							edit.putString("chexing", textView_rec_full03.getText().toString().trim());
							edit.putString("chelingyaoqiu", textView_rec_full04.getText().toString().trim());					
							edit.putString("shangpaishijian", textView_rec_full05.getText().toString().trim());
							edit.putString("suozaidiqu", textView_rec_full06.getText().toString().trim());
							
							edit.putString("jiage", editText_rec_full01.getText().toString().trim());
							edit.putString("fadongji", editText_rec_full02.getText().toString().trim());
							edit.putString("suozaidi", editText_rec_full03.getText().toString().trim());
							edit.putString("biaoti", editText_rec_full04.getText().toString().trim());
							edit.putString("buchongshuoming", editText_rec_full05.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full06.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full07.getText().toString().trim());
							edit.putString("dianziyouxiang", editText_rec_full08.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full09.getText().toString().trim());
							edit.commit();
							Cardeal_TractorcarFragment.this.finish();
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
	 * Copies the form into portanalysis: choice labels become numeric codes, and the draft-derived
	 * brand, age and areaID are copied as they are.
	 */
	private void creatParamsjie() {
		
		String image = "";
		
		portanalysis.ID = 0;
		portanalysis.siteID=cityId;
		portanalysis.userName=new PublicUtils(getApplicationContext()).getUserName();
		portanalysis.class1=class1;
		portanalysis.class2=0;
		// 求购 is sent as gongxu 1, and any other label as 2; source likewise sends 1 for 个人 and 2
		// otherwise.
		if (textView_rec_full01.getText().toString().equals("求购")) {
			portanalysis.gongxu=1;
		}else {
			portanalysis.gongxu=2;
		}
		portanalysis.title=editText_rec_full04.getText().toString().trim();
		if (textView_rec_full02.getText().toString().equals("个人")) {
			portanalysis.source=1;
		}else {
			portanalysis.source=2;
		}
		portanalysis.price=editText_rec_full01.getText().toString().trim();
		
		// 求购 sends the wanted age with year and month 0. Otherwise age is 0, and the year and
		// month come from the date label.
		if (textView_rec_full01.getText().toString().equals("求购")) {
			portanalysis.year=0;
			portanalysis.month=0;
			portanalysis.age=age;
		}else {
			portanalysis.age=0;
			try {
				// Splits the label on "-": "2015-06-01" gives year 2015 and month 6. Any parse
				// failure falls back to the fixed values in the catch.
				portanalysis.year=Integer.parseInt(textView_rec_full05.getText().toString().split("-")[0]);
				portanalysis.month=Integer.parseInt(textView_rec_full05.getText().toString().split("-")[1]);
			} catch (Exception e) {
				portanalysis.year=2016;
				portanalysis.month=5;
			}
			
			// When getYearAndMonth returns at least two values, they replace the split result; a
			// failure there keeps the earlier values.
			int[] yearAndMonth = PublicUtils.getYearAndMonth(textView_rec_full05.getText().toString().trim());
			try {
				portanalysis.year=yearAndMonth[0];
				portanalysis.month=yearAndMonth[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			// Photo URLs are joined with "|" only for 出售, with every "m." changed to ".":
			// "a/pm.jpg" and "b.jpg" give "a/p.jpg|b.jpg". Order follows the HashMap's key
			// iteration.
			Set<Integer> keysSet = mapUrl.keySet();
			for (Iterator iterator = keysSet.iterator(); iterator.hasNext();) {
				Object key = iterator.next();
				Object value = mapUrl.get(key);
				if (value.toString().contains("m.")) {
					value = value.toString().replace("m.", ".");
				}
				if (image.length() > 0) {
					image += "|";
					image += value;
				} else {
					image += value;
				}
			}
		}

		// An empty engine field is sent as 0; a non-empty one was already checked in onClick
		// before it is parsed here.
		if (editText_rec_full02.getText().toString().trim().length()==0) {
			portanalysis.engine=0;			
		}else {
			portanalysis.engine=Integer.parseInt(editText_rec_full02.getText().toString().trim());
		}
		portanalysis.brand=brand;
		portanalysis.areaID=areaID;
		portanalysis.htmlArea=editText_rec_full03.getText().toString().trim();
		portanalysis.into=editText_rec_full05.getText().toString().trim();
		portanalysis.linkMan=editText_rec_full06.getText().toString().trim();
		portanalysis.tel=editText_rec_full07.getText().toString().trim();
		portanalysis.email=editText_rec_full08.getText().toString().trim();
		portanalysis.qq=editText_rec_full09.getText().toString().trim();
		portanalysis.images=image;

		// The password is sent only for posting without a user name, and is empty otherwise.
		if (passfalg) {
			portanalysis.passWord=editText_password01.getText().toString().trim();
		}else {
			portanalysis.passWord="";
		}
	}
	/**
	 * Its empty onStop replaces the DatePickerDialog behaviour, so nothing from the superclass
	 * runs when the dialog stops.
	 */
	class MyDatePicker extends DatePickerDialog {
		public MyDatePicker(Context context, DatePickerDialog.OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		protected void onStop() {
		}
	}
	/**
	 * Picker callback; only danxuan is used, and it receives a position counted from 1.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {

		@Override
		public void jobPostionCallBack(String postionmmb) {

		}

		@Override
		public void danxuan(int danxuan) {

			// An area result is turned into an id: danxuan 2 reads quyusid[1], the id of the
			// second listed area.
			switch (danx) {
			case 1:
				brand=danxuan;
				break;
			case 2:
				age=danxuan;
				break;
			case 3:
				areaID=quyusid[danxuan-1];
				break;

			default:
				break;
			}
		}
	}
	/**
	 * 查地区
	 * @param result
	 */
	private void parsernewszone(String result) {

		// Expects MessageList.code equal to 1000 and a non-empty ServerInfo array. It replaces
		// MenuFragment.datapic, rebuilds quyus and quyusid skipping entry 0, and opens the area
		// popup on row 06; each failure shows a toast.
		if (result != null) {
			try {
				JSONObject newsobject= new JSONObject(result);
				JSONObject newsarray=newsobject.getJSONObject("MessageList");
				if (newsarray.getInt("code")==1000) {
					
					JSONArray picarray=newsobject.optJSONArray("ServerInfo");
					if (picarray!=null&&picarray.length()>0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);	
						if (datapic1!=null&&datapic1.size()>0) {
							MenuFragment.datapic.clear();
							MenuFragment.datapic=datapic1;
							
							if (MenuFragment.datapic != null) {

								quyus=new String[MenuFragment.datapic.size()-1];
								quyusid=new int[MenuFragment.datapic.size()-1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i-1]=MenuFragment.datapic.get(i).getZoneName();
									quyusid[i-1]=MenuFragment.datapic.get(i).getID();
								}
							}
							if (quyus!=null&&quyus.length>0) {
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus,null, "", rec_pop_view, linear_rec_full06, "选择地区",  textView_rec_full06.getText().toString(), "", recintfces, textView_rec_full06, "", popIndex);
							}else{
								Toast.makeText(this, "无地区列表信息", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
					}
				}else {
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
	
	/**
	 * Static so it holds the screen only through a WeakReference, which lets the activity be
	 * collected while requests are still running.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Cardeal_TractorcarFragment> ref;

		public MyHandler(Cardeal_TractorcarFragment activity) {
			ref = new WeakReference<Cardeal_TractorcarFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final Cardeal_TractorcarFragment activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					// The progress dialog is dismissed for every reply before it is dispatched.
					activity.pdDialog.dismiss();
					switch (msg.what) {
					case 0://发布结果
						activity.flag01 = true;
						String result=(String)msg.obj;

						// The publish reply, together with the type labels and their ids, goes to
						// Port_Analysis.setparJson for handling.
						activity.portanalysis.setparJson(result,activity,leixings2,leixingIDs,10);
						break;
					case -2:
						activity.flag01 = true;
						activity.flag02 = true;
						Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
						// The failure layout appears only while the first user-info load is
						// pending; later errors show just the toast.
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						break;
					case -1:
						activity.flag01 = true;
						activity.flag02 = true;
						Toast.makeText(activity, "网络链接错误，请检查网络~", Toast.LENGTH_SHORT).show();
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						break;
					case 1://获取区域列表
						activity.flag02 = true;
						String pics=(String)msg.obj;
						activity.parsernewszone(pics);
						break;

					case 5://用户联系信息
						// Contact and phone are replaced by the account's values when parsing
						// succeeds. The loading and failure layouts are hidden either way, and
						// flagload switches the back action to the draft prompt.
						String infojson=(String)msg.obj;
						MemoryUserInfo userinfo = activity.info.parserYongHuInfo(infojson,activity);
						if (userinfo!=null) {
							String linkMan=userinfo.getLianxiren();
							String tel=userinfo.getTel();
							activity.editText_rec_full06.setText(linkMan);
							activity.editText_rec_full07.setText(tel);
						}
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.GONE);
						activity.flagload = false;//加载完成
						break;
					}
				}
			}
		}
	}
	
	/**供需  来源*/
	private void dialogstr(final boolean[] singleFlags,final TextView textView_rec_ful,final int singleArrayid,String title,int typeint) {
		// Single-choice dialog shared by the supply/demand and source rows; singleFlags records
		// the chosen option so the next opening preselects it.
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(
				Cardeal_TractorcarFragment.this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String result = "";
						// Only the item at which is marked true, and its string from the array
						// becomes the row's text.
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
						// Re-applied after either dialog, based on the supply/demand label: 出售
						// shows photos and the registration date, and anything else shows the
						// placeholder and the age row.
						if (textView_rec_full01.getText().toString().equals("出售")) {
							cardeal_zhanwei.setVisibility(View.GONE);
							sortlinear_rec.setVisibility(View.VISIBLE);
							linear_rec_full041.setVisibility(View.GONE);
							linear_rec_full04.setVisibility(View.GONE);
							linear_rec_full051.setVisibility(View.VISIBLE);
							linear_rec_full05.setVisibility(View.VISIBLE);
						}else {
							cardeal_zhanwei.setVisibility(View.VISIBLE);
							sortlinear_rec.setVisibility(View.GONE);
							linear_rec_full041.setVisibility(View.VISIBLE);
							linear_rec_full04.setVisibility(View.VISIBLE);
							linear_rec_full051.setVisibility(View.GONE);
							linear_rec_full05.setVisibility(View.GONE);
						}
						mSingleDialog.dismiss();
					}
				});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}
	
	/** 日期选择注册 */
	private DateFormat fmtDateAndTime = DateFormat
			.getDateInstance();
	/**
	 * Holds the picked date and seeds the picker's starting date in onCreate.
	 */
	private Calendar dateAndTime = Calendar
			.getInstance(Locale.CHINA);
	private DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// Formatted with the default-locale date format; creatParamsjie later reads the year
			// and month back from this text.
			textView_rec_full05.setText
							(fmtDateAndTime.format(dateAndTime.getTime()));
			
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the camera request needs RESULT_OK; it sends the shot stored under imagename to
		// ImageCreateActivity with request code 200.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:
				String file = Environment.getExternalStorageDirectory()
						.getPath() + File.separator + "shangchuan"
						+ File.separator + imagename + ".jpg";
				Intent intent = new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", file);
				startActivityForResult(intent, 200);
				break;
			}
		}
		// These branches depend only on resultCode, so a RESULT_IMAGE or RESULT_CHOSEN from any
		// request is handled the same way.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			listbit.add(BitmapCompress
					.getimage1(data.getExtras().getString("file")));
			// The last child, the add tile, is removed first; the progress view and addView go to
			// HttpMultipartPost3, which records the URL in mapUrl.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view2 = LayoutInflater.from(this).inflate(
					R.layout.item_photo_resume, null);
			ProgressBar bar2 = (ProgressBar) view2
					.findViewById(R.id.progressBar);
			HttpMultipartPost3 post2 = new HttpMultipartPost3(
					this, data.getExtras().getString("file"), bar2, mapUrl,
					addView, sortlinear_rec, imageNum, listbit, view2);
			post2.execute("");
		}
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			// Each chosen path gets its own number, bitmap, progress view and upload task, so
			// picking 3 files starts 3 uploads.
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
						this, map.get(str), bar2, mapUrl, addView, sortlinear_rec,
						imageNum, listbit, view2);
				post2.execute("");
			}
		}
	}
}
