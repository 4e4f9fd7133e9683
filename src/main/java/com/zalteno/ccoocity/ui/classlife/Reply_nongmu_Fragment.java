/*
 * Drives a posting form for the 农林牧副渔 category, where the user picks an area, a subcategory and
 * its tags, fills shop, title, description and contact fields, attaches up to eight photos and
 * submits. Photos are uploaded one by one as soon as they are picked, and their returned addresses
 * collect in mapUrl until the final submit joins them into the request. Network calls go through
 * SocketManager2 with an integer tag, and MyHandler routes each reply by that tag: 0 for the
 * submit, 1 for the area list, 5 for the user's stored contact info, and -1 or -2 for failures.
 * Unsent input is saved to the "nongmu" preferences on back and restored on the next launch for
 * the same city and user. The flags flag01 and flag02 stop a second submit or area fetch while one
 * is pending, and flagload marks the initial user-info load.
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
 * Screen that validates and posts one listing; it also acts as the click listener for every button
 * and row wired in onCreate.
 */
public class Reply_nongmu_Fragment extends BaseActivity implements View.OnClickListener{

	private TextView rec_tv_back,rec_tv_title;
	private LinearLayout linear_rec_Adds,sortlinear_rec,linear_rec_fuwu01,linear_rec_fuwu02,linear_rec_fuwu05,load_layout_house,news_ll_fault_house;
	private TextView textView_rec_Adds,textView_rec_fuwu01,textView_rec_fuwu02;
	private EditText editText_rec_full01,editText_rec_full02,editText_rec_full03,editText_rec_full04,editText_rec_full05,editText_rec_full06,editText_rec_full07,editText_rec_fuwu04;
	private Button button_user_recfull;
	private UtispopupWindow popWindow;
	/**
	 * Receives the index picked in the area or category popup; danx tells it which of the two was
	 * open.
	 */
	private recintfce recintfces;
	private View rec_pop_view;
	private Dialog mMultiDialog ;
	private MyduoAdapter mAdapter;
	/**
	 * Stays true until the tag 5 user-info load completes or a network error arrives; while it is
	 * true, back closes the screen without offering to save a draft.
	 */
	private boolean flagload = true;
	
	/**
	 * Request code checked in onActivityResult for a camera capture, which is then sent on for
	 * cropping.
	 */
	public static final int PHOTO_CAMERA = 0;
	/**
	 * Base file name of the camera photo, read as shangchuan/<imagename>.jpg under external
	 * storage.
	 */
	private String imagename = "";
	
	private LinearLayout linear_password;
	private EditText editText_password01,editText_password02;
	
	private SharedPreferences spf;
	/**
	 * quyus holds area names and quyusid the matching IDs at the same index; leibies holds the
	 * subcategory names of mNext in list order.
	 */
	private String[] leibies,quyus;
	private int[] quyusid;
	//**********************************  地区和分类信息  **************************************
	private List<mNext> mNext;
	private int cityId;
	
	private PublicUtils utils;
	private String userID;
	//************************************  网络连接工具  ***********************************************
	private JiekouAndJiexi jiekouAndJiexi;
	private SocketManager2 manager;
	private MyProgressDialog pdDialog;
	
