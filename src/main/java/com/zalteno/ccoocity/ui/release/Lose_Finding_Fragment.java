/*
 * Runs a form for posting a lost or found pet notice: it restores a saved draft, fetches the
 * user's contact data, lets the user pick a category, pet and gender, attaches photos, and posts
 * the notice as JSON through SocketManager2. Each network reply comes back to MyHandler, which
 * switches on the code given with the request (0 publish, 1 pet list, 5 contact data, -1 and -2
 * errors) and resets the busy flags flag01 and flag02. Photo results from the picker and crop
 * activities each start an HttpMultipartPost3 that shares mapUrl, sortlinear_rec and listbit with
 * the form. Publishing waits until mapUrl holds one entry per photo tile. Leaving after the
 * contact data has loaded either clears the draft in SharedPreferences, when the form is empty, or
 * offers to save it.
 */
package com.zalteno.ccoocity.ui.release;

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

public class Lose_Finding_Fragment extends BaseActivity implements View.OnClickListener{
	/**
	 * Receives the pet popup's selection; it maps the picked row to class2 only while danx is 1.
	 */
	private recintfce recintfces;
	/**
	 * Pet names from the server, filled by parsernewslei; null until the first successful fetch,
	 * which makes the pet row request the list instead of opening the popup.
	 */
	String[] chongwus;
	/**
	 * Pet ids kept in step with chongwus, so index i in both arrays describes the same pet.
	 */
	int[] chongwusid;
	private Port_Analysis portanalysis;
	/**
	 * Passed to every popup call and never changed here, so it stays 0.
	 */
	int popupIndex = 0;
	private View rec_pop_view,addView;
	private UtispopupWindow popWindow;//pop
	private TextView rec_tv_back,
	rec_tv_title,
	textView_rec_full01,textView_rec_full02,textView_rec_full03,
	editText_rec_full031,editText_rec_full041,editText_rec_full051;
	private EditText editText_rec_full01,editText_rec_full02,editText_rec_full03,editText_rec_full04,editText_rec_full05,
	editText_rec_full06,editText_rec_full07,editText_rec_full08,editText_rec_full09,editText_rec_full10;
	private Button button_user_recfull;
	private LinearLayout linear_rec_full01,linear_rec_full02,linear_rec_full03,sortlinear_rec,linear_password,
	editText_rec_full032,editText_rec_full042,editText_rec_full052;
	private Dialog mSingleDialog;
	private MyProgressDialog pdDialog;
	private ParserUserInfo info;
	private SocketManager2 manager;
	private LinearLayout load_layout_house,news_ll_fault_house;
	/**
	 * True until the contact-data reply (code 5) arrives; while it is true, Back and the back
	 * label finish at once without the draft prompt.
	 */
	private boolean flagload = true;
	/**
	 * Holds the activity only through a weak reference; onDestroy clears its queue and sets the
	 * field to null.
	 */
	private MyHandler handler = new MyHandler(this);
	
	//相册的变量
	public static final int PHOTO_CAMERA = 0x00;// 照相
	private String imagename = "";// 照片文件名
	/**
	 * Counts the photos added so far; each new photo's count is handed to its HttpMultipartPost3.
	 */
	private int imageNum = 0;// 图片
	/**
	 * Passed to every upload task; publishing is blocked until its size equals the number of photo
	 * tiles, and creatParamsjie joins its values into the "images" field.
	 */
	private Map<Integer, String> mapUrl;//服务器图片
	/**
	 * Compressed bitmaps of the chosen photos, appended one per photo and shared with the upload
	 * tasks.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	private EditText editText_password01,editText_password02;
	/**
	 * Set when the user name is empty (a user who is not logged in); it makes the delete-password
	 * rows visible, enforces their checks on publish and sends the password in the payload.
	 */
	private boolean passfalg = false;
	
