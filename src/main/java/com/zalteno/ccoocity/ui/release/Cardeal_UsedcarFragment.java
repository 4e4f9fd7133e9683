/*
 * Builds and submits a form for a used-car listing: pickers, date fields and text boxes collect
 * the values, and a chain of checks runs before anything is sent. Tapping a row opens a popup
 * list, a single-choice dialog or a date picker. Each choice lands in a TextView, and for popups
 * also in an id field (class2, brand, color, gearbox, areaID, drive, cheXing); the danx code set
 * just before the popup decides which field the callback updates. SocketManager2 requests are
 * tagged with codes 0, 1, 2, 3 and 5, and MyHandler routes each reply by that code to the right
 * parser or callback. On leaving, a non-empty form can be saved as a draft in the "ershouqiche"
 * preferences, and onCreate reloads it only for the same city and user.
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

/**
 * Doubles as the click listener for every tappable row, the back label, the submit button and the
 * add-photo image, so onClick tells them apart by view id.
 */
public class Cardeal_UsedcarFragment extends BaseActivity implements android.view.View.OnClickListener{
	
	/**
	 * One popup list that is reused for every list choice; each setMesgge call passes the items,
	 * the TextView to fill and recintfces as the callback.
	 */
	private UtispopupWindow popWindow;
	private View rec_pop_view;
	private LinearLayout linear_rec_full01,linear_rec_full02,linear_rec_full03;
	private LinearLayout linear_rec_full16,linear_rec_full15;
	private LinearLayout linear_rec_full04,linear_rec_full05;
	private LinearLayout linear_rec_full06,linear_rec_full08;
	private LinearLayout linear_rec_full09,linear_rec_full10;
	private LinearLayout linear_rec_full11,linear_rec_full12;
	private LinearLayout linear_rec_full13,linear_rec_full14;
	private TextView cardeal_zhanwei;
	private TextView textView_rec_full01,textView_rec_full02,textView_rec_full03;
	private TextView textView_rec_full16,textView_rec_full161,textView_rec_full15;
	private TextView textView_rec_full04,textView_rec_full05;
	private TextView textView_rec_full06,textView_rec_full08;
	private TextView textView_rec_full09,textView_rec_full10;
	private TextView textView_rec_full11,textView_rec_full12;
	private TextView textView_rec_full13,textView_rec_full14;

	private EditText editText_rec_full01,editText_rec_full02;
	private EditText editText_rec_full04,editText_rec_full05;
	private EditText editText_rec_full06,editText_rec_full07;
	private EditText editText_rec_full08,editText_rec_full09;
	private EditText editText_rec_full10,editText_rec_full11;

	private LinearLayout linear_password;
	private EditText editText_password01,editText_password02;
	private boolean passfalg=false;

	private LinearLayout sortlinear_rec;
	private View addView;

	/**
	 * The popup reports positions one-based, so a pick here is stored as index plus one in class2;
	 * the draft restore in onCreate applies the same +1.
	 */
	String []leibies={"轿车","面包车","越野车suv","大巴/客车","商务车mpv","跑车","皮卡"};
	/**
	 * Unlike leibies, this list starts with an extra first entry. It and IDs are passed to
	 * portanalysis.setparJson when the submit reply is handled.
	 */
	static String []leibies2={"全部","轿车","面包车","越野车suv","大巴/客车","商务车mpv","跑车","皮卡"};
	static int []IDs={0,1,2,3,4,5,6,7};
	String []yanses={"红色","黄色","黑色","白色","蓝色","绿色","灰色","紫色","金色","橙色","棕色","青色","栗色","米色","银色","褐色","其他"};
	/**
	 * quyus/quyusid, pinpais/pinpaisid and chexings/chexingsid are parallel arrays: the name at
	 * index i belongs with the id at index i. They are null until filled from MenuFragment.datapic
	 * or from a server reply.
	 */
	private String []quyus;
	private String []pinpais;
	private String []chexings;
	String []biansus={"手动","自动","手自一体"};
	String []qudongs={"前轮驱动","后轮驱动","四轮驱动"};
	private int []quyusid;
	private int []pinpaisid;
	private int []chexingsid;


	private LinearLayout load_layout_house,news_ll_fault_house;
	private Port_Analysis portanalysis;
	private ParserUserInfo info;
	private SocketManager2 manager;
	private MyProgressDialog pdDialog;
	/**
	 * Built in the field initialiser so it exists before onCreate hands it to SocketManager2; all
	 * request replies arrive here on the main thread.
	 */
	private MyHandler handler=new MyHandler(this);
	private TiebaReturnDialog returnDialog;
	private MyDatePicker mDatePicker;
	/**
	 * Stays true until the user-info reply (code 5) arrives. While it is true, back just finishes,
	 * and a network error swaps the loading view for the retry view.
	 */
	private boolean flagload=true;
	int popDefaultIndex=0; //默认popwindow选中
	private recintfce recintfces; //popWindow 成功后的回调接口
	private Dialog mSingleDialog;
	/**
	 * Set to a code from 1 to 7 just before a popup opens, so recintfce.danxuan knows which id
	 * field the chosen position belongs to; -1 means no popup has been opened yet.
	 */
	private int danx=-1;
	private PublicUtils utils;
	/**
	 * These ids start at 0, which means nothing has been chosen; creatParamsjie copies them into
	 * portanalysis as they are.
	 */
	private int class1=0;
	private int class2=0;
	private int brand=0;
	private int color=0;
	private int drive=0;
	private int gearbox=0;
	private int areaID=0;
	private int cheXing=0;

	private String userID;
	private int cityId;
	private SharedPreferences spf;
	private Button button_user_recfull;

	private TextView rec_tv_title;
	private TextView rec_tv_back;


	/**
	 * Used only to build the camera output path in onActivityResult; it is never reassigned, so
	 * that path ends in ".jpg" right after the separator.
	 */
	private String imagename="";

	/**
	 * Counts every photo handed to an upload task during this screen's life and is passed to each
	 * HttpMultipartPost3.
	 */
	private int imageNum=0;
	/**
	 * Shared with every HttpMultipartPost3. The submit check compares its size against the photo
	 * views in sortlinear_rec, and creatParamsjie joins its values into the images string.
	 */
	private Map<Integer, String> mapUrl;
	/**
	 * Compressed bitmaps of every picked photo, in pick order; the same list is passed to each
	 * upload task.
	 */
	private List<Bitmap> listbit=new ArrayList<Bitmap>();


	private TextView linear_rec_full041,linear_rec_full051,linear_rec_full061,linear_rec_full081;
	private TextView linear_rec_full091,linear_rec_full131,linear_rec_full141,linear_rec_full151;


	public static final int PHOTO_CAMERA = 0;


	
	/**
	 * Each array holds the checked state of a two-option dialog, and index 1 being true means the
	 * second option is selected. The click handlers turn this into the dialog's preselected index,
	 * and dialogstr rewrites it on every pick.
	 */
	boolean singleFlags02[]={true,false,};
	boolean singleFlags03[]={true,false,};
	boolean singleFlags06[]={true,false,};
	boolean singleFlags09[]={true,false,};
	boolean singleFlags13[]={true,false,};
	/**
	 * This dialog starts with its second option checked, unlike the other five arrays.
	 */
	boolean singleFlags14[]={false,true,};
	/**
	 * Cleared in onDestroy; MyHandler drops every message once it is false, so a reply arriving
	 * after destruction touches no views.
	 */
	private boolean exit=true;

	/**
	 * Each flag stays false while its request is in flight, so a repeated tap cannot send it
	 * twice: flag01 for submit, flag02 for regions, flag03 for brands, flag04 for car series.
	 * MyHandler sets the matching flag back to true on a reply, and sets all four back on a
	 * network error.
	 */
	private boolean flag01=true,flag02=true;
	private boolean flag03=true,flag04=true;

