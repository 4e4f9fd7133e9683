/*
 * Lets a user compose and publish a tricycle listing. onCreate restores a draft from the
 * "sanlunche" preferences when the city and user match, prefills the contact fields and asks the
 * server for the user's contact details. Choices come from single-choice dialogs (supply/demand,
 * source, new/used) and UtispopupWindow lists (type, color, area); list choices land in brand,
 * color and areaID through recintfce, routed by danx. Picked or shot photos are uploaded by
 * HttpMultipartPost3 tasks that fill mapUrl. On publish, onClick validates the fields in a fixed
 * order, creatParamsjie copies them into portanalysis, and SocketManager2 sends the request, whose
 * replies MyHandler handles by their what code.
 */
package com.zalteno.ccoocity.ui.release;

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
 * 发布三轮车信息
 */
public class Cardeal_PedicabcarFragment extends BaseActivity implements
		View.OnClickListener {
	private TextView rec_tv_back, rec_tv_title,linear_rec_full041,linear_rec_full051;
	private LinearLayout sortlinear_rec,linear_rec_full01,linear_rec_full02,linear_rec_full03,linear_rec_full04,linear_rec_full05,linear_rec_full06,load_layout_house ,news_ll_fault_house;
	private TextView textView_rec_full01,textView_rec_full02,textView_rec_full03,textView_rec_full04,textView_rec_full05,
	textView_rec_full06,editText_rec_full0111,cardeal_zhanwei;
	private EditText editText_rec_full01,editText_rec_full011,editText_rec_full02,editText_rec_full03,editText_rec_full04,editText_rec_full05,editText_rec_full06,
	editText_rec_full07,editText_rec_full08,editText_password01,editText_password02;
	private LinearLayout linear_password;
	private LinearLayout editText_rec_full0110;
	private Button button_user_recfull;
	private View rec_pop_view, addView;
	private UtispopupWindow popWindow;
	private ParserUserInfo info;
	private SocketManager2 manager;
	private MyProgressDialog pdDialog;
	private PublicUtils utils;
	private String[] quyus;
	private int[] quyusid;
	private int cityId;
	private String userID;
	private SharedPreferences spf;
	private TiebaReturnDialog returnDialog;
	/**
	 * Stays true until the contact-info reply (what 5) is handled. While it is true, back presses
	 * finish at once without offering to save a draft, and network errors replace the loading area
	 * with the retry area.
	 */
	private boolean flagload = true; // 动画加载

	/**
	 * Passed unchanged to every setMesgge call, and nothing in this class changes it from 0.
	 */
	int popupType = 0;
	private Port_Analysis portanalysis;
	private String imagename = "";// 图片名称
	private int imageNum = 0;// 第几张

	/**
	 * Handed to each HttpMultipartPost3 task. On publish, its size is compared with the photo
	 * strip, and its values are joined into portanalysis.images.
	 */
	private Map<Integer, String> mapUrl; // 每张地址
	/**
	 * One compressed bitmap is appended for each picked image before that image's upload starts,
	 * and the same list is handed to every upload task.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();

	private recintfce recintfces;
	/**
	 * Set in onCreate when no user name is stored. Only then are the delete-password fields shown,
	 * validated and sent.
	 */
	private boolean passfalg = false;
	/**
	 * Passed with the value 5 to setparJson when the publish reply arrives. It holds an extra "全部"
	 * entry ahead of the five names in chexings, and leixingIDs gives the matching ids 0 to 5 at
	 * the same positions.
	 */
	static String[] chexings2={"全部","人力三轮车","电力三轮车","三轮小吃车","三轮车配件","其他"};
	static int[] leixingIDs={0,1,2,3,4,5};
	/**
	 * Items of the vehicle-type popup. A choice's position is read as 1-based into brand, so 电力三轮车
	 * gives 2.
	 */
	String[] chexings = { "人力三轮车", "电力三轮车", "三轮小吃车", "三轮车配件","其他" };
	/**
	 * Items of the color popup. The chosen position becomes color in the same 1-based way as the
	 * type list, so 黄色 gives 2.
	 */
	String[] yanses = { "红色","黄色", "黑色", "白色","蓝色", "绿色","灰色","紫色","金色", "橙色",
			"棕色", "青色","栗色", "米色",
			"银色", "褐色", "其他"};

	private Dialog mSingleDialog;
	public static final int PHOTO_CAMERA = 0;
	
	/**
	 * SocketManager2 posts its replies here. The static class holds the activity through a
	 * WeakReference, so once the activity has been collected, a late message finds null and is
	 * dropped.
	 */
	private MyHandler handler = new MyHandler(this);
	
	/**
	 * Each array records which of its dialog's two items is checked. The starting value {true,
	 * false} preselects the first item, and onClick turns the flags into the dialog's initial
	 * index.
	 */
	boolean[] singleFlags01 = { true, false };
	boolean[] singleFlags02 = { true, false };
	boolean[] singleFlags05 = { true, false };
	/**
	 * Tells recintfce.danxuan which field a popup choice belongs to: 1 for type, 2 for color, 3
	 * for area. It is set just before the matching popup opens.
	 */
	private int danx=-1;
	/**
	 * class1 comes from the intent extra "releaseKID". The other three start at 0 and are sent as
	 * they are if no choice changes them.
	 */
	private int class1=0,color=0,brand=0,areaID=0;
	 
	private static class MyHandler extends Handler{
		WeakReference<Cardeal_PedicabcarFragment> ref;
		
		public MyHandler(Cardeal_PedicabcarFragment activity){
			ref = new WeakReference<Cardeal_PedicabcarFragment>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			Cardeal_PedicabcarFragment activity = ref.get();
			if(activity != null){
				// exit turns false in onDestroy, so a message that still arrives touches neither
				// the dialog nor any view.
				if(activity.exit){
			// The progress dialog is dismissed for every reply, whatever its code.
			activity.pdDialog.dismiss();
			// The tags given to manager.request match these cases: 0 for publish, 1 for the area
			// list and 5 for contact info. The -1 and -2 cases report network errors.
			switch (msg.what) {
			case -1:
				// Errors release both in-flight guards, so publish and the area fetch can be
				// retried. The retry area is shown only while the first contact load is still
				// pending.
				activity.flag01 = true;
				activity.flag02 = true;
				Toast.makeText(activity, "网络链接错误，请检查网络~", Toast.LENGTH_SHORT).show();
				if(activity.flagload){
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				break;
			case -2:
				activity.flag01 = true;
				activity.flag02 = true;
				Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				if(activity.flagload){
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				break;

			case 0:// 发布
				activity.flag01 = true;
				String result = (String) msg.obj;
				// The publish reply and the type tables go to Port_Analysis, which decides what
				// happens next. flag01 was reset just above, so the user can send again.
				activity.portanalysis.setparJson(result, activity,chexings2,leixingIDs,5);
				break;
			case 1:// 区域
				// Releases the area guard. parsernewszone then builds the zone arrays and opens
				// the area popup.
				activity.flag02 = true;
				String resulst = (String) msg.obj;
				activity.parsernewszone(resulst);
				break;
			
			case 5:
				String results = (String) msg.obj;

				// The server's name and phone overwrite whatever the draft or the MenuFragment
				// prefill put into these two fields, because this reply is handled after onCreate
				// has finished.
				MemoryUserInfo userinfo = activity.info.parserYongHuInfo(results, activity);
				if (userinfo != null) {
					
					String name=userinfo.getLianxiren();
					String phone=userinfo.getTel();
					activity.editText_rec_full05.setText(name);
					activity.editText_rec_full06.setText(phone);
				}
				activity.load_layout_house.setVisibility(View.GONE);
				activity.news_ll_fault_house.setVisibility(View.GONE);
				// With flagload cleared, later back presses go through the save-draft path.
				activity.flagload = false;
				break;
			}
				}
			}
		}
	};
	private boolean exit = true;
	private boolean flag01 = true,flag02 = true;
	
	/**
	 * Removes pending replies and drops the handler. exit is also cleared, so handleMessage
	 * ignores anything that still reaches it.
	 */
	@Override
	public void onDestroy() {
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	/**
	 * Sets up the views and listeners, restores the draft and fills the ids from the restored
	 * labels. The contact-info request is fired last, after manager, pdDialog and portanalysis
	 * exist, because the handler uses them when the reply arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pedicab_car_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();
		recintfces = new recintfce();
		Intent intent=getIntent();
		if(intent!=null){
			class1=intent.getIntExtra("releaseKID", 0);
		}

		popWindow = new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view); // popupwindow依附
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);// 返回
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);// 标题
		rec_tv_title.setText("三轮车");
		editText_rec_full011=(EditText) findViewById(R.id.editText_rec_full011);//使用时长
		editText_rec_full0110=(LinearLayout) findViewById(R.id.editText_rec_full0110);//使用时长
		editText_rec_full0111=(TextView) findViewById(R.id.editText_rec_full0111);
		linear_rec_full041=(TextView) findViewById(R.id.linear_rec_full041);
		linear_rec_full051=(TextView) findViewById(R.id.linear_rec_full051);

		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);//照片
		cardeal_zhanwei=(TextView) findViewById(R.id.cardeal_zhanwei);//占位
		linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01);//供需
		linear_rec_full02 = (LinearLayout) findViewById(R.id.linear_rec_full02);//来源
		linear_rec_full03 = (LinearLayout) findViewById(R.id.linear_rec_full03);//车型
		linear_rec_full04 = (LinearLayout) findViewById(R.id.linear_rec_full04);//颜色
		linear_rec_full05 = (LinearLayout) findViewById(R.id.linear_rec_full05);//新旧
		linear_rec_full06 = (LinearLayout) findViewById(R.id.linear_rec_full06);//区域
		
		textView_rec_full01 = (TextView) findViewById(R.id.textView_rec_full01);//供需
		textView_rec_full02 = (TextView) findViewById(R.id.textView_rec_full02);//来源
		textView_rec_full03 = (TextView) findViewById(R.id.textView_rec_full03);//车型
		textView_rec_full04 = (TextView) findViewById(R.id.textView_rec_full04);//颜色
		textView_rec_full05 = (TextView) findViewById(R.id.textView_rec_full05);//新旧
		textView_rec_full06 = (TextView) findViewById(R.id.textView_rec_full06);//区域

		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);//价格
		editText_rec_full01.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);//所在地
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);//标题
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);//补充说明
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);//联系人
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);//联系电话
		editText_rec_full06.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);//邮箱
		editText_rec_full08 = (EditText) findViewById(R.id.editText_rec_full08);//QQ
		editText_rec_full08.setInputType(InputType.TYPE_CLASS_NUMBER);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull); // 发布
		// The draft store holds each form label and text, plus the city id and user id the draft
		// was saved for.
		spf = getSharedPreferences("sanlunche", Context.MODE_PRIVATE);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");// 账号
		
		// The draft is reused only for the same city and user; after a city switch, for example,
		// the saved values are ignored and the layout's own texts stay. Each getString default is
		// the label shown when that key was never saved.
		if(cityId == memoryCityId && userID.equals(memeoryUserId)){
			textView_rec_full01.setText(spf.getString("gongxv", "出售"));// 供需
			// A saved buy draft hides the photo strip, matching creatParamsjie, which gathers
			// images only for sale listings.
			if("求购".equals(spf.getString("gongxv", "出售"))){
				sortlinear_rec.setVisibility(View.GONE);
			}
			textView_rec_full02.setText(spf.getString("laiyuan", "个人"));// 来源
			textView_rec_full03.setText(spf.getString("chexing", "选择车型"));// 车型
			textView_rec_full04.setText(spf.getString("cheliangyanse", "选择颜色"));// 颜色
			textView_rec_full05.setText(spf.getString("xinjiu", "新车未使用"));// 新旧
			textView_rec_full06.setText(spf.getString("suozaidiqu", "请选择"));// 区域
			editText_rec_full01.setText(spf.getString("jiage", ""));// 价格
			editText_rec_full02.setText(spf.getString("suozaidi", ""));// 所在地
			editText_rec_full03.setText(spf.getString("biaoti", ""));// 标题
			editText_rec_full04.setText(spf.getString("buchongshuoming", ""));// 补充说明
			editText_rec_full05.setText(spf.getString("lianxiren", ""));// 联系人
			editText_rec_full06.setText(spf.getString("lianxidianhua", ""));// 联系电话
			editText_rec_full07.setText(spf.getString("dianziyouxiang", ""));// 电子邮箱
			editText_rec_full08.setText(spf.getString("QQhaoma", ""));// QQ号码
		}
		
		linear_password = (LinearLayout) findViewById(R.id.linear_password);//删除密码
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);
		// Without a stored user name, the poster must set a delete password, so those fields are
		// shown and passfalg turns on the related checks.
		if(Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())){
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}
		// addView is the add-photo tile. It starts as the strip's only child, and tapping its
		// image opens the picker.
		addView = LayoutInflater.from(this).inflate(
				R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);

		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		
		// This runs after the draft restore, so the MenuFragment values fill only the fields the
		// draft left empty.
		if(editText_rec_full05.getText().length()==0) editText_rec_full05.append(MenuFragment.USERNAME);
		if(editText_rec_full06.getText().length()==0) editText_rec_full06.append(MenuFragment.USERTEL);
		if(editText_rec_full07.getText().length()==0) editText_rec_full07.append(MenuFragment.USEREMLE);
		if(editText_rec_full08.getText().length()==0) editText_rec_full08.append(MenuFragment.USERQQ);

		rec_tv_back.setOnClickListener(this);
		
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		linear_rec_full05.setOnClickListener(this);
		linear_rec_full06.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);

		// Entry 0 of the shared zone list is skipped. With 5 entries, quyus gets 4 names, and
		// quyusid keeps the matching ids at the same positions.
		if(MenuFragment.datapic!=null&&MenuFragment.datapic.size()>0){
			quyus=new String[MenuFragment.datapic.size()-1];
			quyusid=new int[MenuFragment.datapic.size()-1];
			for(int i=1;i<MenuFragment.datapic.size();i++){
				quyus[i-1]=MenuFragment.datapic.get(i).getZoneName();
				quyusid[i-1]=MenuFragment.datapic.get(i).getID();
			}
		}
		
		// A restored draft shows only labels, so the ids behind them are looked up again here.
		brand = UtispopupWindow.indexOf(chexings, textView_rec_full03.getText().toString()) + 1;
		color = UtispopupWindow.indexOf(yanses, textView_rec_full04.getText().toString()) + 1;
		// A negative index, meaning no zone name matches the label, leaves areaID at 0.
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full06.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// Replies from the manager are posted to handler, which is why that handler must exist
		// before any request is made.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		portanalysis = new Port_Analysis();
		
		manager.request(info.RequestEditData(utils, 9), 5);// 联系人信息
	}
	
	/**
	 * While the contact info is still loading, the back key finishes at once. Otherwise it shows
	 * the return dialog and either clears an all-empty draft and leaves, or arms the dialog's
	 * submit to save every field and leave. Other keys go to the base class, and the back key is
	 * always reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(flagload){
				finish();
			}else{
					returnDialog.show();	
					if(textView_rec_full01.getText().toString().equals("") && 
							textView_rec_full02.getText().toString().equals("") && 
							textView_rec_full03.getText().toString().equals("") && 
							textView_rec_full04.getText().toString().equals("") && 
							textView_rec_full05.getText().toString().equals("") && 
							textView_rec_full06.getText().toString().equals("") && 
							editText_rec_full01.getText().toString().equals("") && 
							editText_rec_full02.getText().toString().equals("") && 
							editText_rec_full03.getText().toString().equals("") && 
							editText_rec_full04.getText().toString().equals("") && 
							editText_rec_full05.getText().toString().equals("") && 
							editText_rec_full06.getText().toString().equals("") && 
							editText_rec_full07.getText().toString().equals("") && 
							editText_rec_full08.getText().toString().equals("")){
						// Nothing was entered, so the old draft keys are removed instead of being
						// restored next time.
						spf.edit().clear().commit();
						finish();
					}else{
						returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit()
						{
							@Override
							public void onSubmit()
							{
								// Storing the city and user together with the fields lets onCreate
								// accept this draft later only for that same pair.
								SharedPreferences.Editor edit = spf.edit();
								edit.putInt("memoryCityId", cityId);
								edit.putString("memeoryUserId", userID);
								edit.putString("chexing", textView_rec_full03.getText().toString().trim());
								edit.putString("gongxv", textView_rec_full01.getText().toString().trim());
								edit.putString("laiyuan", textView_rec_full02.getText().toString().trim());
								edit.putString("cheliangyanse", textView_rec_full04.getText().toString().trim());
								edit.putString("xinjiu", textView_rec_full05.getText().toString().trim());
								edit.putString("suozaidiqu", textView_rec_full06.getText().toString().trim());
								edit.putString("jiage", editText_rec_full01.getText().toString().trim());
								edit.putString("suozaidi", editText_rec_full02.getText().toString().trim());
								edit.putString("biaoti", editText_rec_full03.getText().toString().trim());
								edit.putString("buchongshuoming", editText_rec_full04.getText().toString().trim());
								edit.putString("lianxiren", editText_rec_full05.getText().toString().trim());
								edit.putString("lianxidianhua", editText_rec_full06.getText().toString().trim());
								edit.putString("dianziyouxiang", editText_rec_full07.getText().toString().trim());
								edit.putString("QQhaoma", editText_rec_full08.getText().toString().trim());
								edit.commit();
								finish();
							}});
					}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The title back button repeats the back-key logic of
		// onKeyDown.
		switch (v.getId()) {
		case R.id.rec_tv_back:
			if(flagload){
				finish();
			}else{
					returnDialog.show();	
					if(textView_rec_full01.getText().toString().equals("") && 
							textView_rec_full02.getText().toString().equals("") && 
							textView_rec_full03.getText().toString().equals("") && 
							textView_rec_full04.getText().toString().equals("") && 
							textView_rec_full05.getText().toString().equals("") && 
							textView_rec_full06.getText().toString().equals("") && 
							editText_rec_full01.getText().toString().equals("") && 
							editText_rec_full02.getText().toString().equals("") && 
							editText_rec_full03.getText().toString().equals("") && 
							editText_rec_full04.getText().toString().equals("") && 
							editText_rec_full05.getText().toString().equals("") && 
							editText_rec_full06.getText().toString().equals("") && 
							editText_rec_full07.getText().toString().equals("") && 
							editText_rec_full08.getText().toString().equals("")){
						spf.edit().clear().commit();
						finish();
					}else{
						returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit()
						{
							@Override
							public void onSubmit()
							{
								SharedPreferences.Editor edit = spf.edit();
								edit.putInt("memoryCityId", cityId);
								edit.putString("memeoryUserId", userID);
								edit.putString("chexing", textView_rec_full03.getText().toString().trim());
								edit.putString("gongxv", textView_rec_full01.getText().toString().trim());
								edit.putString("laiyuan", textView_rec_full02.getText().toString().trim());
								edit.putString("cheliangyanse", textView_rec_full04.getText().toString().trim());
								edit.putString("xinjiu", textView_rec_full05.getText().toString().trim());
								edit.putString("suozaidiqu", textView_rec_full06.getText().toString().trim());
								edit.putString("jiage", editText_rec_full01.getText().toString().trim());
								edit.putString("suozaidi", editText_rec_full02.getText().toString().trim());
								edit.putString("biaoti", editText_rec_full03.getText().toString().trim());
								edit.putString("buchongshuoming", editText_rec_full04.getText().toString().trim());
								edit.putString("lianxiren", editText_rec_full05.getText().toString().trim());
								edit.putString("lianxidianhua", editText_rec_full06.getText().toString().trim());
								edit.putString("dianziyouxiang", editText_rec_full07.getText().toString().trim());
								edit.putString("QQhaoma", editText_rec_full08.getText().toString().trim());
								edit.commit();
								finish();
							}});
					}
			}
			break;
		case R.id.button_user_recfull:
			// Checks run in a fixed order and stop at the first failure, which focuses that field
			// and shows its toast. Only when every check passes is the listing sent.
			if (Tool.isNetworkConnected(this)) {
				// Labels are compared with their placeholder text, so an untouched type picker
				// still reads 选择车型 and fails here.
				if (textView_rec_full03.getText().toString().equals("选择车型")) {
					getFocus(textView_rec_full03);
					Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
				}else if(textView_rec_full04.getText().toString().equals("选择颜色")&&textView_rec_full01.getText().toString().equals("出售")) {
					getFocus(textView_rec_full04);
					Toast.makeText(this, "请选择颜色", Toast.LENGTH_SHORT).show();
				}else if(textView_rec_full01.getText().toString().equals("出售")&&textView_rec_full05.getText().toString().equals("已使用")&&editText_rec_full011.getText().toString().trim().length()>0&&!Formattojudge.isPostInt(editText_rec_full011.getText().toString().trim())) {//新旧
					getFocus(editText_rec_full011);
					Toast.makeText(this, "请填写正确使用年限", Toast.LENGTH_SHORT).show();
				}else if (editText_rec_full01.getText().toString().trim().length() == 0) {//金额
					getFocus(editText_rec_full01);
					Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isDecimal(editText_rec_full01.getText().toString().trim())  ) {//整数或小数
					getFocus(editText_rec_full01);
					Toast.makeText(this, "价格应为整数或小数", Toast.LENGTH_SHORT).show();
				}else if (editText_rec_full03.getText().toString().trim().length() == 0) {//标题
					getFocus(editText_rec_full03);
					Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
				}else if(!(editText_rec_full03.getText().toString().trim().length()>=5&&editText_rec_full03.getText().toString().trim().length()<=50)){
					getFocus(editText_rec_full03);
					Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full04.getText().toString().trim().length() == 0) {//补充说明
					getFocus(editText_rec_full04);
					Toast.makeText(this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full04.getText().toString().trim().length() < 4) {
					getFocus(editText_rec_full04);
					Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				}else if(editText_rec_full04.getText().toString().trim().length() > 2000){
					getFocus(editText_rec_full04);
					Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				}else if (editText_rec_full05.getText().toString().trim().length() == 0) {//联系人
					getFocus(editText_rec_full05);
					Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full06.getText().toString().trim().length() == 0) {//电话
					getFocus(editText_rec_full06);
					Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isMobileNO(editText_rec_full06.getText().toString().trim())) {
					getFocus(editText_rec_full06);
					Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
				} else if (!(Formattojudge.isEmail(editText_rec_full07.getText().toString().trim()))&&editText_rec_full07.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
				} else if (!(Formattojudge.isPost(editText_rec_full08.getText().toString().trim()))&&editText_rec_full08.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full08);
					Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
				}else if(sortlinear_rec.getChildCount()-1!=mapUrl.size()){
					Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
				}else if(passfalg && editText_password01.getText().toString().trim().length()<3){
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
				}else if(passfalg && !Formattojudge.password(editText_password01.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
				}else if (passfalg && !editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
				} else {
					// flag01 blocks a second send until the handler receives the publish reply or
					// an error. creatParamsjie must fill portanalysis before SetesPort builds the
					// request from it.
					if (flag01) {
						flag01 = false;
						pdDialog.show();
						creatParamsjie();
						manager.request(portanalysis.SetesPort(),
								0);
					}else{
						Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.news_ll_fault_house:
			// Retrying the contact load restores the loading area; the handler hides it again when
			// the reply arrives.
			manager.request(info.RequestEditData(utils, 9), 5);// 联系人信息
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;		
		case R.id.image: {
			Intent intent = new Intent(this,ImageChoseActivity.class);
			// The picker's limit is 9 minus the strip's children. The add tile plus two photos
			// makes 3 children, so 6 more may be picked.
			intent.putExtra("number", 9-sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);
			break;
		}
		case R.id.linear_rec_full01://供需
			int type = 0;
			// The dialog opens on the item currently flagged: index 1 when the second flag is set,
			// otherwise 0.
			if (singleFlags01[1]) {
				type = 1;
			}
			dialogstr(singleFlags01, textView_rec_full01,R.array.singleGongxuArray, "选择供需", type);
			break;
		case R.id.linear_rec_full02://来源
			int type2 = 0;  
			if (singleFlags02[1]) {
				type2 = 1;
			}
			dialogstr(singleFlags02, textView_rec_full02,R.array.singleLaiyuanArray, "选择来源", type2);
			break;
		case R.id.linear_rec_full03:
			rec_pop_view.setVisibility(View.VISIBLE);
			// Set before the popup opens, so the chosen position is stored in brand.
			danx = 1;
			popWindow.setMesgge(chexings, null, "", rec_pop_view, v, "选择车型",
					textView_rec_full03.getText().toString(), "", recintfces,
					textView_rec_full03, "", popupType);
			break;
		case R.id.linear_rec_full04:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx=2;
			popWindow.setMesgge(yanses, null, "", rec_pop_view, v, "选择颜色",
					textView_rec_full04.getText().toString(), "", recintfces,
					textView_rec_full04, "", popupType);
			break;
		case R.id.linear_rec_full05://新旧
			int type5 = 0;  
			if (singleFlags05[1]) {
				type5 = 1;
			}
			dialogstr(singleFlags05, textView_rec_full05,R.array.singleXinjiuArray, "选择新旧", type5);
			break;
		case R.id.linear_rec_full06://区域
			danx=3;
			// If no zone names are cached, the list is fetched, with flag02 allowing only one
			// request at a time. parsernewszone opens the popup when the list arrives.
			if(quyus!=null){
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view,
						v, "选择地区", textView_rec_full06.getText()
						.toString(), "", recintfces,
						textView_rec_full06, "", popupType);
			}else{
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(
							portanalysis.creatParamsQian(cityId),
							1);// 区域列表
				}
			}
			break;
		}
	}

	/**
	 * Receives popup choices. danxuan routes the 1-based id by danx; picking the third area while
	 * danx is 3, for example, stores quyusid[2].
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {
		@Override
		public void jobPostionCallBack(String citys) {
		}
		@Override
		public void danxuan(int id) {
			switch (danx) {
			case 1:
				brand=id;
				break;
			case 2:
				color=id;
				break;
			case 3:
				areaID=quyusid[id-1];
				break;
			}
		}
	}
	
	/**
	 * 发布拼接参数
	 */
	private void creatParamsjie() {
		// Copies the form into the portanalysis fields that SetesPort reads. ID and class2 are
		// always 0, gongxu is 1 for 求购 and 2 otherwise, and source is 1 for 个人 and 2 otherwise.
		String imageList = "";
		portanalysis.ID = 0;
		portanalysis.siteID = cityId;
		portanalysis.userName = new PublicUtils(getApplicationContext()).getUserName();
		portanalysis.class1=class1;
		portanalysis.class2=0;
		if (textView_rec_full01.getText().toString().equals("求购")) {
			portanalysis.gongxu=1;
		}else{
			portanalysis.gongxu=2;
		}
		portanalysis.title = editText_rec_full03.getText().toString().trim();
		if (textView_rec_full02.getText().toString().equals("个人")) {
			portanalysis.source=1;
		}else{
			portanalysis.source=2;
		}
		portanalysis.price = editText_rec_full01.getText().toString().trim();

		// A buy listing sends 0 for both new/used and usage, and sends no images. For a sale,
		// 新车未使用 sends xinJiu 1 and shiYong 0; any other choice sends xinJiu 2, plus the typed
		// years when there are any.
		if (textView_rec_full01.getText().toString().equals("求购")) {//0代表未填
			portanalysis.xinJiu=0;
			portanalysis.shiYong=0;
		} else {
			if (textView_rec_full05.getText().toString().equals("新车未使用")) {//1全新
				portanalysis.xinJiu=1;
				portanalysis.shiYong=0;
			}else if("".equals(editText_rec_full011.getText().toString().trim())){
				portanalysis.xinJiu=2;
			}else{
				try {
					portanalysis.shiYong=Integer.parseInt(editText_rec_full011.getText().toString().trim());
					portanalysis.xinJiu=2;
				} catch (Exception e) {
					// A value that is not an integer shows this toast and returns before the
					// remaining fields are set.
					Toast.makeText(this, "使用时间请写整数", 1000).show();
					return;
				}
			}
			
			// Uploaded addresses are joined with "|" in HashMap iteration order, and every "m."
			// becomes "."; "a/bm.jpg" and "c/d.jpg", for example, give "a/b.jpg|c/d.jpg".
			Set<Integer> keysSet = mapUrl.keySet();
			Iterator<Integer> iterator = keysSet.iterator();
			while (iterator.hasNext()) {
				Integer key = iterator.next();
				Object value = mapUrl.get(key);
				if(value.toString().contains("m.")){
					value = value.toString().replace("m.", ".");
				}
				if(imageList.length() > 0){
					imageList = imageList+ "|" + value;
				}else{
					imageList = 	"" +value;
				}
			}
		}
		portanalysis.color=color;
		portanalysis.brand=brand;
		portanalysis.areaID=areaID;
		portanalysis.htmlArea = editText_rec_full02.getText().toString().trim();
		portanalysis.into = editText_rec_full04.getText().toString().trim();
		portanalysis.linkMan = editText_rec_full05.getText().toString().trim();
		portanalysis.tel = editText_rec_full06.getText().toString().trim();
		portanalysis.email = editText_rec_full07.getText().toString().trim();
		portanalysis.qq = editText_rec_full08.getText().toString().trim();
		portanalysis.images = imageList;
		// The delete password is sent only in the anonymous case, and an empty string is sent
		// otherwise.
		if(passfalg){
			portanalysis.passWord = editText_password01.getText().toString().trim();
		}else{
			portanalysis.passWord = "";
		}
	}

	/**
	 * 区域解析
	 * 
	 * @param result
	 */
	private void parsernewszone(String result) {
		// Expects MessageList.code to be 1000 and the ServerInfo array to be non-empty. Any other
		// outcome, a null result or malformed JSON shows the same download-failure toast.
		List<NewHouseInfo> datapic1;
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						datapic1 = NewHouseInfo.getjsonzone(picarray);
						if (datapic1 != null && datapic1.size() > 0) {
							// The shared MenuFragment.datapic is replaced, so other readers of
							// that static see the new zones. The old list is emptied first.
							if(MenuFragment.datapic!=null){
								MenuFragment.datapic.clear();
							}
							MenuFragment.datapic = datapic1;
							if(MenuFragment.datapic!=null){
								// Entry 0 is skipped as in onCreate, so quyus and quyusid stay
								// aligned with the popup's positions.
								quyus=new String[MenuFragment.datapic.size()-1];
								quyusid=new int[MenuFragment.datapic.size()-1];
								for(int i=1;i<MenuFragment.datapic.size();i++){
									quyus[i-1]=MenuFragment.datapic.get(i).getZoneName();
									quyusid[i-1]=MenuFragment.datapic.get(i).getID();
								}
							}
							// On success, the popup opens right away, anchored to the area row the
							// user tapped.
							if (quyus != null && quyus.length > 0) {
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "", rec_pop_view,
										linear_rec_full06, "选择地区",
										textView_rec_full06.getText().toString(), "",
										recintfces, textView_rec_full06, "",
										popupType);
							} else {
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
	 * Shows a single-choice dialog built from a string-array resource, with typeint preselected. A
	 * click records the choice in singleFlags and writes its text to the target label. Then,
	 * whichever dialog was used, the sale-only parts are shown or hidden according to the
	 * supply/demand label.
	 */
	private void dialogstr(final boolean[] singleFlags, final TextView textView_rec_ful, final int singleArrayid,String title,int typeint){
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String result = "";
						for (int i = 0; i < singleFlags.length; i++) {
							if (i == which) {
								singleFlags[i] = true;
								result = getResources().getStringArray(singleArrayid)[i];
							} else {
								singleFlags[i] = false;
							}
						}
						textView_rec_ful.setText(result);
						// A sale shows the photos, the color labels and the new/used row, and
						// shows the usage-years row only for 已使用. A buy hides all of these and
						// shows the placeholder instead.
						if (textView_rec_full01.getText().toString().equals("出售")) {
							cardeal_zhanwei.setVisibility(View.GONE);
							sortlinear_rec.setVisibility(View.VISIBLE);
							linear_rec_full041.setVisibility(View.VISIBLE);
							linear_rec_full051.setVisibility(View.VISIBLE);
							linear_rec_full05.setVisibility(View.VISIBLE);
							if(textView_rec_full05.getText().toString().equals("已使用")){
								editText_rec_full0110.setVisibility(View.VISIBLE);
								editText_rec_full0111.setVisibility(View.VISIBLE);
							}else{
								editText_rec_full0110.setVisibility(View.GONE);
								editText_rec_full0111.setVisibility(View.GONE);
							}
						}else{
							editText_rec_full0110.setVisibility(View.GONE);
							editText_rec_full0111.setVisibility(View.GONE);
							cardeal_zhanwei.setVisibility(View.VISIBLE);
							sortlinear_rec.setVisibility(View.GONE);
							linear_rec_full041.setVisibility(View.INVISIBLE);
							linear_rec_full051.setVisibility(View.GONE);
							linear_rec_full05.setVisibility(View.GONE);
						}
						// mSingleDialog holds the most recently built dialog, so the dialog that
						// was clicked is the one closed here.
						mSingleDialog.dismiss();
					}
				});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}

	/**
	 * A camera result (request 0) goes on to ImageCreateActivity with the expected file path.
	 * Images that come back from ImageCreateActivity or ImageChoseActivity each start an upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case PHOTO_CAMERA: {
				String filename = android.os.Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan"
						+ File.separator+ imagename + ".jpg";
				Intent intent = new Intent(this,ImageCreateActivity.class);
				intent.putExtra("imagefile", filename);
				startActivityForResult(intent, 200);
				break;
			}
			}
		}
		// These branches test resultCode, not requestCode.
		if(ImageCreateActivity.RESULT_IMAGE == resultCode){
			// Each image takes the next imageNum and adds its bitmap to listbit. The strip's last
			// child is then removed, and a new row with a progress bar is handed to
			// HttpMultipartPost3 together with mapUrl, the strip and addView.
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume,null);
			ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar);
			HttpMultipartPost3 post = new HttpMultipartPost3(this,data.getExtras().getString("file"), bar, mapUrl,addView, sortlinear_rec, imageNum, listbit,view);
			post.execute("");
		}
		if(ImageChoseActivity.RESULT_CHOSEN == resultCode){
			// The "map" extra holds file paths under keys. Each path is handled like the
			// single-image case, in the order of the map's key set.
			final Map<String,String> map = (Map<String, String>) data.getExtras().getSerializable("map");
			Set<String> set = map.keySet();
			for (String token : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(token)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume,null);
				ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar);
				HttpMultipartPost3 post = new HttpMultipartPost3(this,map.get(token), bar, mapUrl,addView, sortlinear_rec, imageNum, listbit,view);
				post.execute("");
			}
		}
	}
}