	private SharedPreferences spf;
	private TiebaReturnDialog returnDialog;
	private PublicUtils utils;
	private int cityId;
	private String userID;
	@Override
	public void onDestroy() {
		// Dropping pending messages and nulling the handler, together with exit = false below,
		// makes any late reply a no-op instead of touching views of a destroyed activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lose_finding_fragment);
		
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		
		info = new ParserUserInfo();
		recintfces = new recintfce();
		popWindow = new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("丢失招领");
		
		editText_rec_full031 = (TextView) findViewById(R.id.editText_rec_full031);
		editText_rec_full032 = (LinearLayout) findViewById(R.id.editText_rec_full032);
		editText_rec_full041 = (TextView) findViewById(R.id.editText_rec_full041);
		editText_rec_full042 = (LinearLayout) findViewById(R.id.editText_rec_full042);
		editText_rec_full051 = (TextView) findViewById(R.id.editText_rec_full051);
		editText_rec_full052 = (LinearLayout) findViewById(R.id.editText_rec_full052);
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
		
		linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01);
		linear_rec_full02 = (LinearLayout) findViewById(R.id.linear_rec_full02);
		linear_rec_full03 = (LinearLayout) findViewById(R.id.linear_rec_full03);
		textView_rec_full01 = (TextView) findViewById(R.id.textView_rec_full01);
		textView_rec_full02 = (TextView) findViewById(R.id.textView_rec_full02);
		textView_rec_full03 = (TextView) findViewById(R.id.textView_rec_full03);
		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full08 = (EditText) findViewById(R.id.editText_rec_full08);
		editText_rec_full08.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full09 = (EditText) findViewById(R.id.editText_rec_full09);
		editText_rec_full10 = (EditText) findViewById(R.id.editText_rec_full10);
		editText_rec_full10.setInputType(InputType.TYPE_CLASS_NUMBER);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		
		spf = getSharedPreferences("diushizhaoling", MODE_PRIVATE);
		utils = new PublicUtils(Lose_Finding_Fragment.this);
		 cityId = utils.getCityId();
		 userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(Lose_Finding_Fragment.this);
		
		// The draft is restored only when it was saved for the same city and user; otherwise the
		// defaults 0 and "" make the match fail and the form starts empty.
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		if(cityId==memoryCityId && userID.equals(memeoryUserId)){
			textView_rec_full01.setText(spf.getString("leibie", "宠物丢失"));
			// The pet's id is not in the draft and the pet list is not loaded yet, so the pet
			// label stays "请选择" and is picked again, which sets class2.
			textView_rec_full03.setText(spf.getString("xingbie", "不详"));
			// sex must follow the restored gender label because creatParamsjie sends sex, not the
			// label; a label other than "公" or "母" leaves sex at its initial 0.
			if ("公".equals(spf.getString("xingbie", "不详"))) {
				sex = 1;
			} else if ("母".equals(spf.getString("xingbie", "不详"))) {
				sex = 2;
			}
			
			editText_rec_full01.setText(spf.getString("biaoti", ""));
			editText_rec_full02.setText(spf.getString("yanse", ""));
			//如果第一项的类别为宠物招领时 第一项，第二，第三项都为空不显示隐藏  （其他那几项都显示不隐藏）
			if("宠物招领".equals(spf.getString("leibie", "宠物丢失"))){
				editText_rec_full032.setVisibility(View.GONE);
				editText_rec_full042.setVisibility(View.GONE);
				editText_rec_full052.setVisibility(View.GONE);
			}
			
			editText_rec_full03.setText(spf.getString("diushishijian", ""));
			editText_rec_full04.setText(spf.getString("diushididian", ""));
			editText_rec_full05.setText(spf.getString("chouxieshuoming", ""));
			editText_rec_full06.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full07.setText(spf.getString("lianxiren", ""));
			editText_rec_full08.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full09.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full10.setText(spf.getString("QQhaoma", ""));
		}
		
		
		
