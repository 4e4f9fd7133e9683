/*
 * Runs the form for posting a listing in the home-decoration and building-materials category: it
 * restores a saved draft, lets the user pick a region, a category and sub-services, attach photos
 * and enter contact data, then sends a publish request. Network work goes through SocketManager2,
 * which reports back through MyHandler with message codes: 5 for the user's contact info, 1 for
 * the region list, 0 for the publish reply, and -1 or -2 for failures. The flags flag01 and flag02
 * stop duplicate publish and region requests until a reply arrives, and flagload stays true until
 * the user-info reply has been handled. Photos upload one by one through HttpMultipartPost3, which
 * fills mapUrl with their URLs; publishing is blocked until every photo slot has a URL. Leaving a
 * non-empty form offers to save a draft into the "zhuangxiujiancai" preferences, and onCreate
 * restores it only for the same city and user.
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
import com.zalteno.ccoocity.ui.classlifeInfo.Nextinfo;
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
 * Although named as a fragment, this is an activity; it also serves as the click listener for the
 * back label, region row, category rows, publish button, add-photo image and reload layout.
 */
public class Reply_zhuangxiu_Fragment extends BaseActivity implements View.OnClickListener {
	private TextView rec_tv_back;
    private TextView rec_tv_title;
    private recintfce recintfces;
	private LinearLayout sortlinear_rec;
	private LinearLayout linear_rec_fuwu01,linear_rec_fuwu02;
	private EditText editText_rec_full01,editText_rec_full02,editText_rec_full03,editText_rec_full04;
	private EditText editText_rec_full05,editText_rec_full06,editText_rec_full07,editText_rec_fuwu04,editText_rec_fuwu05;
	private TextView textView_rec_fuwu01,textView_rec_fuwu02;
	private TextView textView_rec_Adds;
	private LinearLayout linear_rec_Adds;
	private UtispopupWindow popWindow;
	private View rec_pop_view;
	private Button button_user_recfull;
	private EditText editText_password01,editText_password02;
	private LinearLayout linear_password;
	private SocketManager2 manager;
	private int cityId;
	private ParserUserInfo info;
	private PublicUtils utils;
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	private String userID;
	private View addView;
	/**
	 * Request code for a camera capture; onActivityResult forwards the captured file to
	 * ImageCreateActivity.
	 */
	public static final int PHOTO_CAMERA = 0;// 拍照
	private String[] quyus;
	private int[] quyusid;
	private JiekouAndJiexi jiekouAndJiexi;
	private MyProgressDialog pdDialog;
	
	/**
	 * Uploaded photo URLs keyed by an integer per photo; its size is compared with the number of
	 * photo views to detect uploads still running, and its values are joined into the images
	 * parameter.
	 */
	private Map<Integer, String> mapUrl;
	private String imagename = "";// 拍照图片文件名
	/**
	 * Counts every photo handed to an uploader in this screen and is passed to each
	 * HttpMultipartPost3 as that photo's number.
	 */
	private int imageNum = 0;
	/**
	 * Compressed bitmaps of all added photos, shared with each uploader.
	 */
	private List<Bitmap> listbit=new ArrayList<Bitmap>();
    /**
     * True when the user has no user name; it shows the delete-password fields and makes them
     * required on publish.
     */
    private boolean passfalg=false;
    /**
     * Created at field initialisation so it exists before onCreate builds the SocketManager2 that
     * posts to it.
     */
    private MyHandler handler=new MyHandler(this);
    private JsonclassLifeDeta entity1=null;
    /**
     * Passed unchanged to every popup call; nothing in this class changes it from 0.
     */
    int popWindowIndex=0;
    /**
     * Records which popup is open so the shared recintfce callback knows what the chosen position
     * means: 1 region, 2 main category, 3 single sub-service.
     */
    private int danx=-1;//区域-服务方式
    
    private List<mNext> mNext;
    /**
     * Region ID sent with the listing; stays 0 until a region is picked or restored from the
     * draft.
     */
    private int areaID=0;
    /**
     * Top-level class ID taken from the launching intent and sent unchanged.
     */
    private int classID1=0;
    /**
     * Index into mNext of the chosen main category, not an ID; it is 0 until the user picks one.
     */
    private int classID2=0;
    /**
     * Index of the chosen sub-service inside the category with ID 74; other categories use
     * equipments instead.
     */
    private int classID3=0;
    private String[] leibies;
    /**
     * Set to false in onDestroy so MyHandler ignores replies that arrive after the activity is
     * gone.
     */
    private boolean exit=true;
    /**
     * True until the user-info reply (message 5) is handled; while true, back simply closes the
     * screen and network errors show the reload layout.
     */
    private boolean flagload=true;
    
    private TiebaReturnDialog returnDialog;
	private SharedPreferences spf;
	/**
	 * Guards the publish request: cleared when the request is sent, set again on its reply or on
	 * any failure message.
	 */
	private boolean flag01=true;
	/**
	 * Guards the region-list request the same way flag01 guards publishing.
	 */
	private boolean flag02=true;
	
