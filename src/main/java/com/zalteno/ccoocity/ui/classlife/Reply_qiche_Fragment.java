/*
 * Runs a form screen for posting a car-service listing: it collects category, optional sub-items,
 * type or brand, area, company, title, description, contact details, photos and, for users without
 * a stored name, a delete password, then submits them. Network calls go through SocketManager2
 * with a numeric tag, and MyHandler dispatches replies by the same numbers (5 user contact info, 1
 * area list, 2 brand list, 0 submit result, -1 and -2 failures). The pick-list popups share one
 * callback, recintfce, which reads the danx field to know which list the chosen position belongs
 * to. creatParamsjie copies the validated form into the shared JiekouAndJiexi object to build the
 * submit request. A draft is kept in the "qichefuwu" preferences when leaving with unsaved input,
 * and is restored only for the same city and user.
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
import com.zalteno.ccoocity.parser.Parameter;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every registered view by switching on its id, including the add-photo image
 * inside addView.
 */
public class Reply_qiche_Fragment extends BaseActivity implements View.OnClickListener{

	private LinearLayout sortlinear_rec;
	private View rec_pop_view;
	private UtispopupWindow popWindow;
	private SocketManager2 manager;
	private ParserUserInfo info;
	/**
	 * Single callback handed to every popup; its danxuan method applies the chosen position
	 * according to danx.
	 */
	private recintfce recintfces;
	private TextView rec_tv_back,rec_tv_title,textView_rec_Adds,textView_rec_fuwu01,textView_rec_fuwu02,textView_rec_fuwu03,textView_rec_fuwu04;
	private MyProgressDialog pdDialog;
	private EditText editText_rec_full01,editText_rec_full02,editText_rec_full03,editText_rec_full04,editText_rec_full05,editText_rec_full06,editText_rec_full07,editText_rec_fuwu05,editText_rec_fuwu06;
	private LinearLayout linear_rec_Adds,linear_rec_fuwu01,linear_rec_fuwu02,linear_rec_fuwu03,linear_rec_fuwu04,linear_rec_fuwu06;
	private Button button_user_recfull;
	private String[] leibies;
	private int cityId;
	private  JiekouAndJiexi jiekouAndJiexi;
	private View addView;
	public static final int PHOTO_CAMERA = 0;
	/**
	 * Upload results keyed by an integer, filled by the HttpMultipartPost3 tasks started in
	 * onActivityResult; submit is blocked until its size equals the photo count.
	 */
	private Map<Integer, String> mapUrl;
	private String imagename = "";
	/**
	 * Bumped once per picked image and passed to that image's upload task together with mapUrl.
	 */
	private int imageNum=0;
	/**
	 * Compressed bitmaps of the picked images, handed to every upload task.
	 */
	private List<Bitmap> listbit=new ArrayList<Bitmap>();
	private  EditText editText_password01,editText_password02;
	private LinearLayout linear_password;
	/**
	 * True when PublicUtils has no user name; then the delete-password rows are shown, validated
	 * on submit and sent as passWord.
	 */
	private boolean passfalg=false;
	/**
	 * Holds its activity only weakly; set to null in onDestroy after its queue is cleared.
	 */
	private MyHandler handler= new MyHandler(this);
	private JsonclassLifeDeta entity1 = null;
	private String userID;
	private PublicUtils utils;
	private List<mNext> mNext;
	/**
	 * Passed as the preselected index to every popup and never reassigned in this class, so it
	 * stays 0.
	 */
	int popupIndex = 0;
	private SharedPreferences spf;
	/**
	 * True until the contact-info reply (case 5) arrives; while true, back finishes at once and
	 * failures show the retry view.
	 */
	private boolean flagload = true;
	private LinearLayout load_layout_house, news_ll_fault_house;
	
	/**
	 * Which popup is open, set before it is shown: 1 area, 2 category, 3 brand. recintfce.danxuan
	 * reads it.
	 */
	private int danx = -1;
	
	private int areaID = 0;
	/**
	 * Index into mNext of the chosen category, not a server id; the id is read through
	 * mNext.get(classID2).getID().
	 */
	private int classID1 = 0;
	private int classID2 = 0;
	/**
	 * Index of the chosen type in the single-choice dialog; creatParamsjie sends it as leixing +
	 * 1.
	 */
	private int leixing = 0;
	private int pingpaiid = 0;
	
