/*
 * Runs a form screen for posting a housing-wanted listing. It restores a saved draft from
 * SharedPreferences, validates the typed fields and sends them as a JSON request through
 * SocketManager2. Each request carries a code (0 publish, 1 zone list, 2 house-type list, 5
 * contact info). MyHandler routes each reply back by that code, and -1 and -2 mark network errors.
 * Choice rows open UtispopupWindow: onClick first records which row is open in danx, and
 * recintfce.danxuan then turns the picked position into the id that creatParamsjie sends. The
 * flags flag01 to flag03 block a repeat request until the handler answers, and flagload decides
 * whether leaving the screen offers to save a draft.
 */
package com.zalteno.ccoocity.ui.release;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.unity.HouseErshouInfo;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.MemoryUserInfo;
import com.zalteno.ccoocity.util.ParserUserInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 房屋求租
 */
public class Home_Magdebrug_Fragment extends BaseActivity implements View.OnClickListener  {
	/**
	 * Rows 01 to 05 open a single-choice popup and row 06 opens a multi-choice dialog; the
	 * matching textView_rec_full label shows the current choice.
	 */
	private LinearLayout linear_rec_full01,linear_rec_full02,linear_rec_full03,linear_rec_full04,linear_rec_full05,linear_rec_full06;
	private TextView rec_tv_back,textView_rec_full01,textView_rec_full02,textView_rec_full03,textView_rec_full04,textView_rec_full05,textView_rec_full06,rec_tv_title;
	/**
	 * As creatParamsjie reads them, these are title, address, area, description, contact name,
	 * phone, email and QQ, in that order.
	 */
	private EditText editText_rec_full01,editText_rec_full02,editText_rec_full03,editText_rec_full04,editText_rec_full05,editText_rec_full06,editText_rec_full07,editText_rec_full08;
	private Button button_user_recfull;
	
	//删除密码
	private EditText editText_password01,editText_password02;
	/**
	 * Shown only for a user with no stored user name; the two password fields are then validated
	 * and sent.
	 */
	private LinearLayout linear_password;
	private String userID;//用户ID
	private SharedPreferences spf;
	/**
	 * Passed unchanged to every setMesgge call; no shown code assigns it after its initializer.
	 */
	int selectedPosition=0;
	private PublicUtils utils;
	private int cityId;
	
	private View rec_pop_view;
	private UtispopupWindow popWindow;
	
	private LinearLayout load_layout_house,news_ll_fault_house;
	
	/**
	 * True when PublicUtils has no user name; this turns on password validation in onClick and
	 * sends the password in creatParamsjie.
	 */
	private boolean passfalg=false;
	
	/**
	 * quyus and quyusid are parallel arrays: the label at index i belongs to the id at index i.
	 * They stay null until an area list is available, and a null quyus makes row 02 fetch the
	 * list.
	 */
	private String[] quyus;
	private int[] quyusid;
	/**
	 * Filled only by parsernewshu, so row 03 always fetches once per screen before its picker can
	 * open.
	 */
	String[] huxings;
	int[] huxingsid;
	
	/**
	 * Picking from leibies stores the position itself as hClass. For jiages and zhuangxius, the
	 * zero-based index becomes price and decorate, so "面议" at index 1 gives price 1.
	 */
	String [] leibies={"二手房","办公写字楼","店面商铺","平房/独院/地皮","厂房/仓库/车库","别墅","其他房讯"};
	String [] zhuangxius={"不限","精装","中装","简装","毛坯","豪装"};
	String [] jiages={"不限","面议","300元/月一下","300~500元/月","500~800元/月","800~1000元/月","1000~1500元/月","1500~2000元/月","2000~2500元/月","2500~3000元/月","3000~5000元/月","5000~10000元/月","10000元/月以上"};
	
	
	/**
	 * Copied from the launching intent, or 0 when absent; setparJson forwards a non-zero value to
	 * HousemainActivity and otherwise uses HousemainActivity.MAGDEBRUG.
	 */
	private int what;
	
	/**
	 * Shared with SocketManager2 as the reply target; it reaches the activity only through a
	 * WeakReference.
	 */
	private MyHandler handler = new MyHandler(this);
	
