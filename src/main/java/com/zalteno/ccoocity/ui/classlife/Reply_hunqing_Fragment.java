/*
 * Builds and publishes a wedding-service listing. onCreate wires the form, restores a saved draft
 * from SharedPreferences and asks the server (request 5) for the user's contact details. Area and
 * category choices come from a popup whose recintfce callback records areaID or the category
 * position classID2, and dialogstr stores up to five chosen sub-item ids in equipments. Photos
 * arrive through onActivityResult and are uploaded by HttpMultipartPost3 into mapUrl. Submitting
 * validates the fields, builds parameters in creatParamsjie and sends request 0, and MyHandler
 * routes each SocketManager2 reply by its what code to the matching parser on the UI thread.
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
 * Extends BaseActivity and handles every click itself through onClick's switch on the view id.
 */
public class Reply_hunqing_Fragment extends BaseActivity implements View.OnClickListener{
	/**
	 * These two panels are toggled around request 5: loading is shown until the reply, and the
	 * retry panel replaces it when a request fails before that reply.
	 */
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	private UtispopupWindow popWindow;
	private View rec_pop_view;
	 private TextView rec_tv_back,rec_tv_title;
	 private LinearLayout sortlinear_rec;
	 private EditText editText_rec_full01,editText_rec_full06,editText_rec_full07;
	 private EditText editText_rec_full02;
	 private EditText editText_rec_full03;
	 private EditText editText_rec_full04;
	 private EditText editText_rec_full05;
	 
	//婚庆服务
	 private LinearLayout linear_rec_fuwu01,linear_rec_fuwu02;
	 private TextView textView_rec_fuwu01,textView_rec_fuwu02;
	 private EditText editText_rec_fuwu04,editText_rec_fuwu05;
	 private TextView textView_rec_Adds;
	 private LinearLayout linear_rec_Adds;
	 private Button button_user_recfull;
	 
	 private View addView;
	 //上传图片
	 public static final int PHOTO_CAMERA = 0;
	 private String imagename="";
	 /**
	  * Incremented before each upload so every upload task receives a distinct running number; it
	  * is never reset here.
	  */
	 private int imageNum = 0;
	 
	 /**
	  * Compressed bitmaps of every added photo, appended in order and passed to each upload task.
	  */
	 private List<Bitmap> listbit = new ArrayList<Bitmap>();
	 
	 /**
	  * Shared with each HttpMultipartPost3; submission waits until its size matches the number of
	  * photo views, and creatParamsjie joins its values into the images parameter.
	  */
	 private Map<Integer,String> mapUrl;
	 
	 private LinearLayout linear_password;
	 private EditText editText_password01,editText_password02;
	 /**
	  * True when the stored user name is empty; the deletion password fields are then shown,
	  * validated on submit and sent as passWord.
	  */
	 private boolean passfalg = false;
	 /**
	  * Holds only a weak reference to this activity and is given to SocketManager2 in onCreate.
	  */
	 private MyHandler handler = new MyHandler(this);
	 
	 private ParserUserInfo info;
	 private recintfce recintfces;
	 /**
	  * Parallel arrays of area names and ids taken from MenuFragment.datapic from entry 1 onward;
	  * popup position p maps to quyusid[p-1].
	  */
	 private String[] quyus;
	 private int[] quyusid;
	 
	 /**
	  * Names of the mNext entries in the same order, so a popup position minus one is also an
	  * index into mNext.
	  */
	 private String[] leibies;
	
	 /**
	  * Category list from the intent; classID2 indexes into it.
	  */
	 private List<mNext> mNext;
	 
	 private SharedPreferences spf;
	 
	 private PublicUtils utils;
	 private int cityId;
	 private String userID;
	 
	 private SocketManager2 manager;
	 private TiebaReturnDialog returnDialog;
	 /**
	  * True until the contact-info reply (what 5) is handled; while true, Back and the back button
	  * finish at once and error replies show the retry panel.
	  */
	 private boolean flagload = true;
	 
		/**
		 * Passed to every popup and never changed here.
		 */
		int popupSelection=0;//默认
		private int danx=-1;//1:区域 2:类别
		/**
		 * Stays 0 until an area is chosen or matched while restoring the draft.
		 */
		private int areaID=0;
		private int classID1=0;//一级分类
		/**
		 * classID2 is a position in mNext, not a server id; creatParamsjie looks up the id with
		 * getID().
		 */
		private int classID2=0;//二级分类
		
		private JiekouAndJiexi jiekouAndJiexi;
		