	private TiebaReturnDialog returnDialog;
	private MyduoAdapter mAdapter;
	private Dialog mMultiDialog;
	private Dialog mSingleDialog;
	/**
	 * Committed check states of the current category's sub-items; multiFlags01 is the working copy
	 * edited inside the dialog and copied back only on confirm.
	 */
	boolean[] multiFlags;
	private boolean[] multiFlags01 = new boolean[0];
	/**
	 * quyus and quyusid are parallel arrays (name and id at the same index), as are pinpais and
	 * pinpaisid.
	 */
	private String[] quyus;
	private int[] quyusid;
	private String[] pinpais;
	private int[] pinpaisid;
	boolean[] singleFlags03 ={true,false};
	/**
	 * flag01, flag02 and flag03 guard the submit, area and brand requests so that only one of each
	 * is in flight; MyHandler sets them back to true.
	 */
	private boolean flag03 = true;
	/**
	 * Set to false in onDestroy so MyHandler ignores any message that still arrives.
	 */
	private boolean exit = true;
	private boolean flag01 = true;
	private boolean flag02 = true;
	/**
	 * Chosen sub-item ids joined by "|", for example "11|13"; empty when none are chosen.
	 */
	String equipments = "";
	/**
	 * Number of checked sub-items that have been committed; single01 is the working count while
	 * the dialog is open.
	 */
	int single = 0;
	private int single01 = 0;
	@Override
	public void onDestroy() {
		// Anything that still holds the handler can post to it after this point; queued messages
		// are dropped here, and later ones are skipped because exit becomes false.
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		    handler = null;
		}
		super.onDestroy();
		exit = false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.classlife_qiche_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		
		info=new ParserUserInfo();
		recintfces=new recintfce();
		rec_tv_back=(TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title=(TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("汽车服务");

	    // The first datapic entry is skipped, so the arrays are one shorter; with 4 entries,
	    // entries 1 to 3 land at indexes 0 to 2. If datapic is empty, quyus stays null and tapping
	    // the area row fetches the list.
	    if(MenuFragment.datapic.size()>0){
			 quyus = new String[MenuFragment.datapic.size()- 1];
			 quyusid = new int[MenuFragment.datapic.size()- 1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
			}
		}
     
        Intent intent = getIntent();
		Bundle  bundle= intent.getExtras();
        if (bundle != null) {
        	// entity is not read here; setparJson passes it back unchanged to MymainActivity after
        	// a successful post.
        	entity1 =(JsonclassLifeDeta) bundle.getSerializable("entity");
        	mNext = (List<com.zalteno.ccoocity.ui.classlifeInfo.mNext>) intent.getSerializableExtra("mNext");
    	    classID1 = intent.getIntExtra("classID1", 0);
        	// Without mNext, leibies stays null and tapping the category row does nothing.
        	if(mNext != null){
        		leibies = new String[mNext.size()];
        		for(int i = 0;i<mNext.size();i++){
        			leibies[i] = mNext.get(i).getName();
        		}
        	}
        } 
     
		popWindow = new UtispopupWindow(this);
		rec_pop_view=findViewById(R.id.rec_pop_view);
		sortlinear_rec=(LinearLayout) findViewById(R.id.sortlinear_rec);
		editText_rec_full01=(EditText) findViewById(R.id.editText_rec_full01);
		editText_rec_full02=(EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full03=(EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04=(EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full05=(EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full06=(EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07=(EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		linear_rec_fuwu01=(LinearLayout) findViewById(R.id.linear_rec_fuwu01);
		linear_rec_fuwu02=(LinearLayout) findViewById(R.id.linear_rec_fuwu02);
		linear_rec_fuwu03=(LinearLayout) findViewById(R.id.linear_rec_fuwu03);
		linear_rec_fuwu04=(LinearLayout) findViewById(R.id.linear_rec_fuwu04);
		linear_rec_fuwu06=(LinearLayout) findViewById(R.id.linear_rec_fuwu06);
		
		
		textView_rec_fuwu01=(TextView) findViewById(R.id.textView_rec_fuwu01);
		textView_rec_fuwu02=(TextView) findViewById(R.id.textView_rec_fuwu02);
		textView_rec_fuwu03=(TextView) findViewById(R.id.textView_rec_fuwu03);
		textView_rec_fuwu04=(TextView) findViewById(R.id.textView_rec_fuwu04);
	
		editText_rec_fuwu05=(EditText) findViewById(R.id.editText_rec_fuwu05);
		editText_rec_fuwu06=(EditText) findViewById(R.id.editText_rec_fuwu06);
		textView_rec_Adds=(TextView) findViewById(R.id.textView_rec_Adds);
		linear_rec_Adds=(LinearLayout) findViewById(R.id.linear_rec_Adds);
		button_user_recfull=(Button) findViewById(R.id.button_user_recfull);
		
		// A draft is restored only when the stored city and user id match the current ones, so
		// another user's or city's draft is not shown.
		spf=this.getSharedPreferences("qichefuwu", Context.MODE_PRIVATE);
		utils=new PublicUtils(this);
		cityId=utils.getCityId();
		userID=utils.getUserID();
		returnDialog=new TiebaReturnDialog(this);
		
		int memoryCityId=spf.getInt("memoryCityId", 0);
		String memeoryUserId=spf.getString("memeoryUserId", "");
		if (cityId==memoryCityId&&userID.equals(memeoryUserId)) {
			textView_rec_Adds.setText(spf.getString("suozaidiqu","请选择"));
			// The area id is recovered by exact text match of the restored name; if nothing
			// matches, areaID stays 0.
			if (quyus != null) {
				for (int i = 0; i < quyus.length; i++) {
					if (textView_rec_Adds.getText().toString().equals(quyus[i])) {
						areaID = quyusid[i];
					}
				}
			}
			editText_rec_fuwu05.setText(spf.getString("shurumingcheng",""));
			editText_rec_full01.setText(spf.getString("suozaidi",""));
			editText_rec_full02.setText(spf.getString("biaoti",""));
			editText_rec_full03.setText(spf.getString("xiangximiaoshu",""));
			editText_rec_full04.setText(spf.getString("lianxiren",""));
			editText_rec_full05.setText(spf.getString("lianxidianhua",""));
			editText_rec_full06.setText(spf.getString("dianziyouxiang",""));
			editText_rec_full07.setText(spf.getString("QQhaoma",""));
		}
		
		linear_password=(LinearLayout) findViewById(R.id.linear_password);	
		editText_password01=(EditText) findViewById(R.id.editText_password01);	
		editText_password02=(EditText) findViewById(R.id.editText_password02);	
		
        if(Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())){
        	passfalg=true;	
        	linear_password.setVisibility(View.VISIBLE);	
         }
		
		// Add-photo tile, kept as the last child of sortlinear_rec; each picked image removes it
		// from the end and hands it to its upload task with the container.
		addView =LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume,null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl=new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		
		// Profile values fill only fields that are still empty, so restored draft values win; the
		// case 5 reply later overwrites name and phone anyway.
		if (editText_rec_full04.getText().toString().equals("")) editText_rec_full04.append(MenuFragment.USERNAME);
		if (editText_rec_full05.getText().toString().equals("")) editText_rec_full05.append(MenuFragment.USERTEL);
		if (editText_rec_full06.getText().toString().equals("")) editText_rec_full06.append(MenuFragment.USEREMLE);
		if (editText_rec_full07.getText().toString().equals("")) editText_rec_full07.append(MenuFragment.USERQQ);
		
		rec_tv_back.setOnClickListener(this);
		linear_rec_Adds.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		linear_rec_fuwu01.setOnClickListener(this);
		linear_rec_fuwu02.setOnClickListener(this);
		linear_rec_fuwu03.setOnClickListener(this);
		linear_rec_fuwu04.setOnClickListener(this);
		

		manager=new SocketManager2(handler);
		pdDialog=new MyProgressDialog(this);
		jiekouAndJiexi =new JiekouAndJiexi();
		// Tag 5 fetches the user's contact info; the loading overlay stays visible until MyHandler
		// handles it.
		manager.request(info.RequestEditData(utils, 10), 5);

	}
	/**
	 * Wraps the city id as siteID and builds the brand-list request under the
	 * PHSocket_GetCarBrandKIDList method name; it is sent with tag 2.
	 */
	public String postpinpai(int cityId) {
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetCarBrandKIDList", jo);
	}
	/**
	 * Reply of the submit request (tag 0). Codes 1000 and 1001 both count as success: the list
	 * screen opens with class id 8 and the received entity and mNext, and this screen finishes.
	 * Otherwise the server message is shown, or a generic one when the reply is null or
	 * unparseable. MyHandler ignores the returned flag.
	 */
	public boolean setparJson(String strjson,Context context){
		
		boolean issubmit=false;
		if (strjson != null) {
			JsonGroupDeta entity = JsonMyUtils.result(strjson,
					JsonGroupDeta.class);
			if (entity != null && (entity.getMessageList().getCode() == 1000|| entity.getMessageList().getCode() == 1001)) {
				Toast.makeText(context, "信息发布成功，等待审核", Toast.LENGTH_SHORT).show();
				issubmit=true;
				Intent intent = new Intent(this, MymainActivity.class);
				intent.putExtra("what",MymainActivity.LIST);
				Bundle bundle = new Bundle();
				bundle.putSerializable("entity", entity1);
				bundle.putSerializable("leibieSUM",(Serializable) mNext);
				bundle.putInt("classid", 8);
				bundle.putString("classname", "汽车服务");
				bundle.putInt("class1num", 0);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(context, entity != null ? entity.getMessageList().getMessage() : "信息发布失败", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
		}
		return issubmit;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(flagload){
				finish();
			}else{
				 returnDialog.show();
				 if (textView_rec_Adds.getText().toString().equals("")&&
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
				        	public void onSubmit() {
				        		SharedPreferences.Editor edit=spf.edit();
				        		edit.putInt("memoryCityId", cityId);
				        		edit.putString("memeoryUserId", userID);
				        		edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
				        		edit.putString("shurumingcheng", editText_rec_fuwu05.getText().toString().trim());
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
			
			// Consuming the back key keeps the default handler from finishing the activity before
			// the dialog is answered.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user_recfull:	
			
			// Checks run in order and the first failure focuses its field, shows a toast and
			// breaks out of the switch: category, sub-items when the category has any, brand for
			// id 98, company, title, description, phone, then email and QQ only when filled in,
			// uploads finished, and finally the password rules when passfalg is set.
			if (Tool.isNetworkConnected(Reply_qiche_Fragment.this)) {
				
				if (textView_rec_fuwu01.getText().toString().equals("请选择")) {
					getFocus(textView_rec_fuwu01);
					Toast.makeText(Reply_qiche_Fragment.this, "请选择类别", Toast.LENGTH_SHORT).show();
					break;
				}
				
				
				// A category with sub-items needs at least one of them chosen in dialogstr, which
				// fills equipments.
				if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0) {
					if (equipments.length() == 0) {
						Toast.makeText(Reply_qiche_Fragment.this, "请选择服务项目", Toast.LENGTH_SHORT).show();
						break;
					}
				}
					
				
				if (mNext.get(classID2).getID() == 96) {
					linear_rec_fuwu03.setVisibility(View.VISIBLE);
				}
				
				if (mNext.get(classID2).getID() == 98) {
					if (textView_rec_fuwu04.getText().toString().equals("请选择")) {
						getFocus(textView_rec_fuwu04);
						Toast.makeText(Reply_qiche_Fragment.this, "请选择汽车品牌", Toast.LENGTH_SHORT).show();
						break;
					}
				}

				if (editText_rec_fuwu05.getText().toString().trim().length()==0) {
					getFocus(editText_rec_fuwu05);
					Toast.makeText(Reply_qiche_Fragment.this, "请输入公司名称", Toast.LENGTH_SHORT).show();
					break;
				}
				

				if (editText_rec_full02.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full02);
					Toast.makeText(Reply_qiche_Fragment.this, "请输入标题~", Toast.LENGTH_SHORT).show();
					break;
				}
				// Trimmed title length must be 5 to 50; "abcd" (4) is rejected and "abcde" (5)
				// passes.
				if (editText_rec_full02.getText().toString().trim().length() < 5||editText_rec_full02.getText().toString().trim().length()> 50) {
					getFocus(editText_rec_full02);
					Toast.makeText(Reply_qiche_Fragment.this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
					break;
				}
				if (editText_rec_full03.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full03);
					Toast.makeText(Reply_qiche_Fragment.this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
					break;
				}
				// Trimmed description lengths below 4 or above 2000 are rejected.
				if (editText_rec_full03.getText().toString().trim().length() < 4) {
					getFocus(editText_rec_full03);
					Toast.makeText(Reply_qiche_Fragment.this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
					break;
				}
				if (editText_rec_full03.getText().toString().trim().length() > 2000) {
					getFocus(editText_rec_full03);
					Toast.makeText(Reply_qiche_Fragment.this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
					break;
				}
			
				if (editText_rec_full05.getText().toString().trim().length()==0) {
					getFocus(editText_rec_full05);
					Toast.makeText(Reply_qiche_Fragment.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
					break;
				}
										
				if (!Formattojudge.isMobileNO(editText_rec_full05.getText().toString().trim())&&editText_rec_full05.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full05);
					Toast.makeText(Reply_qiche_Fragment.this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if (!Formattojudge.isEmail(editText_rec_full06.getText().toString().trim())&&editText_rec_full06.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full06);
					Toast.makeText(Reply_qiche_Fragment.this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// The QQ field is checked with Formattojudge.isPost.
				if (!Formattojudge.isPost(editText_rec_full07.getText().toString().trim())&&editText_rec_full07.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full07);
					Toast.makeText(Reply_qiche_Fragment.this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				
				
				
			   // the last child is the "add photo" view; every other child must have finished uploading
			   if(sortlinear_rec.getChildCount()-1!=mapUrl.size()){
					Toast.makeText(Reply_qiche_Fragment.this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
					break;
				}
			   
			   // Password checks apply only when passfalg is set; otherwise passWord is sent
			   // empty.
			   if (passfalg&&editText_password01.getText().toString().trim().length()<3) {
					getFocus(editText_password01);
					Toast.makeText(Reply_qiche_Fragment.this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
					break;
				}
			   
			   if (passfalg&&!Formattojudge.password(editText_password01.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(Reply_qiche_Fragment.this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
					break;
				}
			   
			   
			   if (passfalg&&!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(Reply_qiche_Fragment.this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
					break;
				}
				// flag01 blocks a second submit until MyHandler receives message 0, -1 or -2.
				if (flag01) {
					flag01 =false;
					pdDialog.show();
					manager.request(creatParamsjie(), 0);
				}else {
					Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
				}	
			
			} else {
				Toast.makeText(Reply_qiche_Fragment.this, "网络无法连接，请检查网络~",Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		case R.id.news_ll_fault_house:
			// Retry after a failed first load: re-sends the tag 5 request and swaps the fault view
			// back to the loading view.
			manager.request(info.RequestEditData(utils, 10), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		
		case R.id.image:
			Intent intent = new Intent(this, ImageChoseActivity.class);
			// Remaining photo slots are 9 minus the container's child count, which includes the
			// add tile; 2 photos plus the tile give 6. The selection returns as RESULT_CHOSEN.
			intent.putExtra("number", 9-sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);
			break;
		case R.id.linear_rec_fuwu01:
			// danx is set before opening so that recintfce.danxuan applies the pick to the
			// category.
			danx = 2;
			
			if (mNext != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别", textView_rec_fuwu01.getText().toString(), "", recintfces, textView_rec_fuwu01, "", popupIndex);
			}
			break;
		case R.id.linear_rec_fuwu02:
			
			dialogstr();
			break;
		case R.id.linear_rec_fuwu03:
			// leixing is passed as the preselected item and kind 3 makes the dialog update leixing
			// and the type text.
			dialogstr(singleFlags03, textView_rec_fuwu03, JiekouAndJiexi.zsleixing, "类型", leixing, 3);
			break;
		case R.id.linear_rec_fuwu04:
			
			danx = 3;
			// The brand list is fetched once, on demand. flag03 stops repeat requests until
			// message 2, -1 or -2 arrives.
			if (pinpais == null) {
				if (flag03) {
					flag03 =false;
					pdDialog.show();
					manager.request(postpinpai(cityId), 2);
				}else {
				    Toast.makeText(this, "品牌列表下载请稍后", Toast.LENGTH_SHORT).show();
				}
				
			}else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(pinpais, null,"", rec_pop_view, v, "选择品牌",textView_rec_fuwu04.getText().toString(),"", recintfces, textView_rec_fuwu04, "",popupIndex);
			}
			break;
		case R.id.linear_rec_Adds:
			
			danx = 1;
			// With no area list yet, it is fetched once, guarded by flag02; parsernewszone opens
			// the popup itself when the reply arrives.
			if (quyus == null) {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(jiekouAndJiexi.creatParamsQian(cityId), 1);
				}	
			}else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "",rec_pop_view, v, "选择区域", textView_rec_Adds.getText().toString(), "",recintfces, textView_rec_Adds, "", popupIndex);
			}
			break;
		
		case R.id.rec_tv_back:
			if(flagload){
				finish();
			}else{				
				 returnDialog.show();
				 if (textView_rec_Adds.getText().toString().equals("")&&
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
				        	public void onSubmit() {
				        		SharedPreferences.Editor edit=spf.edit();
				        		edit.putInt("memoryCityId", cityId);
				        		edit.putString("memeoryUserId", userID);
				        		edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
				        		edit.putString("shurumingcheng", editText_rec_fuwu05.getText().toString().trim());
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
		}
		
	}
	
	/**
	 * JiekouAndJiexi is one shared object reused across submits, so every field, including the
	 * five classID3 slots, is overwritten on each call before creatParamsFuwu builds the request.
	 */
	private String creatParamsjie() {
		jiekouAndJiexi.classID1 = classID1;
		jiekouAndJiexi.classID2 = mNext.get(classID2).getID();
		
		if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0) {
			jiekouAndJiexi.classID3_1 =0;
			jiekouAndJiexi.classID3_2 =0;
			jiekouAndJiexi.classID3_3 =0;
			jiekouAndJiexi.classID3_4 =0;
			jiekouAndJiexi.classID3_5 =0;
			// Ids fill from the last slot back: "11|12|13" has length 3, giving classID3_3 = 13,
			// classID3_4 = 12, classID3_5 = 11, and classID3_1 and classID3_2 stay 0.
			String[] classID3 = equipments.split("\\|");
			// cases fall through so that every selected id is filled in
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
		}else {
			jiekouAndJiexi.classID3_1 =0;
			jiekouAndJiexi.classID3_2 =0;
			jiekouAndJiexi.classID3_3 =0;
			jiekouAndJiexi.classID3_4 =0;
			jiekouAndJiexi.classID3_5 =0;
		}	
		
		
		// source is sent 1-based only for category id 96; picking the first type (index 0) sends
		// 1, and any other category sends 0.
		if (mNext.get(classID2).getID() == 96) {
			jiekouAndJiexi.source =leixing+1;
		}else {
			jiekouAndJiexi.source =0;
		}
		
		if (mNext.get(classID2).getID() == 98) {
			jiekouAndJiexi.dx1 =pingpaiid;
		}else {
			jiekouAndJiexi.dx1 =0;
		}
		
		// fwarea is left empty for ids 98 and 100, the categories whose fuwu06 row recintfce
		// hides.
		if (mNext.get(classID2).getID() == 98||mNext.get(classID2).getID() == 100) {
			jiekouAndJiexi.fwarea = "";
		}else {
			jiekouAndJiexi.fwarea= editText_rec_fuwu06.getText().toString().trim();
		}
		

		jiekouAndJiexi.company = editText_rec_fuwu05.getText().toString().trim();	
		jiekouAndJiexi.userName = new PublicUtils(getApplicationContext()).getUserName();
		jiekouAndJiexi.areaID = areaID;
		
		jiekouAndJiexi.address= editText_rec_full01.getText().toString().trim();
		jiekouAndJiexi.title= editText_rec_full02.getText().toString().trim();
		jiekouAndJiexi.info= editText_rec_full03.getText().toString().trim();
		
		jiekouAndJiexi.linkMan= editText_rec_full04.getText().toString().trim();
		jiekouAndJiexi.tel= editText_rec_full05.getText().toString().trim();
		jiekouAndJiexi.email= editText_rec_full06.getText().toString().trim();
		jiekouAndJiexi.qq= editText_rec_full07.getText().toString().trim();
		if (passfalg) {
			jiekouAndJiexi.passWord=editText_password01.getText().toString().trim();
		}else{
			jiekouAndJiexi.passWord="";
		}
		// Uploaded urls are joined with "|" in HashMap key order, and every "m." inside a url is
		// replaced by ".", so "abcm.jpg" becomes "abc.jpg".
		String image = "";
		Set<Integer> keysSet = mapUrl.keySet();
		Object[] obj = keysSet.toArray();
		for (Object object : obj) {
			Object key = object;
			Object value = mapUrl.get(key);
			if(value.toString().contains("m.")){
				 value=value.toString().replace("m.", ".");
			}			
			if (image.length() > 0) {
				image += "|" + value;
			}else{
				image += "" + value;
			}		
		}
		jiekouAndJiexi.images = image;

		return jiekouAndJiexi.creatParamsFuwu(cityId);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case PHOTO_CAMERA:
				String path = Environment.getExternalStorageDirectory().getPath() +File.separator + "shangchuan"
						+ File.separator + imagename + ".jpg";
				Intent intent = new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;
			default:
				break;
			}
		}
		// One edited image: it is compressed into listbit, the add tile is taken off the end, and
		// an upload task gets a new photo row with its progress bar.
		if(ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view2 =LayoutInflater.from(this).inflate(R.layout.item_photo_resume,null);
			ProgressBar bar2 = (ProgressBar) view2.findViewById(R.id.progressBar);
	        HttpMultipartPost3 post2=new HttpMultipartPost3(Reply_qiche_Fragment.this, data.getExtras().getString("file"),bar2,mapUrl,addView,sortlinear_rec,imageNum,listbit,view2);	
			post2.execute("");
		}
		if(ImageChoseActivity.RESULT_CHOSEN==resultCode){
			// The chosen paths arrive as a map; each value goes through the same steps as a single
			// edited image, with imageNum bumped per image.
			Map<String,String>map=(Map<String, String>) data.getExtras().getSerializable("map");
			Set<String> set = map.keySet();
			for (String str:set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(str)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view2 =LayoutInflater.from(this).inflate(R.layout.item_photo_resume,null);
				ProgressBar bar2 = (ProgressBar) view2.findViewById(R.id.progressBar);
		        HttpMultipartPost3 post2=new HttpMultipartPost3(Reply_qiche_Fragment.this, map.get(str),bar2,mapUrl,addView,sortlinear_rec,imageNum,listbit,view2);	
				post2.execute("");
			}		
		}
	}
	
	
	/**
	 * Reply of the area request (tag 1). It needs code 1000 and a non-empty ServerInfo array. The
	 * shared MenuFragment.datapic is cleared and replaced, the area arrays are rebuilt without the
	 * first entry, and the popup opens anchored at the area row. A one-entry list gives empty
	 * arrays and the "no area list" toast; every other failure shows the download-failed toast.
	 */
	private void parsernewszone(String result) {
		if (result != null) {
			JSONObject newsobject;
			try {
				newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				if (newsarray.getInt("code")==1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");	
					if(picarray!=null&&picarray.length()>0) {
						List<NewHouseInfo> datapic1 =NewHouseInfo.getjsonzone(picarray);
						if (datapic1 != null && datapic1.size() > 0) {
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							if (MenuFragment.datapic != null) {
								quyus = new String[MenuFragment.datapic.size()- 1];
								quyusid = new int[MenuFragment.datapic.size()- 1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
									quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
								}
							}
							if(quyus!=null&&quyus.length>0){
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "",rec_pop_view, linear_rec_Adds, "选择地区", textView_rec_Adds.getText().toString(), "",recintfces, textView_rec_Adds, "", popupIndex);
							}else {
								Toast.makeText(Reply_qiche_Fragment.this, "无地区列表信息", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(Reply_qiche_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(Reply_qiche_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(Reply_qiche_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(Reply_qiche_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			
		}else {
			Toast.makeText(Reply_qiche_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Multi-select dialog for the chosen category's sub-items. It works on copies (multiFlags01,
	 * single01), so closing without confirming leaves multiFlags, single and equipments as they
	 * were. It depends on multiFlags having been sized by recintfce when a category was picked.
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
				String result = "";
				equipments = "";
				// Checked items build ids joined by "|" and names joined by "/": items 0 and 2
				// with ids 11 and 13 and names A and C give equipments "11|13" and text "A/C".
				for (int i = 0; i < multiFlags01.length; i++) {
					if (multiFlags01[i]) {
						if (result.length() > 0) {
							equipments += "|"+ mNext.get(classID2).getNext().get(i).getID();
							result += "/"+ mNext.get(classID2).getNext().get(i).getName();
						} else {
							equipments += "" + mNext.get(classID2).getNext().get(i).getID();
							result = mNext.get(classID2).getNext().get(i).getName();
						}
					}
				}
				if (result.length() == 0) {
					textView_rec_fuwu02.setText("请选择");
				} else {
					textView_rec_fuwu02.setText(result);
				}
				// After this, multiFlags and multiFlags01 are the same array; the next dialogstr
				// call makes a fresh copy.
				multiFlags = multiFlags01;
				single = single01;
			}
		});
		mMultiDialog = multiBuilder.create();
		mMultiDialog.show();
	}

	
	/**
	 * Single-choice dialog. typeint is the preselected index and singleFlags is set so that only
	 * the tapped position is true. For kind 3, the tapped index goes into leixing and its label
	 * into the type text. The dialog closes on the first tap.
	 */
	private void dialogstr(final boolean[] singleFlags, final TextView textView_rec_ful, final String[] singleArrayid, String title,
			int typeint, final int kind) {
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String result = "";
				for (int i = 0; i < singleFlags.length; i++) {
					if (i == which) {
						singleFlags[i] = true;
						result = singleArrayid[i];
						if (kind == 3) {
							leixing = i;
						}
					} else {
						singleFlags[i] = false;
					}
				}
				if(kind == 3){
					textView_rec_fuwu03.setText(result);
				}
				mSingleDialog.dismiss();
			}
		});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}
	
	
	/**
	 * Reply of the brand request (tag 2). Code 1000 with a non-empty ServerInfo fills the parallel
	 * brand name and id arrays, sets danx to 3 and opens the brand popup. Otherwise the server
	 * message or a generic toast is shown, and pinpais stays null so the next tap fetches again.
	 */
	private void parsernewsreleasid(String result) {
		if (result != null) {
			JsonGroupDeta entity = JsonMyUtils.result(result,JsonGroupDeta.class);
			if(entity != null && entity.getMessageList().getCode() == 1000){
				if (entity.getServerInfo()!=null&& entity.getServerInfo().size() > 0) {
					pinpais = new String[entity.getServerInfo().size()];
					pinpaisid = new int[entity.getServerInfo().size()];
					for (int i = 0; i < entity.getServerInfo().size(); i++) {
						pinpais[i] = entity.getServerInfo().get(i).getKName();
						pinpaisid[i] = entity.getServerInfo().get(i).getKID();
					}
					danx = 3;
					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(pinpais, null,"", rec_pop_view, textView_rec_fuwu04,"选择品牌",textView_rec_fuwu04.getText().toString(),"", recintfces, textView_rec_fuwu04, "",popupIndex);
				}else {
					Toast.makeText(Reply_qiche_Fragment.this, "列表下载失败", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(Reply_qiche_Fragment.this, entity != null ? entity.getMessageList().getMessage() : "列表下载失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(Reply_qiche_Fragment.this, "列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Rows for the multi-select dialog, backed by the current category's sub-items and
	 * multiFlags01; getItem and getItemId are not used by this list.
	 */
	private class MyduoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (mNext.get(classID2) != null && mNext.get(classID2).getNext() != null) ? mNext.get(classID2).getNext().size(): 0;
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call, so listeners from an earlier binding are
			// never carried over.
			convertView = LayoutInflater.from(Reply_qiche_Fragment.this).inflate(R.layout.release_home_fell_item,parent, false);
			TextView textView = (TextView) convertView.findViewById(R.id.textView1);
			final CheckBox checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
			textView.setText(mNext.get(classID2).getNext().get(position).getName());
			// The checked state is restored before the listener is attached, so restoring it does
			// not change the single01 count.
			if (multiFlags01[position]) {
				checkBox1.setChecked(true);
			} else {
				checkBox1.setChecked(false);
			}
			checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
					multiFlags01[position] = arg1;
					if (arg1) {
						// Reaching 5 checked items redraws the list so the unchecked rows get
						// locked; dropping back to 4 redraws it so they unlock.
						single01 += 1;
						if (single01 >= 5) {
							mAdapter.notifyDataSetChanged();
						}
					} else {
						single01 -= 1;
						if (single01 == 4) {
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			});

			// setOnClickListener makes the row clickable, so the lock below has to come after it
			// to take effect.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (checkBox1.isChecked()) {
						checkBox1.setChecked(false);
					} else {
						checkBox1.setChecked(true);
					}
				}
			});

			// at most five items may be checked; lock the unchecked ones
			if (single01 >= 5 && multiFlags01[position] == false) {
				convertView.setClickable(false);
				checkBox1.setClickable(false);
			}

			return convertView;
		}
		
	}
	
	
	
	
	/**
	 * Popup callback. danxuan receives a 1-based position, so position 3 with danx 1 sets areaID
	 * to quyusid[2]. jobPostionCallBack does nothing here.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {
		
		@Override
		public void jobPostionCallBack(String text) {
			
		}

		@Override
		public void danxuan(int danxuan) {
			
			switch (danx) {
			case 1:
				areaID = quyusid[danxuan-1];
				break;
			case 2:
				
				// Sub-item choices are reset only when a different category is picked or none was
				// picked before; picking the same category again keeps equipments and the checks.
				if (classID2 != danxuan-1 || multiFlags == null) {
					equipments = "";
					single = 0;
					textView_rec_fuwu02.setText("请选择");
					multiFlags = new boolean[mNext.get(danxuan-1).getNext() == null ? 0 : mNext.get(danxuan-1).getNext().size()];
					for (int i = 0; i < multiFlags.length; i++) {
						multiFlags[i] = false;
					}
				}
				classID2 = danxuan-1;
				
				// These visibility rules match the ones creatParamsjie uses: sub-items row when
				// the category has sub-items, type row for id 96, brand row for id 98, and fuwu06
				// hidden for ids 98 and 100.
				if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0) {
					linear_rec_fuwu02.setVisibility(View.VISIBLE);
				}else {
					linear_rec_fuwu02.setVisibility(View.GONE);
				}	
					
				
				if (mNext.get(classID2).getID() == 96) {
					linear_rec_fuwu03.setVisibility(View.VISIBLE);
				}else {
					linear_rec_fuwu03.setVisibility(View.GONE);
				}
				
				if (mNext.get(classID2).getID() == 98) {
					linear_rec_fuwu04.setVisibility(View.VISIBLE);
				}else {
					linear_rec_fuwu04.setVisibility(View.GONE);
				}
				
				if (mNext.get(classID2).getID() == 98|| mNext.get(classID2).getID() == 100) {
					linear_rec_fuwu06.setVisibility(View.GONE);
				}else {
					linear_rec_fuwu06.setVisibility(View.VISIBLE);
				}
				
				break;
			case 3:
				pingpaiid = pinpaisid[danxuan-1];
				break;

			default:
				break;
			}
			
			
		}
	}
	
	
	/**
	 * Static with a WeakReference so pending messages do not keep the activity alive. Every
	 * handled message first dismisses the progress dialog.
	 */
	private static class MyHandler extends Handler{
		WeakReference<Reply_qiche_Fragment> ref;
		public MyHandler(Reply_qiche_Fragment activity){
			ref = new WeakReference<Reply_qiche_Fragment>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			String result = null;
			Reply_qiche_Fragment activity = ref.get();
			if(activity!=null&&activity.exit){
				activity.pdDialog.dismiss();
				switch (msg.what) {
				// On either failure, all in-flight guards are reset so each request can be
				// retried; the fault view appears only while the first load has not yet succeeded.
				case -2:
					activity.flag01 = true;
					activity.flag03 = true;
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					activity.flag02 = true;
					Toast.makeText(activity, activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
					break;
				case -1:
					activity.flag01 = true;
					activity.flag03 = true;
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					activity.flag02 = true;
					Toast.makeText(activity, activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
					break;
				case 0:
					activity.flag01 = true;
					result = (String) msg.obj;
					activity.setparJson(result,activity);				
					break;
				case 1:
					activity.flag02 = true;
					result = (String) msg.obj;
					activity.parsernewszone(result);
					break;
				case 2:
					activity.flag03 = true;
					result = (String) msg.obj;
					activity.parsernewsreleasid(result);
		
					break;
				case 5:
					result = (String) msg.obj;
				     // The parsed object is cast to MemoryUserInfo; its contact name and phone
				     // overwrite whatever the form already holds.
				     Object parserYongHuInfo = activity.info.parserYongHuInfo(result,activity);
				     if (parserYongHuInfo!=null) {
				    	 MemoryUserInfo userLian = (MemoryUserInfo) parserYongHuInfo;
				    	 String lianxiren = userLian.getLianxiren();
				    	 String tel = userLian.getTel();
				    	 activity.editText_rec_full04.setText(lianxiren);
				    	 activity.editText_rec_full05.setText(tel);
					}
				     activity.load_layout_house.setVisibility(View.GONE);
				     activity.news_ll_fault_house.setVisibility(View.GONE);
				     // From here on, back and the back button ask about saving a draft instead of
				     // finishing at once.
				     activity.flagload = false;
				     break;
				default:
					break;
				}
			}
		}
	}
}
