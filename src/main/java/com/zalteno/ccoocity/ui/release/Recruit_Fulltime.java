/*
 * Lets a user fill in and publish a full-time job post. onCreate restores a saved draft, pre-fills
 * contact fields and asks SocketManager2 for the trade list (tag 5) and the user's stored company
 * data (tag 4). List rows open UtispopupWindow and fetch categories, zones or trades on first use;
 * the recintfce callbacks turn each pick into the ids that creatParamsjie sends. Every reply
 * returns through MyHandler, whose msg.what names the request. The flag01–flag04 booleans stop a
 * repeat request until a reply or failure arrives, and submit waits until mapUrl holds one URL per
 * photo thumbnail.
 */
package com.zalteno.ccoocity.ui.release;

import android.annotation.SuppressLint;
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
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.zalteno.ccoocity.ui.job.SearchJobActivity;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
import com.zalteno.ccoocity.ui.releaseinfo.Port_Analysis;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.util.Formattojudge;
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
 * One click listener serves every row, the submit button, the photo add tile, the retry layout and
 * the back label, and onClick tells them apart by view id.
 */
public class Recruit_Fulltime extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code checked in onActivityResult; a RESULT_OK reply to it sends the photo on to
	 * ImageCreateActivity.
	 */
	public static final int PHOTO_CAMERA = 0;
	private LinearLayout linear_rec_full01;
	private LinearLayout linear_rec_full02;
	private LinearLayout linear_rec_full03;
	private LinearLayout linear_rec_full04;
	private LinearLayout linear_rec_full05;
	private LinearLayout linear_rec_full06;
	private LinearLayout linear_rec_full07;
	private LinearLayout linear_rec_full08;
	private LinearLayout linear_rec_full09;
	/**
	 * A single popup instance is reused by every list row; each opening passes in the names, the
	 * target TextView and the shared recintfces callback.
	 */
	private UtispopupWindow popWindow;
	private TextView textView_rec_full01;
	private TextView textView_rec_full02;
	private TextView textView_rec_full03;
	private TextView textView_rec_full04;
	private TextView textView_rec_full05;
	private TextView textView_rec_full06;
	private TextView textView_rec_full07;
	private TextView textView_rec_full08;
	private TextView textView_rec_full09;
	private EditText editText_rec_full01;
	private EditText editText_rec_full02;
	private EditText editText_rec_full03;
	private EditText editText_rec_full04;
	private EditText editText_rec_full05;
	private EditText editText_rec_full06;
	private EditText editText_rec_full07;
	private EditText editText_rec_full08;
	private EditText editText_rec_full09;
	private EditText editText_rec_full10;
	private EditText editText_rec_full11;
	/**
	 * Stays null until the first tag-2 category reply, and that null is how the category row knows
	 * it must fetch before showing the popup.
	 */
	private String[] leibies;
	/**
	 * Parallel arrays: quyus[i] and quyusid[i] describe the same zone, and hangyes[i] and
	 * hangyesid[i] the same trade; danxuan maps a picked position through the id array.
	 */
	private String[] quyus;
	private String[] hangyes;
	private int[] quyusid;
	private int[] hangyesid;
	private LinearLayout sortlinear_rec;
	private Button button_user_recfull;
	private TiebaReturnDialog returnDialog;
	private SocketManager2 manager;
	private int cityId;
	private String imagename="";
	/**
	 * Running count of images handed to HttpMultipartPost3; each upload task receives the value
	 * current at its start.
	 */
	private int imageNum=0;
	private View addView;
	private TextView rec_tv_back;
	private MyProgressDialog pdDialog;
	private Port_Analysis portanalysis;
	/**
	 * One callback object for all popups; danx tells it which field a plain list pick belongs to.
	 */
	private recintfce recintfces;
	/**
	 * Compressed bitmaps of every added photo, handed to each upload task.
	 */
	private List<Bitmap> listbit=new ArrayList<Bitmap>();
	private SharedPreferences spf;
	private EditText editText_password01,editText_password02;
	private LinearLayout linear_password;
	/**
	 * True when the user has no user name; the delete-password rows are then shown, checked on
	 * submit and sent as passWord.
	 */
	private boolean passfalg=false;
	private View rec_pop_view;
	private String userID;
	private PublicUtils utils;
	/**
	 * Holds child name arrays only for top entries that have children, in the order met; portorder
	 * maps a top index to its position here.
	 */
	private ArrayList<String[]>leibies2 = new ArrayList<String[]>();
	/**
	 * Handed to every HttpMultipartPost3; submit requires its size to equal the thumbnail count,
	 * and creatParamsjie joins its values into images.
	 */
	private Map<Integer, String> mapUrl;//存储集合链接URL
	/**
	 * A label's position in these arrays is what gets sent: edu, record and salary are 0-based
	 * positions, while compKind and compSize are 1-based, with 0 meaning nothing chosen.
	 */
	private String[] xuelis ={"不限","初中","高中及中专","大专","本科","硕士以上"};//学历
	private String[] jingyans ={"不限","应届毕业生","1年","1-3年","3-5年","5-8年","8年以上"};//经验
	private String[] xinzhis ={"面议","1000元以下","1000~1999元","2000~2999元","3000~4999元","5000~7999元","8000~11999元","12000~19999元","20000元以上"};//薪资待遇
	private String[] leixings={"民营","外商独资","国企","合资","股份制企业","上市公司","国家机关","事业单位","其他"};//公司类型
	private String[] guimos={"0-49人","50-99人","100-500人","500人以上"};//公司规模
	/**
	 * Created together with the activity so SocketManager2 can post replies to it in onCreate.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * Which plain list the popup is showing, from 1 for education to 7 for company size. The row
	 * click sets it before the popup opens and danxuan reads it; it is -1 until some row is
	 * clicked.
	 */
	private int danx=-1;	
	/*****数据*****/
	private int kID=0;	//职位大类id
	private int cID=0;  //职位小类id
	private int record=0;	// 工作经验
	private int edu=0;  //学历
	private int salary=0;  //薪资待遇
	private int areaID=0;	// 工作地点
	private int compTrade=0; //公司行业
	private int compKind=0;		//公司类型
	private int compSize=0;  //公司规模
	/**
	 * Last category position reported by jobPostionCallBack, written as top-child such as 2-3;
	 * 0-00 before any pick. It is passed back to each category popup.
	 */
	private String weiziStr="0-00";  //职位类别
	private String portorder="";//分类裁剪符号，将一级标记选中所有二级
	private int childArrayCount=0;//分类裁剪符号，将一级标记选中所有二级
	private LinearLayout news_ll_fault_house,load_layout_house;
	/**
	 * Cleared in onDestroy so MyHandler ignores replies that arrive after the activity is gone.
	 */
	private boolean exit = true;
	/**
	 * Each flag is false while its request is in flight (01 publish, 02 zones, 03 categories, 04
	 * trades); MyHandler sets it back on that reply or on any failure.
	 */
	private boolean flag01=true;   //提交网络标志
	private boolean flag02=true;
	private boolean flag03=true;
	private boolean flag04=true;
	/**
	 * Stays true until a tag-4 company reply with code 1000. While true, back closes the screen
	 * without offering a draft, and failures show the retry layout.
	 */
	private boolean flagload = true; //刷新页面
	@Override
	public void onDestroy() {
		// Queued messages are dropped and the field cleared, but SocketManager2 still holds the
		// handler, so it is exit=false that turns later replies into no-ops.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
			exit = false;
	}

	/**
	 * Category reply kept so jobPostionCallBack can turn picked positions into ids; null until
	 * categories load.
	 */
	private JsonGroupDeta entity1;
	/**
	 * Passed to every popup and never assigned anywhere in this class, so it stays 0.
	 */
	int selectedIndex = 0;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rec_fulltime_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		// Draft store: the back-dialog handlers write it, and it is wiped when back is pressed on
		// a form whose fields are all empty.
		spf = getSharedPreferences("quanzhizhaopin", MODE_PRIVATE);
		popWindow = new UtispopupWindow(this);
		
		rec_pop_view = findViewById(R.id.rec_pop_view);
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
		
		
		
		linear_rec_full01=(LinearLayout)findViewById(R.id.linear_rec_full01);
		linear_rec_full02=(LinearLayout)findViewById(R.id.linear_rec_full02);
		linear_rec_full03=(LinearLayout)findViewById(R.id.linear_rec_full03);
		linear_rec_full04=(LinearLayout)findViewById(R.id.linear_rec_full04);
		linear_rec_full05=(LinearLayout)findViewById(R.id.linear_rec_full05);
		linear_rec_full06=(LinearLayout)findViewById(R.id.linear_rec_full06);
		linear_rec_full07=(LinearLayout)findViewById(R.id.linear_rec_full07);
		linear_rec_full08=(LinearLayout)findViewById(R.id.linear_rec_full08);
		linear_rec_full09=(LinearLayout)findViewById(R.id.linear_rec_full09);
		textView_rec_full01=(TextView)findViewById(R.id.textView_rec_full01);
		textView_rec_full02=(TextView)findViewById(R.id.textView_rec_full02);
		textView_rec_full03=(TextView)findViewById(R.id.textView_rec_full03);
		textView_rec_full04=(TextView)findViewById(R.id.textView_rec_full04);
		textView_rec_full05=(TextView)findViewById(R.id.textView_rec_full05);
		textView_rec_full06=(TextView)findViewById(R.id.textView_rec_full06);
		textView_rec_full07=(TextView)findViewById(R.id.textView_rec_full07);
		textView_rec_full08=(TextView)findViewById(R.id.textView_rec_full08);
		textView_rec_full09=(TextView)findViewById(R.id.textView_rec_full09);
		editText_rec_full01=(EditText)findViewById(R.id.editText_rec_full01);
		// Same 50-character cap that the submit check applies to the trimmed title.
		editText_rec_full01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		editText_rec_full02=(EditText)findViewById(R.id.editText_rec_full02);
		editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full03=(EditText)findViewById(R.id.editText_rec_full03);
		editText_rec_full04=(EditText)findViewById(R.id.editText_rec_full04);
		editText_rec_full05=(EditText)findViewById(R.id.editText_rec_full05);
		editText_rec_full06=(EditText)findViewById(R.id.editText_rec_full06);
		editText_rec_full06.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full07=(EditText)findViewById(R.id.editText_rec_full07);
		editText_rec_full08=(EditText)findViewById(R.id.editText_rec_full08);
		editText_rec_full08.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full09=(EditText)findViewById(R.id.editText_rec_full09);
		editText_rec_full10=(EditText)findViewById(R.id.editText_rec_full10);
		editText_rec_full11=(EditText)findViewById(R.id.editText_rec_full11);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		returnDialog = new TiebaReturnDialog(this);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		//操作缓存
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		if(cityId == memoryCityId && userID.equals(memeoryUserId)){
			// Labels whose ids come from a list loaded later (or from another screen) are not in
			// the draft, so those rows keep their placeholder and are picked again.
			editText_rec_full01.setText(spf.getString("biaoti", ""));//标题编辑
			editText_rec_full02.setText(spf.getString("zhaopinrenshu", ""));//招聘人数		
			textView_rec_full02.setText(spf.getString("xueliyaoqiu", "请选择"));//学历要求选择
			textView_rec_full03.setText(spf.getString("jingyanyaoqiu", "请选择"));//经验要求选择
			textView_rec_full04.setText(spf.getString("xinzidaiyu", "请选择"));//薪资待遇
			textView_rec_full05.setText(spf.getString("gongzuodidian", "请选择"));//区域选择
			editText_rec_full03.setText(spf.getString("jutigongzuodidian", ""));//具体工作地点
			editText_rec_full04.setText(spf.getString("zhiweimiaoshu", ""));//职位描述
			textView_rec_full06.setText(spf.getString("gongsifuli", "请选择"));//公司福利
			editText_rec_full07.setText(spf.getString("shoujianliyouxiang", ""));//收件邮箱
			editText_rec_full08.setText(spf.getString("QQhaoma", ""));//qq号
			editText_rec_full09.setText(spf.getString("gongsimingcheng", ""));//公司名称
			editText_rec_full10.setText(spf.getString("gongsidizhi", ""));//公司地址
			textView_rec_full07.setText(spf.getString("gongsihangye", "请选择"));//公司行业
			textView_rec_full08.setText(spf.getString("gongsileixing", "请选择"));//公司类型
			textView_rec_full09.setText(spf.getString("gongsiguimo", "请选择"));//公司规模
			editText_rec_full11.setText(spf.getString("gongsijianji", ""));//公司简介
			editText_rec_full05.setText(spf.getString("lianxiren", ""));//联系人
			editText_rec_full06.setText(spf.getString("lianxidianhua", ""));//联系电话
		}
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 =(EditText) findViewById(R.id.editText_password01);
		editText_password02 =(EditText) findViewById(R.id.editText_password02);
		// Users without a name get the delete-password rows, and passfalg makes submit validate
		// them and send their value.
		if(Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())){
			passfalg=true;
			linear_password.setVisibility(View.VISIBLE);
		}
		// The add tile goes in as the last child of sortlinear_rec. Submit counts the children
		// minus one as photos, and each new photo removes the last child before its upload starts.
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume,null);
		ImageView img=(ImageView)addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl=new HashMap<Integer, String>();//存储集合链接URL
		recintfces = new recintfce();
		sortlinear_rec.addView(addView);
		
		// Profile values fill only the fields the draft left empty. A later tag-4 reply replaces
		// fields 05 and 06 with setText.
		if(editText_rec_full05.length()==0) editText_rec_full05.append(MenuFragment.USERNAME);
		if(editText_rec_full06.length()==0) editText_rec_full06.append(MenuFragment.USERTEL);
		if(editText_rec_full07.length()==0) editText_rec_full07.append(MenuFragment.USEREMLE);
		if(editText_rec_full08.length()==0) editText_rec_full08.append(MenuFragment.USERQQ);
		
		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		linear_rec_full05.setOnClickListener(this);
		linear_rec_full06.setOnClickListener(this);
		linear_rec_full07.setOnClickListener(this);
		linear_rec_full08.setOnClickListener(this);
		linear_rec_full09.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		// Zone names come from the list kept on MenuFragment, with entry 0 skipped. With 5 entries
		// quyus gets 4, and zone i lands at i-1. If the list is absent, the zone row fetches it on
		// click.
		if(MenuFragment.datapic!=null&&MenuFragment.datapic.size()>0){
			quyus =new String[MenuFragment.datapic.size()-1];
			quyusid =new int[MenuFragment.datapic.size()-1];
			for(int i=1;i<MenuFragment.datapic.size();i++){
				quyus[i-1]=MenuFragment.datapic.get(i).getZoneName();
				quyusid[i-1]=MenuFragment.datapic.get(i).getID();	
			}
		}
		// A restored draft shows only labels, so the ids behind them are looked up again here.
		int eduIndex = UtispopupWindow.indexOf(xuelis, textView_rec_full02.getText().toString());
		if (eduIndex >= 0) {
			edu = eduIndex;
		}
		int recordIndex = UtispopupWindow.indexOf(jingyans, textView_rec_full03.getText().toString());
		if (recordIndex >= 0) {
			record = recordIndex;
		}
		int salaryIndex = UtispopupWindow.indexOf(xinzhis, textView_rec_full04.getText().toString());
		if (salaryIndex >= 0) {
			salary = salaryIndex;
		}
		// Zones carry separate ids, so the label's position in quyus selects the id from quyusid.
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full05.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// Unlike the guarded lookups above, these add 1 unconditionally; a miss reported as -1
		// becomes 0, the same value parserGongSiInfo uses for nothing chosen.
		compKind = UtispopupWindow.indexOf(leixings, textView_rec_full08.getText().toString()) + 1;
		compSize = UtispopupWindow.indexOf(guimos, textView_rec_full09.getText().toString()) + 1;
		// Tags 5 and 4 are handled in either arrival order: parserGongSiInfo sets the trade label
		// if the trade list is already there, and otherwise parserCompTrande sets it from
		// compTrade when the list arrives.
		manager=new SocketManager2(handler);
		pdDialog = new MyProgressDialog(Recruit_Fulltime.this);
		portanalysis =new Port_Analysis();
		manager.request(portanalysis.creatParamshang(cityId), 5);
		manager.request(RequestEditData(), 4);
	}
	/**
	 * Builds the tag-4 request for the user's stored company data; the retry layout sends it
	 * again. A JSONException only drops fields, and the request string is still built.
	 */
	private String RequestEditData() {
		JSONObject jo =new JSONObject();
			try {
				jo.put("userName", utils.getUserName());
				jo.put("type", 1);
				jo.put("siteID", cityId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		String  params=Parameter.createParam("PHSocket_GetPostFabuUserInfo",jo);
		return  params;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(flagload){
				finish();
			}else{
				returnDialog.show();
				if(textView_rec_full01.getText().toString().equals("")&&
						editText_rec_full01.getText().toString().equals("")&&
						editText_rec_full02.getText().toString().equals("")&&
						textView_rec_full02.getText().toString().equals("")&&
						textView_rec_full03.getText().toString().equals("")&&
						textView_rec_full04.getText().toString().equals("")&&
						textView_rec_full05.getText().toString().equals("")&&
						editText_rec_full03.getText().toString().equals("")&&
						editText_rec_full04.getText().toString().equals("")&&
						textView_rec_full06.getText().toString().equals("")&&
						editText_rec_full05.getText().toString().equals("")&&
						editText_rec_full06.getText().toString().equals("")&&
						editText_rec_full07.getText().toString().equals("")&&
						editText_rec_full08.getText().toString().equals("")&&
						editText_rec_full09.getText().toString().equals("")&&
						editText_rec_full10.getText().toString().equals("")&&
						textView_rec_full07.getText().toString().equals("")&&
						textView_rec_full08.getText().toString().equals("")&&
						textView_rec_full09.getText().toString().equals("")&&
						editText_rec_full11.getText().toString().equals("")){
					// An all-empty form leaves no draft behind: the store is cleared and the
					// activity closes.
					spf.edit().clear().commit();
					finish();
				}else{
					// Saving happens only when the user confirms in returnDialog. City and user
					// are stored with the fields so onCreate restores the draft only for the same
					// pair. The password fields are not saved.
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_full01.getText().toString().trim());//类别选择
							edit.putString("biaoti", editText_rec_full01.getText().toString().trim());//标题编辑
							edit.putString("zhaopinrenshu", editText_rec_full02.getText().toString().trim());//招聘人数		
							edit.putString("xueliyaoqiu", textView_rec_full02.getText().toString().trim());//学历要求选择
							edit.putString("jingyanyaoqiu", textView_rec_full03.getText().toString().trim());//经验要求选择
							edit.putString("xinzidaiyu", textView_rec_full04.getText().toString().trim());//薪资待遇
							edit.putString("gongzuodidian", textView_rec_full05.getText().toString().trim());//区域选择
							edit.putString("jutigongzuodidian", editText_rec_full03.getText().toString().trim());//具体工作地点
							edit.putString("zhiweimiaoshu", editText_rec_full04.getText().toString().trim());//职位描述
							edit.putString("gongsifuli", textView_rec_full06.getText().toString().trim());//公司福利
							edit.putString("lianxiren", editText_rec_full05.getText().toString().trim());//联系人
							edit.putString("lianxidianhua", editText_rec_full06.getText().toString().trim());//联系电话
							edit.putString("shoujianliyouxiang", editText_rec_full07.getText().toString().trim());//收件邮箱
							edit.putString("QQhaoma", editText_rec_full08.getText().toString().trim());//qq号
							edit.putString("gongsimingcheng", editText_rec_full09.getText().toString().trim());//公司名称
							edit.putString("gongsidizhi", editText_rec_full10.getText().toString().trim());//公司地址
							edit.putString("gongsihangye", textView_rec_full07.getText().toString().trim());//公司行业
							edit.putString("gongsileixing", textView_rec_full08.getText().toString().trim());//公司类型
							edit.putString("gongsiguimo", textView_rec_full09.getText().toString().trim());//公司规模
							edit.putString("gongsijianji", editText_rec_full11.getText().toString().trim());//公司简介
							edit.commit();
							Recruit_Fulltime.this.finish();
						}
					});
				}
			}
			
			return true;
		} else {
			return super.onKeyDown(keyCode, event);

		}
	}
	@Override
	public void onClick(View v) {
	switch (v.getId()) {
		case R.id.button_user_recfull:
			if(Tool.isNetworkConnected(this)){
				if(!textView_rec_full01.getText().equals("请选择")){
					if(editText_rec_full01.getText().toString().trim().length()!=0){
						// Trimmed title length must be 5 to 50: a 4-character title fails and a
						// 50-character one passes.
						if((editText_rec_full01.getText().toString().trim().length()>4)&&(editText_rec_full01.getText().toString().trim().length()<51)){
							if(editText_rec_full04.getText().toString().trim().length()!=0){
								if(editText_rec_full04.getText().toString().trim().length()>4){
									// Description must be 5 to 2000 characters after trimming;
									// both bounds share one toast.
									if(editText_rec_full04.getText().toString().trim().length()<2001){
										if(editText_rec_full05.getText().toString().trim().length()>0){
												if(editText_rec_full06.getText().toString().trim().length()>0){
											 		if(editText_rec_full09.getText().toString().trim().length()>0){
											 			// Children minus the add tile must equal the URL
											 			// count: 4 children with 3 URLs pass, while 4
											 			// children with 2 URLs show the wait toast.
											 			if((sortlinear_rec.getChildCount()-1)==mapUrl.size()){
											 				// Optional fields: empty text passes, otherwise the
											 				// matching Formattojudge check must accept it.
											 				if(Formattojudge.isPostInt(editText_rec_full02.getText().toString().trim())||editText_rec_full02.getText().toString().trim().length()==0){
											 					if((Formattojudge.isMobileNO(editText_rec_full06.getText().toString().trim()))||editText_rec_full06.getText().toString().trim().length()==0){
															 		if((Formattojudge.isEmail(editText_rec_full07.getText().toString().trim()))||editText_rec_full07.getText().toString().trim().length()==0){
																		if((Formattojudge.isPost(editText_rec_full08.getText().toString().trim()))||editText_rec_full08.getText().toString().trim().length()==0){
																						if(passfalg){
																							// The trimmed password must be longer than 2
																							// characters, pass Formattojudge.password and equal
																							// the confirmation field.
																							if(editText_password01.getText().toString().trim().length()>2){
																									if((Formattojudge.password(editText_password01.getText().toString().trim()))){
																										if(editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
																											// flag01 blocks a second publish request until
																											// MyHandler handles tag 0 or a failure.
																											if(flag01){
																												flag01=false;
																												pdDialog.show();
																												manager.request(creatParamsjie(), 0);
																											}else{
																												Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
																											}
																										}else{
																											Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
																											getFocus(editText_password01);
																										}
																									}else{
																										Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
																										getFocus(editText_password01);
																									}
																							}else{
																								Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
																								getFocus(editText_password01);
																							}
																						}else{
																							if(flag01){
																								flag01=false;
																								pdDialog.show();
																								manager.request(creatParamsjie(), 0);
																							}else{
																								Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
																							}
																						}
																		}else{
																			getFocus(editText_rec_full08);
																			Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
																		}
																 	}else{
																 		Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
																 		getFocus(editText_rec_full07);
																 	}
											 					}else{
											 						Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
											 						getFocus(editText_rec_full06);
																}
											 				}else{
											 					Toast.makeText(this, "招聘人数请填写数字", Toast.LENGTH_SHORT).show();
											 					getFocus(editText_rec_full02);
											 				}
											 			}else{
											 				Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
											 			}
										 		}else{
										 			Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
										 			getFocus(editText_rec_full09);
										 		}
											}else{
									 			Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
									 			getFocus(editText_rec_full06);
											}
									 	}else{
											Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
											getFocus(editText_rec_full05);
									 	}
									}else{
										Toast.makeText(this, "职位描述为5-2000个字符", Toast.LENGTH_SHORT).show();
										getFocus(editText_rec_full04);
									}
								}else{
									Toast.makeText(this, "职位描述为5-2000个字符", Toast.LENGTH_SHORT).show();
									getFocus(editText_rec_full04);
								}
							}else{
								Toast.makeText(this, "请输入职位描述", Toast.LENGTH_SHORT).show();
								getFocus(editText_rec_full04);
							}
						}else{
							Toast.makeText(this, "标题输入字符数量不正确，5-50字符内", Toast.LENGTH_SHORT).show();
							getFocus(editText_rec_full01);
						}
					}else{
						Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
						getFocus(editText_rec_full01);
					}
				}else{
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
					getFocus(textView_rec_full01);
				}
			}else{
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.news_ll_fault_house:
			// Retry path: sends the company request again and swaps the fault layout back to the
			// loading one.
			manager.request(RequestEditData(), 4);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		case R.id.image:
			Intent intent01 = new Intent(Recruit_Fulltime.this,ImageChoseActivity.class);
			intent01.putExtra("page_location", 1);
			// With the add tile and two photos (3 children) this passes 6.
			intent01.putExtra("number", 9-sortlinear_rec.getChildCount());
			startActivityForResult(intent01, 1000);	
			break;
		case R.id.linear_rec_full01:
					// Categories load lazily: the first click sends tag 2, and intclass opens the
					// popup when the reply arrives; later clicks reuse leibies.
					if(leibies == null){
						if(flag03){
							flag03=false;
							pdDialog.show();
							manager.request(portanalysis.postclasses(cityId), 2);
						}else{
							Toast.makeText(this, "列表下载请稍后", Toast.LENGTH_SHORT).show();
						}
					}else{
						rec_pop_view.setVisibility(View.VISIBLE);
						popWindow.setMesgge(leibies, leibies2, "", rec_pop_view, v, "选择类别", textView_rec_full01.getText().toString(), portorder, recintfces,textView_rec_full01,weiziStr,selectedIndex);
					}
					break;
		case R.id.linear_rec_full02:
					rec_pop_view.setVisibility(View.VISIBLE);
					// danx must be set before the popup opens, because danxuan reads it to decide
					// which field the picked position updates.
					danx = 1;
					popWindow.setMesgge(xuelis, null, "", rec_pop_view, v, "学历要求", textView_rec_full02.getText().toString(), "", recintfces,textView_rec_full02,"",selectedIndex);
					break;
		case R.id.linear_rec_full03:
					rec_pop_view.setVisibility(View.VISIBLE);
					danx =  2;
					popWindow.setMesgge(jingyans, null, "", rec_pop_view, v, "经验要求", textView_rec_full03.getText().toString(), "", recintfces,textView_rec_full03,"",selectedIndex);
					break;
		case R.id.linear_rec_full04:
					rec_pop_view.setVisibility(View.VISIBLE);
					danx =  3;
					popWindow.setMesgge(xinzhis, null, "", rec_pop_view, v, "薪资待遇", textView_rec_full04.getText().toString(), "", recintfces,textView_rec_full04,"",selectedIndex);
					break;
		case R.id.linear_rec_full07:
					// danx is set even when the list must be fetched first, because parserchexing
					// opens the popup and that pick still goes through case 5.
					danx =  5;
					if(hangyes == null){
						if(flag04){
							flag04=false;
							pdDialog.show();
							manager.request(portanalysis.creatParamshang(cityId), 3);
						}else{
							Toast.makeText(this, "行业列表下载请稍后", Toast.LENGTH_SHORT).show();
						}
					}else{
						rec_pop_view.setVisibility(View.VISIBLE);
						popWindow.setMesgge(hangyes, null, "", rec_pop_view, v, "公司行业", textView_rec_full07.getText().toString(), "", recintfces,textView_rec_full07,"",selectedIndex);
					}
					break;		
		case R.id.linear_rec_full08:
					rec_pop_view.setVisibility(View.VISIBLE);
					danx =  6;
					popWindow.setMesgge(leixings, null, "", rec_pop_view, v, "公司类型", textView_rec_full08.getText().toString(), "", recintfces,textView_rec_full08,"",selectedIndex);
					break;
		case R.id.linear_rec_full09:
					rec_pop_view.setVisibility(View.VISIBLE);
					danx =  7;
					popWindow.setMesgge(guimos, null, "", rec_pop_view, v, "公司规模", textView_rec_full09.getText().toString(), "", recintfces,textView_rec_full09,"",selectedIndex);
					break;
		case R.id.linear_rec_full05:
					danx = 4;
					// Without a zone list, the first click sends tag 1 and parsernewszone opens
					// the popup; while that request is pending, further clicks do nothing.
					if(quyus!=null){
						rec_pop_view.setVisibility(View.VISIBLE);
						popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "工作地点", textView_rec_full05.getText().toString(), "", recintfces,textView_rec_full05,"",selectedIndex);
					}else{
						if(flag02){
							flag02=false;
							pdDialog.show();
							manager.request(creatParamsQian(), 1);
						}
					}
					break;
		case R.id.linear_rec_full06:
					// Multi-choice welfare dialog; its confirm button writes both the label and
					// resultint.
					dialogstr();//公司福利
					break;
		case R.id.rec_tv_back:
			// Same leave-or-save flow as the back key in onKeyDown.
			if(flagload){
				finish();
			}else{
				returnDialog.show();
				if(textView_rec_full01.getText().toString().equals("")&&
						editText_rec_full01.getText().toString().equals("")&&
						editText_rec_full02.getText().toString().equals("")&&
						textView_rec_full02.getText().toString().equals("")&&
						textView_rec_full03.getText().toString().equals("")&&
						textView_rec_full04.getText().toString().equals("")&&
						textView_rec_full05.getText().toString().equals("")&&
						editText_rec_full03.getText().toString().equals("")&&
						editText_rec_full04.getText().toString().equals("")&&
						textView_rec_full06.getText().toString().equals("")&&
						editText_rec_full05.getText().toString().equals("")&&
						editText_rec_full06.getText().toString().equals("")&&
						editText_rec_full07.getText().toString().equals("")&&
						editText_rec_full08.getText().toString().equals("")&&
						editText_rec_full09.getText().toString().equals("")&&
						editText_rec_full10.getText().toString().equals("")&&
						textView_rec_full07.getText().toString().equals("")&&
						textView_rec_full08.getText().toString().equals("")&&
						textView_rec_full09.getText().toString().equals("")&&
						editText_rec_full11.getText().toString().equals("")){
					spf.edit().clear().commit();
					finish();
				}else{
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_full01.getText().toString().trim());//类别选择
							edit.putString("biaoti", editText_rec_full01.getText().toString().trim());//标题编辑
							edit.putString("zhaopinrenshu", editText_rec_full02.getText().toString().trim());//招聘人数		
							edit.putString("xueliyaoqiu", textView_rec_full02.getText().toString().trim());//学历要求选择
							edit.putString("jingyanyaoqiu", textView_rec_full03.getText().toString().trim());//经验要求选择
							edit.putString("xinzidaiyu", textView_rec_full04.getText().toString().trim());//薪资待遇
							edit.putString("gongzuodidian", textView_rec_full05.getText().toString().trim());//区域选择
							edit.putString("jutigongzuodidian", editText_rec_full03.getText().toString().trim());//具体工作地点
							edit.putString("zhiweimiaoshu", editText_rec_full04.getText().toString().trim());//职位描述
							edit.putString("gongsifuli", textView_rec_full06.getText().toString().trim());//公司福利
							edit.putString("lianxiren", editText_rec_full05.getText().toString().trim());//联系人
							edit.putString("lianxidianhua", editText_rec_full06.getText().toString().trim());//联系电话
							edit.putString("shoujianliyouxiang", editText_rec_full07.getText().toString().trim());//收件邮箱
							edit.putString("QQhaoma", editText_rec_full08.getText().toString().trim());//qq号
							edit.putString("gongsimingcheng", editText_rec_full09.getText().toString().trim());//公司名称
							edit.putString("gongsidizhi", editText_rec_full10.getText().toString().trim());//公司地址
							edit.putString("gongsihangye", textView_rec_full07.getText().toString().trim());//公司行业
							edit.putString("gongsileixing", textView_rec_full08.getText().toString().trim());//公司类型
							edit.putString("gongsiguimo", textView_rec_full09.getText().toString().trim());//公司规模
							edit.putString("gongsijianji", editText_rec_full11.getText().toString().trim());//公司简介
							edit.commit();
							Recruit_Fulltime.this.finish();
						}
					});
				}
			}
			
			break;

		}
	}
	/**
	 * Turns the category reply into popup arrays: leibies gets every top name, leibies2 only the
	 * child arrays that exist, and portorder records pairs of top index and child-array index.
	 * Example: four entries with children under 0 and 2 give two child arrays and portorder
	 * 0-0,2-1. A null entity changes nothing.
	 */
	private void intclass(JsonGroupDeta entity) {
		if(entity != null){
			entity1=entity;
			leibies = new String[entity.getServerInfo().size()];
			for(int i=0;i<entity.getServerInfo().size();i++){
				leibies[i]=entity.getServerInfo().get(i).getPositionName();
				if(entity.getServerInfo().get(i).getSecond()!=null&&entity.getServerInfo().get(i).getSecond().size()>0){
					String[]leibieer = new String[entity.getServerInfo().get(i).getSecond().size()];
					for(int j=0;j<entity.getServerInfo().get(i).getSecond().size();j++){
						leibieer[j]=entity.getServerInfo().get(i).getSecond().get(j).getPositionName();
					}
					leibies2.add(leibieer);//有二级分类
					if(portorder.length()==0){
						portorder = i+"-"+childArrayCount;
					}else{
						portorder = portorder+","+i+"-"+childArrayCount; 
					}
					// childArrayCount counts the child arrays added so far, so it is the index of
					// the next array in leibies2.
					childArrayCount++;
				}
			}
			// The popup opens at once because tag 2 is requested only from a category row click.
			rec_pop_view.setVisibility(View.VISIBLE);
			popWindow.setMesgge(leibies, leibies2, "", rec_pop_view, textView_rec_full01, "选择类别", textView_rec_full01.getText().toString(), portorder, recintfces,textView_rec_full01,weiziStr,selectedIndex);
		}
	}
	/**
	 * Builds the tag-0 publish request from the field texts and the ids gathered by the pickers;
	 * each id goes out as last set, or 0 when never chosen.
	 */
	private String creatParamsjie() {
		JSONObject jo =new JSONObject();
		try{
			jo.put("ID", 0);
			jo.put("siteID", cityId);
			jo.put("userName", new PublicUtils(getApplicationContext()).getUserName());
			jo.put("title",editText_rec_full01.getText().toString().trim());
			jo.put("kID",kID);
			jo.put("cID",cID);
			// An empty count goes out as 0; non-empty text has already passed isPostInt in
			// onClick, so parseInt gets digits.
			if(editText_rec_full02.getText().toString().trim().length()==0){
				jo.put("number",0);
			}else{
				jo.put("number",Integer.parseInt(editText_rec_full02.getText().toString().trim()));
			}
			jo.put("record",record);
			jo.put("edu",edu);
			jo.put("ip",CcooApp.ip);
			jo.put("salary",salary);
			jo.put("areaID",areaID);
			jo.put("workarea",editText_rec_full03.getText().toString().trim());
			jo.put("info",editText_rec_full04.getText().toString().trim());
			jo.put("linkMan",editText_rec_full05.getText().toString().trim());
			jo.put("email",editText_rec_full07.getText().toString().trim());
			jo.put("tel",editText_rec_full06.getText().toString().trim());
			jo.put("qq",editText_rec_full08.getText().toString().trim());
			if(textView_rec_full01.getText().equals("请选择")){
				jo.put("welfare","");
			}else{
				// resultint holds the welfare positions from dialogstr, 1-based and joined by |,
				// for example 1|4.
				jo.put("welfare",resultint);
			}
			// Joins the uploaded URLs with |, after String.replace turns every m. in each URL into
			// a dot, so a/bm.jpg becomes a/b.jpg. The order is HashMap iteration order, which
			// HashMap does not tie to upload order.
			String image="";
			Set<Integer> keysSet = mapUrl.keySet();
			Iterator<Integer> iterator = keysSet.iterator();
			while (iterator.hasNext()) {
				Integer key = iterator.next();
			  	Object value = mapUrl.get(key);
			  	if(value.toString().contains("m.")){
			  		value=value.toString().replace("m.", ".");
			  	}
			  	if(image.length()>0){
			  		image=image+"|"+value;
			  	}else{
			  		image=""+value;
			  	}
			}
			jo.put("images",image);
			jo.put("compName",editText_rec_full09.getText().toString().trim());
			jo.put("compAddr",editText_rec_full10.getText().toString().trim());
			jo.put("compTrade", compTrade);
			jo.put("compKind", compKind);
			jo.put("compSize", compSize);
			jo.put("compInfo",editText_rec_full11.getText().toString().trim());
			// passWord carries the delete password only for users without a name; everyone else
			// sends an empty string.
			if(passfalg){
				jo.put("passWord", editText_password01.getText().toString().trim());
			}else{
				jo.put("passWord", "");
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
		String  params=Parameter.createnewsParam("PHSocket_SetJobInfoAdd",jo);
		return  params;
	}
	/**
	 * 区域接口
	 * @return
	 */
	private String creatParamsQian() {
		// Tag-1 request for the current city's zone list.
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String  params=Parameter.createnewsParam("PHSocket_GetNewHouseZoneList",jo);
		return  params;
	}
	/**
	 * Handles the tag-1 zone reply. On code 1000 with a non-empty ServerInfo array it replaces the
	 * list shared on MenuFragment, rebuilds quyus and quyusid with entry 0 skipped as in onCreate,
	 * and opens the zone popup. Every other path, including a JSON error, shows a failure toast.
	 */
	private void parsernewszone(String result) {
		if(result!=null){
			try {
				JSONObject newsobject=new JSONObject(result);
				JSONObject newsarray=newsobject.getJSONObject("MessageList");
				if(newsarray.getInt("code")==1000){
					JSONArray picarray=newsobject.optJSONArray("ServerInfo");
					if(picarray!=null&&picarray.length()>0){
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
						if(datapic1!=null&&datapic1.size()>0){
							if(MenuFragment.datapic!=null){
								MenuFragment.datapic.clear();
							}
							MenuFragment.datapic=datapic1;
							if(MenuFragment.datapic!=null){
								// For example, 6 parsed zones give 5 picker entries, while a
								// single zone gives empty arrays and the no-list toast.
								quyus =new String[MenuFragment.datapic.size()-1];
								quyusid =new int[MenuFragment.datapic.size()-1];
								for(int i=1;i<MenuFragment.datapic.size();i++){
									quyus[i-1]=MenuFragment.datapic.get(i).getZoneName();
									quyusid[i-1]=MenuFragment.datapic.get(i).getID();	
								}
							}
							if(quyus!=null&&quyus.length>0){
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "", rec_pop_view, linear_rec_full05, "工作地点", textView_rec_full05.getText().toString(), "", recintfces,textView_rec_full05,"",selectedIndex);
							}else{
								Toast.makeText(this, "无区域列表信息", Toast.LENGTH_SHORT).show();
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

	/**
	 * Last publish reply, kept apart from entity1, which holds the categories.
	 */
	JsonGroupDeta entity = null;
	/**
	 * Codes 1000 and 1001 both count as published: the server message is shown, the job search
	 * opens with every filter reset to 0 or 全部, and this activity closes. Otherwise the server
	 * message is shown, or a fallback when the reply cannot be parsed, and the form stays open.
	 */
	private void setparJson(String strjson) {
		if (strjson != null) {
			entity = JsonMyUtils.result(strjson, JsonGroupDeta.class);
			if (entity != null && (entity.getMessageList().getCode() == 1000 || entity.getMessageList().getCode() == 1001)) {
				Toast.makeText(this, entity.getMessageList().getMessage(),
						Toast.LENGTH_SHORT).show();
				Bundle bundle_fullTime = new Bundle();
				bundle_fullTime.putInt("kid", 0);
				bundle_fullTime.putInt("cid", 0);
				bundle_fullTime.putInt("degreeID", 0);
				bundle_fullTime.putInt("expID", 0);
				bundle_fullTime.putInt("salaryID", 0);
				bundle_fullTime.putInt("areaID", 0);
				bundle_fullTime.putString("areaText", "全部");
				bundle_fullTime.putString("positionText", "全部");
				bundle_fullTime.putString("salaryText", "全部");
				bundle_fullTime.putString("keyWord", "");
				Intent intent_fullTime = new Intent(Recruit_Fulltime.this,SearchJobActivity.class);
				intent_fullTime.putExtras(bundle_fullTime);
				startActivity(intent_fullTime);
				this.finish();
			}else{
				Toast.makeText(this, entity != null ? entity.getMessageList().getMessage() : "信息发布失败",
					Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this,"信息发布失败",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Receives picks from UtispopupWindow: category picks arrive as a text position, plain list
	 * picks as a number routed by danx.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {
		@Override
		public void jobPostionCallBack(String text) {
			weiziStr = text;
			String[]arrStrings = portorder.split(",");
			if(entity1 != null){
				kID = entity1.getServerInfo().get(Integer.parseInt(weiziStr.split("-")[0])).getID();
				// An empty portorder splits into one empty string, which this check treats as no
				// entry having children.
				if(arrStrings.length != 0 && arrStrings[0].length()>0){
					cID = 0;
					for(int i1=0;i1< arrStrings.length;i1++){
						if(arrStrings[i1].split("-")[0].equals(weiziStr.split("-")[0])){		
							cID = entity1.getServerInfo().get(Integer.parseInt(weiziStr.split("-")[0])).getSecond().get(Integer.parseInt(weiziStr.split("-")[1])).getID();
						}
					}
				}else{
					cID = 0;
				}	
			}
		}
		@Override
		public void danxuan(int danxuan) {
			switch (danx) {
				case 1:
					edu = danxuan-1;
					break;
				case 2:
					record = danxuan-1;
					break;
				case 3:
					salary = danxuan-1;
					break;
				case 4:
					areaID =quyusid[danxuan-1];
					break;
				case 5:
					compTrade =hangyesid[danxuan-1];
					break;
				case 6:
					compKind= danxuan;
					break;
				case 7:
					compSize = danxuan;
					break;
			}
		}
	}
	/**
	 * Holds the activity weakly so a pending reply does not keep a finished activity alive, and
	 * drops replies once it is gone or exit is false. Every message first dismisses pdDialog;
	 * msg.what then picks the parser: 0 publish, 1 zones, 2 categories, 3 trades with popup, 4
	 * company info, 5 trades without popup, and -1 or -2 for failures.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Recruit_Fulltime> ref;
		public MyHandler(Recruit_Fulltime activity) {
			ref = new WeakReference<Recruit_Fulltime>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final Recruit_Fulltime activity = ref.get();
			if (activity == null||activity.exit == false) {
				return;
			}
			activity.pdDialog.dismiss();
			switch (msg.what) {
			// Both failure codes reset all four busy flags, since the message does not say which
			// request failed, and show the retry layout only while company data has never loaded.
			case -2:
				activity.flag01=true;
				activity.flag02=true;
				activity.flag03=true;
				activity.flag04=true;
				if(activity.flagload){
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				activity.flag01=true;
				activity.flag02=true;
				activity.flag03=true;
				activity.flag04=true;
				if(activity.flagload){
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				Toast.makeText(activity, "网络无法连接，请检查网络~",Toast.LENGTH_SHORT).show();
				break;
			case 0:
				activity.flag01=true;
				String result = (String) msg.obj;
				activity.setparJson(result);//提交成功，跳转到职位列表页面
				break;
			case 1:
				activity.flag02=true;
				String result1 = (String) msg.obj;
				activity.parsernewszone(result1);
				break;
			case 2:
				activity.flag03=true;
				String result2 = (String) msg.obj;
				activity.intclass(activity.portanalysis.setparclassed(result2, activity));
				break;
			case 3:
				activity.flag04=true;
				String result3 = (String) msg.obj;
				activity.parserchexing(result3);
				break;
			case 4:
				// Tags 4 and 5 have no busy flag; a repeated retry click can send tag 4 again.
				String result4 = (String) msg.obj;
				activity.parserGongSiInfo(result4);
				break;
			case 5:
				String result5 = (String) msg.obj;
				activity.parserCompTrande(result5);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Checked state for each welfare option, kept between openings so the dialog reopens with
	 * earlier ticks; index i becomes value i+1 in resultint.
	 */
	boolean[] multiFlags = new boolean[]{false,false,false,false,false,false,false,false,false, false};
	private Dialog mMultiDialog;
	/**
	 * Builds a fresh multi-choice dialog on each call, backed by the shared multiFlags array, and
	 * shows it at a fixed share of the screen height.
	 */
	private void dialogstr(){
		/*
		 * 多选对话框。setMultiChoiceItems，第一个参数是多选的列表，第二个是否选中参数（每个对应第一个列表），注意使用的是布尔类型，第三个是选择事件监听
		 */
		AlertDialog.Builder multiBuilder = new AlertDialog.Builder(this)
				.setTitle("公司福利")
				.setMultiChoiceItems(R.array.fuliChoiceArray, multiFlags, new DialogInterface.OnMultiChoiceClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int which,
							boolean isChecked) {
						multiFlags[which] = isChecked;
					}
				});
		// 增加确定按钮及其事件监听
		multiBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Ticking options 0 and 3 gives the two labels joined by / for display and
				// resultint 1|4; confirming with no ticks resets the label to 请选择 and leaves
				// resultint empty.
				String result = "";
				resultint="";
				for (int i = 0; i < multiFlags.length; i++) {
					if (multiFlags[i] == true) {
						if(result.length()>0){
							result = result+"/"+getResources().getStringArray(R.array.fuliChoiceArray)[i];
							resultint=resultint+"|"+(i+1);
						}else{
							result = getResources().getStringArray(R.array.fuliChoiceArray)[i];
							resultint=""+(i+1);
						}
					}
				}
				if (result.length() == 0) {
					textView_rec_full06.setText("请选择");
				}else{
					textView_rec_full06.setText(result);
				}
			}
			
		});
		mMultiDialog = multiBuilder.create();
		mMultiDialog.show();
		WindowManager.LayoutParams params = mMultiDialog.getWindow().getAttributes();
		// Height is 70% of CcooApp.mScreenHeight, so 1920 gives 1344; it is applied to the window
		// after show().
		params.height = (int)(CcooApp.mScreenHeight*0.7);
		mMultiDialog.getWindow().setAttributes(params);
		}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			if(resultCode == RESULT_OK){
				switch (requestCode){
					// A camera result goes on to ImageCreateActivity with request code 200; its
					// RESULT_IMAGE reply is handled by the check below.
					case PHOTO_CAMERA:
						//获取图片存放地址
						String imageLinkPath = Environment.getExternalStorageDirectory().getPath() 
								+ File.separator+"shangchuan" + File.separator + imagename +".jpg";
						Intent intent = new Intent(this,ImageCreateActivity.class);
						intent.putExtra("imagefile", imageLinkPath);
						startActivityForResult(intent,200);
							break;
					}
			}
			// For each new photo, a compressed bitmap is appended to listbit and the last child,
			// the add tile, is removed. A fresh item view and its progress bar then go to an
			// upload task together with mapUrl, the container, the add tile and the current
			// imageNum.
			if (ImageCreateActivity.RESULT_IMAGE == resultCode) {//来自照相的图片
				imageNum ++;
				listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
				final View view2 = LayoutInflater.from(this).inflate(R.layout.item_photo_resume,null);
				ProgressBar bar2=(ProgressBar)view2.findViewById(R.id.progressBar);
				HttpMultipartPost3 post2 = new HttpMultipartPost3(this, data.getExtras().getString("file"), bar2, mapUrl, addView, sortlinear_rec, imageNum, listbit, view2);
				post2.execute("");
			}
			// Gallery picks arrive as a serializable map of file paths; each value goes through
			// the same steps as a camera photo, and imageNum advances once per image.
			if(ImageChoseActivity.RESULT_CHOSEN == resultCode){
				Map<String, String>map =(Map<String, String>)data.getExtras().getSerializable("map");
				Set<String> set = map.keySet();
				for(String str :set){
					imageNum++;
					listbit.add(BitmapCompress.getimage1(map.get(str)));
					sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
					final View view2 = LayoutInflater.from(this).inflate(R.layout.item_photo_resume,null);
					ProgressBar bar2=(ProgressBar)view2.findViewById(R.id.progressBar);
					HttpMultipartPost3 post2 = new HttpMultipartPost3(this, map.get(str), bar2, mapUrl, addView, sortlinear_rec, imageNum, listbit, view2);
					post2.execute("");
				}
			}
	}
	/**
	 * 解析行业列表并弹出选择框
	 */
	private void parserchexing(String result) {
		// Handles tag 3, sent by a trade row click: it fills hangyes and hangyesid in parallel and
		// opens the trade popup. An empty list or a non-1000 code shows a toast instead.
		if (result != null) {
			JsonGroupDeta entity = JsonMyUtils.result(result, JsonGroupDeta.class);
			if (entity != null && entity.getMessageList().getCode() == 1000) {
				if (entity.getServerInfo() != null && entity.getServerInfo().size() > 0) {
					hangyes = new String[entity.getServerInfo().size()];
					hangyesid = new int[entity.getServerInfo().size()];
					for (int i = 0; i < entity.getServerInfo().size(); i++) {
						hangyes[i] = entity.getServerInfo().get(i).getTradeName();
						hangyesid[i] = entity.getServerInfo().get(i).getID();
					}
					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(hangyes, null, "", rec_pop_view, textView_rec_full07, "选择行业", textView_rec_full07.getText().toString(), "", recintfces,textView_rec_full07,"",selectedIndex);
				} else {
					Toast.makeText(getApplicationContext().getApplicationContext(),"列表下载失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext().getApplicationContext(), entity != null ? entity.getMessageList().getMessage() : "列表下载失败",Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Welfare value for creatParamsjie, rebuilt on each dialog confirm and empty until then.
	 */
	String resultint="";
	/**
	 * Handles tag 4. On code 1000 it fills trade, kind and size, plus the contact and company text
	 * fields, from ServerInfo.qiye, then marks the page loaded. For each id, 0 sets the label to
	 * 请选择 and the id to 0. An exception is printed, and one thrown before the end leaves flagload
	 * unchanged.
	 */
	private void parserGongSiInfo(String result) {
		Log.i("返回的公司信息", ""+result);
		try {
			if(result != null){
				JSONObject jsonObject = new JSONObject(result);
				if(jsonObject.getJSONObject("MessageList")!=null){
					if(jsonObject.getJSONObject("MessageList").getInt("code")==1000){
						JSONObject qiyeInfo = jsonObject.getJSONObject("ServerInfo").getJSONObject("qiye");
						if(qiyeInfo!=null){
							String compTrades= qiyeInfo.optString("CompTrade");
							String compKinds = qiyeInfo.optString("CompKind");
							String compSizes = qiyeInfo.optString("CompSize");
							if(compTrades.equals("0")){
								compTrades = "请选择";
							}
							if(compTrades.equals("请选择")){
								textView_rec_full07.setText(compTrades);
								compTrade=0;
							}else{
								// The label is set here only if the tag-5 list has already filled
								// hangyesid; otherwise parserCompTrande sets it from compTrade
								// later. A non-numeric value throws, and the catch skips every
								// later field.
								compTrade = Integer.parseInt(compTrades);
								for(int i1=0;hangyesid!=null&&i1<hangyesid.length;i1++){
									if(compTrade==hangyesid[i1]){
										textView_rec_full07.setText(hangyes[i1]);
										break;
									}
								}
							}
							if(compKinds.equals("0")){
								compKinds = "请选择";
							}
							if(compKinds.equals("请选择")){
								textView_rec_full08.setText(compKinds);
								compKind=0;
							}else{
								compKind = Integer.parseInt(compKinds);
								// Server kinds are 1-based, so 3 selects leixings[2], 国企; sizes
								// work the same way, with 2 giving guimos[1].
								textView_rec_full08.setText(leixings[compKind-1]);
							}
							if(compSizes.equals("0")){
								compSizes = "请选择";
							}
							if(compSizes.equals("请选择")){
								textView_rec_full09.setText("请选择");
								compSize=0;
							}else{
								compSize = Integer.parseInt(compSizes);
								textView_rec_full09.setText(guimos[compSize-1]);
							}
							String linkMan = qiyeInfo.optString("LinkMan");
							// The literal text null, which optString gives for a JSON null value,
							// is blanked here and in the lines below.
							if(linkMan.equals("null")){
								linkMan = "";
							}
							String linkTel = qiyeInfo.optString("LinkTel");
							if(linkTel.equals("null")){
								linkTel = "";
							}
							String compName = qiyeInfo.optString("CompName");
							if(compName.equals("null")){
								compName = "";
							}
							String compAddr = qiyeInfo.optString("CompAddr");
							if(compAddr.equals("null")){
								compAddr = "";
							}
							String compInfo = qiyeInfo.optString("CompInfo");
							if(compInfo.equals("null")){
								compInfo = "";
							}
							// These overwrite whatever the draft or the profile put into the same
							// fields.
							editText_rec_full11.setText(compInfo);
							editText_rec_full05.setText(linkMan);
							editText_rec_full06.setText(linkTel);
							editText_rec_full09.setText(compName);
							editText_rec_full10.setText(compAddr);
						}
						// Marks the page loaded: back now offers to save a draft, and later
						// failures no longer bring up the retry layout.
						flagload = false;
						load_layout_house.setVisibility(View.GONE);
						news_ll_fault_house.setVisibility(View.GONE);
					}else{
						Toast.makeText(getApplicationContext().getApplicationContext(), "获取信息失败~", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private void parserCompTrande(String result) {
		// Handles tag 5, the trade list requested in onCreate: it fills the same arrays as
		// parserchexing without a popup and links them to the form in either direction. If
		// compTrade is known, the matching name becomes the label; if it is 0, a label equal to a
		// trade name sets it. For example, compTrade 0 with the label equal to hangyes[4] gives
		// hangyesid[4].
		if (result != null) {
			JsonGroupDeta entity = JsonMyUtils.result(result, JsonGroupDeta.class);
			if (entity != null && entity.getMessageList().getCode() == 1000) {
				if (entity.getServerInfo() != null && entity.getServerInfo().size() > 0) {
					hangyes = new String[entity.getServerInfo().size()];
					hangyesid = new int[entity.getServerInfo().size()];
					for (int i = 0; i < entity.getServerInfo().size(); i++) {
						hangyes[i] = entity.getServerInfo().get(i).getTradeName();
						hangyesid[i] = entity.getServerInfo().get(i).getID();
						if(compTrade!=0&&compTrade==hangyesid[i]){
							textView_rec_full07.setText(hangyes[i]);
						}else if(compTrade==0&&hangyes[i].equals(textView_rec_full07.getText().toString())){
							compTrade = hangyesid[i];
						}
					}
				} else {
					Toast.makeText(getApplicationContext().getApplicationContext(),"列表下载失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext().getApplicationContext(), entity != null ? entity.getMessageList().getMessage() : "列表下载失败",Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败",Toast.LENGTH_SHORT).show();
		}
		
	}
}