		private MyProgressDialog pdDialog;
		/**
		 * Cleared in onDestroy so MyHandler ignores replies that arrive afterwards.
		 */
		private boolean exit = true;
		/**
		 * In-flight guards for the publish request (flag01) and the area-list request (flag02);
		 * each is cleared when its request is sent and set again on its reply or on any error
		 * reply.
		 */
		private boolean flag01=true;
		private boolean flag02=true;
		/**
		 * The entity received in the intent, forwarded unchanged to MymainActivity after a
		 * successful publish.
		 */
		private JsonclassLifeDeta entity1 = null;

		/**
		 * Treats server codes 1000 and 1001 as success: it opens MymainActivity in list mode with
		 * the incoming entity, the category list and fixed class values, then finishes. Any other
		 * code shows the server's message, and a null reply or null parsed entity shows a generic
		 * failure. Returns whether it succeeded; MyHandler does not use the result.
		 */
		public boolean setparJson(String jsonser, Context context){
			boolean result = true;
			if(jsonser !=null){
				JsonGroupDeta  entity = JsonMyUtils.result(jsonser, JsonGroupDeta.class);
				if (entity!=null&&(entity.getMessageList().getCode()==1000||entity.getMessageList().getCode()==1001)) {
					Toast.makeText(context, "信息发布成功，等待审核", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(Reply_hunqing_Fragment.this, MymainActivity.class);
					intent.putExtra("what", MymainActivity.LIST);
					Bundle bundle=new Bundle();
					bundle.putSerializable("entity", entity1);
					bundle.putSerializable("leibieSUM", (Serializable)mNext);
					bundle.putInt("classid", 2);
					bundle.putString("classname", "婚庆服务");
					bundle.putInt("class1num", 0);
					intent.putExtras(bundle);
					startActivity(intent);
					this.finish();
				}else {
					result =false;
					if (entity!=null) {
						Toast.makeText(context, entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
					}
				}
			
			}else {
				Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
				result =false;
			}
			return result;
		}
		/**
		 * Drops queued messages and the handler reference, then clears exit so any reply still
		 * delivered to MyHandler is ignored.
		 */
		@Override
		public void onDestroy() {
			if(handler!=null){
				handler.removeCallbacksAndMessages(null);
				handler=null;
			}
			super.onDestroy();
			exit = false;
		}
	/**
	 * Order matters here: quyus must exist before the draft restore looks up areaID, and the
	 * contact request is sent only after every view the reply touches has been bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classlife_hunqing_fragment);
		load_layout_house = (LinearLayout)findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout)findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		
		info = new ParserUserInfo();
		recintfces = new recintfce();

		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("婚庆服务");
		// Entry 0 of MenuFragment.datapic is skipped; e.g. four entries give three-element arrays
		// from entries 1 to 3. With an empty list the arrays stay null, and choosing an area then
		// fetches the list instead.
		if(MenuFragment.datapic.size()>0){
    		quyus = new String[MenuFragment.datapic.size()-1];
    		quyusid = new int[MenuFragment.datapic.size()-1];
    		for(int i=1;i<MenuFragment.datapic.size();i++){
    			quyus[i-1] = MenuFragment.datapic.get(i).getZoneName();
    			quyusid[i-1] = MenuFragment.datapic.get(i).getID();
    		}
    	}
		Intent intent = getIntent(); 
		Bundle bundle=intent.getExtras();
		// "entity" is kept for forwarding, "mNext" supplies the categories, and classID1 defaults
		// to 0 when absent.
		if (bundle!=null) {
			entity1 = (JsonclassLifeDeta) bundle.getSerializable("entity");
			 mNext = (List<mNext>)intent.getSerializableExtra("mNext");
			 classID1=intent.getIntExtra("classID1", 0);
			if (mNext!=null) {
				leibies = new String[(mNext).size()];
				for(int i=0;i<mNext.size();i++){
					leibies[i] = (mNext).get(i).getName();
				}
			}
		}
		popWindow = new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		sortlinear_rec = (LinearLayout)findViewById(R.id.sortlinear_rec);

		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);
		//婚庆服务
		linear_rec_fuwu01 = (LinearLayout) findViewById(R.id.linear_rec_fuwu01);
		linear_rec_fuwu02 = (LinearLayout) findViewById(R.id.linear_rec_fuwu02);
		textView_rec_fuwu01 = (TextView) findViewById(R.id.textView_rec_fuwu01);
		textView_rec_fuwu02 = (TextView) findViewById(R.id.textView_rec_fuwu02);
		
		editText_rec_fuwu04 = (EditText) findViewById(R.id.editText_rec_fuwu04);
		editText_rec_fuwu05 = (EditText) findViewById(R.id.editText_rec_fuwu05);
		
		textView_rec_Adds = (TextView) findViewById(R.id.textView_rec_Adds);
		linear_rec_Adds = (LinearLayout)findViewById(R.id.linear_rec_Adds);
	
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		spf = getSharedPreferences("hunqingfuwu", Context.MODE_PRIVATE);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		// The draft is restored only when it was saved for the same city and user. areaID is
		// recovered by matching the saved area text against quyus, so it stays 0 if that name is
		// not in the list.
		if(cityId==memoryCityId&&userID.equals(memeoryUserId)){
			textView_rec_Adds.setText(spf.getString("suozaidiqu", "请选择"));
			if(quyus!=null){
				for(int i=0;i<quyus.length;i++){
					if(textView_rec_Adds.getText().toString().equals(quyus[i])){
						areaID=quyusid[i];
					}
				}
			}
			editText_rec_fuwu04.setText(spf.getString("dianpumingcheng", ""));
			editText_rec_fuwu05.setText(spf.getString("suozaiquyu", ""));
			
			editText_rec_full01.setText(spf.getString("suozaidi", ""));
			editText_rec_full02.setText(spf.getString("biaoti", ""));
			editText_rec_full03.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full04.setText(spf.getString("lianxiren", ""));
			editText_rec_full05.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full06.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full07.setText(spf.getString("QQhaoma", ""));
		}
		
		linear_password = (LinearLayout)findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);
		// A new PublicUtils on the application context supplies the user name; an empty one turns
		// on the deletion password.
		if(Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())){
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}
		// addView is the add-photo tile, added as the last child of sortlinear_rec.
		// onActivityResult removes the last child before each upload and passes addView to the
		// upload task, and submission subtracts one from the child count for it.
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume,null);
		ImageView img = (ImageView)addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer,String>();
		
		sortlinear_rec.addView(addView);
		
		// Contact fields fall back to MenuFragment's values only when empty, so restored draft
		// text wins; the reply to request 5 later overwrites the name and phone.
		if(editText_rec_full04.length()==0) editText_rec_full04.append(MenuFragment.USERNAME);
		if(editText_rec_full05.length()==0) editText_rec_full05.append(MenuFragment.USERTEL);
		if(editText_rec_full06.length()==0) editText_rec_full06.append(MenuFragment.USEREMLE);
		if(editText_rec_full07.length()==0) editText_rec_full07.append(MenuFragment.USERQQ);
		
	
		rec_tv_back.setOnClickListener(this);
		linear_rec_Adds.setOnClickListener(this);
	
		button_user_recfull.setOnClickListener(this);
		linear_rec_fuwu01.setOnClickListener(this);
		linear_rec_fuwu02.setOnClickListener(this);
		
		// MyHandler handles what codes 0, 1 and 5 for the publish, area-list and contact requests
		// sent with those numbers, and -1 and -2 for failures.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		jiekouAndJiexi = new JiekouAndJiexi();
		//加载用户联系信息
		manager.request(info.RequestEditData(utils, 10),5);
	}
	/**
	 * Back before the contact reply just finishes. After it, the return dialog is shown: if every
	 * field is empty the draft is cleared and the activity finishes, otherwise the dialog's submit
	 * callback saves all fields with the current city and user so onCreate can restore them. Other
	 * keys go to the superclass; Back always returns true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagload==true) {
				finish();
			}else {
				returnDialog.show();
				if (textView_rec_Adds.getText().toString().equals("")&&
						textView_rec_fuwu01.getText().toString().equals("")&&
						textView_rec_fuwu02.getText().toString().equals("")&&
						editText_rec_fuwu04.getText().toString().equals("")&&
						editText_rec_fuwu05.getText().toString().equals("")&&
						editText_rec_full01.getText().toString().equals("")&&
						editText_rec_full02.getText().toString().equals("")&&
						editText_rec_full03.getText().toString().equals("")&&
						editText_rec_full04.getText().toString().equals("")&&
						editText_rec_full05.getText().toString().equals("")&&
						editText_rec_full06.getText().toString().equals("")&&
						editText_rec_full07.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				}else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						
						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
							edit.putString("leibie", textView_rec_fuwu01.getText().toString().trim());
							// Any "/" in the service-item label is stored as "_".
							edit.putString("fuwuxiangmu", textView_rec_fuwu02.getText().toString().trim().replace("/","_"));
							edit.putString("dianpumingcheng", editText_rec_fuwu04.getText().toString().trim());
							edit.putString("suozaiquyu", editText_rec_fuwu05.getText().toString().trim());
							
							edit.putString("suozaidi", editText_rec_full01.getText().toString().trim());
							edit.putString("biaoti",editText_rec_full02.getText().toString().trim() );
							edit.putString("xiangximiaoshu", editText_rec_full03.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full04.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full05.getText().toString().trim());
							edit.putString("dianziyouxiang",editText_rec_full06.getText().toString().trim() );
							edit.putString("QQhaoma", editText_rec_full07.getText().toString().trim());
							edit.commit();
							finish();
						}
					});
				}
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	/**
	 * Dispatches on the clicked view's id: submit, retry, add photo, category, service items, area
	 * and the back button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user_recfull:
			// Checks run top to bottom and stop at the first failure, focusing that field. Email
			// and QQ are checked only when not empty, while the phone is required.
			if (Tool.isNetworkConnected(this)) {
				if (textView_rec_fuwu01.getText().toString().equals("请选择")) {
					getFocus(textView_rec_fuwu01);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
				} else if(mNext.get(classID2).getNext()!=null&&mNext.get(classID2).getNext().size()!=0&&(equipments.length()==0)){
					Toast.makeText(this, "请选择服务项目", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_fuwu04.getText().toString().trim().length()==0) {
					getFocus(editText_rec_fuwu04);
					Toast.makeText(this, "请输入店铺名称", Toast.LENGTH_SHORT).show();
				} else if(editText_rec_full02.getText().toString().trim().length()==0){
					getFocus(editText_rec_full02);
					Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full02.getText().toString().trim().length()<5||editText_rec_full02.getText().toString().trim().length()>50) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
				} else if(editText_rec_full03.getText().toString().trim().length()==0){
					getFocus(editText_rec_full03);
					Toast.makeText(this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
				} else if(editText_rec_full03.getText().toString().trim().length()<4){
					getFocus(editText_rec_full03);
					Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				} else if(editText_rec_full03.getText().toString().trim().length()>2000){
					getFocus(editText_rec_full03);
					Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				} else if(editText_rec_full05.getText().toString().trim().length()==0){
					getFocus(editText_rec_full05);
					Toast.makeText(this, "请输入联系电话~", Toast.LENGTH_SHORT).show();
				} else if(!Formattojudge.isMobileNO(editText_rec_full05.getText().toString().trim())&&editText_rec_full05.getText().toString().trim().length()>0){
					getFocus(editText_rec_full05);
					Toast.makeText(this, "联系电话格式错误~", Toast.LENGTH_SHORT).show();
				} else if(!Formattojudge.isEmail(editText_rec_full06.getText().toString().trim())&&editText_rec_full06.getText().toString().trim().length()>0){
					getFocus(editText_rec_full06);
					Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
				} else if(!Formattojudge.isPost(editText_rec_full07.getText().toString().trim())&&editText_rec_full07.getText().toString().trim().length()>0){
					getFocus(editText_rec_full07);
					Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
				} else if((sortlinear_rec.getChildCount()-1)!=mapUrl.size()){
					Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
				}else if(passfalg&&editText_password01.getText().toString().trim().length()<3){
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
				}else if(passfalg&&!Formattojudge.password(editText_password01.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
				}else if(passfalg&&!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
				}else if(flag01){
					flag01=false;
					pdDialog.show();
					manager.request(creatParamsjie(), 0);
				} else {
					Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;
		// Resends the contact request and shows the loading panel again.
		case R.id.news_ll_fault_house:
			manager.request(info.RequestEditData(utils, 10),5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
			//图片上传
		case R.id.image:
			Intent intent = new Intent(Reply_hunqing_Fragment.this, ImageChoseActivity.class);
			// The picker is told how many more photos it may return: 9 minus the children, so 8
			// with only the add tile and 5 after three photos while the tile is present.
			intent.putExtra("number", 9 - sortlinear_rec.getChildCount());

			startActivityForResult(intent, 1000);
			break;
			//婚庆服务
		case R.id.linear_rec_fuwu01:
			// danx tells recintfce.danxuan which list the popup is showing; 2 means category.
			danx=2;
			if(mNext!=null){
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别", textView_rec_fuwu01.getText()
						.toString(), "", recintfces, textView_rec_fuwu01, "", popupSelection);
			}
			break;
		case R.id.linear_rec_fuwu02:
			dialogstr();
			break;
				
		case R.id.linear_rec_Adds:
			danx=1;
			// The area list is fetched only when it is not loaded; parsernewszone then opens the
			// popup. flag02 stops a second fetch while one is pending.
			if(quyus==null){
				if (flag02) {
					flag02=false;
					pdDialog.show();
					manager.request(jiekouAndJiexi.creatParamsQian(cityId),1);
				}
			} else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择区域",
						textView_rec_Adds.getText().toString(), "", recintfces, textView_rec_Adds, "", popupSelection);
			}
			break;
			
		case R.id.rec_tv_back:
			if (flagload==true) {
				finish();
			}else {
				returnDialog.show();
				if (textView_rec_Adds.getText().toString().equals("")&&
						textView_rec_fuwu01.getText().toString().equals("")&&
						textView_rec_fuwu02.getText().toString().equals("")&&
						editText_rec_fuwu04.getText().toString().equals("")&&
						editText_rec_fuwu05.getText().toString().equals("")&&
						editText_rec_full01.getText().toString().equals("")&&
						editText_rec_full02.getText().toString().equals("")&&
						editText_rec_full03.getText().toString().equals("")&&
						editText_rec_full04.getText().toString().equals("")&&
						editText_rec_full05.getText().toString().equals("")&&
						editText_rec_full06.getText().toString().equals("")&&
						editText_rec_full07.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				}else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						
						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
							edit.putString("leibie", textView_rec_fuwu01.getText().toString().trim());
							edit.putString("fuwuxiangmu", textView_rec_fuwu02.getText().toString().trim().replace("/","_"));
							edit.putString("dianpumingcheng", editText_rec_fuwu04.getText().toString().trim());
							edit.putString("suozaiquyu", editText_rec_fuwu05.getText().toString().trim());
							
							edit.putString("suozaidi", editText_rec_full01.getText().toString().trim());
							edit.putString("biaoti",editText_rec_full02.getText().toString().trim() );
							edit.putString("xiangximiaoshu", editText_rec_full03.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full04.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full05.getText().toString().trim());
							edit.putString("dianziyouxiang",editText_rec_full06.getText().toString().trim() );
							edit.putString("QQhaoma", editText_rec_full07.getText().toString().trim());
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
	/**
	 * Copies the form into jiekouAndJiexi and returns the publish parameters that creatParamsFuwu
	 * builds for the current city. It must only run after validation, since it reads mNext at
	 * classID2 and parses each id in equipments with Integer.parseInt.
	 */
	private String creatParamsjie(){
		jiekouAndJiexi.classID1=classID1;
		jiekouAndJiexi.classID2=mNext.get(classID2).getID();;
		if (mNext.get(classID2).getNext()==null||mNext.get(classID2).getNext().size()==0) {
			jiekouAndJiexi.classID3_1=0;
			jiekouAndJiexi.classID3_2=0;
			jiekouAndJiexi.classID3_3=0;
			jiekouAndJiexi.classID3_4=0;
			jiekouAndJiexi.classID3_5=0;
		}else {
			jiekouAndJiexi.classID3_1=0;
			jiekouAndJiexi.classID3_2=0;
			jiekouAndJiexi.classID3_3=0;
			jiekouAndJiexi.classID3_4=0;
			jiekouAndJiexi.classID3_5=0;
			// Sub-item ids fill the five classID3 slots from the last backward: "12|34" gives
			// classID3_5=12 and classID3_4=34 with the rest 0. Any count outside 1 to 5 leaves all
			// five at 0; the dialog disables new picks at five.
			String split[] = equipments.split("\\|");
			switch (split.length) {
			case 1:
				jiekouAndJiexi.classID3_5=Integer.parseInt(split[0]);
				break;
			case 2:
				jiekouAndJiexi.classID3_4=Integer.parseInt(split[1]);
				jiekouAndJiexi.classID3_5=Integer.parseInt(split[0]);
				break;
			case 3:
				jiekouAndJiexi.classID3_3=Integer.parseInt(split[2]);
				jiekouAndJiexi.classID3_4=Integer.parseInt(split[1]);
				jiekouAndJiexi.classID3_5=Integer.parseInt(split[0]);
				break;
			case 4:
				jiekouAndJiexi.classID3_2=Integer.parseInt(split[3]);
				jiekouAndJiexi.classID3_3=Integer.parseInt(split[2]);
				jiekouAndJiexi.classID3_4=Integer.parseInt(split[1]);
				jiekouAndJiexi.classID3_5=Integer.parseInt(split[0]);
				break;
			case 5:
				jiekouAndJiexi.classID3_1=Integer.parseInt(split[4]);
				jiekouAndJiexi.classID3_2=Integer.parseInt(split[3]);
				jiekouAndJiexi.classID3_3=Integer.parseInt(split[2]);
				jiekouAndJiexi.classID3_4=Integer.parseInt(split[1]);
				jiekouAndJiexi.classID3_5=Integer.parseInt(split[0]);
				break;

			default:
				break;
			}
		}
		jiekouAndJiexi.company = editText_rec_fuwu04.getText().toString().trim();
		jiekouAndJiexi.fwarea = editText_rec_fuwu05.getText().toString().trim();
		jiekouAndJiexi.userName=new PublicUtils(getApplicationContext()).getUserName();
		jiekouAndJiexi.areaID=areaID;
		jiekouAndJiexi.address= editText_rec_full01.getText().toString().trim();
		jiekouAndJiexi.title=editText_rec_full02.getText().toString().trim();
		jiekouAndJiexi.info=editText_rec_full03.getText().toString().trim();
		jiekouAndJiexi.linkMan= editText_rec_full04.getText().toString().trim();
		jiekouAndJiexi.tel= editText_rec_full05.getText().toString().trim();
		jiekouAndJiexi.email= editText_rec_full06.getText().toString().trim();
		jiekouAndJiexi.qq= editText_rec_full07.getText().toString().trim();
		if (passfalg) {
			jiekouAndJiexi.passWord= editText_password01.getText().toString().trim();
		} else {
			jiekouAndJiexi.passWord= "";
		}
		// URLs are joined with "|" in the HashMap's iteration order, and every "m." in a URL
		// becomes "."; e.g. "abcm.jpg" becomes "abc.jpg".
		String image = "";
		Set<Integer> keysSet = mapUrl.keySet();
		for (Iterator<Integer> it = keysSet.iterator(); it.hasNext();) {
			Integer key = it.next();
			Object value =  mapUrl.get(key);
			if(value.toString().contains("m.")){
				value = value.toString().replace("m.", ".");
			}
			if (image.length() > 0) {
				image = image + "|" + value;
			} else {
				image = image+value;
			}
		}
		jiekouAndJiexi.images=image;
		return 	jiekouAndJiexi.creatParamsFuwu(cityId);
	
	}
	//上传图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three independent checks. A RESULT_OK for request PHOTO_CAMERA sends the expected file
		// in the shangchuan folder to ImageCreateActivity. A RESULT_IMAGE result adds one photo,
		// and a RESULT_CHOSEN result adds one photo per entry in the returned map.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			
			switch(requestCode) {
			case PHOTO_CAMERA:
				String path = Environment.getExternalStorageDirectory()
						.getPath() + File.separator + "shangchuan" + File.separator+imagename+".jpg";
				Intent intent = new Intent(this,ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;
			}
		}
		//拍照
		if(ImageCreateActivity.RESULT_IMAGE == resultCode){
			// For each photo: bump imageNum and keep its compressed bitmap. Then remove the last
			// child (the add tile), inflate a photo item with its progress bar, and start an
			// HttpMultipartPost3 with the shared mapUrl, addView, container, number, bitmap list
			// and item view.
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
			View view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
			ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
			HttpMultipartPost3 post = new HttpMultipartPost3(this,data.getExtras().getString("file"),
					progressBar,mapUrl,addView,sortlinear_rec,imageNum,listbit,view);  //上传图片路径
			post.execute("");
		}
		//图片选择
		if(ImageChoseActivity.RESULT_CHOSEN == resultCode){
			Bundle bundle = data.getExtras();
			@SuppressWarnings("unchecked")
			Map<String,String> map = (Map<String,String>)bundle.getSerializable("map");
			Set<String> set = map.keySet();
			// Each map value is a file path and goes through the same steps as a single taken
			// photo.
			for(String str:set){
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(str)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
				View view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
				ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
				 HttpMultipartPost3 post  = new HttpMultipartPost3(this,map.get(str),
						progressBar,mapUrl,addView,sortlinear_rec,imageNum,listbit,view);  //上传图片路径
				 post.execute("");
			}
		}
	}
	
	/**
	 * Callback passed to every popup; danxuan receives a 1-based position, so 1 selects quyusid[0]
	 * or mNext.get(0).
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {

		@Override
		public void jobPostionCallBack(String string) {
		}
		@Override
		public void danxuan(int layoutid){
			switch (danx) {
			case 1:
				areaID=quyusid[layoutid-1];
				break;
				
			case 2:
				// The first pick, or a different category, clears the sub-item selection and
				// resizes multiFlags to the new category's sub-item count (0 when it has none).
				// Picking the same category again keeps the selection.
				if (classID2!=layoutid-1||multiFlags==null) {
					equipments="";
					single=0;
					textView_rec_fuwu02.setText("请选择");
					multiFlags=new boolean[mNext.get(layoutid-1).getNext()==null?0:mNext.get(layoutid-1).getNext().size()];
					for (int i = 0; i < multiFlags.length; i++) {
						multiFlags[i]=false;
					}
				}
				classID2=layoutid-1;
				// The service-item row is shown only when the category has sub-items.
				if (mNext.get(classID2).getNext()==null||mNext.get(classID2).getNext().size()==0) {
					linear_rec_fuwu02.setVisibility(View.GONE);
				} else {
					linear_rec_fuwu02.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}
	
	 /**
	  * Requires MessageList.code 1000 and a non-empty ServerInfo array. The zones parsed from it
	  * clear and replace the static MenuFragment.datapic, rebuild quyus and quyusid without entry
	  * 0, and open the area popup. Every failure path, including malformed JSON, shows the same
	  * download-failed toast.
	  */
	 private void parsernewszone(String jsonser) {
		if(jsonser != null){
			JSONObject newsobject;
			try {
				newsobject = new JSONObject(jsonser);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				if(newsarray.getInt("code")==1000){
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if(picarray!=null&&picarray.length()>0){
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
						if(datapic1!=null&&datapic1.size()>0){
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							if(MenuFragment.datapic!=null){
					    		quyus = new String[MenuFragment.datapic.size()-1];
					    		quyusid = new int[MenuFragment.datapic.size()-1];
					    		for(int i=1;i<MenuFragment.datapic.size();i++){
					    			quyus[i-1] = MenuFragment.datapic.get(i).getZoneName();
					    			quyusid[i-1] = MenuFragment.datapic.get(i).getID();
					    		}
					    	}
							// A list with a single entry yields empty arrays and the no-areas
							// toast.
							if(quyus!=null&&quyus.length>0){
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "", rec_pop_view, linear_rec_Adds, "选择地区",
										textView_rec_Adds.getText().toString(),"", recintfces, textView_rec_Adds, "",popupSelection);
							}else{
								Toast.makeText(this, "无地区列表信息", Toast.LENGTH_SHORT).show();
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
	//服务项目
		String equipments="";
		/**
		 * Committed checked state for each sub-item of the current category, with single as its
		 * count; they change only on the dialog's OK or on a category change.
		 */
		boolean[] multiFlags;
		int single=0;
		private Dialog mMultiDialog;
		private MyduoAdapter mAdapter;
		 /**
		  * Edits the copies multiFlags01 and single01, so dismissing without OK keeps the
		  * committed selection. OK rebuilds equipments as ids joined by "|" and the label as names
		  * joined by "/"; e.g. checked ids 7 and 9 give "7|9". "请选择" is shown when nothing is
		  * checked. Requires multiFlags to be set, which happens when a category is chosen.
		  */
		 private void dialogstr() {
				multiFlags01=new boolean[multiFlags.length];
				for (int h = 0; h < multiFlags.length; h++) {
					multiFlags01[h]=multiFlags[h];
				}
				single01=single;
			 AlertDialog.Builder multiBuilder = new AlertDialog.Builder(this);
			 multiBuilder.setTitle(mNext.get(classID2).getKindNextTitle());
			 View view = LayoutInflater.from(this).inflate(R.layout.release_home_fell_list, null);
			 ListView listv = (ListView) view.findViewById(R.id.listView1);
			 mAdapter=new MyduoAdapter();
			 listv.setAdapter(mAdapter);
			 UtilityForListView.setListViewHeightBasedOnChildren3(listv);
			 multiBuilder.setView(view);
			 multiBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					String result = "";
					equipments="";
					for (int i = 0; i < multiFlags01.length; i++) {
						if (multiFlags01[i]) {
							if (result.length() > 0) {
								equipments += "|"+mNext.get(classID2).getNext().get(i).getID();
								result += "/"+mNext.get(classID2).getNext().get(i).getName();
							} else {
								equipments =""+mNext.get(classID2).getNext().get(i).getID();
								result = mNext.get(classID2).getNext().get(i).getName();
							}
						}
					}
					if(result.length()==0){
						textView_rec_fuwu02.setText("请选择");
					}else{
						textView_rec_fuwu02.setText(result);
					}
					// The working array itself becomes multiFlags, so the next dialogstr copies it
					// again before editing.
					multiFlags=multiFlags01;
					single=single01;
				}
			});
			 mMultiDialog = multiBuilder.create();
			 mMultiDialog.show();
			}

			/**
			 * Working copies read and written by the open dialog and MyduoAdapter.
			 */
			private boolean[] multiFlags01 = new boolean[0];
			private int single01=0;
			/**
			 * Lists the sub-items of mNext at classID2 with a check box each, using multiFlags01
			 * and single01; every getView inflates a new row without reusing convertView.
			 */
			private class MyduoAdapter extends BaseAdapter{

				@Override
				public int getCount() {
					return (mNext.get(classID2)==null||mNext.get(classID2).getNext()==null)?0: mNext.get(classID2).getNext().size();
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
				public View getView(final int position, View convertView, ViewGroup parent) {
					final int pop=position;
					View conver=LayoutInflater.from(Reply_hunqing_Fragment.this).inflate(R.layout.release_home_fell_item, parent, false);
					final TextView textView=(TextView) conver.findViewById(R.id.textView1);
					final CheckBox checkBox1=(CheckBox) conver.findViewById(R.id.checkBox1);
					textView.setText(mNext.get(classID2).getNext().get(position).getName());
					// The checked state is restored before the listener is attached, so restoring
					// it does not change single01.
					if (multiFlags01 [position]) {
						checkBox1.setChecked(true);
					} else {
						checkBox1.setChecked(false);
					}
					checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							multiFlags01[pop]=isChecked;
							// single01 counts checked rows. Reaching 5 refreshes the list so
							// unchecked rows are disabled, and dropping back to 4 refreshes it so
							// they are enabled again, capping the selection at five.
							if (isChecked) {
								single01++;
								if (single01 >=5) {
									mAdapter.notifyDataSetChanged();
								}
							} else {
								single01--;
								if (single01 ==4) {
									mAdapter.notifyDataSetChanged();
								}
							}
						}
					});
					// Tapping the row toggles the box, which runs the listener above.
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
					// This must follow setOnClickListener, which makes the row clickable again;
					// e.g. with five checked, an unchecked row ignores taps on both the row and
					// its box.
					if (single01>=5&&multiFlags01[position]==false) {
						conver.setClickable(false);
						checkBox1.setClickable(false);
					}
					return conver;
				}
			}
	/**
	 * Static, with a weak reference, so queued replies do not keep the activity alive; a reply is
	 * ignored once the activity is collected or exit is false.
	 */
	private static class MyHandler extends Handler{
		WeakReference<Reply_hunqing_Fragment>ref;
		public MyHandler(Reply_hunqing_Fragment activity){
			ref=new WeakReference<Reply_hunqing_Fragment>(activity);
		}
		public void handleMessage(Message msg) {
			final Reply_hunqing_Fragment activity = ref.get();
			if(activity!=null&&activity.exit){
				// The progress dialog is dismissed for every reply, whichever request it answers.
				activity.pdDialog.dismiss();
				String jsonser;
			switch (msg.what) {
			// Both failure codes re-enable both request guards and, while contact info is still
			// loading, swap to the retry panel.
			case -1:
				activity.flag01=true;
				activity.flag02=true;
				if(activity.flagload){
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				Toast.makeText(activity, activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
			break;
			case -2:// 异常
				activity.flag01=true;
				activity.flag02=true;
				if(activity.flagload){
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				Toast.makeText(activity, activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
			break;
			//发布
			case 0://成功
				activity.flag01=true;
				jsonser = (String)msg.obj;
				activity.setparJson(jsonser, activity);
			break;
			//城市信息
			case 1://成功
				activity.flag02=true;
				jsonser = (String)msg.obj;
				activity.parsernewszone(jsonser);
				break;
			//信息填充 
			case 5:
				// A null parse result leaves the fields as they are. Either way, loading ends and
				// flagload becomes false, so Back from then on offers to save a draft.
				jsonser = (String)msg.obj;
				MemoryUserInfo parserYongHuInfo2 = activity.info.parserYongHuInfo(jsonser, activity);
				if(parserYongHuInfo2!=null){
					String lianxiren = parserYongHuInfo2.getLianxiren();
					String lianxidianhua = parserYongHuInfo2.getTel();
					activity.editText_rec_full04.setText(lianxiren);
					activity.editText_rec_full05.setText(lianxidianhua);
					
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