		linear_password = (LinearLayout) findViewById(R.id
				.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);
		// An empty user name turns on the delete-password section and its checks in onClick.
		if (Utils.isNullOrEmpty(new PublicUtils(
				getApplicationContext()).getUserName())) {
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}
		
		
		// The "add photo" tile is the last child of sortlinear_rec; its image view opens the
		// picker, and the tile count checks in onClick subtract it.
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		// Filled only where the draft restore left the field empty.
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERNAME);
		if (editText_rec_full08.length() == 0) editText_rec_full08.append(MenuFragment.USERTEL);
		if (editText_rec_full09.length() == 0) editText_rec_full09.append(MenuFragment.USEREMLE);
		if (editText_rec_full10.length() == 0) editText_rec_full10.append(MenuFragment.USERQQ);
		
		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(Lose_Finding_Fragment.this);
		portanalysis = new Port_Analysis();
		
		// Code 5 selects the handler branch that fills contact name and phone, hides the loading
		// view and clears flagload; if this request fails, the -1 or -2 branch shows the retry
		// view instead.
		manager.request(info.RequestEditData(utils,14), 5);//获取数据
		
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Mirrors the back label in onClick: the draft prompt appears only after the initial load
	  // has finished.
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
	   if(flagload){
		   finish();
	   }else{
	    	// The dialog is shown before its submit listener is set, and in the empty-form branch
	    	// the activity finishes right after showing it.
	    	returnDialog.show();
		    if(textView_rec_full01.getText().toString().equals("") &&
			    	textView_rec_full02.getText().toString().equals("") &&
			    	textView_rec_full03.getText().toString().equals("") &&
			    	editText_rec_full01.getText().toString().equals("") &&
			    	editText_rec_full02.getText().toString().equals("") &&
			    	editText_rec_full03.getText().toString().equals("") &&
			    	editText_rec_full04.getText().toString().equals("") &&
			    	editText_rec_full05.getText().toString().equals("") &&
			    	editText_rec_full06.getText().toString().equals("") &&
			    	editText_rec_full08.getText().toString().equals("") &&
			    	editText_rec_full09.getText().toString().equals("") &&
			    	editText_rec_full10.getText().toString().equals("") && 
			    	editText_rec_full07.getText().toString().equals("") 
			    ){
			    	// An entirely empty form discards any saved draft, so the next visit starts
			    	// clean.
			    	spf.edit().clear().commit();
			    	finish();
			    }else{
			    	returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
			    		
			    		@Override
			    		public void onSubmit() {
			    		   // Saves the city and user ids with the fields so onCreate restores this
			    		   // draft only for the same city and user.
			    		   SharedPreferences.Editor edit = spf.edit();
			    		   edit.putInt("memoryCityId", cityId);
			    		   edit.putString("memeoryUserId", userID);
			    		   edit.putString("leibie", textView_rec_full01.getText().toString().trim());
			    		   edit.putString("chongwu", textView_rec_full02.getText().toString().trim());
			    		   edit.putString("xingbie", textView_rec_full03.getText().toString().trim());
			    		   
			    		   edit.putString("biaoti", editText_rec_full01.getText().toString().trim());
			    		   edit.putString("yanse", editText_rec_full02.getText().toString().trim());
			    		   edit.putString("diushishijian", editText_rec_full03.getText().toString().trim());
			    		   edit.putString("diushididian", editText_rec_full04.getText().toString().trim());	
			    		   edit.putString("chouxieshuoming", editText_rec_full05.getText().toString().trim());
			    		   
			    		   edit.putString("xiangximiaoshu", editText_rec_full06.getText().toString().trim());
			    		   edit.putString("lianxiren", editText_rec_full07.getText().toString().trim());
			    		   edit.putString("lianxidianhua", editText_rec_full08.getText().toString().trim());
			    		   edit.putString("dianziyouxiang", editText_rec_full09.getText().toString().trim());
			    		   edit.putString("QQhaoma", editText_rec_full10.getText().toString().trim());
			    		   edit.commit();
			    		   finish();
			    		}
					});
			    }
	    }
	   
	   return true;
	  } else
	   return super.onKeyDown(keyCode, event);
	 }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retries the contact-data request after a failure and swaps the retry view back to the
		// loading view.
		case R.id.news_ll_fault_house://重新获取网络数据
			manager.request(info.RequestEditData(utils,14), 5);//获取数据
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			
			break;
		case R.id.image:// 添加图片
			Intent intents = new Intent(Lose_Finding_Fragment.this,
					ImageChoseActivity.class);
			// Tells the picker how many more photos fit, counting the add tile among the 9; with
			// only the add tile present this is 9 - 1 = 8.
			intents.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intents, 1000);
			break;
		case R.id.rec_tv_back:
			 if(flagload){
				 finish();
			   }else{
			    	// Same flow as onKeyDown: the prompt appears only once loading is done, an
			    	// empty form clears the draft and finishes, otherwise the dialog's submit
			    	// saves the draft.
			    	returnDialog.show();
				    if(textView_rec_full01.getText().toString().equals("") &&
					    	textView_rec_full02.getText().toString().equals("") &&
					    	textView_rec_full03.getText().toString().equals("") &&
					    	editText_rec_full01.getText().toString().equals("") &&
					    	editText_rec_full02.getText().toString().equals("") &&
					    	editText_rec_full03.getText().toString().equals("") &&
					    	editText_rec_full04.getText().toString().equals("") &&
					    	editText_rec_full05.getText().toString().equals("") &&
					    	editText_rec_full06.getText().toString().equals("") &&
					    	editText_rec_full08.getText().toString().equals("") &&
					    	editText_rec_full09.getText().toString().equals("") &&
					    	editText_rec_full10.getText().toString().equals("") && 
					    	editText_rec_full07.getText().toString().equals("") 
					    ){
					    	spf.edit().clear().commit();
					    	finish();
					    }else{
					    	returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
					    		
					    		@Override
					    		public void onSubmit() {
					    		   SharedPreferences.Editor edit = spf.edit();
					    		   edit.putInt("memoryCityId", cityId);
					    		   edit.putString("memeoryUserId", userID);
					    		   edit.putString("leibie", textView_rec_full01.getText().toString().trim());
					    		   edit.putString("chongwu", textView_rec_full02.getText().toString().trim());
					    		   edit.putString("xingbie", textView_rec_full03.getText().toString().trim());
					    		   
					    		   edit.putString("biaoti", editText_rec_full01.getText().toString().trim());
					    		   edit.putString("yanse", editText_rec_full02.getText().toString().trim());
					    		   edit.putString("diushishijian", editText_rec_full03.getText().toString().trim());
					    		   edit.putString("diushididian", editText_rec_full04.getText().toString().trim());	
					    		   edit.putString("chouxieshuoming", editText_rec_full05.getText().toString().trim());
					    		   
					    		   edit.putString("xiangximiaoshu", editText_rec_full06.getText().toString().trim());
					    		   edit.putString("lianxiren", editText_rec_full07.getText().toString().trim());
					    		   edit.putString("lianxidianhua", editText_rec_full08.getText().toString().trim());
					    		   edit.putString("dianziyouxiang", editText_rec_full09.getText().toString().trim());
					    		   edit.putString("QQhaoma", editText_rec_full10.getText().toString().trim());
					    		   edit.commit();
					    		   finish();
					    		}
							});
					    }
			    }
			
			break;
		case R.id.linear_rec_full01:
			// Preselects the category option that was last chosen: index 1 when singleFlags01[1]
			// is set, otherwise index 0.
			int a01 = 0;
			if (singleFlags01[1]) {
				a01 = 1;
			} 
			dialogstr(singleFlags01,textView_rec_full01,R.array.singlechongwuArray,"选择类别",a01);
			
			break;
		case R.id.linear_rec_full02:
			// Routes the popup's callback in recintfce to class2.
			danx = 1;
			if(chongwus == null){
				// flag02 allows only one pet-list request at a time; the handler sets it back on
				// reply or error.
				if(flag02){
					flag02 = false;
					pdDialog.show();
					manager.request(portanalysis.creatParamsclei(cityId,6), 1);  //获取宠物类别
				}
			}else{
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(chongwus, null, "",rec_pop_view, v,
						"选择宠物", textView_rec_full02.getText().toString(), "", recintfces, textView_rec_full02, "", popupIndex);
			}
			
			
			break;
		case R.id.linear_rec_full03:
			
			// Preselects the last chosen gender: index 1 or 2 when that flag is set, otherwise 0.
			int a03 = 0;
			if (singleFlags03[1]) {
				a03 = 1;
			} else if (singleFlags03[2]) {
				a03 = 2;
			}
			dialogstr(singleFlags03,textView_rec_full03,R.array.singlexingbie2Array,"选择性别",a03);
			
			break;
		case R.id.button_user_recfull:
			// Checks run in order and stop at the first failure, focusing that field and showing a
			// toast; the first failure is the only message the user sees.
			if(Tool.isNetworkConnected(Lose_Finding_Fragment.this)){
				//添加前判断
				if (editText_rec_full01.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full01);
					Toast.makeText(Lose_Finding_Fragment.this, "请输入标题~", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// The trimmed title must be 5 to 50 characters; for example, a 4-character title
				// is rejected here.
				if (!(editText_rec_full01.getText().toString().trim().length()>=5 && editText_rec_full01.getText().toString().trim().length()<=50)) {
					getFocus(editText_rec_full01);
					Toast.makeText(Lose_Finding_Fragment.this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// "请选择" is the pet label before any pet is chosen, so a pet must be picked from
				// the popup, which also sets class2.
				if (textView_rec_full02.getText().toString().equals("请选择")) {
					getFocus(textView_rec_full02);
					Toast.makeText(Lose_Finding_Fragment.this, "请选择宠物", Toast.LENGTH_SHORT).show();
					break;
				}
				if (editText_rec_full06.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full06);
					Toast.makeText(Lose_Finding_Fragment.this, "请输入详细描述~", Toast.LENGTH_SHORT).show();
					break;
				}
				// The trimmed description must be at least 4 and at most 2000 characters to pass
				// the next two checks.
				if (editText_rec_full06.getText().toString().trim().length() < 4) {
						getFocus(editText_rec_full06);
						Toast.makeText(Lose_Finding_Fragment.this,
									"详细描述在5-2000个字符之间",
								Toast.LENGTH_SHORT).show();
						break;
					}
				if (editText_rec_full06.getText().toString().trim().length() > 2000) {
					getFocus(editText_rec_full06);
						Toast.makeText(Lose_Finding_Fragment.this,
									"详细描述在5-2000个字符之间",
								Toast.LENGTH_SHORT).show();
						break;
					}
				if(editText_rec_full08.getText().toString().trim().length() == 0){
						getFocus(editText_rec_full08);
						Toast.makeText(Lose_Finding_Fragment.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
						break;
					}
				// The phone is known to be non-empty at this point, so this check rejects only a
				// number that isMobileNO does not accept.
				if (!Formattojudge.isMobileNO(editText_rec_full08.getText()
						.toString().trim())
						&& editText_rec_full08.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full08);
					Toast.makeText(Lose_Finding_Fragment.this, "联系电话格式错误", Toast.LENGTH_SHORT)
							.show();
					break;
				}

				// Email and QQ are optional: each is checked only when something was typed.
				if (!Formattojudge.isEmail(editText_rec_full09.getText().toString()
						.trim())
						&& editText_rec_full09.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full09);
					Toast.makeText(Lose_Finding_Fragment.this, "电子邮箱格式错误",
									Toast.LENGTH_SHORT).show();
					break;
				}

				if (!Formattojudge.isPost(editText_rec_full10.getText().toString()
						.trim())
						&& editText_rec_full10.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full10);
					Toast.makeText(Lose_Finding_Fragment.this, "QQ号码格式错误",
									Toast.LENGTH_SHORT).show();
					break;
				}

				// Every photo tile must have its uploaded address in mapUrl; with 3 photos,
				// sortlinear_rec has 4 children and mapUrl must hold 3 entries.
				if ((sortlinear_rec.getChildCount() - 1) != mapUrl.size()) {
					Toast.makeText(Lose_Finding_Fragment.this, "图片上传中,请稍后", Toast.LENGTH_SHORT)
							.show();
					break;
				}

				// Delete-password checks apply only when passfalg is set: at least 3 characters,
				// passing Formattojudge.password, and equal to the confirmation.
				if (passfalg
						&& editText_password01.getText().toString().trim()
								.length() < 3) {
					getFocus(editText_password01);
					Toast.makeText(Lose_Finding_Fragment.this, "删除密码应大于3个字符",
							Toast.LENGTH_SHORT).show();
					break;
				}

				if (passfalg
						&& !Formattojudge.password(editText_password01
								.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(Lose_Finding_Fragment.this,
							"删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
					break;
				}

				if (passfalg
						&& !editText_password01
								.getText()
								.toString()
								.trim()
								.equals(editText_password02
										.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(Lose_Finding_Fragment.this,
							"输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// flag01 blocks a second publish until the handler's code 0 or error branch sets
				// it back.
				if (flag01){
					flag01 = false;
					pdDialog.show();
					manager.request(creatParamsjie(), 0);//信息发布
				}else{
					Toast.makeText(Lose_Finding_Fragment.this, "信息发布中...", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(Lose_Finding_Fragment.this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			
			break;
	
		default:
			break;
		}
	}
	

	// 添加宠物丢失招领信息
	private String creatParamsjie() {
		// ID 0, class 6 and the zeroed price, age and vaccine fields are fixed values for every
		// notice this form sends.
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", 0);
			jo.put("siteID", cityId);
			jo.put("userName", new PublicUtils(
					Lose_Finding_Fragment.this
							.getApplicationContext()).getUserName());
			jo.put("class", 6);
			jo.put("class1", class1);
			jo.put("class2", class2);
			jo.put("title", editText_rec_full01.getText().toString().trim());
			jo.put("info", editText_rec_full06.getText().toString().trim());
			// The date, place and reward fields are sent only for the "宠物丢失" category; any other
			// label sends them as empty strings even when the hidden inputs still hold text.
			if(textView_rec_full01.getText().toString().equals("宠物丢失")){
				jo.put("dsDate", editText_rec_full03.getText().toString().trim());
				jo.put("dsdidian", editText_rec_full04.getText().toString().trim());
				jo.put("chouxie", editText_rec_full05.getText().toString().trim());
			}else{
				jo.put("dsDate","");
				jo.put("dsdidian","");
				jo.put("chouxie","");
			}
			jo.put("sex", sex);
			jo.put("color", editText_rec_full02.getText().toString().trim());
			jo.put("source", 0);
			jo.put("gongxu", 0);
			jo.put("price", 0);
			jo.put("vaccines", 0);
			jo.put("age", 0);
			jo.put("ageUnits", 0);
			jo.put("linkMan", editText_rec_full07.getText().toString().trim());
			jo.put("tel", editText_rec_full08.getText().toString().trim());
			jo.put("email", editText_rec_full09.getText().toString().trim());
			jo.put("qq", editText_rec_full10.getText().toString().trim());
			jo.put("ip", CcooApp.ip);
			if (passfalg) {
				jo.put("passWord", editText_password01
						.getText().toString().trim());
			}else {
				jo.put("passWord", "");
			}
			// Image addresses are joined with "|" in the key set's iteration order, which a
			// HashMap does not tie to the order the photos were added.
			String image = "";
			Set<Integer> keysSet = mapUrl.keySet();
			Iterator<Integer> iterator = keysSet.iterator();
			while (iterator.hasNext()) {
				Integer key = iterator.next();
				Object value = mapUrl.get(key);
				// Every "m." in an address becomes "."; for example, "a/pm.jpg" becomes "a/p.jpg".
				if (value.toString().contains("m.")) {
					value = value.toString().replace("m.", ".");
				}
				if (image.length() > 0) {
					image += "|" + value;
				} else {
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
	 * Selection state for the category and gender dialogs; dialogstr keeps exactly one entry true
	 * after a choice, and onClick reads them back to preselect the option.
	 */
	boolean[] singleFlags01 = { true, false};
	boolean[] singleFlags03 = {false, false, true };
	/**
	 * Set to 1 before the pet popup opens; recintfce.danxuan acts only on that value.
	 */
	private int danx = -1;
	private int class1 = 6;
	/**
	 * Pet id sent as class2; 0 until a pet is chosen in the popup.
	 */
	private int class2 = 0;
	private int sex = 0;//性别'0不详1公2母
	/**
	 * Cleared in onDestroy; MyHandler ignores every message while it is false.
	 */
	private boolean exit = true;
	/**
	 * Builds a single-choice dialog over the string array singleArrayid with typeint preselected
	 * and writes the choice into textView_rec_ful. After every choice, whichever dialog it came
	 * from, it recomputes sex from the gender label and shows or hides the lost-only rows from the
	 * category label.
	 */
	private void dialogstr(final boolean[] singleFlags, final TextView textView_rec_ful,final int singleArrayid,String title,int typeint) {
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(
				Lose_Finding_Fragment.this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String result = "";
						// Marks only the tapped index true; for example, tapping index 2 in the
						// gender dialog turns {true, false, false} into {false, false, true}.
						for (int i = 0; i < singleFlags.length; i++) {
							if (i == which) {
								singleFlags[i] = true;
								result = getResources().getStringArray(singleArrayid)[i];
							} else {
								singleFlags[i] = false;
							}
						}
						textView_rec_ful.setText(result);
						// Any gender label other than "公" or "母" maps to 0.
						if(textView_rec_full03.getText().toString().equals("公")){
							sex = 1;
						}else if(textView_rec_full03.getText().toString().equals("母")){
							sex = 2;
						}else{
							sex = 0;
						}
						// Toggles the labels as well as the input containers, so the lost-only
						// rows show exactly when the category is "宠物丢失".
						if(textView_rec_full01.getText().toString().equals("宠物丢失")){
							editText_rec_full031.setVisibility(View.VISIBLE);
							editText_rec_full032.setVisibility(View.VISIBLE);
							editText_rec_full041.setVisibility(View.VISIBLE);
							editText_rec_full042.setVisibility(View.VISIBLE);
							editText_rec_full051.setVisibility(View.VISIBLE);
							editText_rec_full052.setVisibility(View.VISIBLE);
						}else{
							editText_rec_full031.setVisibility(View.GONE);
							editText_rec_full032.setVisibility(View.GONE);
							editText_rec_full041.setVisibility(View.GONE);
							editText_rec_full042.setVisibility(View.GONE);
							editText_rec_full051.setVisibility(View.GONE);
							editText_rec_full052.setVisibility(View.GONE);
						}
						mSingleDialog.dismiss();
					}
				});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}

	
	// UtispopupWindow 的选择回调
	public class recintfce implements UtispopupWindow.RecPositionInterface {
		@Override
		public void jobPostionCallBack(String position) {
		}
		@Override
		public void danxuan(int danxuan) {
			// Case 1 is the pet popup; the position arrives 1-based, so position 1 takes
			// chongwusid[0].
			switch (danx) {
			case 1:
				class2 = chongwusid[danxuan-1];
				break;
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断是否从打开相机返回
		if (resultCode == RESULT_OK) {
			String path = "";
			switch (requestCode) {
			case PHOTO_CAMERA:
				path = Environment.getExternalStorageDirectory().getPath()
						+ File.separator + "shangchuan" + File.separator
						+ imagename + ".jpg";
				Intent intent = new Intent(Lose_Finding_Fragment.this,
						ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;
			}
		}
		// 裁剪返回的图片
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			listbit.add(BitmapCompress.getimage1(
					data.getExtras().getString("file")
					));// 添加到list
			// 替换图片前，先移除+
			sortlinear_rec.removeViewAt(sortlinear_rec
					.getChildCount() - 1);// 移除+
			View view = LayoutInflater.from(
					Lose_Finding_Fragment.this)
					.inflate(R.layout.item_photo_resume,
							null);
			ProgressBar bar = (ProgressBar) view
					.findViewById(R.id.progressBar);
			HttpMultipartPost3 post = new HttpMultipartPost3(
					Lose_Finding_Fragment.this,
					data.getExtras().getString("file"), bar,
					mapUrl, addView, sortlinear_rec,
					imageNum, listbit, view);
			post.execute("");
		}
		// 相册返回的图片 多张
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			// Each chosen file goes through the same steps as a cropped photo: count it, store its
			// bitmap, remove the add tile and start its own upload.
			Map map = ((Map) data.getExtras().getSerializable("map"));
			Set set = map.keySet();
			for (Iterator it = set.iterator(); it.hasNext();) {
				String str = (String) it.next();
				imageNum++;
				listbit.add(BitmapCompress.getimage1(
						(String) map.get(str)));// 添加到list
				// 替换图片前，先移除+
				sortlinear_rec.removeViewAt(sortlinear_rec
						.getChildCount() - 1);// 移除+
				View view = LayoutInflater.from(
						Lose_Finding_Fragment.this).inflate(R.layout.item_photo_resume, null);
				ProgressBar bar = (ProgressBar) view
						.findViewById(R.id.progressBar);
				HttpMultipartPost3 post = new HttpMultipartPost3(
						Lose_Finding_Fragment.this, 
						(String) map.get(str), bar, mapUrl,addView, sortlinear_rec, imageNum, listbit,view);
				post.execute("");
			}
		}
	}
	private static class MyHandler extends Handler {
		WeakReference<Lose_Finding_Fragment> ref;
		public MyHandler(Lose_Finding_Fragment activity) {
			ref = new WeakReference<Lose_Finding_Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// A collected activity, or one already past onDestroy (exit false), drops the reply.
			final Lose_Finding_Fragment activity = ref.get();
			if (activity == null || !activity.exit) {
				return;
			}
			
			  // The progress dialog is dismissed for every reply, including the contact-data load,
			  // which never showed it.
			  activity.pdDialog.dismiss();
			  switch (msg.what) {
				case 0:
					activity.flag01 = true;
					//信息发布
					String result = (String) msg.obj;
					// The publish reply and the activity are handed to Port_Analysis for handling.
					activity.portanalysis.setparJson(result, activity,22222);
					break;
				case 1:
					activity.flag02 = true;
					//获取宠物的类别
					String cong = (String) msg.obj;
					activity.parsernewslei(cong);
					break;
				case 5:
					String result1 = (String) msg.obj;
					// Contact name and phone from the server overwrite whatever the draft or the
					// MenuFragment defaults put in those fields.
					MemoryUserInfo parserYongHuInfo = activity.info.parserYongHuInfo(result1, activity);
					if(parserYongHuInfo!=null){//解析第一次加载的用户联系信息
						String lianxiren = parserYongHuInfo.getLianxiren(); 
						String lianxidianhua = parserYongHuInfo.getTel(); 
						activity.editText_rec_full07.setText(lianxiren);
						activity.editText_rec_full08.setText(lianxidianhua);
					}
					
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.GONE);
					// From here on, leaving the form goes through the draft prompt.
					activity.flagload = false;
					break;
				case -1:
					// Errors re-enable both publish and pet-list requests, since the code does not
					// tell which request failed.
					activity.flag01 = true;
					activity.flag02 = true;
					Toast.makeText(activity, "网络链接错误，请检查网络~", Toast.LENGTH_SHORT).show();
					// The retry view appears only while the initial contact-data load has not
					// succeeded.
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				case -2:
					activity.flag01 = true;
					activity.flag02 = true;
					Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				}
		}
	}
	/**
	 * Busy flags for publishing (flag01) and pet-list fetching (flag02), set false when a request
	 * is sent and true when the handler gets a reply or error.
	 */
	private boolean flag01 = true;
	private boolean flag02 = true;
	/**
	 * Parses the pet-list reply into the parallel arrays chongwus and chongwusid and then opens
	 * the pet popup. Code 1000 with a non-empty list is the only success; an empty list, an
	 * unparsable or null reply shows "列表下载失败", and any other code shows the server's message.
	 */
	private void parsernewslei(String cong) {
		if (cong != null) {
			//解析宠物的类别
			JsonGroupDeta parserZcUserInfoNews = JsonMyUtils.result(cong, JsonGroupDeta.class);
			if (parserZcUserInfoNews != null && parserZcUserInfoNews.getMessageList().getCode() == 1000) {
					if (parserZcUserInfoNews.getServerInfo() != null && parserZcUserInfoNews.getServerInfo().size() > 0) {
						// Both arrays are rebuilt at the list's size so a later selection index
						// maps the same way into names and ids.
						chongwus = new String[parserZcUserInfoNews.getServerInfo().size()];
						chongwusid = new int[parserZcUserInfoNews.getServerInfo().size()];
						for (int i = 0; i < parserZcUserInfoNews.getServerInfo().size(); i++) {
							chongwus[i] = parserZcUserInfoNews.getServerInfo().get(i).getKName();//宠物名称
							chongwusid[i] = parserZcUserInfoNews.getServerInfo().get(i).getKID();//宠物id
						}
						rec_pop_view.setVisibility(View.VISIBLE);
						// The popup is anchored to the pet label, as no clicked view exists when
						// it opens from a reply.
						popWindow.setMesgge(chongwus, null, "",rec_pop_view, textView_rec_full02,
								"选择宠物", textView_rec_full02.getText().toString(), "", recintfces, textView_rec_full02, "", popupIndex);
					} else {
						Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT)
								.show();
					}
			} else if (parserZcUserInfoNews == null) {
				Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplicationContext().getApplicationContext(), parserZcUserInfoNews.getMessageList().getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	
}