	/**
	 * Handles the publish reply: codes 1000 and 1001 count as success, which opens MymainActivity
	 * on its list view and closes this screen; anything else shows the server's message, or a
	 * generic failure toast when the JSON could not be parsed.
	 */
	public boolean setparJson(String str, Context mContext) {
		boolean resu;
		JsonGroupDeta result;
		if (str == null) {
			resu = false;
			Toast.makeText(mContext, "信息发布失败", Toast.LENGTH_SHORT).show();
		} else {
			result = JsonMyUtils.result(str, JsonGroupDeta.class);
			// The null check on result comes first, so an unparsable reply falls to the else
			// branch instead of throwing.
			if (result != null && (result.getMessageList().getCode() == 1000|| result.getMessageList().getCode() == 1001)) {
					Toast.makeText(mContext, "信息发布成功，等待审核", Toast.LENGTH_SHORT).show();
					// The entity and the category list received by this screen are passed on,
					// together with the fixed class ID 6 and its display name.
					Intent it=new Intent(this, MymainActivity.class);
			        it.putExtra("what", MymainActivity.LIST);
			        Bundle bundle = new Bundle();
			        bundle.putSerializable("entity",entity1);
			        bundle.putSerializable("leibieSUM", (Serializable) mNext);
			        bundle.putInt("classid", 6);
			        bundle.putString("classname", "装修建材");
			        bundle.putInt("class1num", 0);
			        it.putExtras(bundle);
			        startActivity(it);
			        finish();
					resu = true;
			} else {
					resu = false;
					Toast.makeText(mContext, result != null ? result.getMessageList().getMessage() : "信息发布失败", Toast.LENGTH_SHORT).show();
			}
		}
		return resu;
    }
    
    @Override
    public void onDestroy() {
    	// Pending messages are removed before the handler is dropped, so no queued reply can reach
    	// the activity after this point.
    	if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
    	super.onDestroy();
    	// Cleared after super.onDestroy; any message already being dispatched still sees exit
    	// checked in MyHandler.
    	exit=false;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classlife_hunqing_fragment);
		