	//************************************  显示Image部分  ******************************************
	private View addView;
	/**
	 * Incremented once per picked image and handed to that image's upload task.
	 */
	private int imageNum = 0;
	/**
	 * Shared with every HttpMultipartPost3 task; submit compares its size with the number of
	 * thumbnails to know whether uploads are finished, and creatParamsjie joins its values.
	 */
	private Map<Integer,String> mapUrl;
	private List<Bitmap> listbit = new ArrayList<Bitmap>();//缩略图列表
	/**
	 * Set when no user name is stored; the password fields are then shown, validated and sent.
	 */
	private boolean passfalg = false;
	private TiebaReturnDialog returnDialog;			
	private ParserUserInfo info;
	//*****************************************  返回内容处理  ****************************************************	
	private MyHandler handler = new MyHandler(this);  
	/**
	 * Holds the activity through a WeakReference, so queued network replies do not keep a closed
	 * screen alive.
	 */
	private static class MyHandler extends Handler {  
        WeakReference<Reply_nongmu_Fragment> ref;  
        public MyHandler(Reply_nongmu_Fragment activity){  
            ref = new WeakReference<Reply_nongmu_Fragment>(activity);  
        } 
		@Override
		public void handleMessage(Message msg) {
			Reply_nongmu_Fragment ac = ref.get();
			 // exit turns false in onDestroy, so replies arriving after that are dropped; every
			 // reply that gets through closes the progress dialog first.
			 if(ac!=null&&ac.exit){
				 ac.pdDialog.dismiss();
				 String result = "";
				 MemoryUserInfo memoryUserInfo;
				 switch (msg.what) {
					case 0:
						// A submit reply re-enables the submit button before the result is parsed.
						ac.flag01 = true;
						result = (String) msg.obj;
						ac.setparJson(result,ac);
						break;
					// Both failure codes clear both request guards, so the user can retry either
					// action; during the initial load they also swap the spinner for the retry
					// view.
					case -1:
						ac.flag01 = true;
						ac.flag02 = true;
						Toast.makeText(ac, ac.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
						if (ac.flagload) {
							ac.load_layout_house.setVisibility(View.GONE);
							ac.news_ll_fault_house.setVisibility(View.VISIBLE);
							ac.flagload = false;
						}
						break;
					case -2:
						ac.flag01 = true;
						ac.flag02 = true;
						Toast.makeText(ac, ac.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
						if (ac.flagload) {
							ac.load_layout_house.setVisibility(View.GONE);
							ac.news_ll_fault_house.setVisibility(View.VISIBLE);
							ac.flagload = false;
						}
						break;
					// Area list reply; clearing flag02 allows another fetch if this one fails to
					// parse.
					case 1:
						ac.flag02 = true;
						result = (String) msg.obj;
						ac.parsernewszone(result);
					   break;
					// User-info reply from onCreate or a retry; it overwrites contact name and
					// phone whenever parsing succeeds, even if a restored draft had already filled
					// them.
					case 5:
						result = (String) msg.obj;
						memoryUserInfo = ac.info.parserYongHuInfo(result, ac);
						if (memoryUserInfo != null) {
							String lianxiren = memoryUserInfo.getLianxiren();
							String tel = memoryUserInfo.getTel();
							ac.editText_rec_full04.setText(lianxiren);
							ac.editText_rec_full05.setText(tel);
						}
						ac.load_layout_house.setVisibility(View.GONE);
						ac.news_ll_fault_house.setVisibility(View.GONE);
						ac.flagload = false;
						break;
						default:break;
				}
			 }
		}
	}
	//****************************************  编辑发布信息  *****************************************
    public boolean setparJson(String strjson,Context context){
    	boolean resu = false;
		if (strjson != null) {
			JsonGroupDeta result = JsonMyUtils.result(strjson,JsonGroupDeta.class);
			if(result != null&&(result.getMessageList().getCode() == 1000 || result.getMessageList().getCode() == 1001)){
				Toast.makeText(context, "信息发布成功，等待审核", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this,MymainActivity.class);
				intent.putExtra("what", MymainActivity.LIST);
				Bundle bundle = new Bundle();
				bundle.putSerializable("entity", entity1);
				bundle.putSerializable("leibieSUM", (Serializable)mNext);
				bundle.putInt("classid", 12);
				bundle.putString("classname", "农林牧副渔");
				bundle.putInt("class1num", 0);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				resu =  true;
			}else if(result != null){
				Toast.makeText(context, result.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
		}
    	return resu;
    }
	
    
    /**
     * Removes pending messages and drops the handler before the activity goes away, then sets exit
     * false so MyHandler ignores anything still in flight.
     */
    @Override
    public void onDestroy() {
    	if(handler!=null){
    		handler.removeCallbacksAndMessages(null);
	    	handler = null;
    	}
    	super.onDestroy();
    	exit = false;
    };
    
    /**
     * Setup runs in this order: bind views, build area arrays, read the category list from the
     * Intent, restore the draft, choose the password mode, add the photo tile, fill default
     * contacts and attach listeners. The network objects are created last, just before the tag 5
     * request that needs them.
     */
    protected void onCreate(Bundle savedInstanceState) {
    
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.classlife_hunqing_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
    	info = new ParserUserInfo();
    	recintfces = new recintfce();
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("农林牧副渔");
		
		// Entry 0 of the shared area list is skipped. For example, a size of 4 gives three areas
		// taken from indices 1 to 3. When the list is empty, quyus stays null and tapping the area
		// row downloads the list instead.
		if (MenuFragment.datapic.size() > 0) {
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
			}
		}
		Intent it2 =getIntent();
		if(it2!=null){
			// The category list and top-level class ID come from the launching Intent; without
			// mNext, leibies stays null and the category row does nothing.
			mNext = (List<mNext>) it2.getSerializableExtra("mNext");
			classID1 = it2.getIntExtra("classID1",0);
			if (mNext != null) {
				leibies = new String[mNext.size()];
				for (int i = 0; i < mNext.size(); i++) {
					leibies[i] = mNext.get(i).getName();
				}
			}
		}
		
		popWindow = new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);//所在地
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);//标题
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);//内容
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);//联系人
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);//联系电话
		editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);//e-mail
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);//QQ
		editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);
		linear_rec_fuwu01 = (LinearLayout) findViewById(R.id.linear_rec_fuwu01);//服务类别
		linear_rec_fuwu02 = (LinearLayout) findViewById(R.id.linear_rec_fuwu02);//标签
		linear_rec_fuwu05 = (LinearLayout) findViewById(R.id.linear_rec_fuwu05);
		linear_rec_fuwu05.setVisibility(View.GONE);
		
		textView_rec_fuwu01 = (TextView) findViewById(R.id.textView_rec_fuwu01);//类别
		textView_rec_fuwu02 = (TextView) findViewById(R.id.textView_rec_fuwu02);//服务项目
		editText_rec_fuwu04 = (EditText) findViewById(R.id.editText_rec_fuwu04);//店铺名称
		
		textView_rec_Adds = (TextView) findViewById(R.id.textView_rec_Adds);//地区
		linear_rec_Adds = (LinearLayout) findViewById(R.id.linear_rec_Adds);
		
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		spf = getSharedPreferences("nongmu", MODE_PRIVATE);
		
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		// A draft is restored only if it was saved for the same city and user; a first run reads
		// the defaults 0 and "" and skips this block.
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			textView_rec_Adds.setText(spf.getString("suozaidiqu", "请选择"));//地区
			if (quyus != null) {
				String suozaidiqu = spf.getString("suozaidiqu", "请选择");
				// Recovers areaID by matching the saved area name against quyus; the last match
				// wins, and with no match areaID keeps 0.
				for (int i = 0; i < quyus.length; i++) {
					if (suozaidiqu.equals(quyus[i])) {
						areaID = quyusid[i];
					}
				}
			}
			editText_rec_fuwu04.setText(spf.getString("shurumingcheng",""));//店铺名称
			editText_rec_full01.setText(spf.getString("suozaidi",""));//所在地
			editText_rec_full02.setText(spf.getString("biaoti",""));//标题
			editText_rec_full03.setText(spf.getString("xiangximiaoshu", ""));//内容
			editText_rec_full04.setText(spf.getString("lianxiren",""));//联系人
			editText_rec_full05.setText(spf.getString("lianxidianhua",""));//联系电话
			editText_rec_full06.setText(spf.getString("dianziyouxiang",""));//e-mail
			editText_rec_full07.setText(spf.getString("QQhaoma",""));//QQ
		}
		
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);//密码
		editText_password02 = (EditText) findViewById(R.id.editText_password02);//重复输入密码
		PublicUtils publicUtils = new PublicUtils(getApplicationContext());
		// An empty user name puts the form in password mode.
		if(Utils.isNullOrEmpty(publicUtils.getUserName())){
			passfalg = true;
 			linear_password.setVisibility(View.VISIBLE);
 		}
		//********************* 显示图片添加选择图片  ************************************
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		//******************************************************************
		if (editText_rec_full04.length() == 0) editText_rec_full04.append(MenuFragment.USERNAME);
		if (editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERTEL);
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USEREMLE);
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERQQ);
		//***************************  事件  ***************************
		rec_tv_back.setOnClickListener(this);
		linear_rec_Adds.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		linear_rec_fuwu01.setOnClickListener(this);
		linear_rec_fuwu02.setOnClickListener(this);
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		jiekouAndJiexi = new JiekouAndJiexi();
		// Loads the user's stored contact info; the tag 5 pairs with case 5 in MyHandler.
		manager.request(info.RequestEditData(utils, 10), 5);
    }
    
    /**
     * The back key behaves like the on-screen back button: it closes at once during the initial
     * load, otherwise it shows the return dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		if(flagload){
    			finish();
    		}else{
	    		returnDialog.show();
	    		// With every field empty, the stored draft is wiped and the screen closes.
	    		// Otherwise the dialog's submit action saves all fields, with slashes in category
	    		// and tag text replaced by underscores, and then closes.
	    		if (textView_rec_Adds.getText().toString().equals("")
	    				&& textView_rec_fuwu01.getText().toString().equals("")
	    				&& textView_rec_fuwu02.getText().toString().equals("")
	    				&& editText_rec_full01.getText().toString().equals("")
	    				&& editText_rec_full02.getText().toString().equals("")
	    				&& editText_rec_full03.getText().toString().equals("")
	    				&& editText_rec_full04.getText().toString().equals("")
	    				&& editText_rec_fuwu04.getText().toString().equals("")
	    				&& editText_rec_full05.getText().toString().equals("")
	    				&& editText_rec_full06.getText().toString().equals("")
	    				&& editText_rec_full07.getText().toString().equals("")
	    				) {
	    			spf.edit().clear().commit();
	    			finish();
	    		} else {
	    			returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_fuwu01.getText().toString().trim().replace("/", "_"));//类别
							edit.putString("fuwuxiangmu", textView_rec_fuwu02.getText().toString().trim().replace("/", "_"));//服务项目
							edit.putString("suozaidiqu",textView_rec_Adds.getText().toString().trim());//地区
							edit.putString("shurumingcheng", editText_rec_fuwu04.getText().toString().trim());//店铺名称
							edit.putString("suozaidi", editText_rec_full01.getText().toString().trim());//所在地
							edit.putString("biaoti", editText_rec_full02.getText().toString().trim());//标题
							edit.putString("xiangximiaoshu", editText_rec_full03.getText().toString().trim());//内容
							edit.putString("lianxiren", editText_rec_full04.getText().toString().trim());//联系人
							edit.putString("lianxidianhua", editText_rec_full05.getText().toString().trim());//联系电话
							edit.putString("dianziyouxiang", editText_rec_full06.getText().toString().trim());//e-mail
							edit.putString("QQhaoma", editText_rec_full07.getText().toString().trim());//QQ
							edit.commit();
							finish();
						}
					});
	    		}}
    		return true;
    	} else{
			return super.onKeyDown(keyCode, event);
		}
	}
    
    
    
	public void onClick(View v) {
		switch (v.getId()) {

		// The checks run in order and stop at the first failure, which focuses the field at fault
		// and shows a toast. The request is sent only when every check passes and no submit is
		// pending.
		case R.id.button_user_recfull:
			 if (Tool.isNetworkConnected(this)) {
				if (textView_rec_fuwu01.getText().toString().equals("请选择")){
					getFocus(textView_rec_fuwu01);
					Toast.makeText(this,"请选择类别",Toast.LENGTH_SHORT).show();
				}else if((mNext.get(classID2).getNext()!= null && mNext.get(classID2).getNext().size()!= 0)&& equipments.length()==0){
					getFocus(textView_rec_fuwu02);
					Toast.makeText(this,"请选择服务项目",Toast.LENGTH_SHORT).show();
				}else if(editText_rec_fuwu04.getText().toString().trim().length()==0){
					getFocus(editText_rec_fuwu04);
					Toast.makeText(this,"请输入店铺名称",Toast.LENGTH_SHORT).show();
				}else if(editText_rec_full02.getText().toString().trim().length()==0){
					getFocus(editText_rec_full02);
					Toast.makeText(this,"请输入标题~",Toast.LENGTH_SHORT).show();
				}else if(editText_rec_full02.getText().toString().trim().length()<5||editText_rec_full02.getText().toString().trim().length()>50){
					getFocus(editText_rec_full02);
					Toast.makeText(this,"标题为5-50个字符",Toast.LENGTH_SHORT).show();
				}else if(editText_rec_full03.getText().toString().trim().length()==0){
					getFocus(editText_rec_full03);
					Toast.makeText(this,"请输入补充说明~",Toast.LENGTH_SHORT).show();
				}else if(editText_rec_full03.getText().toString().trim().length()<4){
					getFocus(editText_rec_full03);
					Toast.makeText(this,"补充说明在5-2000个字符之间",Toast.LENGTH_SHORT).show();
				}else if(editText_rec_full03.getText().toString().trim().length()>2000){
					getFocus(editText_rec_full03);
					Toast.makeText(this,"补充说明在5-2000个字符之间",Toast.LENGTH_SHORT).show();
				}else if(editText_rec_full05.getText().toString().trim().length()==0){
						getFocus(editText_rec_full05);
						Toast.makeText(this,"请输入联系电话",Toast.LENGTH_SHORT).show();
				}else if(!Formattojudge.isMobileNO(editText_rec_full05.getText().toString().trim())&&editText_rec_full05.getText().toString().trim().length()>0){
					getFocus(editText_rec_full05);
					Toast.makeText(this,"联系电话格式错误",Toast.LENGTH_SHORT).show();
				}else if(!Formattojudge.isEmail(editText_rec_full06.getText().toString().trim())&&editText_rec_full06.getText().toString().trim().length()>0){
					getFocus(editText_rec_full06);
					Toast.makeText(this,"电子邮箱格式错误",Toast.LENGTH_SHORT).show();
				}else if(!Formattojudge.isPost(editText_rec_full07.getText().toString().trim())&&editText_rec_full07.getText().toString().trim().length()>0){
					getFocus(editText_rec_full07);
					Toast.makeText(this,"QQ号码格式错误",Toast.LENGTH_SHORT).show();
				}else if(sortlinear_rec.getChildCount()-1!=mapUrl.size()){
					Toast.makeText(this,"图片上传中,请稍后",Toast.LENGTH_SHORT).show();
				}else if(passfalg==true&&editText_password01.getText().toString().trim().length()<3){
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
				}else if(passfalg==true&&!Formattojudge.password(editText_password01.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
				}else if(passfalg==true&&!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
				}else{
					// flag01 is cleared by the handler on a submit reply or a network failure, so
					// taps in between only show a "sending" toast.
					if(flag01){
						flag01 = false;
						pdDialog.show();
						manager.request(creatParamsjie(), 0);
					}else{
						Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;
		
		// Retry after a failed initial load: restarts the tag 5 request and shows the spinner
		// again.
		case R.id.news_ll_fault_house://刷新
			flagload = true;
			manager.request(info.RequestEditData(utils, 10), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
			
		case R.id.image:
			Intent intent5 = new Intent(this, ImageChoseActivity.class);
			// Limits how many more photos the picker may return: 9 minus the current children. For
			// example, 3 thumbnails plus the tile give 4 children, so 5 more are allowed; an empty
			// form allows 8.
			intent5.putExtra("number", 9-sortlinear_rec.getChildCount());
			startActivityForResult(intent5, 1000);
			break;
		// danx 2 makes recintfce treat the popup result as a subcategory index.
		case R.id.linear_rec_fuwu01:
			danx = 2;
			if (mNext != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies, null, "", rec_pop_view, v,"选择类别", textView_rec_fuwu01.getText().toString(), "", recintfces,textView_rec_fuwu01, "",selectedIndex);
			}
			break;
		case R.id.linear_rec_fuwu02:// 标签
			dialogstr();
			break;
		// With no area list yet, the area list is fetched once (guarded by flag02) and
		// parsernewszone opens the popup after it arrives.
		case R.id.linear_rec_Adds:// 地区
			danx = 1;
			if (quyus == null) {
				if(flag02){
					flag02 = false;
					pdDialog.show();
					manager.request(jiekouAndJiexi.creatParamsQian(cityId), 1);
				}
			} else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view,v, "选择区域",textView_rec_Adds.getText().toString(), "", recintfces,textView_rec_Adds, "",selectedIndex);
			}
			break;
			
		// Same draft handling as the back key in onKeyDown.
		case R.id.rec_tv_back:
			if(flagload){
				finish();
			} else {
				returnDialog.show();
				if (textView_rec_Adds.getText().toString().equals("")
						&& textView_rec_fuwu01.getText().toString().equals("")
						&& textView_rec_fuwu02.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_fuwu04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")
						) {
					spf.edit().clear().commit();
					finish();
				} else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_fuwu01.getText().toString().trim().replace("/", "_"));//类别
							edit.putString("fuwuxiangmu", textView_rec_fuwu02.getText().toString().trim().replace("/", "_"));//服务项目
							edit.putString("suozaidiqu",textView_rec_Adds.getText().toString().trim());//地区
							edit.putString("shurumingcheng", editText_rec_fuwu04.getText().toString().trim());//店铺名称
							edit.putString("suozaidi", editText_rec_full01.getText().toString().trim());//所在地
							edit.putString("biaoti", editText_rec_full02.getText().toString().trim());//标题
							edit.putString("xiangximiaoshu", editText_rec_full03.getText().toString().trim());//内容
							edit.putString("lianxiren", editText_rec_full04.getText().toString().trim());//联系人
							edit.putString("lianxidianhua", editText_rec_full05.getText().toString().trim());//联系电话
							edit.putString("dianziyouxiang", editText_rec_full06.getText().toString().trim());//e-mail
							edit.putString("QQhaoma", editText_rec_full07.getText().toString().trim());//QQ
							edit.commit();
							finish();
						}
					});
				}}
			break;

		default:
			break;
		}
	}

	//****************************************  内容选择  *************************************************
	private String creatParamsjie() {
		jiekouAndJiexi.classID1 = classID1;//大类ID
		jiekouAndJiexi.classID2 = mNext.get(classID2).getID();//小类ID
		if(mNext.get(classID2).getNext()!= null && mNext.get(classID2).getNext().size()!= 0){
			jiekouAndJiexi.classID3_1 = 0;
			jiekouAndJiexi.classID3_2 = 0;
			jiekouAndJiexi.classID3_3 = 0;
			jiekouAndJiexi.classID3_4 = 0;
			jiekouAndJiexi.classID3_5 = 0;
			// equipments holds the checked tag IDs joined by "|" in list order. Through the
			// fall-through, strs[0] goes to classID3_5, strs[1] to classID3_4, and so on up to
			// five. For example, "7|9|12" sets 3_5=7, 3_4=9 and 3_3=12, and leaves the other two
			// at 0. More than five IDs match no case, so all five stay 0.
			String[] strs = equipments.split("\\|");
			switch (strs.length) {
			case 1:
				jiekouAndJiexi.classID3_5 = Integer.parseInt(strs[0]);
				break;
			case 5:jiekouAndJiexi.classID3_1 = Integer.parseInt(strs[4]);
			case 4:jiekouAndJiexi.classID3_2 = Integer.parseInt(strs[3]);
			case 3:jiekouAndJiexi.classID3_3 = Integer.parseInt(strs[2]);
			case 2:jiekouAndJiexi.classID3_4 = Integer.parseInt(strs[1]);
				   jiekouAndJiexi.classID3_5 = Integer.parseInt(strs[0]);
				break;
			default:break;
			}
		}else{
			jiekouAndJiexi.classID3_1 = 0;
			jiekouAndJiexi.classID3_2 = 0;
			jiekouAndJiexi.classID3_3 = 0;
			jiekouAndJiexi.classID3_4 = 0;
			jiekouAndJiexi.classID3_5 = 0;
		}
		jiekouAndJiexi.company = editText_rec_fuwu04.getText().toString().trim();//店铺名称
		jiekouAndJiexi.userName = new PublicUtils(getApplicationContext()).getUserName(); //用户名
		jiekouAndJiexi.areaID = areaID;//地区
		jiekouAndJiexi.address = editText_rec_full01.getText().toString().trim();//地址
		jiekouAndJiexi.title = editText_rec_full02.getText().toString().trim();//标题
		jiekouAndJiexi.info = editText_rec_full03.getText().toString().trim();//内容
		jiekouAndJiexi.linkMan = editText_rec_full04.getText().toString().trim();//联系人
		jiekouAndJiexi.tel = editText_rec_full05.getText().toString().trim();//电话
		jiekouAndJiexi.email = editText_rec_full06.getText().toString().trim();//email
		jiekouAndJiexi.qq = editText_rec_full07.getText().toString().trim();//qq
		if(passfalg){
			jiekouAndJiexi.passWord = editText_password01.getText().toString().trim();// 密码
		}else{
			jiekouAndJiexi.passWord = "";
		}
		
		// Joins the uploaded addresses with "|", with every "m." replaced by "." (for example
		// "x/am.jpg" becomes "x/a.jpg"). Their order follows HashMap key iteration, not the order
		// the photos were picked.
		String image = "";
		Set<Integer> keysSet = mapUrl.keySet();
		for (Iterator<Integer> iterator = keysSet.iterator(); iterator.hasNext();) {
			Object obj = iterator.next();
			Object url = mapUrl.get(obj);
			if(url.toString().contains("m.")){
				url = url.toString().replace("m.", ".");
			}
			if(image.length()>0){
				image = image + "|" + url;
			}else{
				image = image + url;
			}
		}
		jiekouAndJiexi.images = image;
		return jiekouAndJiexi.creatParamsFuwu(cityId);
	}
    //****************************************  选择图片  **************************************************
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String photo_path = "";
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_CAMERA:
                	photo_path = Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan"+File.separator+imagename+".jpg";
                    Intent intent1 = new Intent(this,ImageCreateActivity.class);
                    intent1.putExtra("imagefile", photo_path);
                    startActivityForResult(intent1, 200);
                    break;
            }
        }
        // Each image gets a compressed thumbnail in listbit; the last child (the add tile) is
        // removed, and the upload task receives both the new item view and the tile to place in
        // sortlinear_rec.
        if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
            imageNum++;
            listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);			
			View viewImage = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
			ProgressBar progressBar = (ProgressBar) viewImage.findViewById(R.id.progressBar);
        	HttpMultipartPost3 multipartPost = new HttpMultipartPost3(this,data.getExtras().getString("file"),progressBar,mapUrl,addView,sortlinear_rec,imageNum,listbit,viewImage);
			multipartPost.execute("");
        }
        // The picker returns a map whose values are file paths; every entry goes through the same
        // steps as a single cropped image.
        if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
        	@SuppressWarnings("unchecked")
			Map<String,String> map = (Map<String,String>) data.getExtras().getSerializable("map");
        	Set<String> set = map.keySet();
        	for(String obj:set){
        		imageNum++;
        		listbit.add(BitmapCompress.getimage1(map.get(obj)));
        		sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
        		View viewImage = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
        		ProgressBar progressBar = (ProgressBar) viewImage.findViewById(R.id.progressBar);
            	HttpMultipartPost3 multipartPost = new HttpMultipartPost3(this,map.get(obj),progressBar,mapUrl,addView,sortlinear_rec,imageNum,listbit,viewImage);
    			multipartPost.execute("");
        	}
        }
    }
	
	//*********************** 地区内容处理 ***************************
	private void parsernewszone(String result) {
		if (result != null) {
			JSONObject newsobject;
			try {
				newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
						if (datapic1 != null && datapic1.size() > 0) {
							// The shared static list is emptied and then replaced, so other
							// screens reading MenuFragment.datapic see the new areas.
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							if (MenuFragment.datapic != null) {
								// Skips entry 0 as in onCreate; a one-entry list leaves both
								// arrays empty, which leads to the "no areas" toast below.
								quyus = new String[MenuFragment.datapic.size() - 1];
								quyusid = new int[MenuFragment.datapic.size() - 1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
									quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
								}
							}
							if (quyus != null && quyus.length > 0) {
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "",rec_pop_view, linear_rec_Adds, "选择地区",textView_rec_Adds.getText().toString(), "",recintfces, textView_rec_Adds, "",selectedIndex);
							} else {
								Toast.makeText(this, "无地区列表信息", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this, "区域列表下载失败",Toast.LENGTH_SHORT).show();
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
	//***********************  服务标签  ***********************
	boolean[] multiFlags;
	/**
	 * Number of tags in the committed selection.
	 */
	int single = 0;
	/**
	 * Working copies edited while the tag dialog is open; they are copied back only on 确定, so
	 * closing the dialog any other way discards the edits.
	 */
	private boolean[] multiFlags01 = new boolean[0];
	private int single01 = 0;
	/**
	 * Checked tag IDs joined by "|"; empty means no tag is chosen.
	 */
	String equipments = "";
	private void dialogstr(){
		 multiFlags01 = new boolean[multiFlags.length];
		 for(int i=0;i<multiFlags.length;i++){
			 multiFlags01[i] = multiFlags[i];
		 }
		 single01 = single;
	     AlertDialog.Builder multiBuilder = new AlertDialog.Builder(this);
	     multiBuilder.setTitle(mNext.get(classID2).getKindNextTitle());
	     View  vv = LayoutInflater.from(this).inflate(R.layout.release_home_fell_list, null);
	     ListView listv = (ListView) vv.findViewById(R.id.listView1);
	     mAdapter = new MyduoAdapter();
	     listv.setAdapter(mAdapter);
	     UtilityForListView.setListViewHeightBasedOnChildren3(listv);
	     multiBuilder.setView(vv);
	     multiBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
	             @Override
	             public void onClick(DialogInterface dialog, int arg1) {
	            	 String result = "";
	            	 equipments = "";
	            	 // Builds the IDs with "|" and the label with "/" in list order. For example,
	            	 // tags at indices 1 and 3 with IDs 4 and 8 and names A and B give equipments
	            	 // "4|8" and the label "A/B"; no checks gives the label "请选择".
	            	 for(int i=0;i<multiFlags01.length;i++){
	            		 if(multiFlags01[i]){
		            		 if(result.length()>0){
		            			 equipments = equipments + "|" + mNext.get(classID2).getNext().get(i).getID();
		            			 result = result + "/" + mNext.get(classID2).getNext().get(i).getName();
		            		 }else{
		            			 equipments = equipments + mNext.get(classID2).getNext().get(i).getID();
		            			 result = mNext.get(classID2).getNext().get(i).getName();
		            		 }
	            		 }
	            	 }
	            	 if(result.length()==0){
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
	 * Lists the tags of the current subcategory and reads and writes the working copies
	 * multiFlags01 and single01; each row is inflated fresh on every call.
	 */
	private class MyduoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if(mNext.get(classID2)!= null&&mNext.get(classID2).getNext()!= null){
				return mNext.get(classID2).getNext().size();	
			}else{
				return 0;
			}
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
		public View getView(final int position, View convertView,ViewGroup parent) {
			final int pop = position;
			convertView = LayoutInflater.from(Reply_nongmu_Fragment.this).inflate(R.layout.release_home_fell_item, parent,false);
			TextView textView = (TextView) convertView.findViewById(R.id.textView1);
			final CheckBox checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
			textView.setText(mNext.get(classID2).getNext().get(position).getName());
			if(multiFlags01[position]){
				checkBox1.setChecked(true);
			}else{
				checkBox1.setChecked(false);
			}
			checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						multiFlags01[pop] = isChecked;
						if(isChecked){
							single01++;
							// On reaching 5 checks, the list is redrawn so unchecked rows become
							// unclickable; dropping back to 4 redraws again with fresh, clickable
							// rows.
							if(single01 >= 5){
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
			// A tap on the row toggles the checkbox, which runs the listener above and keeps the
			// count in step.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(checkBox1.isChecked()){
						checkBox1.setChecked(false);
					}else{
						checkBox1.setChecked(true);
					}
				}
			});
			// With 5 tags checked, the remaining unchecked rows cannot be selected.
			if(single01>=5&&!multiFlags01[position]){
				convertView.setClickable(false);
				checkBox1.setClickable(false);
			}
			return convertView;
		}
	}
	//*********************************** 地区和类别参数 ***********************************
	public class recintfce implements UtispopupWindow.RecPositionInterface {
		@Override
		public void danxuan(int danxuan) {
			switch (danx) {
			case 1:
				areaID = quyusid[danxuan - 1];
				break;
			case 2:
				// Picking the same subcategory again keeps the chosen tags; any other pick clears
				// them and sizes a new all-false array from the new subcategory's children, or 0
				// when it has none.
				if (classID2 == danxuan - 1 && multiFlags != null) {

				} else {
					equipments = "";
					single=0;
					textView_rec_fuwu02.setText("请选择");
					multiFlags = new boolean[mNext.get(danxuan - 1).getNext() == null ? 0 : mNext.get(danxuan - 1).getNext()
							.size()];
					for (int i = 0; i < multiFlags.length; i++) {
						multiFlags[i] = false;
					}
				}
				classID2 = danxuan - 1;
				// The tag row is shown only when the chosen subcategory has child items, which
				// matches the tag requirement in onClick.
				if (mNext.get(classID2).getNext() != null&& mNext.get(classID2).getNext().size() != 0) {
					linear_rec_fuwu02.setVisibility(View.VISIBLE);
				} else {
					linear_rec_fuwu02.setVisibility(View.GONE);
				}
			    break;
			default:
				break;
			}
		}

		@Override
		public void jobPostionCallBack(String position) {

		}
	}
	
	
	/********************* 标记位置 *********************/
	private JsonclassLifeDeta entity1 = null;
	/**
	 * Passed to both popups as the preselected index.
	 */
	int selectedIndex = 0;// 默认选中的项
	/**
	 * Marks which popup is open: 1 for area, 2 for category, -1 before either.
	 */
	private int danx = -1;
	/**
	 * Sent as the area; 0 until an area is picked or matched from a draft.
	 */
	private int areaID = 0;
	private int classID1 = 0;
	/**
	 * Position in mNext, not an ID; creatParamsjie converts it with getID.
	 */
	private int classID2 = 0;
	/**
	 * Cleared in onDestroy so MyHandler drops late replies.
	 */
	private boolean exit = true;
	/**
	 * flag01 is false while a submit is pending; flag02 is false while an area list fetch is
	 * pending.
	 */
	private boolean flag01 = true;
	private boolean flag02 = true;
	
	

}