	/**
	 * Pending messages are dropped and exit is cleared, so a reply posted by SocketManager2 after
	 * destruction is ignored by handleMessage.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}
	
	/**
	 * Builds the views, restores any draft, recovers the ids behind restored labels and then asks
	 * for the user's contact info. manager must exist before that last request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_magdebrug_fragment);
		
		// If there is no "what" extra, what is 0; if getIntent() returned null it keeps its field
		// default, also 0.
		Intent intent = getIntent();
		if (intent != null) {
		 if(intent.getExtras()!=null&&intent.getExtras().get("what")!=null)
		 {
			 what=(Integer) intent.getExtras().get("what");
		 }else
		 {
			 what=0;
		 }
		}
		// load_layout_house covers the form while contact info loads, and news_ll_fault_house is
		// the retry view shown when that load fails; both act as click targets.
		load_layout_house=(LinearLayout) this.findViewById(R.id.load_layout_house);
		news_ll_fault_house=(LinearLayout) this.findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		
		
		info = new ParserUserInfo();
		
		popWindow=new UtispopupWindow(this);
		rec_pop_view=this.findViewById(R.id.rec_pop_view);
		
		rec_tv_back=(TextView) this.findViewById(R.id.rec_tv_back);
		rec_tv_title=(TextView) this.findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("房屋求租");
		
		linear_rec_full01=(LinearLayout) this.findViewById(R.id.linear_rec_full01);
		linear_rec_full02=(LinearLayout) this.findViewById(R.id.linear_rec_full02);
		linear_rec_full03=(LinearLayout) this.findViewById(R.id.linear_rec_full03);
		linear_rec_full04=(LinearLayout) this.findViewById(R.id.linear_rec_full04);
		linear_rec_full05=(LinearLayout) this.findViewById(R.id.linear_rec_full05);
		linear_rec_full06=(LinearLayout) this.findViewById(R.id.linear_rec_full06);
		
		
		textView_rec_full01=(TextView) this.findViewById(R.id.textView_rec_full01);
		textView_rec_full02=(TextView) this.findViewById(R.id.textView_rec_full02);
		textView_rec_full03=(TextView) this.findViewById(R.id.textView_rec_full03);
		textView_rec_full04=(TextView) this.findViewById(R.id.textView_rec_full04);
		textView_rec_full05=(TextView) this.findViewById(R.id.textView_rec_full05);
		textView_rec_full06=(TextView) this.findViewById(R.id.textView_rec_full06);
		
		
		
		editText_rec_full01=(EditText) this.findViewById(R.id.editText_rec_full01);
		editText_rec_full02=(EditText) this.findViewById(R.id.editText_rec_full02);
		editText_rec_full03=(EditText) this.findViewById(R.id.editText_rec_full03);
		editText_rec_full04=(EditText) this.findViewById(R.id.editText_rec_full04);
		editText_rec_full05=(EditText) this.findViewById(R.id.editText_rec_full05);
		editText_rec_full06=(EditText) this.findViewById(R.id.editText_rec_full06);
		editText_rec_full07=(EditText) this.findViewById(R.id.editText_rec_full07);
		editText_rec_full08=(EditText) this.findViewById(R.id.editText_rec_full08);
		// Area, phone and QQ take digits only from the keyboard; validation in onClick still
		// checks their format.
		try {
			editText_rec_full03.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full06.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full08.setInputType(InputType.TYPE_CLASS_NUMBER);
			
		} catch (Exception e) {
			
		}
		
		//发布按钮
		button_user_recfull=(Button) this.findViewById(R.id.button_user_recfull);
		
		// Draft store with mode 0; it is written by the back-dialog submit and wiped when the user
		// leaves with every field empty.
		spf = getSharedPreferences("fangwuqiuzu",
				0);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		
		// A draft is restored only when both the saved city id and the saved user id match the
		// current ones, so a draft never appears for another city or account.
		int memoryCityId=spf.getInt("memoryCityId", 0);
		 returnDialog = new TiebaReturnDialog(this);
		String memeoryUserId=spf.getString("memeoryUserId", "");
		if(cityId==memoryCityId&&userID.equals(memeoryUserId))
		{
			textView_rec_full01.setText(spf.getString("leibie", "选择类别"));
			textView_rec_full02.setText(spf.getString("qiwangquyu", "请选择"));
			// Labels whose ids come from a list loaded later (or from another screen) are not in
			// the draft, so those rows keep their placeholder and are picked again.
			textView_rec_full04.setText(spf.getString("qiwangzujin", "请选择"));
			textView_rec_full05.setText(spf.getString("zhuangxiuyaoqiu", "请选择"));
			textView_rec_full06.setText(spf.getString("qiwangpeitaosheshi", "请选择"));
			
			
			editText_rec_full01.setText(spf.getString("biaoti", ""));
			editText_rec_full02.setText(spf.getString("qiwangfangwudizhi", ""));
			editText_rec_full03.setText(spf.getString("mianji", ""));
			editText_rec_full04.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full05.setText(spf.getString("lianxiren", ""));
			editText_rec_full06.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full07.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full08.setText(spf.getString("QQhaoma", ""));
		}
		
		
		//密码
		linear_password=(LinearLayout) this.findViewById(R.id.linear_password);
		editText_password01=(EditText) this.findViewById(R.id.editText_password01);
		editText_password02=(EditText) this.findViewById(R.id.editText_password02);
		// An empty user name marks a visitor, who must set a delete password for the listing.
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())) {
			//visitor
			passfalg=true;
			linear_password.setVisibility(View.VISIBLE);
			
		}
		
		// These fill only the fields that the draft left empty.
		if(editText_rec_full05.length()==0) editText_rec_full05.append(MenuFragment.USERNAME);
		if(editText_rec_full06.length()==0) editText_rec_full06.append(MenuFragment.USERTEL);
		if(editText_rec_full07.length()==0) editText_rec_full07.append(MenuFragment.USEREMLE);
		if(editText_rec_full08.length()==0) editText_rec_full08.append(MenuFragment.USERQQ);
		
		// Rows and buttons share this activity as listener; onClick tells them apart by view id.
		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		linear_rec_full05.setOnClickListener(this);
		linear_rec_full06.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		
		// Reuses the static area list held by MenuFragment when it is present, which saves a
		// network round trip when row 02 is tapped.
		if(MenuFragment.datapic!=null&&MenuFragment.datapic.size()>0)
		{
			quyus=new String[MenuFragment.datapic.size()];
			quyusid=new int[MenuFragment.datapic.size()];
			for(int i=0;i<MenuFragment.datapic.size();i++)
			{
				quyus[i]=MenuFragment.datapic.get(i).getZoneName();
				quyusid[i]=MenuFragment.datapic.get(i).getID();
			}
		}
		
		// A restored draft shows only labels, so the ids behind them are looked up again here.
		hClass = UtispopupWindow.indexOf(leibies, textView_rec_full01.getText().toString()) + 1;
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full02.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// Stored as the zero-based index, the same value danxuan computes as position minus one.
		// For example, "300~500元/月" is index 3, so price is 3.
		int priceIndex = UtispopupWindow.indexOf(jiages, textView_rec_full04.getText().toString());
		if (priceIndex >= 0) {
			price = priceIndex;
		}
		int decorateIndex = UtispopupWindow.indexOf(zhuangxius, textView_rec_full05.getText().toString());
		if (decorateIndex >= 0) {
			decorate = decorateIndex;
		}
		 // The progress dialog created here is dismissed by every handler reply, whether or not it
		 // was shown.
		 manager=new SocketManager2(handler);
		pdDialog=new MyProgressDialog(this);
		
		recintfces=new recintfce();
		
		//请求用户的联系信息
		manager.request(info.RequestEditData(utils,6), 5);
		
	}
	
	/**
	 * Back key: while contact info is still loading (flagload true) the screen just closes;
	 * otherwise it offers to save a draft. The logic is duplicated in the rec_tv_back case of
	 * onClick.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
			
			if(flagload)
			{
				finish();
			}else
			{
				returnDialog.show();
				// All fourteen fields (six labels, eight edit texts) must equal the empty string
				// for the draft to be wiped; a label holding any text counts as filled.
				if(textView_rec_full01.getText().toString().equals("")
						&&textView_rec_full02.getText().toString().equals("")
						&&textView_rec_full03.getText().toString().equals("")
						&&textView_rec_full04.getText().toString().equals("")
						&&textView_rec_full05.getText().toString().equals("")
						&&textView_rec_full06.getText().toString().equals("")
						&&editText_rec_full01.getText().toString().equals("")
						&&editText_rec_full02.getText().toString().equals("")
						&&editText_rec_full03.getText().toString().equals("")
						&&editText_rec_full04.getText().toString().equals("")
						&&editText_rec_full05.getText().toString().equals("")
						&&editText_rec_full06.getText().toString().equals("")
						&&editText_rec_full07.getText().toString().equals("")
						&&editText_rec_full08.getText().toString().equals(""))
				{
					// clear() also removes the saved city and user ids, so the next onCreate
					// restores nothing.
					spf.edit().clear().commit();
					finish();
				}else
				{
					// The draft is written only when the user confirms in returnDialog; the
					// dialog's other outcomes are handled inside TiebaReturnDialog.
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							// The city and user ids are saved with the fields so onCreate can
							// refuse a draft that belongs to another city or account.
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							
							edit.putString("leibie", textView_rec_full01.getText().toString().trim());
							edit.putString("qiwangquyu", textView_rec_full02.getText().toString().trim());
							edit.putString("qiwanghuxing", textView_rec_full03.getText().toString().trim());
							edit.putString("qiwangzujin", textView_rec_full04.getText().toString().trim());
							edit.putString("zhuangxiuyaoqiu", textView_rec_full05.getText().toString().trim());
							edit.putString("qiwangpeitaosheshi", textView_rec_full06.getText().toString().trim());
							
							edit.putString("biaoti", editText_rec_full01.getText().toString().trim());
							edit.putString("qiwangfangwudizhi", editText_rec_full02.getText().toString().trim());
							edit.putString("mianji", editText_rec_full03.getText().toString().trim());
							edit.putString("xiangximiaoshu", editText_rec_full04.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full05.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full06.getText().toString().trim());
							edit.putString("dianziyouxiang", editText_rec_full07.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full08.getText().toString().trim());
							// commit() writes synchronously, so the draft is on disk before
							// finish() runs.
							edit.commit();
							finish();
						}
					});
				}
			}
			
			// Returning true consumes the key, so the default back handling does not close the
			// screen behind the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 事件监听
	 */
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.button_user_recfull:
			{
				// Checks run in a fixed order; the first failure focuses its field, shows a toast
				// and returns without sending. Contact name is never checked.
				if (Tool.isNetworkConnected(this)) {
					if(textView_rec_full01.getText().toString().equals("选择类别"))
					{
						getFocus(textView_rec_full01);
						Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(editText_rec_full01.getText().toString().trim().length()==0)
					{
						getFocus(editText_rec_full01);
						Toast.makeText(Home_Magdebrug_Fragment.this,
								  "请输入标题~", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Trimmed title length must be 5 to 50 inclusive; "abcd" (4) and a
					// 51-character title are both rejected.
					if(editText_rec_full01.getText().toString().trim().length()>=5&&editText_rec_full01.getText().toString().trim().length()<=50)
					{
						
					}else
					{
						getFocus(editText_rec_full01);
						Toast.makeText(Home_Magdebrug_Fragment.this,
								  "标题为5-50个字符", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(editText_rec_full02.getText().toString().trim().length()==0)
					{
						getFocus(editText_rec_full02);
						Toast.makeText(Home_Magdebrug_Fragment.this,
								  "请输入期望房屋的详细地址~", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Trimmed address length must be 2 to 30 inclusive.
					if(editText_rec_full02.getText().toString().trim().length()>=2&&editText_rec_full02.getText().toString().trim().length()<=30)
					{
						
					}else
					{
						getFocus(editText_rec_full02);
						Toast.makeText(Home_Magdebrug_Fragment.this,
								  "期望房屋地址为2-30个字符", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Area is optional: empty text skips this check and creatParamsjie then sends
					// 0.
					if(!Formattojudge.isPostInt(editText_rec_full03.getText().toString().trim())&&editText_rec_full03.getText().toString().trim().length()>0)
					{
						getFocus(editText_rec_full03);
						Toast.makeText(Home_Magdebrug_Fragment.this,
								  "面积应为正整数", Toast.LENGTH_SHORT).show();
						return;
					}
					
					
					if(editText_rec_full04.getText().toString().trim().length()==0)
					{
						getFocus(editText_rec_full04);
						Toast.makeText(Home_Magdebrug_Fragment.this,
								  "请输入详细描述", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Description must be 5 to 2000 trimmed characters; both ends show the same
					// message.
					if(editText_rec_full04.getText().toString().trim().length()<5)
					{
						getFocus(editText_rec_full04);
						Toast.makeText(Home_Magdebrug_Fragment.this,
								  "详细描述为5-2000个字符", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(editText_rec_full04.getText().toString().trim().length()>2000)
					{
						getFocus(editText_rec_full04);
						Toast.makeText(Home_Magdebrug_Fragment.this,
								  "详细描述为5-2000个字符", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(editText_rec_full06.getText().toString().trim().length()==0)
					{
						getFocus(editText_rec_full06);
						Toast.makeText(Home_Magdebrug_Fragment.this,
								  "请输入联系电话", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Phone is required (checked just above) and must pass
					// Formattojudge.isMobileNO; email and QQ below are checked only when not
					// empty.
					if(!Formattojudge.isMobileNO(editText_rec_full06.getText().toString().trim())&&editText_rec_full06.getText().toString().trim().length()>0)
					{
						getFocus(editText_rec_full06);
						Toast.makeText(Home_Magdebrug_Fragment.this,
								  "联系电话格式错误", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(!Formattojudge.isEmail(editText_rec_full07.getText().toString().trim())&&editText_rec_full07.getText().toString().trim().length()>0)
					{
						getFocus(editText_rec_full07);
						Toast.makeText(Home_Magdebrug_Fragment.this,
								  "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
						return;
					}
					
					
					if(!Formattojudge.isPost(editText_rec_full08.getText().toString().trim())&&editText_rec_full08.getText().toString().trim().length()>0)
					{
						getFocus(editText_rec_full08);
						Toast.makeText(Home_Magdebrug_Fragment.this,
								  "QQ号码格式错误", Toast.LENGTH_SHORT).show();
						return;
					}
					
					//密码验证
					if(passfalg)
					{
						// The visitor's delete password needs a trimmed length of at least 3, must
						// pass Formattojudge.password, and must equal the confirmation field.
						if(editText_password01.getText().toString().trim().length()<3)
						{
							getFocus(editText_password01);
							Toast.makeText(Home_Magdebrug_Fragment.this,
									  "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
							return;
						}
						
						if(!Formattojudge.password(editText_password01.getText().toString().trim()))
						{
							getFocus(editText_password01);
							Toast.makeText(Home_Magdebrug_Fragment.this,
									  "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
							return;
						}
						
						if(!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim()))
						{
							getFocus(editText_password01);
							Toast.makeText(Home_Magdebrug_Fragment.this,
									  "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				
					// flag01 stays false until the handler answers with code 0, -1 or -2, so taps
					// in between only show a toast instead of posting twice.
					if(flag01)
					{
						flag01=false;
						pdDialog.show();
						manager.request(creatParamsjie(),0);
					}else
					{
						Toast.makeText(Home_Magdebrug_Fragment.this, "信息发布中...", Toast.LENGTH_SHORT).show();
					}
				}else
				{
					Toast.makeText(Home_Magdebrug_Fragment.this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
				}
				
				
				break;
			}
			
			// Retry after a failed contact-info load: it sends the request again (its reply also
			// uses code 5) and swaps the retry view back to the loading view.
			case R.id.news_ll_fault_house:
			{
				manager.request(info.RequestEditData(utils,4), 5);
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				return;
			}
			
			case R.id.linear_rec_full01:
			{
				rec_pop_view.setVisibility(View.VISIBLE);
				// danx must be set before the popup opens, because recintfce.danxuan reads it to
				// decide which field the picked position belongs to.
				danx=1;
				popWindow.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别", textView_rec_full01.getText().toString(), "",recintfces,textView_rec_full01,"", selectedPosition);
			
				break;
			}
			case R.id.linear_rec_full02:
			{
				// With no area list yet, code 1 fetches it, and parsernewszone opens the picker
				// when the reply arrives; flag02 stops a second fetch while one is pending.
				danx=2;
				if(quyus!=null)
				{
					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择区域", textView_rec_full02.getText().toString(), "",recintfces,textView_rec_full02,"", selectedPosition);
				}else
				{
					if(flag02)
					{
						flag02=false;
						pdDialog.show();
						manager.request(creatParamsQian(),1);
					}
				}
				break;
			}
			
			case R.id.linear_rec_full03:
			{
				danx=3;
				// House types are only ever fetched here with code 2; parsernewshu fills huxings
				// and opens the picker.
				if(huxings==null)
				{
					//请求户型
					if(flag03)
					{
						flag03=false;
						pdDialog.show();
						manager.request(creatParamshuxing(),2);
					}
					
				}else
				{
					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(huxings, null, "", rec_pop_view, v, "选择户型", textView_rec_full03.getText().toString(), "",recintfces,textView_rec_full03,"", selectedPosition);
				}
				break;
			}
			
			
			case R.id.linear_rec_full04:
			{
				rec_pop_view.setVisibility(View.VISIBLE);
				danx=4;
				
				popWindow.setMesgge(jiages, null, "", rec_pop_view, v, "选择租金", textView_rec_full04.getText().toString(), "",recintfces,textView_rec_full04,"", selectedPosition);
				break;
			}
			
			
			case R.id.linear_rec_full05:
			{
				
				rec_pop_view.setVisibility(View.VISIBLE);
				danx=5;
				
				popWindow.setMesgge(zhuangxius, null, "", rec_pop_view, v, "选择装修", textView_rec_full05.getText().toString(), "",recintfces,textView_rec_full05,"", selectedPosition);
				break;
			}
			case R.id.linear_rec_full06:
			{
				// Facility choice uses a multi-choice dialog instead of the popup, and sets
				// equipments instead of going through danxuan.
				dialogstr();
				break;
			}
			
			case R.id.rec_tv_back:
			{
				
				// Same draft handling as the back key in onKeyDown; both copies must be kept in
				// step.
				if(flagload)
				{
					finish();
				}else
				{
					returnDialog.show();
					if(textView_rec_full01.getText().toString().equals("")
							&&textView_rec_full02.getText().toString().equals("")
							&&textView_rec_full03.getText().toString().equals("")
							&&textView_rec_full04.getText().toString().equals("")
							&&textView_rec_full05.getText().toString().equals("")
							&&textView_rec_full06.getText().toString().equals("")
							&&editText_rec_full01.getText().toString().equals("")
							&&editText_rec_full02.getText().toString().equals("")
							&&editText_rec_full03.getText().toString().equals("")
							&&editText_rec_full04.getText().toString().equals("")
							&&editText_rec_full05.getText().toString().equals("")
							&&editText_rec_full06.getText().toString().equals("")
							&&editText_rec_full07.getText().toString().equals("")
							&&editText_rec_full08.getText().toString().equals(""))
					{
						spf.edit().clear().commit();
						finish();
					}else
					{
						returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
							public void onSubmit() {
								SharedPreferences.Editor edit = spf.edit();
								edit.putInt("memoryCityId", cityId);
								edit.putString("memeoryUserId", userID);
								
								edit.putString("leibie", textView_rec_full01.getText().toString().trim());
								edit.putString("qiwangquyu", textView_rec_full02.getText().toString().trim());
								edit.putString("qiwanghuxing", textView_rec_full03.getText().toString().trim());
								edit.putString("qiwangzujin", textView_rec_full04.getText().toString().trim());
								edit.putString("zhuangxiuyaoqiu", textView_rec_full05.getText().toString().trim());
								edit.putString("qiwangpeitaosheshi", textView_rec_full06.getText().toString().trim());
								
								edit.putString("biaoti", editText_rec_full01.getText().toString().trim());
								edit.putString("qiwangfangwudizhi", editText_rec_full02.getText().toString().trim());
								edit.putString("mianji", editText_rec_full03.getText().toString().trim());
								edit.putString("xiangximiaoshu", editText_rec_full04.getText().toString().trim());
								edit.putString("lianxiren", editText_rec_full05.getText().toString().trim());
								edit.putString("lianxidianhua", editText_rec_full06.getText().toString().trim());
								edit.putString("dianziyouxiang", editText_rec_full07.getText().toString().trim());
								edit.putString("QQhaoma", editText_rec_full08.getText().toString().trim());
								edit.commit();
								finish();
							}
						});
					}
				}
				
				break;
			}
			
			
			
			default:
				break;
			}

		}

		
		private SocketManager2 manager;
		private ParserUserInfo info;
		private MyProgressDialog pdDialog;
		
		private TiebaReturnDialog returnDialog;
		
		private recintfce recintfces;
		
		/**
		 * 信息录入
		 */
		private String creatParamsjie() 
		{
			JSONObject jo = new JSONObject();
			try {

				jo.put("ID", 0);
				jo.put("siteID", cityId);
				jo.put("userName", new PublicUtils(getApplicationContext()).getUserName());
				jo.put("hClass", hClass);
				
				
				
				jo.put("title", editText_rec_full01.getText().toString().trim());
				jo.put("address", editText_rec_full02.getText().toString().trim());
				jo.put("areaID", areaID);
				jo.put("hType", hType);
				jo.put("price", price);
				jo.put("decorate", decorate);
				// An empty area is sent as 0; a non-empty one has already passed
				// Formattojudge.isPostInt.
				if(editText_rec_full03.getText().toString().trim().length()==0)
				{
					jo.put("proportion",0);
				}else
				{
					jo.put("proportion", Integer.parseInt(editText_rec_full03.getText().toString().trim()));
				}
				
				jo.put("equipment", equipments);
				jo.put("info", editText_rec_full04.getText().toString().trim());
				jo.put("linkMan", editText_rec_full05.getText().toString().trim());
				
				
				jo.put("email",editText_rec_full07.getText().toString().trim());
				jo.put("tel", editText_rec_full06.getText().toString().trim());
				jo.put("qq", editText_rec_full08.getText().toString().trim());
				
				
				
				
				// The address comes from the static CcooApp.ip as currently stored.
				jo.put("ip", CcooApp.ip);
				
				//判断用户是否登陆，
				if(passfalg)
				{
					// Only visitors send a password; logged-in users send an empty string.
					jo.put("passWord",editText_password01.getText().toString().trim());
				}else
				{
					jo.put("passWord","");
				}
				
				
				
				

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The method name and JSON go to Parameter.createnewsParam, and its string is what
			// manager.request sends.
			String params = Parameter.createnewsParam("PHSocket_SetHomeQiuZuInfoAdd", jo);

			return params;
		}
		
		/**
		 * Zone-list request keyed only by city; its reply comes back as code 1.
		 */
		private String creatParamsQian() 
		{
			JSONObject jo = new JSONObject();
			try {
					jo.put("siteID", cityId);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String params = Parameter.createnewsParam("PHSocket_GetNewHouseZoneList", jo);

			return params;
		}
		
		/**
		 * House-type request keyed only by city; its reply comes back as code 2.
		 */
		private String creatParamshuxing() 
		{
			JSONObject jo = new JSONObject();
			try {
					jo.put("siteID", cityId);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String params = Parameter.createnewsParam("PHSocket_GetHomeTypeList", jo);

			return params;
		}
		
		/**
		 * Static with a WeakReference so queued messages do not keep the activity alive; a reply
		 * after collection or after onDestroy (exit false) is dropped.
		 */
		private static class MyHandler extends Handler {
			WeakReference<Home_Magdebrug_Fragment> ref;

			public MyHandler(Home_Magdebrug_Fragment activity) {
				this.ref = new WeakReference<Home_Magdebrug_Fragment>(activity);
			}

			@Override
			public void handleMessage(Message msg) {
				String result;
				
				final Home_Magdebrug_Fragment activity = ref.get();
				if (activity != null && activity.exit) {
					activity.pdDialog.dismiss();
					switch (msg.what) {
					case 0:
						
						// The gate is reopened before parsing, so a publish reply that fails to
						// parse still allows another attempt.
						activity.flag01=true;
						
						result = (String) msg.obj;
						activity.setparJson(result);
						break;
					case 1:
						activity.flag02=true;
						result = (String) msg.obj;
						
						activity.parsernewszone(result);
						break;
					case 2:
						activity.flag03=true;
						result = (String) msg.obj;
						
						activity.parsernewshu(result);
						
						break;
					
					case 5:
					{
						result = (String) msg.obj;
						
						// Case 5 ends loading whatever the parse gives: both overlay views are
						// hidden and flagload goes false even when parserYongHuInfo returns null.
						MemoryUserInfo parserYongHuInfo = activity.info.parserYongHuInfo(result, activity);
						if (parserYongHuInfo != null) {
							String lianxiren=parserYongHuInfo.getLianxiren();
							String tel=parserYongHuInfo.getTel();
							activity.editText_rec_full05.setText(lianxiren);
							activity.editText_rec_full06.setText(tel);
						}
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.GONE);
						activity.flagload=false;
						break;
					}
					
					case -1:
					{
						// A network error reopens all three gates, since the code does not say
						// which request failed. If contact info was still loading, the retry view
						// replaces the spinner.
						activity.flag01=true;
						activity.flag02=true;
						activity.flag03=true;
						
						Toast.makeText(activity, "网络链接错误，请检查网络~", Toast.LENGTH_SHORT).show();
						if(activity.flagload)
						{
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						
						break;
					}
					case -2:
					{
						activity.flag01=true;
						activity.flag02=true;
						activity.flag03=true;
						
						Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
						if(activity.flagload)
						{
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						
						break;
					}
					
					}
				}
			}
		}

		/**
		 * -1 until a row opens; values 1 to 5 name the row whose position danxuan will receive.
		 */
		private  int danx=-1;
		/**
		 * Ids sent by creatParamsjie; each stays 0 until picked or recovered from a restored
		 * label.
		 */
		private int hClass=0;
		private int areaID=0;
		private int hType=0;
		private int price=0;
		private int decorate=0;
		
		/**
		 * Cleared only in onDestroy; handleMessage ignores every reply once it is false.
		 */
		private boolean exit = true;
		
		/**
		 * Pipe-separated checked indices from the facility dialog, for example "0|3|5"; empty when
		 * nothing is checked.
		 */
		private String equipments="";
		/**
		 * 区域列表
		 * 
		 * @param result
		 */
		private void parsernewszone(String result)
		{
			if(result!=null)
			{
				try {
					JSONObject newsobject = new JSONObject(result);// 清单
					JSONObject newsarray = newsobject
					.getJSONObject("MessageList");
		
					if (newsarray.getInt("code") == 1000)
					{
						JSONArray picarray = newsobject.optJSONArray("ServerInfo");// 节点
						if (picarray != null &&picarray.length() > 0)
						{
							List<NewHouseInfo> datapic1=NewHouseInfo.getjsonzone(picarray);
							
							
							if(datapic1!=null&&datapic1.size()>0)
							{
								// The shared MenuFragment list is emptied and then replaced, so
								// later screens reading MenuFragment.datapic see the new zones.
								MenuFragment.datapic.clear();
								MenuFragment.datapic=datapic1;
								
								if(MenuFragment.datapic!=null)
								{
									// Rebuilds the parallel label and id arrays so index i in
									// quyus still matches quyusid[i], which danxuan relies on.
									quyus=new String[MenuFragment.datapic.size()];
									quyusid=new int[MenuFragment.datapic.size()];
									for(int i=0;i<MenuFragment.datapic.size();i++)
									{
										quyus[i]=MenuFragment.datapic.get(i).getZoneName();
										quyusid[i]=MenuFragment.datapic.get(i).getID();
									}
								}
								
								
								if(quyus!=null&&quyus.length>0)
								{
									// The picker opens straight away, anchored on row 02, so the
									// user's original tap is completed without tapping again.
									rec_pop_view.setVisibility(View.VISIBLE);
									popWindow.setMesgge(quyus, null, "", rec_pop_view, linear_rec_full02, "选择区域", textView_rec_full02.getText().toString(), "",recintfces,textView_rec_full02,"", selectedPosition);
								}else
								{
									Toast.makeText(Home_Magdebrug_Fragment.this, "无区域列表信息", Toast.LENGTH_SHORT).show();
								}
								
							}else
							{
								Toast.makeText(Home_Magdebrug_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
							}
						}else
						{
							Toast.makeText(Home_Magdebrug_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
						}
						
					}else
					{
						Toast.makeText(Home_Magdebrug_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) 
				{
					Toast.makeText(Home_Magdebrug_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}else
			{
				Toast.makeText(Home_Magdebrug_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
			}
		}
		
		
		JsonGroupDeta entity=null;
		
		/**
		 * 发布结果
		 * 
		 * @param strjson
		 */
		private void setparJson(String strjson) 
		{
			if(strjson!=null)
			{
				entity = JsonMyUtils.result(strjson, JsonGroupDeta.class);
				if (entity != null && (entity.getMessageList().getCode() == 1000||entity.getMessageList().getCode() == 1001)) {
					
					
					Toast.makeText(this, entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
					
					// A caller-supplied what is passed through unchanged; the default path also
					// calls utils.setGetintfce("3") before opening the same activity.
					if(what!=0)
					{
						
						Intent intent =new Intent(this, HousemainActivity.class);
						intent.putExtra("what", what);
						startActivity(intent);
						
					}else
					{
						Intent magdebrugIntent=new Intent(this, HousemainActivity.class);
						magdebrugIntent.putExtra("what", HousemainActivity.MAGDEBRUG);
						utils.setGetintfce("3");
						startActivity(magdebrugIntent);
					}
					
					finish();
				} else if (entity != null) {
					
					Toast.makeText(this, entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
					
				} else {
					Toast.makeText(this, "信息发布失败", Toast.LENGTH_SHORT).show();
				}
			}else
			{
				Toast.makeText(this, "信息发布失败", Toast.LENGTH_SHORT).show();
				
			}
		}
		
		
		
		/**
		 * Twelve checked flags by position in R.array.singleSheshiArray. They live as long as the
		 * activity, so earlier choices show as checked when the dialog reopens.
		 */
		boolean[] multiFlags = new boolean[] {false,false,false,false,false,false,false,false,false,false,false,false};
		/**
		 * Each tap updates multiFlags at once, so cancelling keeps the toggled flags. equipments
		 * and the row label change only when the positive button is pressed.
		 */
		private void dialogstr() {
			
			AlertDialog.Builder multiBuilder=new AlertDialog.Builder(this); 
			
			multiBuilder.setTitle("配套设施");
			multiBuilder.setMultiChoiceItems(R.array.singleSheshiArray, multiFlags, 
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int which, boolean isChecked) {
						multiFlags[which] = isChecked;
						
					}
			});
			
			multiBuilder.setCancelable(true);
			multiBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int arg1) 
				{
					String appName = "";
					equipments="";
					// Rebuilds both outputs from scratch. With indices 1 and 4 checked, equipments
					// becomes "1|4" and the label joins the two item names with "/".
					for(int i = 0; i < multiFlags.length; i++) 
					{
						if(multiFlags[i]) 
						{
							if(appName.length() > 0)
							{
								equipments+="|"+i;
								appName += "/" + getResources().getStringArray(R.array.singleSheshiArray)[i];
							}else
							{
								equipments=""+i;
								appName = getResources().getStringArray(R.array.singleSheshiArray)[i];
							}
							
						}
					}
					// With nothing checked the label goes back to the placeholder and equipments
					// is left empty.
					if(appName.length() == 0) {
						textView_rec_full06.setText("请选择");
					}else
					{
						
						
						textView_rec_full06.setText(appName);
						
					}
					
				}
			});
			
			mMultiDialog =multiBuilder.create();
			mMultiDialog.show();
			
			// The height is set after show(), to 70 percent of CcooApp.mScreenHeight.
			WindowManager.LayoutParams params =mMultiDialog.getWindow().getAttributes();
			params.height=(int) (CcooApp.mScreenHeight*0.7);
			
			mMultiDialog.getWindow().setAttributes(params);
		}
		private Dialog mMultiDialog;
		
		
		/**
		 * True until the contact-info reply (code 5) arrives. While true, back closes without a
		 * draft prompt and a network error shows the retry view.
		 */
		private boolean flagload=true;
		
		
		/**
		 * One gate each for publish, zone list and house-type list; each is false only while its
		 * request is pending.
		 */
		private boolean flag01=true,flag02=true,flag03=true;
		
		
		/**
		 * 户型返回
		 * @param result
		 */
		private void parsernewshu(String result)
		{
			if(result!=null)
			{
				try {
					JSONObject newsobject = new JSONObject(result);// 清单
					JSONObject newsarray = newsobject
					.getJSONObject("MessageList");
		
					if (newsarray.getInt("code") == 1000)
					{
						JSONArray picarray = newsobject.optJSONArray("ServerInfo");// 节点
						if (picarray != null &&picarray.length() > 0)
						{
							List<HouseErshouInfo> datapic1=HouseErshouInfo.getjsonhu(picarray);
							
							if(datapic1.size()>0)
							{
								// huxings and huxingsid are parallel arrays, so danxuan can map a
								// position straight to its type id.
								huxings=new String[datapic1.size()];
								huxingsid=new int[datapic1.size()];
								for(int i=0;i<datapic1.size();i++)
								{
									huxings[i]=datapic1.get(i).getName();
									huxingsid[i]=datapic1.get(i).getID();
								}
								
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(huxings, null, "", rec_pop_view, textView_rec_full03, "选择户型", textView_rec_full03.getText().toString(), "",recintfces,textView_rec_full03,"", selectedPosition);
								
							}else
							{
								Toast.makeText(Home_Magdebrug_Fragment.this, "无户型列表", Toast.LENGTH_SHORT).show();
							}
						
						}else
						{
							Toast.makeText(Home_Magdebrug_Fragment.this, "无户型列表", Toast.LENGTH_SHORT).show();
						}
						
					}else
					{
						Toast.makeText(Home_Magdebrug_Fragment.this, "户型列表下载失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else
			{
				
				Toast.makeText(Home_Magdebrug_Fragment.this, "户型列表下载失败", Toast.LENGTH_SHORT).show();
			}
		}
		
		
		/**
		 * Receives picks from UtispopupWindow; only danxuan does any work.
		 */
		public class recintfce implements UtispopupWindow.RecPositionInterface
		{

			@Override
			public void jobPostionCallBack(String text) 
			{
			
			}

			@Override
			public void danxuan(int danxuan) 
			{
				
				switch (danx) {
				case 1:
				{
					hClass=danxuan;
					break;
				}
				case 2:
				{
					areaID=quyusid[danxuan-1];
					break;
				}
				case 3:
				{
					hType=huxingsid[danxuan-1];
			
					break;
				}
				case 4:
				{
					price=danxuan-1;
					break;
				}
				
				case 5:
				{
					decorate=danxuan-1;
					break;
				}
				
				default:
					break;
				}
				
			}
			
		}
	
		
}
