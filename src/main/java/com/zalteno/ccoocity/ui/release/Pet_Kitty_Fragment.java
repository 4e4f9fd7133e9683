/*
 * Builds and submits a pet classified post. On start it restores a saved draft for this listing
 * type, fetches the user's profile through SocketManager2, and lets the user pick supply type,
 * source and a category list loaded from the server. Chosen photos are uploaded in the background,
 * and the form is sent as a validated JSON request. Each socket request carries a code (0 publish,
 * 1 category list, 5 profile) that returns as msg.what in MyHandler, with -1 and -2 for network
 * failures. flagload stays true until the profile reply is handled; flag01 and flag02 block repeat
 * publish and category requests until a reply or failure resets them.
 */
package com.zalteno.ccoocity.ui.release;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Activity despite its name; it registers itself as the click listener for the tappable rows,
 * the add-photo tile, the retry panel and the publish button.
 */
public class Pet_Kitty_Fragment extends BaseActivity implements View.OnClickListener{
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	private ParserUserInfo info;
	/**
	 * Request code checked in onActivityResult; a camera result with this code is forwarded to
	 * ImageCreateActivity for processing.
	 */
	public static final int PHOTO_CAMERA = 0;
	private TextView rec_tv_title;
	private TextView rec_tv_back;
	private TextView text_zhanwei_fenge02;
	private TextView text_zhanwei_fenge03;
	private LinearLayout text_zhanwei_fenge021;
	private TextView textView_rec_full01;
	private TextView textView_rec_full02;
	private TextView textView_rec_full03;
	private EditText editText_rec_full01;
	private EditText editText_rec_full02;
	private EditText editText_rec_full03;
	private EditText editText_rec_full04;
	private EditText editText_rec_full05;
	private EditText editText_rec_full06;
	private EditText editText_rec_full07;
	private LinearLayout linear_rec_full01;
	private LinearLayout linear_rec_full02;
	private LinearLayout linear_rec_full03;
	private LinearLayout sortlinear_rec;
	private Button button_user_recfull;
	private View addView;
	private TiebaReturnDialog returnDialog;//返回提示框；
	private String userID;
	private int cityId;
	private PublicUtils utils;
	private SocketManager2 manager;
	private MyProgressDialog pdDialog;
	private Port_Analysis portanalysis;
	/**
	 * Parallel arrays filled by parsernewslei: leibies[i] is the label shown in the popup and
	 * leibiesid[i] is its id. leibies stays null until the first successful load, and a null value
	 * is what makes a category tap fetch the list.
	 */
	String[] leibies;//类别
	int [] leibiesid;//类别ID
	/**
	 * Draft store opened in onCreate under the title text, so each listing type keeps its own
	 * draft.
	 */
	private SharedPreferences spf;
	/**
	 * True until the profile reply (code 5) is handled. While true, back finishes without offering
	 * to save, and network errors show the retry panel.
	 */
	private boolean flagload=true;
	private Dialog mSingleDialog;//单选择框
	private UtispopupWindow popWindow;
	private recintfce recintfces;
	private View rec_pop_view;
	private LinearLayout linear_password;
	private EditText editText_password01;
	private EditText editText_password02;
	/**
	 * Passed as the initial selection to the category popup; this class never changes it from 0.
	 */
	int selectedIndex =0; 
	private String imagename="";
	/**
	 * Handed to every upload task. Publishing compares its size with the number of photo tiles,
	 * and creatParamsjie joins its values into the images field.
	 */
	private Map<Integer, String> mapUrl;//传向后台地址
	/**
	 * Incremented before each upload task is created and passed to it, so the first photo gets 1,
	 * the second 2, and so on.
	 */
	private int imageNum=0;
	private  List <Bitmap> listbit =new ArrayList<Bitmap>();
	private boolean passfalg=false;
	/**
	 * Every reply to a manager request arrives here, with the request code as msg.what.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * Selection state for the single-choice dialogs. After a pick exactly one entry is true, and
	 * onClick turns it back into the preselected index. The supply array has four entries and the
	 * source array two.
	 */
	boolean[] singleFlags01 = { true, false,false,false}; 
	boolean[] singleFlags02 = { true, false};
	boolean[] singleFlags04 = { true, false};
	/**
	 * Which row opened the popup; recintfce.danxuan acts only when it is 1.
	 */
	private int danx =-1;//控制按下那个按钮  1：类别；
	/**
	 * Top-level class sent with both the category-list request and the post. It is set from the
	 * title extra in onCreate (2, 3 or 4) and stays 0 when the extra is missing or empty.
	 */
	private int class1=0;
	/**
	 * Category id picked in the popup, taken from leibiesid; it is sent only for sale or
	 * want-to-buy posts.
	 */
	private int class2=0;
	/**
	 * Cleared in onDestroy so MyHandler ignores any reply that arrives after the Activity is gone.
	 */
	private boolean exit=true;
	/**
	 * False while a publish request is pending; flag02 does the same for the category-list
	 * request.
	 */
	private boolean flag01=true;
	private boolean flag02=true;
	
  	
  