	// Chinese form, e.g. 2026年12月15日, whose first two numbers the submit reads as year and month.
	private DateFormat fmtDateAndTime=DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.CHINA);
	/**
	 * A single Calendar shared by both date rows; onDateSet writes the picked date into it before
	 * formatting.
	 */
	private Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
	/**
	 * Tells onDateSet which row gets the date: 1 is the inspection-due row (textView_rec_full08),
	 * 2 is the registration row (textView_rec_full15).
	 */
	private int typetime=0;

	/**
	 * Clears queued messages before teardown. SocketManager2 still holds the handler object, so
	 * later replies can still be delivered; the exit flag is what makes them harmless.
	 */
	@Override
	public void onDestroy() {
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler=null;
		}
		super.onDestroy();
		// Set after super.onDestroy; from here on, MyHandler.handleMessage returns at once.
		exit=false;

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.used_car_fragment);

		Intent intent_in = getIntent();
		if (intent_in != null) {
			// Defaults to 0 when the extra is missing; creatParamsjie sends it unchanged as
			// class1.
			class1 = intent_in.getIntExtra("releaseKID", 0);
		}

		load_layout_house=(LinearLayout)findViewById(R.id.load_layout_house);
		news_ll_fault_house=(LinearLayout)findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);


		info= new ParserUserInfo();
		
		popWindow=new UtispopupWindow(this);

		rec_pop_view=findViewById(R.id.rec_pop_view);

		rec_tv_back=(TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title=(TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("二手汽车");

		sortlinear_rec=(LinearLayout) findViewById(R.id.sortlinear_rec);

		cardeal_zhanwei=(TextView) findViewById(R.id.cardeal_zhanwei);

		linear_rec_full041= (TextView) findViewById(R.id.linear_rec_full041);
		linear_rec_full051= (TextView) findViewById(R.id.linear_rec_full051);
		linear_rec_full061= (TextView) findViewById(R.id.linear_rec_full061);
		linear_rec_full081= (TextView) findViewById(R.id.linear_rec_full081);
		linear_rec_full091= (TextView) findViewById(R.id.linear_rec_full091);
		linear_rec_full131= (TextView) findViewById(R.id.linear_rec_full131);
		linear_rec_full141= (TextView) findViewById(R.id.linear_rec_full141);
		linear_rec_full151= (TextView) findViewById(R.id.linear_rec_full151);


		linear_rec_full01=(LinearLayout) findViewById(R.id.linear_rec_full01);
		linear_rec_full02=(LinearLayout) findViewById(R.id.linear_rec_full02);
		linear_rec_full03=(LinearLayout) findViewById(R.id.linear_rec_full03);

		linear_rec_full04=(LinearLayout) findViewById(R.id.linear_rec_full04);
		linear_rec_full05=(LinearLayout) findViewById(R.id.linear_rec_full05);

		linear_rec_full06=(LinearLayout) findViewById(R.id.linear_rec_full06);

		linear_rec_full08=(LinearLayout) findViewById(R.id.linear_rec_full08);
		linear_rec_full09=(LinearLayout) findViewById(R.id.linear_rec_full09);
		linear_rec_full10=(LinearLayout) findViewById(R.id.linear_rec_full10);
		linear_rec_full11=(LinearLayout) findViewById(R.id.linear_rec_full11);
		linear_rec_full12=(LinearLayout) findViewById(R.id.linear_rec_full12);
		linear_rec_full13=(LinearLayout) findViewById(R.id.linear_rec_full13);
		linear_rec_full14=(LinearLayout) findViewById(R.id.linear_rec_full14);
		linear_rec_full15=(LinearLayout) findViewById(R.id.linear_rec_full15);
		linear_rec_full16=(LinearLayout) findViewById(R.id.linear_rec_full16);

		
		textView_rec_full01=(TextView) findViewById(R.id.textView_rec_full01);
		textView_rec_full02=(TextView) findViewById(R.id.textView_rec_full02);
		textView_rec_full03=(TextView) findViewById(R.id.textView_rec_full03);
		textView_rec_full04=(TextView) findViewById(R.id.textView_rec_full04);
		textView_rec_full05=(TextView) findViewById(R.id.textView_rec_full05);
		textView_rec_full06=(TextView) findViewById(R.id.textView_rec_full06);

		textView_rec_full08=(TextView) findViewById(R.id.textView_rec_full08);
		textView_rec_full09=(TextView) findViewById(R.id.textView_rec_full09);
		textView_rec_full10=(TextView) findViewById(R.id.textView_rec_full10);
		textView_rec_full11=(TextView) findViewById(R.id.textView_rec_full11);
		textView_rec_full12=(TextView) findViewById(R.id.textView_rec_full12);
		textView_rec_full13=(TextView) findViewById(R.id.textView_rec_full13);
		textView_rec_full14=(TextView) findViewById(R.id.textView_rec_full14);
		textView_rec_full15=(TextView) findViewById(R.id.textView_rec_full15);
		textView_rec_full16=(TextView) findViewById(R.id.textView_rec_full16);
		textView_rec_full161=(TextView) findViewById(R.id.textView_rec_full161);

		
		editText_rec_full01=(EditText) findViewById(R.id.editText_rec_full01);
		editText_rec_full02=(EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full04=(EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full05=(EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full06=(EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07=(EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full08=(EditText) findViewById(R.id.editText_rec_full08);
		editText_rec_full09=(EditText) findViewById(R.id.editText_rec_full09);
		editText_rec_full10=(EditText) findViewById(R.id.editText_rec_full10);
		editText_rec_full11=(EditText) findViewById(R.id.editText_rec_full11);

		// Puts the price, mileage, phone, QQ and displacement boxes into numeric entry. Any
		// exception here is swallowed, so the form still opens with the default keyboard.
		try{
			editText_rec_full01.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full08.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full10.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full11.setInputType(InputType.TYPE_CLASS_NUMBER);
		}catch(Exception e){}


		button_user_recfull=(Button) findViewById(R.id.button_user_recfull);

		// The draft store. The back handlers fill it, clear it when every field is empty, and this
		// method reads it.
		spf = getSharedPreferences("ershouqiche",MODE_PRIVATE);



		//缓存数据被使用
		utils=new PublicUtils(this);

		cityId=utils.getCityId();
		userID=utils.getUserID();

		
		returnDialog=new TiebaReturnDialog(this);

		// The draft is stamped with the city and user that saved it. An empty user id is the
		// default, so nothing saved means no match unless the current user id is also empty.
		int memoryCityId=spf.getInt("memoryCityId", 0);
		String memeoryUserId=spf.getString("memeoryUserId", "");

		// A draft only comes back for the same city and user that saved it; otherwise every field
		// keeps its layout default.
		if(cityId==memoryCityId&&userID.equals(memeoryUserId)){
			textView_rec_full01.setText(spf.getString("leibie", "请选择"));
			textView_rec_full02.setText(spf.getString("gongxv", "出售"));
			// A saved buy-side draft also hides the photo strip, matching what dialogstr does when
			// that option is picked.
			if("求购".equals(spf.getString("gongxv", "出售"))){
				sortlinear_rec.setVisibility(View.GONE);
			}

			textView_rec_full03.setText(spf.getString("laiyuan", "个人"));
			textView_rec_full05.setText(spf.getString("cheliangyanse", "选择颜色"));
			textView_rec_full06.setText(spf.getString("chepai", "带牌卖车"));
			textView_rec_full08.setText(spf.getString("nianjiandaoqi", "请选择"));
			textView_rec_full09.setText(spf.getString("shifounianjian", "已年检"));
			textView_rec_full10.setText(spf.getString("biansuxiang", "请选择"));
			textView_rec_full11.setText(spf.getString("qudongfangshi", "请选择"));
			textView_rec_full12.setText(spf.getString("suozaidiqu", "请选择"));
			textView_rec_full13.setText(spf.getString("dingqidianpubaoyang", "是"));
			textView_rec_full14.setText(spf.getString("youwuzhongdashigu", "无"));
			textView_rec_full15.setText(spf.getString("shangpaishijian", "请选择"));
			// The ids are rebuilt from the restored text, because the draft stores only display
			// text. The +1 turns an array index into the one-based position the popup uses, e.g.
			// "面包车" at index 1 gives class2 = 2.
			class2=UtispopupWindow.indexOf(leibies, textView_rec_full01.getText().toString())+1;
			color=UtispopupWindow.indexOf(yanses, textView_rec_full05.getText().toString())+1;
			gearbox=UtispopupWindow.indexOf(biansus, textView_rec_full10.getText().toString())+1;
			drive=UtispopupWindow.indexOf(qudongs, textView_rec_full11.getText().toString())+1;
			
			
			editText_rec_full01.setText(spf.getString("jiage", ""));
			editText_rec_full02.setText(spf.getString("xingshilicheng", ""));
			editText_rec_full04.setText(spf.getString("suozaidi", ""));
			editText_rec_full05.setText(spf.getString("biaoti", ""));
			editText_rec_full06.setText(spf.getString("buchongshuoming", ""));
			editText_rec_full07.setText(spf.getString("lianxiren", ""));
			editText_rec_full08.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full09.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full10.setText(spf.getString("QQhaoma", ""));
			editText_rec_full11.setText(spf.getString("pailiang", ""));
		}




		linear_password=(LinearLayout) findViewById(R.id.linear_password);
		editText_password01=(EditText) findViewById(R.id.editText_password01);
		editText_password02=(EditText) findViewById(R.id.editText_password02);
		// The delete-password boxes appear only when there is no stored user name; passfalg then
		// turns on the three password checks at submit and sends the password with the listing.
		if(Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())) {
			passfalg=true;
			linear_password.setVisibility(View.VISIBLE);
		}

		// 添加图片按钮
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
		ImageView	img=(ImageView) addView.findViewById(R.id.image);

		img.setOnClickListener(this);
		// mapUrl starts empty, so a fresh form with only the add button satisfies the upload-count
		// check at submit.
		mapUrl=new HashMap<Integer, String>();
		recintfces=new recintfce();
		// The picker opens on today's date. It is built once, so later opens use this same dialog
		// rather than the last date picked.
		mDatePicker=new MyDatePicker(this, datePickerDialog, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));

		// The add-photo view is appended last. onActivityResult removes the last child before
		// inserting each photo, relying on it staying at the end.
		sortlinear_rec.addView(addView);

		// Contact fields left empty by the draft get the MenuFragment values.
		if(editText_rec_full07.length()==0) editText_rec_full07.append(MenuFragment.USERNAME);
		if(editText_rec_full08.length()==0) editText_rec_full08.append(MenuFragment.USERTEL);
		if(editText_rec_full09.length()==0) editText_rec_full09.append(MenuFragment.USEREMLE);
		if(editText_rec_full10.length()==0) editText_rec_full10.append(MenuFragment.USERQQ);

		
		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		linear_rec_full05.setOnClickListener(this);
		linear_rec_full06.setOnClickListener(this);
		linear_rec_full08.setOnClickListener(this);
		linear_rec_full09.setOnClickListener(this);
		linear_rec_full10.setOnClickListener(this);
		linear_rec_full11.setOnClickListener(this);
		linear_rec_full12.setOnClickListener(this);
		linear_rec_full13.setOnClickListener(this);
		linear_rec_full14.setOnClickListener(this);
		linear_rec_full15.setOnClickListener(this);
		linear_rec_full16.setOnClickListener(this);

		button_user_recfull.setOnClickListener(this);

		
		// The region names come from MenuFragment.datapic when it is already loaded, leaving out
		// its first entry. For example, a list of 4 entries gives 3 regions, taken from entries 1
		// to 3.
		if(MenuFragment.datapic!=null&&MenuFragment.datapic.size()>0){
			// Sized one less than the list because index 0 is left out; the size() > 0 guard keeps
			// this at zero or more.
			quyus=new String[MenuFragment.datapic.size()-1];
			quyusid=new int[MenuFragment.datapic.size()-1];
			for (int i = 1; i <MenuFragment.datapic.size(); i++) {
				quyus[i-1]=MenuFragment.datapic.get(i).getZoneName();
				quyusid[i-1]=MenuFragment.datapic.get(i).getID();
			}
		}

		
		// Gets the region id back from the restored region text. If the text is not among the
		// region names, areaID stays 0.
		int quyuIndex=UtispopupWindow.indexOf(quyus, textView_rec_full12.getText().toString());
		if(quyuIndex>=0){
			areaID=quyusid[quyuIndex];
		}
		// Every request from here is answered through handler, with the second argument of request
		// coming back as msg.what.
		manager=new SocketManager2(handler);
		pdDialog=new MyProgressDialog(this);
		portanalysis=new Port_Analysis();
		//请求用户信息
		manager.request(info.RequestEditData(utils, 9), 5);
	}


	/**
	 * Back behaves exactly like the rec_tv_back label in onClick: it finishes at once during the
	 * initial load, and otherwise offers to save the form as a draft.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flags = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// flagload is still true before the user-info reply arrives, so there is nothing to
			// save yet.
			if(flagload){
				finish();
			}else{
				// The dialog is shown before the emptiness check. When every field is empty, the
				// preferences are cleared and the screen finishes right away.
				returnDialog.show();
				// Checks every picker label and text box for an empty string. A label that still
				// shows its layout default counts as not empty.
				if (textView_rec_full01.getText().toString().equals("") &&
						textView_rec_full02.getText().toString().equals("")&&
						textView_rec_full03.getText().toString().equals("")	&&
						textView_rec_full04.getText().toString().equals("")	&&
						textView_rec_full05.getText().toString().equals("")	&&
						textView_rec_full06.getText().toString().equals("")	&&
						textView_rec_full08.getText().toString().equals("")	&&
						textView_rec_full09.getText().toString().equals("")	&&
						textView_rec_full10.getText().toString().equals("")	&&
						textView_rec_full11.getText().toString().equals("")	&&
						textView_rec_full12.getText().toString().equals("")	&&
						textView_rec_full13.getText().toString().equals("")	&&
						textView_rec_full14.getText().toString().equals("")	&&
						textView_rec_full15.getText().toString().equals("")	&&
						textView_rec_full16.getText().toString().equals("")	&&
						editText_rec_full01.getText().toString().equals("")	&&
						editText_rec_full02.getText().toString().equals("")	&&
						editText_rec_full04.getText().toString().equals("")	&&
						editText_rec_full05.getText().toString().equals("")	&&
						editText_rec_full06.getText().toString().equals("")	&&
						editText_rec_full07.getText().toString().equals("")	&&
						editText_rec_full08.getText().toString().equals("")	&&
						editText_rec_full09.getText().toString().equals("")	&&
						editText_rec_full11.getText().toString().equals("")	&&
						editText_rec_full10.getText().toString().equals("")) {

					// commit writes synchronously, so the draft is gone before finish runs.
					spf.edit().clear().commit();
					finish();
				}else{
					// The save only happens when the dialog's submit callback fires; until then
					// the screen stays open with its current input.
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						@Override
						public void onSubmit() {


							// Writes each label and box as trimmed text, plus the city and user
							// stamps that onCreate checks before restoring. The ids are not saved;
							// onCreate rebuilds some of them from this text.
							SharedPreferences.Editor edit=spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_full01.getText().toString().trim());
							edit.putString("gongxv", textView_rec_full02.getText().toString().trim());
							edit.putString("laiyuan", textView_rec_full03.getText().toString().trim());
							edit.putString("pinpai", textView_rec_full04.getText().toString().trim());
							edit.putString("cheliangyanse", textView_rec_full05.getText().toString().trim());
							edit.putString("chepai", textView_rec_full06.getText().toString().trim());
							edit.putString("nianjiandaoqi", textView_rec_full08.getText().toString().trim());
							edit.putString("shifounianjian", textView_rec_full09.getText().toString().trim());
							edit.putString("biansuxiang", textView_rec_full10.getText().toString().trim());
							edit.putString("qudongfangshi", textView_rec_full11.getText().toString().trim());
							edit.putString("suozaidiqu", textView_rec_full12.getText().toString().trim());
							edit.putString("dingqidianpubaoyang", textView_rec_full13.getText().toString().trim());
							edit.putString("youwuzhongdashigu", textView_rec_full14.getText().toString().trim());
							edit.putString("shangpaishijian", textView_rec_full15.getText().toString().trim());
							edit.putString("chexi", textView_rec_full16.getText().toString().trim());
							
							edit.putString("jiage", editText_rec_full01.getText().toString().trim());
							edit.putString("xingshilicheng", editText_rec_full02.getText().toString().trim());
							edit.putString("suozaidi", editText_rec_full04.getText().toString().trim());
							edit.putString("biaoti", editText_rec_full05.getText().toString().trim());
							edit.putString("buchongshuoming", editText_rec_full06.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full07.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full08.getText().toString().trim());
							edit.putString("dianziyouxiang", editText_rec_full09.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full10.getText().toString().trim());
							edit.putString("pailiang", editText_rec_full11.getText().toString().trim());
							edit.commit();
							finish();
						}
					});
				}

			}
		} else {
			// Keys other than back go to the default handling, and its result is returned.
			flags = super.onKeyDown(keyCode, event);
		}
		return flags;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rec_tv_back:
			
			// Same draft flow as onKeyDown for the on-screen back label; a change to one should be
			// made to the other.
			if(flagload){
				finish();
			}else{
				returnDialog.show();
				if (textView_rec_full01.getText().toString().equals("") &&
						textView_rec_full02.getText().toString().equals("")&&
						textView_rec_full03.getText().toString().equals("")	&&
						textView_rec_full04.getText().toString().equals("")	&&
						textView_rec_full05.getText().toString().equals("")	&&
						textView_rec_full06.getText().toString().equals("")	&&
						textView_rec_full08.getText().toString().equals("")	&&
						textView_rec_full09.getText().toString().equals("")	&&
						textView_rec_full10.getText().toString().equals("")	&&
						textView_rec_full11.getText().toString().equals("")	&&
						textView_rec_full12.getText().toString().equals("")	&&
						textView_rec_full13.getText().toString().equals("")	&&
						textView_rec_full14.getText().toString().equals("")	&&
						textView_rec_full15.getText().toString().equals("")	&&
						textView_rec_full16.getText().toString().equals("")	&&
						editText_rec_full01.getText().toString().equals("")	&&
						editText_rec_full02.getText().toString().equals("")	&&
						editText_rec_full04.getText().toString().equals("")	&&
						editText_rec_full05.getText().toString().equals("")	&&
						editText_rec_full06.getText().toString().equals("")	&&
						editText_rec_full07.getText().toString().equals("")	&&
						editText_rec_full08.getText().toString().equals("")	&&
						editText_rec_full09.getText().toString().equals("")	&&
						editText_rec_full11.getText().toString().equals("")	&&
						editText_rec_full10.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				}else{
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						@Override
						public void onSubmit() {


							SharedPreferences.Editor edit=spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_full01.getText().toString().trim());
							edit.putString("gongxv", textView_rec_full02.getText().toString().trim());
							edit.putString("laiyuan", textView_rec_full03.getText().toString().trim());
							edit.putString("pinpai", textView_rec_full04.getText().toString().trim());
							edit.putString("cheliangyanse", textView_rec_full05.getText().toString().trim());
							edit.putString("chepai", textView_rec_full06.getText().toString().trim());
							edit.putString("nianjiandaoqi", textView_rec_full08.getText().toString().trim());
							edit.putString("shifounianjian", textView_rec_full09.getText().toString().trim());
							edit.putString("biansuxiang", textView_rec_full10.getText().toString().trim());
							edit.putString("qudongfangshi", textView_rec_full11.getText().toString().trim());
							edit.putString("suozaidiqu", textView_rec_full12.getText().toString().trim());
							edit.putString("dingqidianpubaoyang", textView_rec_full13.getText().toString().trim());
							edit.putString("youwuzhongdashigu", textView_rec_full14.getText().toString().trim());
							edit.putString("shangpaishijian", textView_rec_full15.getText().toString().trim());
							edit.putString("chexi", textView_rec_full16.getText().toString().trim());
							
							edit.putString("jiage", editText_rec_full01.getText().toString().trim());
							edit.putString("xingshilicheng", editText_rec_full02.getText().toString().trim());
							edit.putString("suozaidi", editText_rec_full04.getText().toString().trim());
							edit.putString("biaoti", editText_rec_full05.getText().toString().trim());
							edit.putString("buchongshuoming", editText_rec_full06.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full07.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full08.getText().toString().trim());
							edit.putString("dianziyouxiang", editText_rec_full09.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full10.getText().toString().trim());
							edit.putString("pailiang", editText_rec_full11.getText().toString().trim());
							edit.commit();
							finish();
						}
					});
				}

			}
			
			break;
		case R.id.linear_rec_full01:
			rec_pop_view.setVisibility(View.VISIBLE);
			// Code 1 makes the popup callback store the position in class2.
			danx=1;
			popWindow.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别", textView_rec_full01.getText().toString(), "", recintfces, textView_rec_full01, "",popDefaultIndex);
			break;
		case R.id.linear_rec_full02:
			// Turns the flag array into the dialog's preselected index: 1 when the second option
			// is checked, otherwise 0.
			int posi02 = 0;
			if (singleFlags02[1]) {
				posi02 = 1;
			}
			dialogstr(singleFlags02, textView_rec_full02, R.array.singleGongxuArray, "选择供需", posi02);
			break;
		case R.id.linear_rec_full03:
			int posi03 = 0;
			if (singleFlags03[1]) {
				posi03 = 1;
			}

			dialogstr(singleFlags03, textView_rec_full03, R.array.singleLaiyuanArray, "选择来源", posi03);
			break;
		case R.id.linear_rec_full04:
			// Code 2 is set even when the brand list still has to be fetched; the popup that
			// parsernewsreleasid opens later relies on it.
			danx=2;
			// The brand list is fetched on the first tap only. The reply (code 2) fills pinpais
			// and opens the popup, and later taps reuse the array.
			if(pinpais==null){
				// A second tap while the request is pending only shows a toast; flag03 is set back
				// to true by the code-2 reply or by a network error.
				if(flag03){
					flag03=false;
					pdDialog.show();
					manager.request(portanalysis.postpinpai(cityId), 2);
				}else{
					Toast.makeText(this, "品牌列表下载请稍后", Toast.LENGTH_SHORT).show();
				}
			}else{
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(pinpais, null, "", rec_pop_view, v, "选择品牌", textView_rec_full04.getText().toString(), "", recintfces, textView_rec_full04, "",popDefaultIndex);
			}
			break;

		case R.id.linear_rec_full08:
			// Tells onDateSet to write the picked date into the inspection-due row.
			typetime=1;
			mDatePicker.show();

			break;
		case R.id.linear_rec_full09:
			int posi09 = 0;
			if (singleFlags09[1]) {
				posi09 = 1;
			}

			dialogstr(singleFlags09, textView_rec_full09, R.array.singleNianjianArray, "选择是否年检", posi09);
			break;
		case R.id.linear_rec_full05:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx=3;
			popWindow.setMesgge(yanses, null, "", rec_pop_view, v, "选择颜色", textView_rec_full05.getText().toString(), "", recintfces, textView_rec_full05, "",popDefaultIndex);
			break;
		case R.id.linear_rec_full06:
			int posi06 = 0;
			if (singleFlags06[1]) {
				posi06 = 1;
			}

			dialogstr(singleFlags06, textView_rec_full06, R.array.singleChepaiArray, "是否带牌", posi06);
			break;

		case R.id.linear_rec_full10:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx=4;
			popWindow.setMesgge(biansus, null, "", rec_pop_view, v, "选择变速箱", textView_rec_full10.getText().toString(), "", recintfces, textView_rec_full10, "",popDefaultIndex);
			break;
		case R.id.linear_rec_full11:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx=6;
			popWindow.setMesgge(qudongs, null, "", rec_pop_view, v, "选择驱动方式", textView_rec_full11.getText().toString(), "", recintfces, textView_rec_full11, "",popDefaultIndex);
			break;
		case R.id.linear_rec_full16:
			// A car series can only be chosen after a brand, because the series request takes the
			// brand id. Changing the brand in danxuan nulls chexings, so the next tap fetches the
			// new brand's list.
			if(brand!=0){
				danx=7;
				if(chexings==null){
					if(flag04){
						flag04=false;
						pdDialog.show();
						manager.request(portanalysis.postpinpai(cityId, brand), 3);
					}else{
						Toast.makeText(this, "车系列表下载请稍后", Toast.LENGTH_SHORT).show();
					}
				}else{
					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(chexings, null, "", rec_pop_view, v, "选择车系", textView_rec_full16.getText().toString(), "", recintfces, textView_rec_full16, "",popDefaultIndex);
				}
			}else{
				Toast.makeText(this, "请先选择品牌", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.linear_rec_full15:
			typetime=2;
			mDatePicker.show();
			break;

		case R.id.linear_rec_full12:
			danx=5;
			if(quyus!=null){
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择地区", textView_rec_full12.getText().toString(), "", recintfces, textView_rec_full12, "",popDefaultIndex);
			}else{
				// Unlike the brand and series rows, a repeated tap while the region request is
				// pending is silently ignored.
				if(flag02){
					flag02=false;
					pdDialog.show();
					manager.request(portanalysis.creatParamsQian(cityId), 1);
				}
			}
			break;
		case R.id.linear_rec_full13:
			int posi13 = 0;
			if (singleFlags13[1]) {
				posi13 = 1;
			}

			dialogstr(singleFlags13, textView_rec_full13, R.array.singleBaoyangArray, "选择是否保养", posi13);
			break;
		case R.id.linear_rec_full14:
			int posi14 = 0;
			if (singleFlags14[1]) {
				posi14 = 1;
			}

			dialogstr(singleFlags14, textView_rec_full14, R.array.singleShiguArray, "选择有无事故", posi14);
			break;

		// The retry view re-sends the user-info request (code 5) and shows the loading view again
		// until the reply arrives.
		case R.id.news_ll_fault_house:
			manager.request(info.RequestEditData(utils, 9), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		case R.id.button_user_recfull: {
			// The checks run top to bottom and stop at the first failure, each failure focusing
			// its field and showing one toast; the request is sent only when every check passes.
			if(Tool.isNetworkConnected(this)){
				// "请选择" is the category label's layout default, so the form cannot go on while it
				// is unchanged.
				if(!textView_rec_full01.getText().toString().equals("请选择")){

					// Brand, car series, color and registration date are only required when
					// selling. Brand and color are skipped for the "求购" option, while the series
					// check applies only to "出售".
					if(textView_rec_full04.getText().toString().equals("选择品牌")&&!textView_rec_full02.getText().toString().equals("求购")){
						getFocus(textView_rec_full04);
						Toast.makeText(this, "请选择汽车品牌", Toast.LENGTH_SHORT).show();
					}else if(textView_rec_full16.getText().toString().equals("选择车系")&&textView_rec_full02.getText().toString().equals("出售")){
						getFocus(textView_rec_full16);
						Toast.makeText(this, "请选择车系", Toast.LENGTH_SHORT).show();
					}else if(textView_rec_full05.getText().toString().equals("选择颜色")&&!textView_rec_full02.getText().toString().equals("求购")){
						getFocus(textView_rec_full05);
						Toast.makeText(this, "请选择汽车颜色", Toast.LENGTH_SHORT).show();
					}else if(editText_rec_full01.getText().toString().trim().length()>0){
						// Price must pass Formattojudge.isDecimal; the length test after it is
						// always true here because the branch is only entered for a non-empty
						// price.
						if(!Formattojudge.isDecimal(editText_rec_full01.getText().toString().trim())&&editText_rec_full01.getText().toString().trim().length()>0){
							getFocus(editText_rec_full01);
							Toast.makeText(this, "价格应为整数或小数", Toast.LENGTH_SHORT).show();
						}else if(editText_rec_full02.getText().toString().trim().length()>0){
							if(!Formattojudge.isDecimal(editText_rec_full02.getText().toString().trim())&&editText_rec_full02.getText().toString().trim().length()>0){
								getFocus(editText_rec_full02);
								Toast.makeText(this, "行驶公里应为整数或小数", Toast.LENGTH_SHORT).show();
							}else if(Double.parseDouble(editText_rec_full02.getText().toString().trim())>1000){
								getFocus(editText_rec_full02);
								Toast.makeText(this, "请填写正确行驶公里数", Toast.LENGTH_SHORT).show();
							}else if(textView_rec_full15.getText().toString().equals("请选择")&&!textView_rec_full02.getText().toString().equals("求购")){
								getFocus(textView_rec_full15);
								Toast.makeText(this, "请选择上牌时间", Toast.LENGTH_SHORT).show();
							}else if(textView_rec_full10.getText().toString().equals("请选择")){
								getFocus(textView_rec_full10);
								Toast.makeText(this, "请选择变速箱", Toast.LENGTH_SHORT).show();
							}else if(textView_rec_full11.getText().toString().equals("请选择")){
								getFocus(textView_rec_full11);
								Toast.makeText(this, "请选择驱动方式", Toast.LENGTH_SHORT).show();
							}else if(editText_rec_full05.getText().toString().trim().length()==0){
								getFocus(editText_rec_full05);
								Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
							}else if(!(editText_rec_full05.getText().toString().trim().length()>4&&editText_rec_full05.getText().toString().trim().length()<51)){
								getFocus(editText_rec_full05);
								Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
							}else if(editText_rec_full06.getText().toString().trim().length()==0){
								getFocus(editText_rec_full06);
								Toast.makeText(this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
							}else if(!(editText_rec_full06.getText().toString().trim().length()>4)){
								getFocus(editText_rec_full06);
								Toast.makeText(this, "补充说明为5-2000个字符", Toast.LENGTH_SHORT).show();
							}else if(!(editText_rec_full06.getText().toString().trim().length()<2000)){
								getFocus(editText_rec_full06);
								Toast.makeText(this, "补充说明为5-2000个字符", Toast.LENGTH_SHORT).show();
							}else if(editText_rec_full07.getText().toString().trim().length()>0){
								if(editText_rec_full08.getText().toString().trim().length()>0){
									if(!Formattojudge.isMobileNO(editText_rec_full08.getText().toString().trim())&&editText_rec_full08.getText().toString().trim().length()>0){
										getFocus(editText_rec_full08);
										Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
									}else if(editText_rec_full11.getText().toString().trim().length()>0&&!Formattojudge.isDecimal(editText_rec_full11.getText().toString().trim())){
										getFocus(editText_rec_full11);
										Toast.makeText(this, "排量应为整数或小数", Toast.LENGTH_SHORT).show();
									}else if(editText_rec_full11.getText().toString().trim().length()>0&&Double.parseDouble(editText_rec_full11.getText().toString().trim())>1000){
										getFocus(editText_rec_full11);
										Toast.makeText(this, "请填写正确的排量", Toast.LENGTH_SHORT).show();
									}else if(!Formattojudge.isEmail(editText_rec_full09.getText().toString().trim())&&editText_rec_full09.getText().toString().trim().length()>0){
										getFocus(editText_rec_full09);
										Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
									}else if(!Formattojudge.isPost(editText_rec_full10.getText().toString().trim())&&editText_rec_full10.getText().toString().trim().length()>0){
										getFocus(editText_rec_full10);
										Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
									}else if(sortlinear_rec.getChildCount()-1!=mapUrl.size()){
										Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
									}else if(passfalg&&editText_password01.getText().toString().trim().length()<3){
										Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
									}else if(passfalg&&!Formattojudge.password(editText_password01.getText().toString().trim())){
										Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
									}else if(passfalg&&!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
										Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
									}else{
										// flag01 stops double submission. It comes back to true
										// when the code-0 reply or a network error reaches
										// MyHandler.
										if(flag01){
											flag01=false;
											pdDialog.show();
											// The fields must be copied into portanalysis before
											// SetesPort builds the request from them.
											creatParamsjie();
											manager.request(portanalysis.SetesPort(), 0);
										}else{
											Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
										}
									}
								}else{
									getFocus(editText_rec_full08);
									Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
								}
							}else{
								getFocus(editText_rec_full07);
								Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
							}
						}else{
							getFocus(editText_rec_full02);
							Toast.makeText(this, "请输入行驶里程", Toast.LENGTH_SHORT).show();
						}
					}else{
						getFocus(editText_rec_full01);
						Toast.makeText(this, "请输入汽车价格", Toast.LENGTH_SHORT).show();
					}
				}else{
					getFocus(textView_rec_full01);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			}
			break;
		case R.id.image:

			Intent intent = new Intent(Cardeal_UsedcarFragment.this, ImageChoseActivity.class);
			//传给chose界面剩余的可选择张数。
			intent.putExtra("number", 9-sortlinear_rec.getChildCount());
			// The chooser's reply comes back to onActivityResult as
			// ImageChoseActivity.RESULT_CHOSEN. With the add button and two photos the layout has
			// 3 children, so 6 more are offered.
			startActivityForResult(intent, 1000);
			break;
			
		}
	}






	/**
	 * Copies the form into the fields of portanalysis for SetesPort. Text values are trimmed,
	 * picker labels are mapped to 1/2 codes, and the id fields are copied as they stand.
	 */
	private void creatParamsjie() {
		String image="";

		// ID 0 is sent as a fixed value for every listing.
		portanalysis.ID=0;
		portanalysis.siteID=cityId;
		portanalysis.userName=new PublicUtils(getApplicationContext()).getUserName();
		portanalysis.class1=class1;
		portanalysis.class2=class2;

		// Buy-side posts send gongxu 1; anything else sends 2. source, licenseSell, isBaoYang and
		// isShiGu follow the same two-code pattern.
		if(textView_rec_full02.getText().toString().equals("求购")){
			portanalysis.gongxu=1;
		}else{
			portanalysis.gongxu=2;
		}
		portanalysis.title=editText_rec_full05.getText().toString().trim();
		if(textView_rec_full03.getText().toString().equals("个人")){
			portanalysis.source=1;
		}else{
			portanalysis.source=2;
		}
		portanalysis.price=editText_rec_full01.getText().toString().trim();
		portanalysis.brand=brand;
		if(textView_rec_full02.getText().toString().equals("求购")){
			portanalysis.year=0;
			portanalysis.month=0;
			portanalysis.checkEnd="";
			portanalysis.licenseSell=0;
			portanalysis.isBaoYang=0;
			portanalysis.isShiGu=0;
		}else{
			// The registration label holds the Chinese date format, and getYearAndMonth reads year
			// and month from it. On a null result, year and month keep whatever portanalysis
			// already held.
			int []yeamonth=PublicUtils.getYearAndMonth(textView_rec_full15.getText().toString());
			if(yeamonth!=null){
				portanalysis.year=yeamonth[0];
				portanalysis.month=yeamonth[1];
			}
			// The due date is sent only when the car is marked inspected and a date was picked. A
			// label still reading "请选择" sends an empty string, and "not inspected" sends the
			// literal "未年检".
			if(textView_rec_full09.getText().toString().equals("已年检")){
				if(textView_rec_full08.getText().toString().equals("请选择")){
					portanalysis.checkEnd="";
				}else{
					portanalysis.checkEnd=textView_rec_full08.getText().toString();
				}
			}else{
				portanalysis.checkEnd="未年检";
			}

			if(textView_rec_full06.getText().toString().equals("带牌卖车")){
				portanalysis.licenseSell=1;
			}else{
				portanalysis.licenseSell=2;
			}

			if(textView_rec_full13.getText().toString().equals("是")){
				portanalysis.isBaoYang=1;
			}else{
				portanalysis.isBaoYang=2;
			}

			if(textView_rec_full14.getText().toString().equals("有")){
				portanalysis.isShiGu=1;
			}else{
				portanalysis.isShiGu=2;

			}

			// Photos are collected only on the sell branch, so buy-side posts always send an empty
			// images string. The values come in HashMap key order, which need not follow the order
			// the photos were picked.
			Set<Integer> keysSet = mapUrl.keySet();
			for (Iterator iterator = keysSet.iterator(); iterator.hasNext();) {
				Object url_tumb = iterator.next();
				Object url_big = mapUrl.get(url_tumb);
				// String.replace swaps every "m." for ".", e.g. "abcm.jpg" becomes "abc.jpg".
				if (url_big.toString().contains("m.")) {
					url_big = url_big.toString().replace("m.", ".");
				}

				// Joins the values with "|" and no leading separator, e.g. two values a and b give
				// "a|b".
				if (image.length() > 0) {
					image = image + "|" + url_big;
				} else {
					image = image + url_big;
				}
			}
		}
		// cheXing, color, gearbox, areaID and drive stay 0 when nothing was picked for them.
		portanalysis.cheXing=cheXing;

		portanalysis.color=color;
		portanalysis.gearbox=gearbox;
		portanalysis.areaID=areaID;
		portanalysis.htmlArea=editText_rec_full04.getText().toString().trim();
		portanalysis.emission=editText_rec_full11.getText().toString().trim();
		portanalysis.into=editText_rec_full06.getText().toString().trim();
		portanalysis.drive=drive;
		portanalysis.mileage=editText_rec_full02.getText().toString().trim();
		portanalysis.linkMan=editText_rec_full07.getText().toString().trim();
		portanalysis.tel=editText_rec_full08.getText().toString().trim();
		portanalysis.email=editText_rec_full09.getText().toString().trim();
		portanalysis.qq=editText_rec_full10.getText().toString().trim();
		portanalysis.images=image;
		// The delete password goes only to users without a stored name; everyone else sends an
		// empty string.
		if(passfalg){
			portanalysis.passWord=editText_password01.getText().toString().trim();
		}else{
			portanalysis.passWord="";
		}
		
	}


	/**
	 * Handles the code-1 region reply. Every failure path, including bad JSON and a null result,
	 * shows the same toast and leaves quyus unchanged.
	 */
	private void parsernewszone(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				int zon = newsarray.getInt("code");
				// 1000 in MessageList.code is the only success code; other codes fall through to
				// the failure toast.
				if (zon == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);

						if (datapic1 != null && datapic1.size() > 0) {
							// Replaces the region list that MenuFragment shares, so later screens
							// read the freshly downloaded list. The old list is cleared first.
							if(MenuFragment.datapic!=null){
								MenuFragment.datapic.clear();
							}
							MenuFragment.datapic=datapic1;
							
							if(MenuFragment.datapic!=null){
								// Same rebuild as in onCreate, leaving out entry 0. For example, a
								// reply of 5 entries gives 4 regions.
								quyus=new String[MenuFragment.datapic.size()-1];
								quyusid=new int[MenuFragment.datapic.size()-1];
								for (int i = 1; i <MenuFragment.datapic.size(); i++) {
									quyus[i-1]=MenuFragment.datapic.get(i).getZoneName();
									quyusid[i-1]=MenuFragment.datapic.get(i).getID();
								}
							}
							
							// A reply holding a single entry gives empty arrays, which shows the
							// "no regions" toast instead of an empty popup.
							if(quyus!=null&&quyus.length>0){
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "", rec_pop_view, linear_rec_full12, "选择地区", textView_rec_full12.getText().toString(), "", recintfces, textView_rec_full12, "",popDefaultIndex);
							}else{
								Toast.makeText(this, "无地区列表信息", Toast.LENGTH_SHORT).show();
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

	/**
	 * Shows a single-choice dialog from a string array. The pick updates singleFlags and the
	 * target label, then shows or hides the sell-only rows based on the current supply/demand
	 * label.
	 */
	private void dialogstr(final boolean[] singleFlags, final TextView textView_rec_ful, final int singleArrayid,
			String title,
			int typeint) {
		//单选对话框
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title)
				.setSingleChoiceItems(singleArrayid, typeint, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String str = "";
						// Loops over the flag array, so only as many options as the array holds
						// (two here) can be selected. The picked index also indexes the string
						// resource.
						for (int i = 0; i < singleFlags.length; i++) {
							if (i == which) {
								singleFlags[i] = true;
								str = getResources().getStringArray(singleArrayid)[i];
							} else {
								singleFlags[i] = false;
							}
						}
						textView_rec_ful.setText(str);

						// Runs after every single-choice pick, not just the supply/demand one, so
						// each pick shows or hides the sell-only rows to match the current "出售"
						// label.
						if (textView_rec_full02.getText().toString().equals("出售")) {
							cardeal_zhanwei.setVisibility(View.GONE);
							sortlinear_rec.setVisibility(View.VISIBLE);
							linear_rec_full041.setVisibility(View.VISIBLE);
							linear_rec_full051.setVisibility(View.VISIBLE);
							textView_rec_full161.setVisibility(View.VISIBLE);
							linear_rec_full06.setVisibility(View.VISIBLE);
							linear_rec_full08.setVisibility(View.VISIBLE);
							linear_rec_full09.setVisibility(View.VISIBLE);
							linear_rec_full13.setVisibility(View.VISIBLE);
							linear_rec_full14.setVisibility(View.VISIBLE);
							linear_rec_full15.setVisibility(View.VISIBLE);
							linear_rec_full061.setVisibility(View.VISIBLE);
							linear_rec_full081.setVisibility(View.VISIBLE);
							linear_rec_full091.setVisibility(View.VISIBLE);
							linear_rec_full131.setVisibility(View.VISIBLE);
							linear_rec_full141.setVisibility(View.VISIBLE);
							linear_rec_full151.setVisibility(View.VISIBLE);
						} else {
							cardeal_zhanwei.setVisibility(View.VISIBLE);
							sortlinear_rec.setVisibility(View.GONE);
							linear_rec_full041.setVisibility(View.INVISIBLE);
							linear_rec_full051.setVisibility(View.INVISIBLE);
							textView_rec_full161.setVisibility(View.INVISIBLE);
							linear_rec_full06.setVisibility(View.GONE);
							linear_rec_full08.setVisibility(View.GONE);
							linear_rec_full09.setVisibility(View.GONE);
							linear_rec_full13.setVisibility(View.GONE);
							linear_rec_full14.setVisibility(View.GONE);
							linear_rec_full15.setVisibility(View.GONE);
							linear_rec_full061.setVisibility(View.GONE);
							linear_rec_full081.setVisibility(View.GONE);
							linear_rec_full091.setVisibility(View.GONE);
							linear_rec_full131.setVisibility(View.GONE);
							linear_rec_full141.setVisibility(View.GONE);
							linear_rec_full151.setVisibility(View.GONE);
						}
						// The dialog is held in the mSingleDialog field because the listener is
						// set up before create() returns it. Each call overwrites the field, and
						// the latest dialog is the one dismissed.
						mSingleDialog.dismiss();
					}
				});
		// The field is assigned before show(), so it is already set when the listener can first
		// run.
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}

	/**
	 * Handles three results: a camera shot (request PHOTO_CAMERA) is sent to ImageCreateActivity,
	 * and the RESULT_IMAGE and RESULT_CHOSEN result codes each start uploads. The last two are
	 * tested against resultCode alone, whatever the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:
				// Rebuilds the camera output path under external storage from imagename; the
				// edited image comes back under request code 200 with RESULT_IMAGE.
				String path = Environment.getExternalStorageDirectory().getPath() +File.separator+ "shangchuan"+ File.separator +imagename + ".jpg";
				Intent intent = new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;
			default:
				break;
			}
		}
		// One image per result: it is counted, compressed into listbit, and handed with a new item
		// view to an upload task that gets mapUrl, the add button and the strip.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			String file=data.getExtras().getString("file");
			
			// BitmapCompress.getimage1 reads the file path passed in the "file" extra.
			listbit.add(BitmapCompress.getimage1(file));

			// Removes the last child, which is the add button as long as it stays appended at the
			// end; that view is also passed to the upload task.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
			View view=LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
			ProgressBar bar2=(ProgressBar) view.findViewById(R.id.progressBar);
			HttpMultipartPost3 post2 = new HttpMultipartPost3(this, data.getExtras().getString("file"), bar2,mapUrl, addView,sortlinear_rec,imageNum,listbit,view);
			post2.execute("");
		}

		// The chooser returns a path map, and each value gets the same count, compress,
		// remove-last and upload steps as a single edited image.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			
				// Iteration follows the map's key set, so photos may start uploading in an order
				// different from the one they were picked in.
				Map<String, String> map = (Map<String, String>) data.getExtras().getSerializable("map");
				Set<String> set = map.keySet();
				for (String string : set) {
					imageNum++;
					
					listbit.add(BitmapCompress.getimage1(map.get(string)));
					
					sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
					View view=LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
					ProgressBar bar2=(ProgressBar) view.findViewById(R.id.progressBar);
					HttpMultipartPost3 post2 = new HttpMultipartPost3(this, map.get(string),bar2, mapUrl, addView,sortlinear_rec,imageNum,listbit,view);
					post2.execute("");
				}
			
		}
	}
	

	/**
	 * Static, and holding the activity through a WeakReference, so pending messages do not keep a
	 * finished activity in memory.
	 */
	private static class MyHandler extends Handler {

		/**
		 * ref.get() returns null once the activity has been collected, and handleMessage checks
		 * for that before touching anything.
		 */
		WeakReference<Cardeal_UsedcarFragment> ref;

		public MyHandler(Cardeal_UsedcarFragment activity) {
			ref = new WeakReference<Cardeal_UsedcarFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Cardeal_UsedcarFragment activity = ref.get();
			// Drops the message when the activity is gone or has passed onDestroy (exit false).
			if (activity == null || !activity.exit) {
				return;
			}

			// Dismissed on every message, including the user-info reply that was requested without
			// showing the dialog.
			activity.pdDialog.dismiss();

			switch (msg.what) {
			case 0:
				activity.flag01=true;
				String result01= (String) msg.obj;
				// The submit reply goes to Port_Analysis.setparJson along with the activity and
				// the two static category arrays.
				activity.portanalysis.setparJson(result01, activity,Cardeal_UsedcarFragment.leibies2,Cardeal_UsedcarFragment.IDs,1);
				break;
				
			case 1:
				activity.flag02=true;
					String result02= (String) msg.obj;
					activity.parsernewszone(result02);
				break;
			case 2:
				activity.flag03=true;
				String result03= (String) msg.obj;
				activity.parsernewsreleasid(result03);
				break;
			case 3:
				activity.flag04=true;
				String result04= (String) msg.obj;
				activity.parserchexing(result04);
				break;
			// -2 and -1 are the error codes. Both free all four request guards so any request can
			// be retried; they differ only in the toast text.
			case -2:
				activity.flag01=true;
				activity.flag02=true;
				activity.flag03=true;
				activity.flag04=true;
				Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				// The retry view replaces the loading view only during the initial load; later
				// failures show just the toast.
				if (activity.flagload) {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				break;
			case -1:
				activity.flag01=true;
				activity.flag02=true;
				activity.flag03=true;
				activity.flag04=true;
				Toast.makeText(activity, "网络链接错误，请检查网络~", Toast.LENGTH_SHORT).show();
				if (activity.flagload) {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				break;
			// The user-info reply. On success it overwrites the contact name and phone boxes, even
			// over draft values or the MenuFragment defaults set in onCreate.
			case 5:
				String	result05= (String) msg.obj;

				Object info = activity.info.parserYongHuInfo(result05, activity); //解析用户信息

				// A null parse leaves the contact boxes unchanged, yet still ends the loading
				// state below.
				if(info != null){
					MemoryUserInfo userLian=(MemoryUserInfo) info;
					String lianxiren=userLian.getLianxiren();
					String tel=userLian.getTel();


					activity.editText_rec_full07.setText(lianxiren);
					activity.editText_rec_full08.setText(tel);
				}
				activity.load_layout_house.setVisibility(View.GONE);
				activity.news_ll_fault_house.setVisibility(View.GONE);
				// From here on, back offers to save a draft instead of finishing at once.
				activity.flagload=false;
				break;

			

			default:
				break;
			}
		}
	}

	//回调接口实现，获取adapterposition
	public class recintfce implements
			UtispopupWindow.RecPositionInterface {
		@Override
		public void jobPostionCallBack(String str) {
		}
		/**
		 * Called with the one-based position picked in the popup. Fields that hold array positions
		 * store it directly, while brand, region and series look it up as an id at postion-1 in
		 * their id array, e.g. position 3 reads pinpaisid[2].
		 */
		@Override
		public void danxuan(int postion) {
				switch (danx) {
				case 1:
					class2=postion;
					break;
				// When the brand id changes, the series list, series ids and series label are
				// reset, so the next series tap downloads the list for the new brand. Picking the
				// same brand keeps them.
				case 2:
					if(brand!=pinpaisid[postion-1]){
						chexings=null;
						chexingsid=null;
						textView_rec_full16.setText("选择车系");
					}
					brand=pinpaisid[postion-1];
					break;
				case 3:
					color=postion;
					break;
				case 4:
					gearbox=postion;
					break;
				// quyusid holds ids from the second list entry on, so position 1 gives the id of
				// MenuFragment.datapic entry 1.
				case 5:
					areaID=quyusid[postion-1];
					break;
				case 6:
					drive=postion;
					break;
				// chexingsid must match the last series popup shown; it is nulled on a brand
				// change and rebuilt only by parserchexing.
				case 7:
					cheXing=chexingsid[postion-1];
					break;
					
				default:
					break;
				}
		}
	}

	/**
	 * Writes the picked date into the shared Calendar, then formats it with fmtDateAndTime into
	 * the row that typetime selects. Any other typetime value updates only the Calendar.
	 */
	private DatePickerDialog.OnDateSetListener datePickerDialog=new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			switch(typetime){
			case 1:
				textView_rec_full08.setText(fmtDateAndTime.format(dateAndTime.getTime()));
				break;
			case 2:
				textView_rec_full15.setText(fmtDateAndTime.format(dateAndTime.getTime()));
				break;
			default:
				break;
			}
		}
	};

	// onStop 为空实现，不调用父类
	class MyDatePicker extends DatePickerDialog {

		/**
		 * Passes the listener and start date straight to DatePickerDialog; only onStop is
		 * overridden.
		 */
		public MyDatePicker(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		protected void onStop() {
		}

	}

	/**
	 * Handles the code-2 brand reply. It fills pinpais and pinpaisid in reply order and opens the
	 * brand popup right away.
	 */
	private void parsernewsreleasid(String result) {
		if (result != null) {
			JsonGroupDeta entity = JsonMyUtils.result(result,JsonGroupDeta.class);
			// Only code 1000 counts as success. A parsed entity with another code shows the
			// server's message, and a null entity shows the generic toast.
			if (entity != null && entity.getMessageList().getCode() == 1000) {
				if(entity.getServerInfo()!=null&&entity.getServerInfo().size()>0){
					// Both arrays are sized from the same list, which keeps index i of the name
					// and id arrays in step for danxuan.
					pinpais=new String[entity.getServerInfo().size()];
					pinpaisid=new int[entity.getServerInfo().size()];
					for (int i = 0; i < entity.getServerInfo().size(); i++) {
						pinpais[i]=entity.getServerInfo().get(i).getKName();
						pinpaisid[i]=entity.getServerInfo().get(i).getKID();
					}
					
					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(pinpais, null, "", rec_pop_view, textView_rec_full04, "选择品牌", textView_rec_full04.getText().toString(), "", recintfces, textView_rec_full04, "",popDefaultIndex);
					
				}else{
					Toast.makeText(this, "列表下载失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				// The server's own message text is shown when the reply parsed but did not
				// succeed.
				Toast.makeText(this, entity != null ? entity.getMessageList().getMessage() : "列表下载失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "列表下载失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Handles the code-3 series reply in the same shape as parsernewsreleasid, reading CName/CID
	 * instead of KName/KID into chexings and chexingsid.
	 */
	private void parserchexing(String result) {
		if (result != null) {
			JsonGroupDeta entity = JsonMyUtils.result(result, JsonGroupDeta.class);
			if (entity != null && entity.getMessageList().getCode() == 1000) {
				if(entity.getServerInfo()!=null&&entity.getServerInfo().size()>0){
					// These arrays stay filled until the brand changes in danxuan, so later series
					// taps open the popup without a new request.
					chexings=new String[entity.getServerInfo().size()];
					chexingsid=new int[entity.getServerInfo().size()];
					for (int i = 0; i < entity.getServerInfo().size(); i++) {
						chexings[i]=entity.getServerInfo().get(i).getCName();
						chexingsid[i]=entity.getServerInfo().get(i).getCID();
					}
					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(chexings, null, "", rec_pop_view, textView_rec_full16, "选择车系", textView_rec_full16.getText().toString(), "", recintfces, textView_rec_full16, "",popDefaultIndex);
				}else{
					Toast.makeText(this, "列表下载失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, entity != null ? entity.getMessageList().getMessage() : "列表下载失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "列表下载失败", Toast.LENGTH_SHORT).show();
		}

	}
}