		load_layout_house=(LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house=(LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info=new ParserUserInfo();
		recintfces=new recintfce();
		rec_tv_back=(TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title=(TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("装修建材");
	 
		// Index 0 of the shared region list is skipped, so a list of 4 zones yields 3 choices; if
		// the list is empty, quyus stays null and the first region tap downloads it instead.
		if (MenuFragment.datapic.size() > 0) {
			quyus=new String[MenuFragment.datapic.size()-1];
			quyusid=new int[MenuFragment.datapic.size()-1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i-1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i-1] = MenuFragment.datapic.get(i).getID();
			}
		} 
		// The extras supply the entity to pass on after publishing, the sub-category list, and
		// classID1; leibies holds the category names shown in the category popup, in the same
		// order as mNext.
		Intent it=getIntent();
		Bundle bundle = it.getExtras();
		if(bundle!=null){
			entity1=(JsonclassLifeDeta)bundle.getSerializable("entity");
			mNext=(List<mNext>)it.getSerializableExtra("mNext");
			classID1=it.getIntExtra("classID1", 0);
			if(mNext!=null){
				leibies=new String[mNext.size()];
				for(int i=0;i<mNext.size();i++){
					leibies[i]=mNext.get(i).getName();
				}
			}
		}
		popWindow=new UtispopupWindow(this);
		rec_pop_view=findViewById(R.id.rec_pop_view);
		
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
		
		editText_rec_full01=(EditText) findViewById(R.id.editText_rec_full01);
		editText_rec_full02=(EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full03=(EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04=(EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full05=(EditText)findViewById(R.id.editText_rec_full05);
		// Phone and QQ fields accept digits only.
		editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full06=(EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07=(EditText)findViewById(R.id.editText_rec_full07);
		editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		linear_rec_fuwu01=(LinearLayout) findViewById(R.id.linear_rec_fuwu01);
		linear_rec_fuwu02=(LinearLayout) findViewById(R.id.linear_rec_fuwu02);
		textView_rec_fuwu01=(TextView) findViewById(R.id.textView_rec_fuwu01);
		textView_rec_fuwu02=(TextView) findViewById(R.id.textView_rec_fuwu02);
		editText_rec_fuwu04=(EditText) findViewById(R.id.editText_rec_fuwu04);
		editText_rec_fuwu05=(EditText) findViewById(R.id.editText_rec_fuwu05);
		textView_rec_Adds=(TextView) findViewById(R.id.textView_rec_Adds);
		linear_rec_Adds=(LinearLayout) findViewById(R.id.linear_rec_Adds);
		button_user_recfull=(Button) findViewById(R.id.button_user_recfull);
		
		// Draft storage for this form; the same keys are written by the save callbacks in
		// onKeyDown and onClick.
		spf=getSharedPreferences("zhuangxiujiancai",  Context.MODE_PRIVATE); 
		
		utils=new PublicUtils(this);
		 cityId=utils.getCityId();
	 	userID=utils.getUserID();
	 	returnDialog=new TiebaReturnDialog(this);
	 	// The draft is only restored when it was saved for the same city and user; otherwise the
	 	// form starts empty.
	 	int memoryCityId = spf.getInt("memoryCityId", 0); 
		String memeoryUserId = spf.getString("memeoryUserId", ""); 
	 	
	 	if(cityId==memoryCityId&&userID.equals(memeoryUserId)){
	 		textView_rec_Adds.setText(spf.getString("suozaidiqu", "请选择"));
			if(quyus!=null){
				for(int i=0;i<quyus.length;i++){
					// Recovers areaID by matching the restored region name against the current
					// region names; with no match areaID stays 0. The last match wins if names
					// repeat.
					if(textView_rec_Adds.getText().toString().equals(quyus[i])){
						areaID=quyusid[i];
					}
				}
			}
			editText_rec_fuwu04.setText(spf.getString("shurumingcheng", ""));
			editText_rec_fuwu05.setText(spf.getString("fuwuquyu", ""));
			editText_rec_full01.setText(spf.getString("suozaidi", ""));
			editText_rec_full02.setText(spf.getString("biaoti", ""));
			editText_rec_full03.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full04.setText(spf.getString("lianxiren", ""));
			editText_rec_full05.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full06.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full07.setText(spf.getString("QQhaoma", ""));
	 	}
		
		
		linear_password=(LinearLayout) findViewById(R.id.linear_password);
    	editText_password01 = (EditText) findViewById(R.id.editText_password01);
    	editText_password02 = (EditText) findViewById(R.id.editText_password02);
    	// A user with no stored user name must set a delete password, so the password section is
    	// shown and later validated.
    	if(Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())){
    		passfalg=true;
    		linear_password.setVisibility(View.VISIBLE);
    	}  
		
		
		// The add-photo tile is the last child of sortlinear_rec; photo counting elsewhere
		// subtracts one child for it.
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
		ImageView img=(ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		
		mapUrl=new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		
		// append fills a field only when no draft text was restored. The reply to message 5 later
		// replaces fields 04 and 05 with setText.
		if(editText_rec_full04.length()==0) editText_rec_full04.append(MenuFragment.USERNAME);
		if(editText_rec_full05.length()==0) editText_rec_full05.append(MenuFragment.USERTEL);
		if(editText_rec_full06.length()==0) editText_rec_full06.append(MenuFragment.USEREMLE);
		if(editText_rec_full07.length()==0) editText_rec_full07.append(MenuFragment.USERQQ);
		
		rec_tv_back.setOnClickListener(this);
		
		linear_rec_Adds.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		linear_rec_fuwu01.setOnClickListener(this);
		linear_rec_fuwu02.setOnClickListener(this);
		
		// The manager posts every reply to handler, so requests must be made after this line.
		manager=new SocketManager2(handler);
		pdDialog=new MyProgressDialog(this);
		
		jiekouAndJiexi=new JiekouAndJiexi();
		// Requests the user's contact info with message code 5; the form stays in loading state
		// until that reply is handled.
		manager.request(info.RequestEditData(utils, 10), 5);
	}
	
	
	/**
	 * Intercepts the back key and routes it through the same draft-saving logic as the back label
	 * in onClick.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean resu;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Before user info has loaded, the form cannot hold user edits worth saving, so the
			// screen just closes.
			if(flagload){
				finish();
			}else{
					// The dialog is shown before the emptiness check; when every field is empty
					// the draft is cleared and the screen finishes immediately instead.
					returnDialog.show();
				if(textView_rec_Adds.getText().toString().equals("")&&textView_rec_fuwu01.getText().toString().equals("")
					  &&textView_rec_fuwu02.getText().toString().equals("")&&editText_rec_fuwu04.getText().toString().equals("")
					  &&editText_rec_full01.getText().toString().equals("")&&editText_rec_full02.getText().toString().equals("")
					  &&editText_rec_full03.getText().toString().equals("")&&editText_rec_full04.getText().toString().equals("")
					  &&editText_rec_full05.getText().toString().equals("")&&editText_rec_full06.getText().toString().equals("")
					  &&editText_rec_full07.getText().toString().equals("")){
				  // Clearing removes any older draft, so an emptied form is not restored next
				  // time.
				  spf.edit().clear().commit();
                  finish();
				}else{
				// On confirmation the current values are saved with the city and user they belong
				// to; slashes in the category texts are stored as underscores.
				returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
					
					@Override
					public void onSubmit() {
						SharedPreferences.Editor edit = spf.edit();
						 edit.putInt("memoryCityId", cityId);
						 edit.putString("memeoryUserId", userID);
						 edit.putString("leibie", textView_rec_fuwu01.getText().toString().trim().replace("/", "_"));
						 edit.putString("fuwuxiangmu", textView_rec_fuwu02.getText().toString().trim().replace("/", "_"));
						 edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
						 edit.putString("shurumingcheng", editText_rec_fuwu04.getText().toString().trim());
						 edit.putString("fuwuquyu", editText_rec_fuwu05.getText().toString().trim());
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
              
			// The back key is always reported as handled, so the system never closes the activity
			// on its own here.
			resu = true;
		} else {
			resu = super.onKeyDown(keyCode, event);
		}
		return resu;
    }
	

	@Override
	public void onClick(View v) {
		// Each case is chosen by the clicked view's ID; the default case ignores other views.
		switch (v.getId()) {
		// Same logic as the back key in onKeyDown; a change here needs the same change there.
		case R.id.rec_tv_back:
			if(flagload){
				finish();
			}else{
					returnDialog.show();
				if(textView_rec_Adds.getText().toString().equals("")&&textView_rec_fuwu01.getText().toString().equals("")
					  &&textView_rec_fuwu02.getText().toString().equals("")&&editText_rec_fuwu04.getText().toString().equals("")
					  &&editText_rec_full01.getText().toString().equals("")&&editText_rec_full02.getText().toString().equals("")
					  &&editText_rec_full03.getText().toString().equals("")&&editText_rec_full04.getText().toString().equals("")
					  &&editText_rec_full05.getText().toString().equals("")&&editText_rec_full06.getText().toString().equals("")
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
						 edit.putString("leibie", textView_rec_fuwu01.getText().toString().trim().replace("/", "_"));
						 edit.putString("fuwuxiangmu", textView_rec_fuwu02.getText().toString().trim().replace("/", "_"));
						 edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
						 edit.putString("shurumingcheng", editText_rec_fuwu04.getText().toString().trim());
						 edit.putString("fuwuquyu", editText_rec_fuwu05.getText().toString().trim());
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
		case R.id.linear_rec_Adds:
			// Tells recintfce that the next popup position is a region.
			danx=1;
			// Without a region list the first tap downloads it (message 1) and parsernewszone
			// opens the popup; flag02 stops repeat taps from sending more requests.
			if(quyus==null){
				if(flag02){
	        		flag02=false;
					pdDialog.show();
		        	manager.request(jiekouAndJiexi.creatParamsQian(cityId), 1);
				}
			}else{
				rec_pop_view.setVisibility(View.VISIBLE);
				// The popup writes the chosen name into textView_rec_Adds and reports the position
				// to recintfces.
				popWindow.setMesgge(quyus, null,"", rec_pop_view, v, "选择区域", textView_rec_Adds.getText().toString(),"",recintfces,textView_rec_Adds, "", popWindowIndex);
			}
			break;
		case R.id.button_user_recfull://发布  
			// Validation runs only when a network is available, and only the first failing rule is
			// reported, with focus moved to its field.
			if(Tool.isNetworkConnected(this)){
				// The category row's text is read as unset only when it equals the prompt text.
				if(textView_rec_fuwu01.getText().toString().equals("请选择")){
					getFocus(textView_rec_fuwu01);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
				}else if(mNext.get(classID2).getNext()!=null&&mNext.get(classID2).getNext().size()!=0&&textView_rec_fuwu02.getText().toString().equals("请选择")){
					getFocus(textView_rec_fuwu02);
					Toast.makeText(this, "请选择服务项目", Toast.LENGTH_SHORT).show();
				}else if (editText_rec_fuwu04.getText().toString().trim().length() == 0) { 
		            getFocus(editText_rec_fuwu04);
		        	Toast.makeText(this, "请输入店铺名称", Toast.LENGTH_SHORT).show();    
		        } else if (editText_rec_full02.getText().toString().trim().length() == 0) { 
		            getFocus(editText_rec_full02);
		        	Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();    
		        } else if (editText_rec_full02.getText().toString().trim().length() < 5|| editText_rec_full02.getText().toString().trim().length() > 50) {
		        	getFocus(editText_rec_full02);
		        	Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();    
		        } else if (editText_rec_full03.getText().toString().trim().length() == 0) { 
		            getFocus(editText_rec_full03);
		        	Toast.makeText(this, "请输入补充说明~", Toast.LENGTH_SHORT).show();            
		        }else if (editText_rec_full03.getText().toString().trim().length() < 4) { 
		            getFocus(editText_rec_full03);
		        	Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();            
		        }else if (editText_rec_full03.getText().toString().trim().length() > 2000) { 
		            getFocus(editText_rec_full03);
		        	Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();            
		        } else if (editText_rec_full05.getText().toString().trim().length()==0) { 
		            getFocus(editText_rec_full05);
		        	Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
		        } else if (!Formattojudge.isMobileNO(editText_rec_full05.getText().toString().trim())
		                && editText_rec_full05.getText().toString().trim().length() > 0) {
		            getFocus(editText_rec_full05);
		        	Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
		        } else if (!Formattojudge.isEmail(editText_rec_full06.getText().toString().trim())
		                && editText_rec_full06.getText().toString().trim().length() > 0) {
		            getFocus(editText_rec_full06);
		        	Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
		        } else if (!Formattojudge.isPost(editText_rec_full07.getText().toString().trim()) 
		                && editText_rec_full07.getText().toString().trim().length() > 0) {
		            getFocus(editText_rec_full07);
		        	Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
		        } else if ((sortlinear_rec.getChildCount() - 1) != mapUrl.size()) {
		            Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
		        }else if (passfalg&&editText_password01.getText().toString().trim().length() < 3) { 
		            getFocus(editText_password01);
		        	Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
		        } else if(passfalg&&!Formattojudge.password(editText_password01.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
				} else if(passfalg&&!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
					getFocus(editText_password01);
				    Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
				}else { 
					// flag01 blocks a second publish until MyHandler receives a reply or a
					// failure.
					if(flag01){
						flag01=false;
						pdDialog.show();
						// Publishing uses message code 0; the progress dialog is dismissed by
						// MyHandler on any reply.
						manager.request(creatParamsjie(), 0);
					}else{
						Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
					}  
				}
				
			}else{
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.linear_rec_fuwu01:
			// Marks the next popup position as a main category; nothing opens if no category list
			// came with the intent.
			danx=2;
			if(mNext!=null){
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies, null,"", rec_pop_view, v, "选择类别", textView_rec_fuwu01.getText().toString(),"",recintfces,textView_rec_fuwu01, "", popWindowIndex);
			}
			break;
		case R.id.linear_rec_fuwu02:
			// The category with ID 74 uses a single-choice popup for its sub-services; every other
			// category opens the multi-select dialog built by dialogstr.
			if(mNext.get(classID2).getID()==74){
				danx=3;
				if(mNext!=null&&mNext.get(classID2).getNext()!=null){
					String[] danxuans=new String[mNext.get(classID2).getNext().size()];
					for(int i=0;i<danxuans.length;i++){
						danxuans[i]=mNext.get(classID2).getNext().get(i).getName();
					}
					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(danxuans, null,"", rec_pop_view, v, "选择服务类别", textView_rec_fuwu02.getText().toString(),"",recintfces,textView_rec_fuwu02, "", popWindowIndex);
				}
			}else{
				// dialogstr copies multiFlags, which recintfce creates when a category is picked.
				dialogstr();
			}
			break;	

		case R.id.image:
			Intent intentc = new Intent(Reply_zhuangxiu_Fragment.this,ImageChoseActivity.class);
			 // The limit is 9 children including the add tile, so with 3 photos plus the tile the
			 // picker may return 5 more.
			 intentc.putExtra("number", 9-sortlinear_rec.getChildCount());
        	 startActivityForResult(intentc, 1000);
			break;
		case R.id.news_ll_fault_house:
			// The reload layout repeats the user-info request and shows the loading layout again
			// until message 5 or a failure arrives.
			manager.request(info.RequestEditData(utils, 10), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	//发布参数
	private String creatParamsjie(){
		// Copies the form into jiekouAndJiexi and returns the request parameters built by
		// creatParamsFuwu for the current city.
		jiekouAndJiexi.classID1=classID1;
		jiekouAndJiexi.classID2=mNext.get(classID2).getID();
		// Categories without sub-items send all five sub-service IDs as 0.
		if(mNext.get(classID2).getNext()!=null&&mNext.get(classID2).getNext().size()!=0){
			// For category 74 the single chosen sub-service goes in classID3_1; the other slots
			// are zeroed.
			if(mNext.get(classID2).getID()==74){
				jiekouAndJiexi.classID3_1=mNext.get(classID2).getNext().get(classID3).getID();
	    		jiekouAndJiexi.classID3_2=0;
	    		jiekouAndJiexi.classID3_3=0;
	    		jiekouAndJiexi.classID3_4=0;
	    		jiekouAndJiexi.classID3_5=0;
			}else{
				// The selected IDs are filled from classID3_5 backwards: for equipments "12|15|20"
				// the split gives three parts, so classID3_5=12, classID3_4=15 and classID3_3=20,
				// while the unused slots stay 0.
				String[] classID3=equipments.split("\\|");
				jiekouAndJiexi.classID3_1=0;
				jiekouAndJiexi.classID3_2=0;
				jiekouAndJiexi.classID3_3=0;
				jiekouAndJiexi.classID3_4=0;
				jiekouAndJiexi.classID3_5=0;
				// More than five parts fall through to default and leave all five slots at 0; the
				// multi-select dialog disables further choices once five are checked.
				switch (classID3.length) {
				case 1:
					jiekouAndJiexi.classID3_5=Integer.parseInt(classID3[0]);
				break;

				case 2:
					jiekouAndJiexi.classID3_4=Integer.parseInt(classID3[1]);
					jiekouAndJiexi.classID3_5=Integer.parseInt(classID3[0]);
				break;
				case 3:
					jiekouAndJiexi.classID3_3=Integer.parseInt(classID3[2]);
					jiekouAndJiexi.classID3_4=Integer.parseInt(classID3[1]);
					jiekouAndJiexi.classID3_5=Integer.parseInt(classID3[0]);
				break;

				case 4:
					jiekouAndJiexi.classID3_2=Integer.parseInt(classID3[3]);
					jiekouAndJiexi.classID3_3=Integer.parseInt(classID3[2]);
					jiekouAndJiexi.classID3_4=Integer.parseInt(classID3[1]);
					jiekouAndJiexi.classID3_5=Integer.parseInt(classID3[0]);
				break;

				case 5:
					jiekouAndJiexi.classID3_1=Integer.parseInt(classID3[4]);
					jiekouAndJiexi.classID3_2=Integer.parseInt(classID3[3]);
					jiekouAndJiexi.classID3_3=Integer.parseInt(classID3[2]);
					jiekouAndJiexi.classID3_4=Integer.parseInt(classID3[1]);
					jiekouAndJiexi.classID3_5=Integer.parseInt(classID3[0]);
				break;

				default:
				break;
				}
			}
		}else{
    		jiekouAndJiexi.classID3_1=0;
    		jiekouAndJiexi.classID3_2=0;
    		jiekouAndJiexi.classID3_3=0;
    		jiekouAndJiexi.classID3_4=0;
    		jiekouAndJiexi.classID3_5=0;
    	}
		jiekouAndJiexi.company=editText_rec_fuwu04.getText().toString().trim();
		jiekouAndJiexi.fwarea=editText_rec_fuwu05.getText().toString().trim();
		// The user name is read fresh from PublicUtils at publish time rather than from a field.
		jiekouAndJiexi.userName=new PublicUtils(getApplicationContext()).getUserName();
		jiekouAndJiexi.areaID=areaID;
		jiekouAndJiexi.address=editText_rec_full01.getText().toString().trim();
		jiekouAndJiexi.title=editText_rec_full02.getText().toString().trim();
		jiekouAndJiexi.info=editText_rec_full03.getText().toString().trim();
		jiekouAndJiexi.linkMan=editText_rec_full04.getText().toString().trim();
		jiekouAndJiexi.tel=editText_rec_full05.getText().toString().trim();
		jiekouAndJiexi.email=editText_rec_full06.getText().toString().trim();
		jiekouAndJiexi.qq=editText_rec_full07.getText().toString().trim();
		// Users who already have a user name send an empty password.
		if(passfalg){
			 jiekouAndJiexi.passWord=editText_password01.getText().toString().trim();
		}else{
			 jiekouAndJiexi.passWord="";
		}
		
		// Joins the uploaded URLs with "|" in the key set's iteration order, which a HashMap does
		// not tie to upload order.
		String key = "";
		Set<Integer> keySet = mapUrl.keySet();
		for (Integer recod : keySet) {
			Object value = mapUrl.get(recod);
			String is_url = value.toString();
			// Every occurrence of "m." is replaced by ".", so "abcm.jpg" becomes "abc.jpg".
			if (is_url.contains("m.")) {
				is_url = is_url.replace("m.", ".");
			}
			// The separator goes only between entries, so two URLs a and b give "a|b" with no
			// leading bar.
			if (key.length() > 0) {
				key += "|" + is_url;
			} else {
				key += is_url;
			}
		}  
		jiekouAndJiexi.images=key.toString();
		return jiekouAndJiexi.creatParamsFuwu(cityId);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 拍照传图
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:
				// The captured file is expected under the "shangchuan" folder of external storage,
				// named imagename plus ".jpg", and is sent on with request code 200.
				String path = Environment.getExternalStorageDirectory().getPath() + File.separator+ "shangchuan" + File.separator + imagename + ".jpg";
				Intent creatintent = new Intent(Reply_zhuangxiu_Fragment.this, ImageCreateActivity.class);
				creatintent.putExtra("imagefile", path);
				startActivityForResult(creatintent, 200);
				break;
			default:
				break;
			}
		}

		// Each returned image increments imageNum, stores its compressed bitmap, and removes the
		// last child (the add tile) before the uploader starts.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum += 1;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view1 = LayoutInflater.from(Reply_zhuangxiu_Fragment.this).inflate(R.layout.item_photo_resume, null);
			ProgressBar progressBar1 = (ProgressBar) view1.findViewById(R.id.progressBar);
			// The uploader receives mapUrl, the container and the add tile, so it can record the
			// URL and change the photo row as the upload proceeds.
			HttpMultipartPost3 mp = new HttpMultipartPost3(Reply_zhuangxiu_Fragment.this,data.getExtras().getString("file"), progressBar1,mapUrl, addView, sortlinear_rec, imageNum,listbit, view1);
			mp.execute("");
		}

		// Each chosen file follows the same steps as a single created image, one uploader per
		// file; the map's keys only drive the loop.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			Map<String, String> maps = (Map<String, String>) data.getExtras().getSerializable("map");
			Set<String> set = maps.keySet();
			// removeViewAt runs for each file, so the uploaders started here take care of putting
			// the tile back into the container.
			for (String recod : set) {
				imageNum += 1;
				listbit.add(BitmapCompress.getimage1(maps.get(recod)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view1 = LayoutInflater.from(Reply_zhuangxiu_Fragment.this).inflate(R.layout.item_photo_resume, null);
				ProgressBar progressBar1 = (ProgressBar) view1.findViewById(R.id.progressBar);
				HttpMultipartPost3 mp = new HttpMultipartPost3(
						Reply_zhuangxiu_Fragment.this, maps.get(recod),
						progressBar1, mapUrl, addView, sortlinear_rec,
						imageNum, listbit, view1);
				mp.execute("");
			}
		}
	}
	
	//解析区域列表
	private void parsernewszone(String result){
		// Succeeds only when MessageList.code is 1000 and ServerInfo is a non-empty array that
		// parses into at least one zone; every other outcome, including a JSON error or a null
		// reply, shows the same failure toast.
		if(result!=null){
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				int code=newsarray.getInt("code");
				// Missing MessageList or code throws JSONException, which lands in the catch
				// below.
				if(code==1000){
					JSONArray picarray  = newsobject.optJSONArray("ServerInfo");
		    	    if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
	    		        if(datapic1!=null&&datapic1.size()>0){
	    		        	// The shared static region list in MenuFragment is cleared and
	    		        	// replaced, so other screens reading it also see the new zones.
	    		        	MenuFragment.datapic.clear();
	    		        	MenuFragment.datapic=datapic1;
	    		        	if(MenuFragment.datapic!=null){
	    		        		// As in onCreate, zone 0 is skipped; a download with only one zone
	    		        		// leaves quyus empty and shows the no-regions toast.
	    		        		quyus=new String[MenuFragment.datapic.size()-1];
	    		        		quyusid=new int[MenuFragment.datapic.size()-1];
	    		        		for(int i=1;i<MenuFragment.datapic.size();i++){
	    		        			quyus[i-1]=MenuFragment.datapic.get(i).getZoneName();
	    		        			quyusid[i-1]=MenuFragment.datapic.get(i).getID();
	    		        		}
	    		        	}
	    		        	if(quyus!=null&&quyus.length>0){
	    		        		rec_pop_view.setVisibility(View.VISIBLE);
								// The popup is anchored to the region row because no clicked view
								// is available in this callback.
								popWindow.setMesgge(quyus, null,"", rec_pop_view, linear_rec_Adds, "选择地区", textView_rec_Adds.getText().toString(),"",recintfces,textView_rec_Adds, "", popWindowIndex);
	    		        	}else{
	    		        		Toast.makeText(Reply_zhuangxiu_Fragment.this, "无地区列表信息", Toast.LENGTH_SHORT).show();
	    		        	}
	    		        }else{
							Toast.makeText(Reply_zhuangxiu_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
	    		        }
		    	    }else{
						Toast.makeText(Reply_zhuangxiu_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
		    	    }
				}else{
					Toast.makeText(Reply_zhuangxiu_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(Reply_zhuangxiu_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}else{
			Toast.makeText(Reply_zhuangxiu_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Receives popup selections; danx says which popup produced the position, which is one-based
	 * here since each case subtracts 1.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface{
		@Override
		public void jobPostionCallBack(String str) {
		}
		@Override
		public void danxuan(int position) {
			// Nothing in this class calls jobPostionCallBack, so all selection handling happens in
			// danxuan.
			switch (danx) {
			case 1: //地区
				// Position 1 maps to quyusid[0], the region from datapic index 1.
				areaID=quyusid[position-1];
			break;
			case 2://大类
				// Picking a different category, or the first category ever, resets the sub-service
				// text, counts and checked flags; re-picking the same category keeps the earlier
				// choices.
				if(classID2!=position-1||multiFlags==null){
					equipments="";
					single=0;
					classID3=0;
					textView_rec_fuwu02.setText("请选择");
					// multiFlags is sized to the new category's sub-items, or 0 when it has none.
					multiFlags=new boolean[mNext.get(position-1).getNext()!=null?mNext.get(position-1).getNext().size():0];
					for(int i=0;i<multiFlags.length;i++){
						multiFlags[i]=false;
					}
				} 
				// classID2 is updated after the reset check, because that check compares it with
				// the new position.
				classID2=position-1;
				// The sub-service row is shown only for categories that have sub-items, which
				// matches the publish validation.
				if(mNext.get(classID2).getNext()!=null&&mNext.get(classID2).getNext().size()!=0){
					linear_rec_fuwu02.setVisibility(View.VISIBLE);
				}else{
					linear_rec_fuwu02.setVisibility(View.GONE);
				}
			break;
			case 3:
				// Stores the index of the sub-service picked in the single-choice popup for
				// category 74.
				classID3=position-1;
			default:
			break;
			}
		}
		
	}
	
	////////////////服务/////////////////
	private Dialog mMultiDialog;
	/**
	 * Committed checked state of each sub-service of the current category, indexed like getNext().
	 */
	boolean[] multiFlags;//所有的类别选中状态
    /**
     * Committed sub-service IDs joined with "|", read by creatParamsjie for categories other than
     * 74.
     */
    String equipments="";
	private MyduoAdapter mAdapter ;
	/**
	 * Committed number of checked sub-services.
	 */
	int single=0;//选中的数量
	
	/**
	 * Working copy edited while the dialog is open, so closing it without confirming leaves
	 * multiFlags unchanged.
	 */
	private boolean[] multiFlags01=new boolean[0];//弹窗选中记录的状态
	/**
	 * Working count of checked rows in the open dialog; reaching 5 locks the unchecked rows.
	 */
	private int single01=0;
	/**
	 * Opens the multi-select dialog for the current category, copies the committed choices into
	 * the working state, and on confirm rebuilds the ID and name strings from the working flags.
	 */
	private void dialogstr() {
		// Element-by-element copy so toggles in the dialog do not touch multiFlags until
		// confirmation.
		multiFlags01=new boolean[multiFlags.length];
		for(int i=0;i<multiFlags.length;i++){
			multiFlags01[i]=multiFlags[i];
		}
		single01=single;
		AlertDialog.Builder multiBuilder = new AlertDialog.Builder(this);
		// The dialog title comes from the category's own title.
		multiBuilder.setTitle(mNext.get(classID2).getKindNextTitle());
		View view=LayoutInflater.from(this).inflate(R.layout.release_home_fell_list, null);
		ListView listv=(ListView) view.findViewById(R.id.listView1);
		mAdapter = new MyduoAdapter();
		listv.setAdapter(mAdapter);
		// Sizes the list to all its rows, as it sits inside the dialog view.
		UtilityForListView.setListViewHeightBasedOnChildren3(listv);
		multiBuilder.setView(view);

		// Checked IDs are joined with "|" and names with "/"; choosing items 0 and 2 with IDs 31
		// and 35 gives equipments "31|35" and names like "A/B".
		multiBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				String ids="";
				equipments="";
				// Both strings are rebuilt from scratch, so unchecked items drop out; the name
				// string's length decides whether a separator is added.
				for(int i=0;i<multiFlags01.length;i++){
					if(multiFlags01[i]){
						 if(ids.length()>0){
							 equipments+="|"+mNext.get(classID2).getNext().get(i).getID();
							 ids+="/"+mNext.get(classID2).getNext().get(i).getName();
						 }else{
							 equipments=""+mNext.get(classID2).getNext().get(i).getID();
							 ids=mNext.get(classID2).getNext().get(i).getName();
						 }
					}
				}
				 
				if(ids.length()==0){
					textView_rec_fuwu02.setText("请选择");
				}else{
					textView_rec_fuwu02.setText(ids);
				}
				// The working array becomes the committed one by reference; the next dialogstr
				// call copies it again before editing.
				multiFlags=multiFlags01;
				single=single01;
			}
		});
		
		mMultiDialog = multiBuilder.create();

		mMultiDialog.show();
	}
	/**
	 * Lists the current category's sub-services with a checkbox each and keeps at most five
	 * checked by disabling unchecked rows at the limit.
	 */
	private class MyduoAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// A category with no sub-items gives an empty list instead of an error.
			return mNext.get(classID2)!=null&&mNext.get(classID2).getNext()!=null?mNext.get(classID2).getNext().size():0;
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
			final  int pop=position;
			// A new row view is inflated on every call, so clickable flags from earlier renders do
			// not carry over when the limit is lifted.
			View conver = LayoutInflater.from(Reply_zhuangxiu_Fragment.this).inflate(R.layout.release_home_fell_item, parent, false);
			TextView textView1 = (TextView) conver.findViewById(R.id.textView1);
			final CheckBox checkBox1 = (CheckBox) conver .findViewById(R.id.checkBox1);
			
			textView1.setText(mNext.get(classID2).getNext().get(position).getName());
			
			// The box is set before its listener is attached, so binding a row never changes
			// single01.
			if(multiFlags01[position]){
				checkBox1.setChecked(true);
			}else{
				checkBox1.setChecked(false);
			}
			
			// Each toggle updates the working flag and count; crossing the limit (reaching 5, or
			// dropping back to 4) redraws all rows so their clickable state matches.
			checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            @Override
	            public void onCheckedChanged(CompoundButton buttonView,
	                    boolean isChecked) {
	            	// pop is the row's position and indexes multiFlags01 directly.
	            	multiFlags01[pop]=isChecked;
	            	if(isChecked==true){
	            		single01++;
	            		// At 5 checked, the redraw makes the remaining unchecked rows unclickable.
	            		if(single01>=5){
	            			mAdapter.notifyDataSetChanged();
	            		}
	            	}else{
	            		single01--;
	            		// Dropping from 5 to 4 redraws so unchecked rows become clickable again.
	            		if (single01==4) {
	            			mAdapter.notifyDataSetChanged();
						}
	            	}
	            }
	        });
			
			// Tapping anywhere on the row toggles the checkbox, which fires the listener above.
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
			
			// Checked rows stay clickable at the limit so they can still be unchecked.
			if(single01>=5&&multiFlags01[position]==false){
				conver.setClickable(false);
				checkBox1.setClickable(false);
			}
			
			return conver;
		}
	}
	
	////////////////解析///////////////
	private static class MyHandler extends Handler {
    	/**
    	 * Holds the activity weakly, so a pending message does not keep a destroyed screen in
    	 * memory.
    	 */
    	WeakReference<Reply_zhuangxiu_Fragment> ref;
        /**
         * Created during field initialisation and shared with SocketManager2 as its reply target.
         */
        public MyHandler(Reply_zhuangxiu_Fragment activity){
       	 ref = new WeakReference<Reply_zhuangxiu_Fragment>(activity);        
        }
		@Override
        public void handleMessage(Message msg) {
			// The activity may already be collected, or destroyed with exit false; then the
			// message is dropped.
			final Reply_zhuangxiu_Fragment activity = ref.get();
			if (null != activity && activity.exit) {
				// The progress dialog is dismissed for every message, including user info that
				// never showed it.
				activity.pdDialog.dismiss();
			   switch (msg.what) {
			   // Codes -1 and -2 release both request guards so the user can retry, and during the
			   // first load they swap the loading layout for the reload layout.
			   case -1:
				   activity.flag01=true;
				   activity.flag02=true;
				   Toast.makeText(activity, activity.getString(R.string.net_not_open),Toast.LENGTH_SHORT).show();
				   if(activity.flagload){
					   activity.load_layout_house.setVisibility(View.GONE);
					   activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				   }
				   break;
			   case -2:
				   activity.flag01=true;
				   activity.flag02=true;
				   Toast.makeText(activity, activity.getString(R.string.connect_fail),Toast.LENGTH_SHORT).show();
				   if(activity.flagload){
					   activity.load_layout_house.setVisibility(View.GONE);
					   activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				   }
				   break;
			   // Publish reply: the guard is released before parsing, so a failed publish can be
			   // retried.
			   case 0:
				    activity.flag01=true;
					String result = (String) msg.obj;
					activity.setparJson(result, activity);
				   break;
			   // Region-list reply: releasing flag02 allows another download if parsing fails.
			   case 1:
				    activity.flag02=true;
					String ressult1 = (String) msg.obj;
					activity.parsernewszone(ressult1);
					break;
			   // User-info reply: when parsing succeeds, the contact name and phone replace
			   // whatever the form held; the loading state ends even when parsing fails.
			   case 5: //解析用户信息
					String hunsql = (String) msg.obj;
					Object objecthun = activity.info.parserYongHuInfo(hunsql, activity);
					if (null != objecthun) {
						MemoryUserInfo userLian = (MemoryUserInfo) objecthun;
						String lianxiren=userLian.getLianxiren();
						String dianhua=userLian.getTel();
						activity.editText_rec_full04.setText(lianxiren);
						activity.editText_rec_full05.setText(dianhua);
					}
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.GONE);
					// From here on, back and the back label offer to save a draft instead of
					// closing at once.
					activity.flagload=false;
				   break;

			   default:
				   break;
			   }
			} 
        }
     }

}