	@Override
	public void onDestroy() {
		//防止内存泄漏  释放Handler中得消息  移除所有的消息 
		if(handler!=null){
			// Passing null removes every pending message and callback of this handler before the
			// field is cleared.
			handler.removeCallbacksAndMessages(null);
			handler=null;
		}
		super.onDestroy();
		exit=false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pet_kitty_fragment);
		load_layout_house=(LinearLayout) this.findViewById(R.id.load_layout_house);
		news_ll_fault_house=(LinearLayout) this.findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info=new ParserUserInfo();
		recintfces=new recintfce();
		popWindow=new UtispopupWindow(this);
		rec_pop_view=findViewById(R.id.rec_pop_view);
		rec_tv_back=(TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title=(TextView)findViewById(R.id.rec_tv_title);
		// Default title; it is replaced below when the intent carries one.
		rec_tv_title.setText("宠物");
		Intent intent =getIntent();
		if(intent!=null){
			String jobtitle=intent.getStringExtra("usedelse");
			if(!Utils.isNullOrEmpty(jobtitle)){
				rec_tv_title.setText(jobtitle);
				// Example: a title of 宠物猫 sends class 2, 花鸟虫鱼 sends 3, and any other non-empty
				// title sends 4.
				if(jobtitle.equals("宠物猫")){
					class1=2;
				}else if(jobtitle.equals("花鸟虫鱼")){
					class1=3;
				}else {
					class1=4;
				}
			}
		}
		text_zhanwei_fenge021=(LinearLayout) findViewById(R.id.text_zhanwei_fenge021);
		text_zhanwei_fenge02=(TextView) findViewById(R.id.text_zhanwei_fenge02);
		text_zhanwei_fenge03=(TextView) findViewById(R.id.text_zhanwei_fenge03);
		sortlinear_rec=(LinearLayout) findViewById(R.id.sortlinear_rec);
		
		linear_rec_full01=(LinearLayout) findViewById(R.id.linear_rec_full01);
		linear_rec_full02=(LinearLayout) findViewById(R.id.linear_rec_full02);
		linear_rec_full03=(LinearLayout) findViewById(R.id.linear_rec_full03);
		
		textView_rec_full01=(TextView) findViewById(R.id.textView_rec_full01);//供需
		textView_rec_full02=(TextView) findViewById(R.id.textView_rec_full02);//来源
		textView_rec_full03=(TextView) findViewById(R.id.textView_rec_full03);//类别
		
		editText_rec_full01=(EditText) findViewById(R.id.editText_rec_full01);//标题
		editText_rec_full02=(EditText) findViewById(R.id.editText_rec_full02);//价格
		// Numeric keyboards are set for price, phone and QQ, but their format is still checked on
		// publish.
		editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full03=(EditText) findViewById(R.id.editText_rec_full03);//详细描述
		editText_rec_full04=(EditText) findViewById(R.id.editText_rec_full04);//联系人
		editText_rec_full05=(EditText) findViewById(R.id.editText_rec_full05);//联系电话
		editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full06=(EditText) findViewById(R.id.editText_rec_full06);//电子邮箱
		editText_rec_full07=(EditText) findViewById(R.id.editText_rec_full07);//QQ号码
		editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);
		button_user_recfull=(Button) findViewById(R.id.button_user_recfull);
		
		// The trimmed title names the preference file, so this must run after the intent title has
		// been applied.
		spf=getSharedPreferences(rec_tv_title.getText().toString().trim(), MODE_PRIVATE);
		utils=new PublicUtils(this);
		cityId=utils.getCityId();
		userID=utils.getUserID();
		returnDialog =new TiebaReturnDialog(this);
		
		
		//数据记忆
		int memoryCityId=spf.getInt("memoryCityId", 0);
		String memeoryUserId=spf.getString("memeoryUserId", "");
		// The draft is restored only for the same city and user that saved it; otherwise the
		// stored values are left untouched.
		if(cityId==memoryCityId&&userID.equals(memeoryUserId)){
			textView_rec_full01.setText(spf.getString("gongxv", "出售"));
			textView_rec_full02.setText(spf.getString("laiyuan", "个人"));
			// Labels whose ids come from a list loaded later (or from another screen) are not in
			// the draft, so those rows keep their placeholder and are picked again.
			editText_rec_full01.setText(spf.getString("biaoti", ""));
			editText_rec_full02.setText(spf.getString("jiage", ""));
			editText_rec_full03.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full04.setText(spf.getString("lianxiren", ""));
			editText_rec_full05.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full06.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full07.setText(spf.getString("QQhaoma", ""));
		}

		linear_password=(LinearLayout) findViewById(R.id.linear_password);
		editText_password01=(EditText) findViewById(R.id.editText_password01);
		editText_password02=(EditText) findViewById(R.id.editText_password02);
		// With no stored user name the post needs a delete password, so the two password rows are
		// shown and later checked and sent.
		if(Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())){
			passfalg=true;//显示需要密码
			linear_password.setVisibility(View.VISIBLE);
		}
		//动态读取
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume,null);
		ImageView img=(ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl=new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		// The profile values fill only the fields that the restored draft left empty.
		// Fields 04 and 05 are later overwritten by the profile reply.
		if(editText_rec_full04.length()==0) editText_rec_full04.append(MenuFragment.USERNAME);
		if(editText_rec_full05.length()==0) editText_rec_full05.append(MenuFragment.USERTEL);
		if(editText_rec_full06.length()==0) editText_rec_full06.append(MenuFragment.USEREMLE);
		if(editText_rec_full07.length()==0) editText_rec_full07.append(MenuFragment.USERQQ);
		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		
		// The handler passed here receives every reply, keyed by the code given to request.
		manager =new SocketManager2(handler);
		pdDialog =new MyProgressDialog(this);
		portanalysis=new Port_Analysis();
		//服务请求,个人用户中心信息
		String personalinfo= info.RequestEditData(utils, 14);
		// Code 5: MyHandler fills contact name and phone from the reply and ends the loading
		// state.
		manager.request(personalinfo, 5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Before the profile has loaded, back leaves at once without saving anything.
			if(flagload){
				finish();
				return true;
			}else{
				// The dialog is shown first and its submit action is attached afterwards. When
				// every field is empty, the stored draft is cleared and the Activity finishes
				// instead.
				returnDialog.show();
				if(textView_rec_full01.getText().toString().equals("")
						&&textView_rec_full02.getText().toString().equals("")
						&&textView_rec_full03.getText().toString().equals("")
						&&editText_rec_full01.getText().toString().equals("")
						&&editText_rec_full02.getText().toString().equals("")
						&&editText_rec_full03.getText().toString().equals("")
						&&editText_rec_full04.getText().toString().equals("")
						&&editText_rec_full05.getText().toString().equals("")
						&&editText_rec_full06.getText().toString().equals("")
						&&editText_rec_full07.getText().toString().equals("")){
					// commit writes synchronously, so the cleared draft is on disk before finish
					// runs.
					spf.edit().clear().commit();
					finish();
				}else{
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						@Override
						public void onSubmit() {
							// The city and user are stored with the draft so that onCreate can
							// tell whether the draft belongs to the current session.
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("gongxv",textView_rec_full01.getText().toString().trim());
							edit.putString("laiyuan",textView_rec_full02.getText().toString().trim());
							edit.putString("leibie",textView_rec_full03.getText().toString().trim());
							edit.putString("biaoti",editText_rec_full01.getText().toString().trim());
							edit.putString("jiage",editText_rec_full02.getText().toString().trim());
							edit.putString("xiangximiaoshu",editText_rec_full03.getText().toString().trim());
							edit.putString("lianxiren",editText_rec_full04.getText().toString().trim());
							edit.putString("lianxidianhua",editText_rec_full05.getText().toString().trim());
							edit.putString("dianziyouxiang",editText_rec_full06.getText().toString().trim());
							edit.putString("QQhaoma",editText_rec_full07.getText().toString().trim());
							edit.commit();
							finish();
						}
					});
				}
			}
			// The back key is consumed on both paths, so the base class does not also handle it.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order and stop at the first failure, which focuses that field and shows a
		// toast. The request is sent only when all checks pass and the network is up.
		case R.id.button_user_recfull: //发布
			if(Tool.isNetworkConnected(this)){
				if(editText_rec_full01.getText().toString().trim().length()==0){
					getFocus(editText_rec_full01);
					Toast.makeText(Pet_Kitty_Fragment.this, "请输入标题~", Toast.LENGTH_SHORT).show();
				}else if(editText_rec_full01.getText().toString().trim().length()<5
						||editText_rec_full01.getText().toString().trim().length()>50){
					getFocus(editText_rec_full01);
					Toast.makeText(Pet_Kitty_Fragment.this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
				}else if(textView_rec_full03.getText().toString().equals("请选择")
						&&(textView_rec_full01.getText().toString().equals("出售")||
						textView_rec_full01.getText().toString().equals("求购"))){
					getFocus(textView_rec_full03);
					Toast.makeText(Pet_Kitty_Fragment.this, "请选择类别", Toast.LENGTH_SHORT).show();
				}else if(editText_rec_full02.getText().toString().trim().length()>0&&(textView_rec_full01.getText().toString().equals("出售")||
						textView_rec_full01.getText().toString().equals("求购"))&&
						!Formattojudge.isPostInt(editText_rec_full02.getText().toString().trim())){
					getFocus(editText_rec_full02);
					Toast.makeText(Pet_Kitty_Fragment.this, "价格输入应为正整数", Toast.LENGTH_SHORT).show();
				}else if(editText_rec_full03.getText().toString().trim().length()==0){
					getFocus(editText_rec_full03);
					Toast.makeText(Pet_Kitty_Fragment.this, "请输入详细描述~", Toast.LENGTH_SHORT).show();
				}else if(editText_rec_full03.getText().toString().trim().length()<4){
					getFocus(editText_rec_full03);
					Toast.makeText(Pet_Kitty_Fragment.this, "详细描述在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				}else if(editText_rec_full03.getText().toString().trim().length()>2000){
					getFocus(editText_rec_full03);
					Toast.makeText(Pet_Kitty_Fragment.this, "详细描述在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				}else if(editText_rec_full05.getText().toString().trim().length()==0){
					getFocus(editText_rec_full05);
					Toast.makeText(Pet_Kitty_Fragment.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
				}else if(!Formattojudge.isMobileNO(editText_rec_full05.getText().toString().trim())&&
						editText_rec_full05.getText().toString().trim().length()>0){
					getFocus(editText_rec_full05);
					Toast.makeText(Pet_Kitty_Fragment.this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
				}else if(!Formattojudge.isEmail(editText_rec_full06.getText().toString().trim())&&
						editText_rec_full06.getText().toString().trim().length()>0){
					getFocus(editText_rec_full06);
					Toast.makeText(Pet_Kitty_Fragment.this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
				}else if(!Formattojudge.isPost(editText_rec_full07.getText().toString().trim())&&
						editText_rec_full07.getText().toString().trim().length()>0){
					getFocus(editText_rec_full07);
					Toast.makeText(Pet_Kitty_Fragment.this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
				}else if(sortlinear_rec.getChildCount()-1!=mapUrl.size()){
					//通知上传图片 
					Toast.makeText(Pet_Kitty_Fragment.this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
				}else if(passfalg&&editText_password01.getText().toString().trim().length()<3){
					getFocus(editText_password01);
					Toast.makeText(Pet_Kitty_Fragment.this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
				}else if(passfalg&&!Formattojudge.password(editText_password01.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(Pet_Kitty_Fragment.this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
				}else if(passfalg&&!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(Pet_Kitty_Fragment.this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
				}else{
					// flag01 stays false until MyHandler gets the publish reply (0) or a failure
					// (-1, -2), so repeated taps in between only show a toast.
					if(flag01){
						flag01=false;
						pdDialog.show();
						manager.request(creatParamsjie(),0);
					}else{
						Toast.makeText(Pet_Kitty_Fragment.this, "信息发布中...", Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.news_ll_fault_house:
			// Retry panel: sends the profile request again with code 5 and brings back the loading
			// panel.
			String personalinfo= info.RequestEditData(utils, 14);
			manager.request(personalinfo, 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;	
		case R.id.image: //添加按钮
			Intent intent =	new Intent(this,ImageChoseActivity.class);
			// The chooser may return at most 9 minus the row's current children; with only the add
			// tile present, that is 8.
			intent.putExtra("number", 9-sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);
			break;
			
		case R.id.linear_rec_full01://供需
			// Derives the index to preselect from the stored flags; if no flag after index 0 is
			// set, it stays 0.
			int typeint01 =0;
			if(singleFlags01[1]){
				typeint01 =1;
			}else if(singleFlags01[2]){
			typeint01 =2;
			}else if(singleFlags01[3]){
				typeint01 =3;
			}
			dialogstr(singleFlags01,textView_rec_full01,R.array.singleGongxu1Array,"选择供需",typeint01);
			
			break;
		case R.id.linear_rec_full02://来源
			int typeint02 =0;
			if(singleFlags02[1]){
				typeint02 =1;
			}
			dialogstr(singleFlags02,textView_rec_full02,R.array.singleLaiyuanArray,"选择来源",typeint02);
			break;
			
		case R.id.linear_rec_full03://类别
			// Marks the category row as the popup's source before the early return, so a later
			// pick is written to class2.
			danx=1;
			// The first tap only fetches the list with code 1, and parsernewslei opens the popup
			// when the reply arrives. flag02 prevents a second fetch while one is pending.
			if(leibies==null){
				if(flag02){
					flag02=false;
					pdDialog.show();
					String leib = portanalysis.creatParamsclei(cityId,class1);
					manager.request(leib, 1);
				}
				return;
			}
			rec_pop_view.setVisibility(View.VISIBLE);
			popWindow.setMesgge(
					leibies, null, "", rec_pop_view, v, "选择类别",
					textView_rec_full03.getText()
							.toString(), "", recintfces, textView_rec_full03, "",selectedIndex);
			break;
		case R.id.rec_tv_back:
			if(flagload){
				finish();
			}else{
				returnDialog.show();
				if(textView_rec_full01.getText().toString().equals("")
						&&textView_rec_full02.getText().toString().equals("")
						&&textView_rec_full03.getText().toString().equals("")
						&&editText_rec_full01.getText().toString().equals("")
						&&editText_rec_full02.getText().toString().equals("")
						&&editText_rec_full03.getText().toString().equals("")
						&&editText_rec_full04.getText().toString().equals("")
						&&editText_rec_full05.getText().toString().equals("")
						&&editText_rec_full06.getText().toString().equals("")
						&&editText_rec_full07.getText().toString().equals("")){
					spf.edit().clear().commit();
					finish();
				}else{
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						
						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("gongxv",textView_rec_full01.getText().toString().trim());
							edit.putString("laiyuan",textView_rec_full02.getText().toString().trim());
							edit.putString("leibie",textView_rec_full03.getText().toString().trim());
							edit.putString("biaoti",editText_rec_full01.getText().toString().trim());
							edit.putString("jiage",editText_rec_full02.getText().toString().trim());
							edit.putString("xiangximiaoshu",editText_rec_full03.getText().toString().trim());
							edit.putString("lianxiren",editText_rec_full04.getText().toString().trim());
							edit.putString("lianxidianhua",editText_rec_full05.getText().toString().trim());
							edit.putString("dianziyouxiang",editText_rec_full06.getText().toString().trim());
							edit.putString("QQhaoma",editText_rec_full07.getText().toString().trim());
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
	//创建参数
	private String creatParamsjie(){
		JSONObject jo =new JSONObject();
		try {
			// ID 0 and the fixed vaccines, age and ageUnits values are sent the same way for every
			// post.
			jo.put("ID", 0);
			jo.put("siteID", cityId);
			jo.put("userName",new PublicUtils(getApplicationContext()).getUserName());
			jo.put("class",class1);
			jo.put("class2",class2);
			jo.put("title", editText_rec_full01.getText().toString().trim());
			jo.put("info", editText_rec_full03.getText().toString().trim());
			// Supply label to code: 出售 becomes 1, 求购 2 and 赠送 3; any other label becomes 4.
			if(textView_rec_full01.getText().toString().equals("出售")){
				jo.put("gongxu",1);
			}else if(textView_rec_full01.getText().toString().equals("求购")){
				jo.put("gongxu",2);
			}else if(textView_rec_full01.getText().toString().equals("赠送")){
				jo.put("gongxu",3);
			}else{
				jo.put("gongxu",4);
			}
			
			
			if(textView_rec_full02.getText().toString().equals("个人")){
				jo.put("source",1);
			}else{
				jo.put("source",2);
			}
			
			// For sale or want-to-buy posts, a blank price becomes 0 and class2 keeps the picked
			// category. Any other supply type sends 0 for both, replacing the class2 put earlier.
			if(textView_rec_full01.getText().toString().equals("出售")||
					textView_rec_full01.getText().toString().equals("求购")){
				if(editText_rec_full02.getText().toString().trim().length()==0){
					jo.put("price",0);
				}else{
					jo.put("price", Integer.parseInt(editText_rec_full02.getText().toString().trim()));
				}
				jo.put("class2",class2);
			}else{
				jo.put("price", 0);
				jo.put("class2", 0);
			}
			jo.put("vaccines", 0);//免疫
			jo.put("age", 0);//宠物年龄
			jo.put("ageUnits", 0);//宠物年龄单位
			
			jo.put("linkMan", editText_rec_full04.getText().toString().trim());
			jo.put("tel", editText_rec_full05.getText().toString().trim());
			jo.put("email", editText_rec_full06.getText().toString().trim());
			jo.put("qq", editText_rec_full07.getText().toString().trim());
			jo.put("ip", CcooApp.ip);
			if(passfalg){
				jo.put("passWord", editText_password01.getText().toString().trim());
			}else{
				jo.put("passWord", "");
			}
			//图片地址
			String image = "";
			Set<Integer> keysSet = mapUrl.keySet();
			Iterator<Integer> iterator = keysSet.iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				Object value = mapUrl.get(key);
				if(value.toString().contains("m.")){
					value=value.toString().replace("m.", ".");
				}
				if(image.length()>0){
					image=image+"|"+value;
				}else{
					image=image+""+value;
				}
			}
			
			jo.put("images", image);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Wraps the JSON with the PHSocket_SetPetInfoAdd method name; onClick sends the result
		// with code 0.
		String params = Parameter.createnewsParam("PHSocket_SetPetInfoAdd", jo);
		return params;
		
	}
	//供需处理弹框
	private void dialogstr(final boolean[] singleFlags,final TextView textView_rec_ful,final int singleArrayid,String title,int typeint) {
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid, // 第一个参数表示数据来源
				typeint, // 第二个参数表示默认被选中的项

				new DialogInterface.OnClickListener() { // 第三个参数表示选中事件监听器
					public void onClick(DialogInterface dialog, int which) {// 第二个参数表示选中位置
						String result = "";
						// Only the entry at the picked position stays true, and its label is read
						// from the same array resource.
						for (int i = 0; i < singleFlags.length; i++) {
							if (i == which) {
								singleFlags[i] = true;
								result = getResources().getStringArray(singleArrayid)[i];
							} else {
								singleFlags[i] = false;
							}
						}
						textView_rec_ful.setText(result);
						// Whichever row was changed, visibility is recomputed from the supply
						// label. The category row and its separators show only for 出售 and 求购.
						if(textView_rec_full01.getText().toString().equals("出售")){
							text_zhanwei_fenge02.setVisibility(View.VISIBLE);
							text_zhanwei_fenge03.setVisibility(View.VISIBLE);
							text_zhanwei_fenge021.setVisibility(View.VISIBLE);
							linear_rec_full03.setVisibility(View.VISIBLE);
						}else if(textView_rec_full01.getText().toString().equals("求购")){
							text_zhanwei_fenge02.setVisibility(View.VISIBLE);
							text_zhanwei_fenge03.setVisibility(View.VISIBLE);
							text_zhanwei_fenge021.setVisibility(View.VISIBLE);
							linear_rec_full03.setVisibility(View.VISIBLE);
						}else{
							text_zhanwei_fenge02.setVisibility(View.GONE);
							text_zhanwei_fenge03.setVisibility(View.GONE);
							text_zhanwei_fenge021.setVisibility(View.GONE);
							linear_rec_full03.setVisibility(View.GONE);
						}
						// The listener reads mSingleDialog when it is clicked, and the field is
						// assigned just after the builder creates the dialog.
						mSingleDialog.dismiss();
					}
				});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}
	
	/** 添加 Activity  返回 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the camera request is handled inside the RESULT_OK check.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA: {
				// Builds the shot's path in a shangchuan folder under the external storage
				// directory and passes it to ImageCreateActivity with request code 200.
				String path= Environment.getExternalStorageDirectory().getPath()+File.separator+"shangchuan"+File.separator+imagename+".jpg";
				Intent intent =	new Intent(this,ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
			}
				break;
			default:
				break;
			}
		}
			// 相机返回来后执行需要处理的
			if(ImageCreateActivity.RESULT_IMAGE==resultCode){
				imageNum++;
				listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
				// Removes the row's current last child, which on the first photo is the add tile
				// placed by onCreate.
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
				View addView = LayoutInflater.from(this).inflate(R.layout.item_photo_resume,null);
				ProgressBar progressBar=(ProgressBar) addView.findViewById(R.id.progressBar);
				// Each task gets the shared mapUrl and listbit, the row, the add tile kept in the
				// field, and its own new tile with its progress bar. The local addView hides the
				// field, hence the qualified reference.
				HttpMultipartPost3 post2 = new HttpMultipartPost3(Pet_Kitty_Fragment.this, data.getExtras().getString("file"), progressBar,mapUrl,Pet_Kitty_Fragment.this.addView,sortlinear_rec,imageNum,listbit,addView);
				post2.execute("");
			}
			// The chooser returns a map of file paths, and each entry goes through the same steps
			// as a single camera image.
			if(ImageChoseActivity.RESULT_CHOSEN==resultCode){
				@SuppressWarnings("unchecked")
				Map<String, String> map =(Map<String, String>) data.getExtras().getSerializable("map");
				Set<String> set = map.keySet();
				for (String str : set) {
					imageNum++;
					listbit.add(BitmapCompress.getimage1(map.get(str)));
					sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
					View addView = LayoutInflater.from(this).inflate(R.layout.item_photo_resume,null);
					ProgressBar progressBar=(ProgressBar) addView.findViewById(R.id.progressBar);
					HttpMultipartPost3 post2 = new HttpMultipartPost3(Pet_Kitty_Fragment.this, map.get(str), progressBar,mapUrl,Pet_Kitty_Fragment.this.addView,sortlinear_rec,imageNum,listbit,addView);
					post2.execute("");
				}
			}
	}
	/**
	 * Holds the Activity through a WeakReference so queued messages do not keep it alive. A
	 * message is dropped when the Activity has been collected or exit is false.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Pet_Kitty_Fragment> ref;
		public MyHandler (Pet_Kitty_Fragment activity) {
			ref = new WeakReference<Pet_Kitty_Fragment>(activity);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Pet_Kitty_Fragment activity = ref.get();
			if(activity!=null){
				if (activity.exit) {
					// Every handled message closes the progress dialog first, whichever request it
					// answers.
					activity.pdDialog.dismiss();
					switch (msg.what) {
					
					case 0://发布结果
						activity.flag01=true;
						String jsonreplyget=(String)msg.obj;
						activity.portanalysis.setparJson(jsonreplyget, activity, 22222);			
						break;
					case 1://类别列表
						activity.flag02=true;
						String jsonreply=(String)msg.obj;
						activity.parsernewslei(jsonreply);
						break;
					// -1 and -2 are the failure codes. Both re-enable publishing and category
					// loading, and they swap the loading panel for the retry panel only while the
					// profile has not loaded.
					case -1:
						activity.flag01=true;
						activity.flag02=true;
						Toast.makeText(activity,
									"网络链接错误，请检查网络~", Toast.LENGTH_SHORT).show();
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						break;
					case -2:
						activity.flag01=true;
						activity.flag02=true;
						Toast.makeText(activity,
									"网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						break;
					// Overwrites contact name and phone with the profile's values, even ones
					// restored from a draft. It then hides both panels and clears flagload, after
					// which back offers to save a draft.
					case 5://个人用户中心资料
							String jsonmyrepy= (String) msg.obj;
							MemoryUserInfo userinfor = activity.info.parserYongHuInfo(jsonmyrepy,activity);
							if(userinfor!=null){
								String userLianxiren =userinfor.getLianxiren();
								String userTel =userinfor.getTel();
								activity.editText_rec_full04.setText(userLianxiren);
								activity.editText_rec_full05.setText(userTel);
							}
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.GONE);
							activity.flagload=false;
							break;
					default:
							break;
				}
			}
		}
	}
	}
	
	//类别列表解析
		private void parsernewslei(String jsonreply){
			if(jsonreply!=null){
				JsonGroupDeta mJsonGroupDeta = JsonMyUtils.result(jsonreply, JsonGroupDeta.class);
				if(mJsonGroupDeta!=null&&mJsonGroupDeta.getMessageList().getCode()==1000){
					if(mJsonGroupDeta.getServerInfo()!=null&&mJsonGroupDeta.getServerInfo().size()>0){
						// Both arrays are created with the list's size, so index i refers to the
						// same item in each.
						leibies=new String[mJsonGroupDeta.getServerInfo().size()];
						leibiesid=new int [mJsonGroupDeta.getServerInfo().size()];
						for (int i = 0; i < mJsonGroupDeta.getServerInfo().size(); i++) {
							leibies[i]=mJsonGroupDeta.getServerInfo().get(i).getKName();
							leibiesid[i]=mJsonGroupDeta.getServerInfo().get(i).getKID();
						}
						rec_pop_view.setVisibility(View.VISIBLE);
						popWindow.setMesgge(
								leibies, null, "", rec_pop_view, textView_rec_full03, "选择类别",
								textView_rec_full03.getText()
										.toString(), "", recintfces, textView_rec_full03, "",selectedIndex);
					}else{
						Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT).show();
					}
				}else if(mJsonGroupDeta!=null){
					Toast.makeText(getApplicationContext().getApplicationContext(), mJsonGroupDeta.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT).show();
			}
		}
		//类别选择回调 记录选中的类别ID
		public  class recintfce implements UtispopupWindow.RecPositionInterface {

			@Override
			public void jobPostionCallBack(String jobPostion) {
				
			}

			@Override
			public void danxuan(int danxuan) {
				switch (danx) {
				case 1://类别
					// Indexes with danxuan-1, so a callback value of 1 selects leibiesid[0].
					class2=leibiesid[danxuan-1];
					break;

				default:
					break;
				}
			}
			
		}	
}
