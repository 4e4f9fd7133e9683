/*
 * Lets a user compose and post a house-wanted listing. onCreate binds the form, restores a saved
 * draft for the same city and user, maps the restored labels back to numeric ids and asks the
 * server for the user's contact details. Row clicks open UtispopupWindow pickers whose choice
 * comes back through recintfce.danxuan, which uses danx to decide which id field to set; zone and
 * house-type lists are fetched on demand when not yet held. Every server call goes through
 * SocketManager2, and MyHandler routes each reply by its message code to the matching parse
 * method. Until the contact-details reply arrives, flagload stays true and leaving skips the offer
 * to save a draft.
 */
package com.zalteno.ccoocity.ui.release;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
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
 * 房屋求购
 *
 */
public class Home_asktobuy_Fragment extends BaseActivity implements View.OnClickListener {
	/**
	 * Category labels; the chosen position plus one becomes hClass, so "办公写字楼" at index 1 is sent
	 * as hClass 2.
	 */
	String[] leibies={"二手房","办公写字楼","店面商铺","平房/独院/地皮","厂房/仓库/车库","别墅","其他房讯"};
	/**
	 * Decoration labels; the 0-based index is sent as decorate, so "精装" at index 1 gives decorate
	 * 1.
	 */
	String[] zhuangxius={"不限","精装","中装","简装","毛坯","豪装"};
	/**
	 * Price-range labels; the 0-based index is sent as price, so "10万以下" at index 1 gives price 1
	 * and "面议" gives 0.
	 */
	String[] jiages={"面议","10万以下","10~20万","20~30万","30~40万","40~50万","50~60万","60~80万","80~100万","100~150万","150~200万","200万以上"};
	private UtispopupWindow popWindow;
	private View rec_pop_view;
	private ParserUserInfo info;
	private recintfce recintfces;
	private EditText editText_rec_full01,editText_rec_full02,editText_rec_full04,editText_rec_full05,editText_rec_full06,editText_rec_full07,editText_rec_full08,editText_rec_full03,
	editText_password01,editText_password02;
	private Button button_user_recfull;
	private TextView textView_rec_full01,textView_rec_full02,textView_rec_full03,textView_rec_full04,textView_rec_full05;
	/**
	 * Passed unchanged as the last argument of every setMesgge call; nothing in this class changes
	 * it.
	 */
	int selectMode=0;
	private TextView rec_tv_back,rec_tv_title;
	private LinearLayout linear_rec_full01,linear_rec_full02,linear_rec_full03,linear_rec_full04,linear_rec_full05,linear_password;
	private MyProgressDialog pdDialog;
	/**
	 * House-type names and ids as parallel arrays filled by parsernewshu; they stay null until
	 * that list is fetched, and the null is what makes the house-type row send the request.
	 */
	String[] huxings;
	int[] huxingsid;
	/**
	 * Zone names, parallel to quyusid; filled from MenuFragment.datapic in onCreate or rebuilt in
	 * parsernewszone, and null while no zone list is held.
	 */
	private String[] quyus;
	/**
	 * Set when no user name is stored: the password row is shown, the password checks in onClick
	 * apply, and the password is sent with the post.
	 */
	private boolean passfalg=false;
	private int[] quyusid;
	private SocketManager2 manager;
	/**
	 * Receives every SocketManager2 reply; it is removed and nulled in onDestroy.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * Which picker row was opened last (1 to 5 by row), read by danxuan to choose the target id;
	 * -1 until a row is clicked.
	 */
	private int  danx = -1;
	private int cityId;
	/**
	 * The ids below are what creatParamsjie sends; each stays 0 unless a picker choice or a
	 * restored label sets it.
	 */
	private int hClass = 0;
	private int areaID = 0;
	private int hType = 0;
	private int price = 0;
	private int decorate = 0;
	private PublicUtils utils;
	/**
	 * Cleared in onDestroy so MyHandler drops replies that arrive after the screen is gone.
	 */
	private boolean exit =true;
	/**
	 * True until the contact-details reply (code 5) is handled; while true, leaving finishes at
	 * once and network errors swap the loading layout for the retry layout.
	 */
	private boolean flagload=true;
	private LinearLayout load_layout_house,news_ll_fault_house;
	private String userID;
	/**
	 * Caller's "what" extra; after a successful post a non-zero value is passed on to
	 * HousemainActivity, otherwise ASKTOBUY is used.
	 */
	private int what;
	private TiebaReturnDialog returnDialog;
	private SharedPreferences spf;
	
	@Override
	public void onDestroy() {
		// Queued replies are removed and the handler reference dropped, then exit is cleared so
		// any message still dispatched to MyHandler is ignored instead of touching destroyed
		// views.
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
		setContentView(R.layout.home_asktobuy_fragment);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing "what" extra is taken as 0, which later selects HousemainActivity.ASKTOBUY
			// after posting.
			if (intent.getExtras().get("what") != null) {
				what = (Integer) intent.getExtras().get("what");
			} else {
				what = 0;
			}
		}
		//数据加载
		load_layout_house=(LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house=(LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		
		
		info=new ParserUserInfo();
		popWindow = new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		rec_tv_back=(TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title=(TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("房屋求购");
		linear_rec_full01=(LinearLayout) findViewById(R.id.linear_rec_full01);
		linear_rec_full02=(LinearLayout) findViewById(R.id.linear_rec_full02);
		linear_rec_full03=(LinearLayout) findViewById(R.id.linear_rec_full03);
		linear_rec_full04=(LinearLayout) findViewById(R.id.linear_rec_full04);
		linear_rec_full05=(LinearLayout) findViewById(R.id.linear_rec_full05);
		textView_rec_full01=(TextView) findViewById(R.id.textView_rec_full01);
		textView_rec_full02=(TextView) findViewById(R.id.textView_rec_full02);
		textView_rec_full03=(TextView) findViewById(R.id.textView_rec_full03);
		textView_rec_full04=(TextView) findViewById(R.id.textView_rec_full04);
		textView_rec_full05=(TextView) findViewById(R.id.textView_rec_full05);
		editText_rec_full01=(EditText) findViewById(R.id.editText_rec_full01);
		editText_rec_full02=(EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full03=(EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04=(EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full05=(EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full06=(EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07=(EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full08=(EditText) findViewById(R.id.editText_rec_full08);
		// Area, phone and QQ get a numeric keyboard; any exception while setting it is swallowed
		// and the field keeps its previous input type.
		try {
			editText_rec_full03.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full06.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full08.setInputType(InputType.TYPE_CLASS_NUMBER);
		} catch (Exception e) {
		}
		button_user_recfull=(Button) findViewById(R.id.button_user_recfull);
		
		// Private preferences file that holds the unsent draft written by the leave dialog.
		spf = getSharedPreferences("fangwuqiugou", Context.MODE_PRIVATE);
		utils = new PublicUtils(this);
		
		cityId = utils.getCityId();
		userID = utils.getUserID();

		int memoryCityId = spf.getInt("memoryCityId", 0);
		returnDialog = new TiebaReturnDialog(this);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		
		// The draft is restored only when it was saved for the current city and user ID, so one
		// city's or user's draft never fills another's form; missing keys fall back to the same
		// placeholders onClick checks for, such as "选择类别".
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			textView_rec_full01.setText(spf.getString("leibie","选择类别"));
			textView_rec_full02.setText(spf.getString("qiwangquyu","请选择"));
			// Labels whose ids come from a list loaded later (or from another screen) are not in
			// the draft, so those rows keep their placeholder and are picked again.
			textView_rec_full04.setText(spf.getString("qiwangjiage","请选择"));
			textView_rec_full05.setText(spf.getString("zhuangxiuyaoqiu", "请选择"));
			editText_rec_full01.setText(spf.getString("biaoti", ""));
			editText_rec_full02.setText(spf.getString("qiwangfangwudizhi", ""));
			editText_rec_full03.setText(spf.getString("mianji", ""));
			editText_rec_full04.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full05.setText(spf.getString("lianxiren",""));
			editText_rec_full06.setText(spf.getString("lianxidianhua",""));
			editText_rec_full07.setText(spf.getString("dianziyouxiang",""));
			editText_rec_full08.setText(spf.getString("QQhaoma",""));
		}
		linear_password=(LinearLayout) findViewById(R.id.linear_password);
		editText_password01=(EditText) findViewById(R.id.editText_password01);
		editText_password02=(EditText) findViewById(R.id.editText_password02);
		// No stored user name means the user is not logged in, so a delete password must be
		// entered and confirmed.
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())) {
			// 未登录
			passfalg=true;
			linear_password.setVisibility(View.VISIBLE);
		}
		// Contact fields take the MenuFragment values only when the draft left them empty, so
		// draft text wins here; the code-5 reply can still overwrite the contact name and phone
		// later.
		if (editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERNAME);
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USERTEL);
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USEREMLE);
		if (editText_rec_full08.length() == 0) editText_rec_full08.append(MenuFragment.USERQQ);
		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		linear_rec_full05.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		// When a zone list is already held, the picker arrays are built from it now; otherwise
		// quyus stays null and the zone row fetches the list on first click.
		if(MenuFragment.datapic!=null&&MenuFragment.datapic.size()>0){
			quyus=new String[MenuFragment.datapic.size()];
			quyusid = new int[MenuFragment.datapic.size()];
			for (int i = 0; i < MenuFragment.datapic.size(); i++) {
				quyus[i]= MenuFragment.datapic.get(i).getZoneName();
				quyusid[i] = MenuFragment.datapic.get(i).getID();
			}
		}
		// A restored draft shows only labels, so the ids behind them are looked up again here.
		hClass = UtispopupWindow.indexOf(leibies, textView_rec_full01.getText().toString()) + 1;
		// A zone label found at index i yields quyusid[i]; an unmatched label such as the
		// placeholder "请选择" leaves areaID at 0.
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full02.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// Price uses the index itself, so a restored "20~30万" (index 3) gives price 3, the same
		// value danxuan would set for that choice.
		int priceIndex = UtispopupWindow.indexOf(jiages, textView_rec_full04.getText().toString());
		if (priceIndex >= 0) {
			price = priceIndex;
		}
		int decorateIndex = UtispopupWindow.indexOf(zhuangxius, textView_rec_full05.getText().toString());
		if (decorateIndex >= 0) {
			decorate = decorateIndex;
		}
		// Replies are posted to MyHandler; request code 5 asks for the user's edit data, whose
		// reply fills the contact fields and ends the flagload phase.
		manager=new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		recintfces=new  recintfce();
		manager.request(info.RequestEditData( utils, 5),5); 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagload) {
				finish();
			} else {
			returnDialog.show();
			// Every label and text field is compared with the empty string; only when all of them
			// match is the stored draft cleared.
			if (textView_rec_full01.getText().toString().equals("") && textView_rec_full02.getText().toString().equals("") && textView_rec_full03.getText().toString().equals("") && 
					textView_rec_full04.getText().toString().equals("") &&textView_rec_full05.getText().toString().equals("") 
					&& editText_rec_full01.getText().toString().equals("") 
					&& editText_rec_full02.getText().toString().equals("") && editText_rec_full03.getText().toString().equals("") 
					&& editText_rec_full04.getText().toString().equals("") && editText_rec_full05.getText().toString().equals("")
					&& editText_rec_full06.getText().toString().equals("") && editText_rec_full07.getText().toString().equals("") 
					&& editText_rec_full08.getText().toString().equals("")
					) {
				spf.edit().clear().commit();
				finish();
			} else {
			returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

				@Override
				public void onSubmit() {
					SharedPreferences.Editor edit = spf.edit();
					// City and user ID are saved with the draft so onCreate restores it only for
					// the same pair.
					edit.putInt("memoryCityId", cityId);
					edit.putString("memeoryUserId",
							userID);
					edit.putString("leibie",textView_rec_full01.getText().toString().trim());
					edit.putString("qiwangquyu",textView_rec_full02.getText().toString().trim());
					edit.putString("qiwanghuxing",textView_rec_full03.getText().toString().trim());
					edit.putString("qiwangjiage",textView_rec_full04.getText().toString().trim());
					edit.putString("zhuangxiuyaoqiu",textView_rec_full05.getText().toString().trim());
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
			});}
			
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in a fixed order and the first failure focuses that field, shows a toast and
		// stops; a post is sent only after every check passes and the network is reachable.
		case R.id.button_user_recfull:
			//点击发布
			if (Tool.isNetworkConnected(this)) {
				if (textView_rec_full01.getText().toString().equals("选择类别")) {
					getFocus(textView_rec_full01);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
					break;
				}
				if (editText_rec_full01.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full01);
					Toast.makeText(this,"请输入标题~", Toast.LENGTH_SHORT).show();
					break;
				}
				// Accepts a trimmed title length from 4 to 51 characters inclusive.
				if (!(editText_rec_full01.getText().toString().trim().length() >= 4&&editText_rec_full01.getText().toString().trim().length() <= 51)) {
					getFocus(editText_rec_full01);
					Toast.makeText(this,"标题为5-50个字符", Toast.LENGTH_SHORT).show();
					break;
				} 
				if (editText_rec_full02.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full02);
					Toast.makeText(this,"请输入期望房屋详细地址~", Toast.LENGTH_SHORT).show();
					break;
				}
				// Empty input was rejected just above, so here only a trimmed address longer than
				// 31 characters fails.
				if (!(editText_rec_full02.getText().toString().trim().length() >=1&&editText_rec_full02.getText().toString().trim().length() <= 31)) {
					getFocus(editText_rec_full02);
					Toast.makeText(this,"房屋地址为2-30个字符~", Toast.LENGTH_SHORT).show();
					break;
				} 
				
				// Area is optional: only a non-empty value that fails isPostInt is rejected, which
				// lets creatParamsjie parse it as an integer.
				if (!Formattojudge.isPostInt(editText_rec_full03.getText().toString().trim())&&editText_rec_full03.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full03);
					Toast.makeText(this,"面积应为正整数", Toast.LENGTH_SHORT).show();
					break;
				}
				if (editText_rec_full04.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full04);
					Toast.makeText(this,"请输入详细描述", Toast.LENGTH_SHORT).show();
					break;
				}
				// Description must be 5 to 2000 trimmed characters, checked as two separate bounds
				// with the same message.
				if (!(editText_rec_full04.getText().toString().trim().length() >=5)) {
					getFocus(editText_rec_full04);
					Toast.makeText(this,"详细描述为5-2000个字符", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!(editText_rec_full04.getText().toString().trim().length() <= 2000)) {
					getFocus(editText_rec_full04);
					Toast.makeText(this,"详细描述为5-2000个字符", Toast.LENGTH_SHORT).show();
					break;
				} 
				if (editText_rec_full06.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full06);
					Toast.makeText(this,"请输入联系电话", Toast.LENGTH_SHORT).show();
					break;
				}
				// Empty phone was already rejected, so the length test always holds here and only
				// isMobileNO decides.
				if (!Formattojudge.isMobileNO(editText_rec_full06.getText().toString().trim())&&editText_rec_full06.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full06);
					Toast.makeText(this,"联系电话格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				// Email and QQ are optional; each is validated only when non-empty.
				if (!Formattojudge.isEmail(editText_rec_full07.getText().toString().trim())&&editText_rec_full07.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this,"电子邮箱格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!Formattojudge.isPost(editText_rec_full08.getText().toString().trim())&&editText_rec_full08.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full08);
					Toast.makeText(this,"QQ号码格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				// Password checks apply only when passfalg is set: at least 3 characters, the
				// allowed character set, then equality with the confirmation field.
				if (passfalg&&editText_password01.getText().toString().trim().length() <3) {
					getFocus(editText_password01);
					Toast.makeText(this,"删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
					break;
				}
				if (passfalg&&!Formattojudge.password(editText_password01.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this,"删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
					break;
				}
				if (passfalg&&!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())) {
					getFocus(editText_password02);
					Toast.makeText(this,"输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// flag01 blocks a second post while one is in flight; MyHandler releases it on
				// reply code 0 or on either error code.
				if (flag01) {
					flag01 = false;
					pdDialog.show();
					manager.request(creatParamsjie(), 0);
				
				} else {
					Toast.makeText(this,"信息发布中...", Toast.LENGTH_SHORT).show();
				}
			
			} else {
				Toast.makeText(this,"网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;
			// Retry after a failed initial load: the code-5 request is sent again and the loading
			// layout replaces the retry layout.
			case R.id.news_ll_fault_house:
				//重新加载
				manager.request(info.RequestEditData( utils, 5),5); 
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				break;
		case R.id.linear_rec_full01:
			rec_pop_view.setVisibility(View.VISIBLE);
			// danx is set before the picker opens so danxuan knows which id the choice belongs to.
			danx=1;
			popWindow.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别",textView_rec_full01.getText().toString(), "",recintfces,textView_rec_full01,"",selectMode);
			break;
		case R.id.linear_rec_full02:
			danx=2;
			// Without a zone list, one fetch is sent (guarded by flag02) and parsernewszone opens
			// the picker when the reply arrives.
			if(quyus!=null){
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择区域",textView_rec_full02.getText().toString(), "",recintfces,textView_rec_full02,"",selectMode);
			}else{
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(creatParamsQian(), 1);
				}
				
			}
			break;
		case R.id.linear_rec_full03:
			danx=3;	
			// Same pattern for house types: fetch once under flag03, and parsernewshu opens the
			// picker; later clicks reuse the held arrays.
			if(huxings==null){
				if (flag03) {
					flag03 = false;
					pdDialog.show();
					manager.request( creatParamshuxing(), 2);
				}
			}else{
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(huxings, null, "", rec_pop_view, v, "选择户型",textView_rec_full03.getText().toString(), "",recintfces,textView_rec_full03,"",selectMode);
			}
			
			break;
		case R.id.linear_rec_full04:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx=4;	
			popWindow.setMesgge(jiages, null, "", rec_pop_view, v, "选择价格",textView_rec_full04.getText().toString(), "",recintfces,textView_rec_full04,"",selectMode);
			break;
		case R.id.linear_rec_full05:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx=5;	
			popWindow.setMesgge(zhuangxius, null, "", rec_pop_view, v, "选择装修",textView_rec_full05.getText().toString(), "",recintfces,textView_rec_full05,"",selectMode);
			break;
		// Same leave handling as the back key, including the draft-saving dialog once the contact
		// reply has arrived.
		case R.id.rec_tv_back:
	
			if (flagload) {
				finish();
			} else {
			returnDialog.show();
			if (textView_rec_full01.getText().toString().equals("") && textView_rec_full02.getText().toString().equals("") && textView_rec_full03.getText().toString().equals("") && 
					textView_rec_full04.getText().toString().equals("") &&textView_rec_full05.getText().toString().equals("") 
					&& editText_rec_full01.getText().toString().equals("") 
					&& editText_rec_full02.getText().toString().equals("") && editText_rec_full03.getText().toString().equals("") 
					&& editText_rec_full04.getText().toString().equals("") && editText_rec_full05.getText().toString().equals("")
					&& editText_rec_full06.getText().toString().equals("") && editText_rec_full07.getText().toString().equals("") 
					&& editText_rec_full08.getText().toString().equals("")
					) {
				spf.edit().clear().commit();
				finish();
			} else {
			returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

				@Override
				public void onSubmit() {
					SharedPreferences.Editor edit = spf.edit();
					edit.putInt("memoryCityId", cityId);
					edit.putString("memeoryUserId",
							userID);
					edit.putString("leibie",textView_rec_full01.getText().toString().trim());
					edit.putString("qiwangquyu",textView_rec_full02.getText().toString().trim());
					edit.putString("qiwanghuxing",textView_rec_full03.getText().toString().trim());
					edit.putString("qiwangjiage",textView_rec_full04.getText().toString().trim());
					edit.putString("zhuangxiuyaoqiu",textView_rec_full05.getText().toString().trim());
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
			});}
			
			}
		
			break;
		default:
			break;
		}
	}
	private boolean flag01 = true;
	private boolean flag02 = true;
	private boolean flag03 = true;
	JsonGroupDeta entity = null;
	

	/**
	 * Receives picker choices. danxuan treats selectI as 1-based, since the id arrays are read at
	 * selectI-1, and stores the id for the row named by danx; for example, picking the second
	 * price entry gives selectI 2 and price 1, while the category keeps selectI as is, so the
	 * first category is hClass 1. jobPostionCallBack does nothing.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {


		@Override
		public void jobPostionCallBack(String text) {
		}
		@Override
		public void danxuan(int selectI) {
			switch (danx) {
			case 1:
				hClass=selectI;
				break;
			case 2:
				areaID=quyusid[selectI-1];
				break;
			case 3:
				hType=huxingsid[selectI-1];
				break;
			case 4:
				price=selectI-1;
				break;
			case 5:
				decorate=selectI-1;
				break;
			default:
				break;
			}
			
		}
	
	}

	/**
	 * Holds the activity weakly so a pending reply does not keep it alive; a message is handled
	 * only while the activity still exists and exit is true, and each handled message first
	 * dismisses the progress dialog.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Home_asktobuy_Fragment> ref;
		public MyHandler(Home_asktobuy_Fragment activity) {
			ref = new WeakReference<Home_asktobuy_Fragment>(activity);
		}
		
		@Override  
		public void handleMessage(Message msg) {               
			Home_asktobuy_Fragment activity = ref.get();
			if (activity != null && activity.exit) {
				activity.pdDialog.dismiss();
			switch (msg.what) {
			// Code 0 is the post result; the post guard is released before the result is parsed.
			case 0:  //发布结果
				activity.flag01 = true;
				String result=(String) msg.obj;
				activity.setparJson(result);
				
				break;
			case 1:  //区域
				activity.flag02 = true;
				String result01=(String) msg.obj;
				activity.parsernewszone(result01);
				break;
			case 2:  //户型
				activity.flag03 = true;
				String result02=(String) msg.obj;
				activity.parsernewshu(result02);
				break;
			// Codes -1 and -2 are failures: all three request guards are released so any request
			// can be retried, and during the initial load the retry layout replaces the loading
			// one.
			case -1: 
				activity.flag01 = true;
				activity.flag02 = true;
				activity.flag03 = true;
				if (activity.flagload) {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				Toast.makeText(activity,"网络链接错误，请检查网络~", Toast.LENGTH_SHORT).show();
				break;
			case -2:  
				activity.flag01 = true;
				activity.flag02 = true;
				activity.flag03 = true;
				if (activity.flagload) {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				Toast.makeText(activity,"网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				break;
			// Code 5 carries the user's data: the server's contact name and phone overwrite those
			// fields even if a draft or MenuFragment filled them. Whether or not parsing succeeds,
			// the load layouts are hidden and flagload is cleared, which enables the draft dialog
			// on leaving.
			case 5:
				String result04=(String) msg.obj;
				MemoryUserInfo parserYongHuInfo = activity.info.parserYongHuInfo(result04, activity);
				if (parserYongHuInfo!=null) {
					String lianxiren=parserYongHuInfo.getLianxiren();
					String tel=parserYongHuInfo.getTel();
					activity.editText_rec_full05.setText(lianxiren);
					activity.editText_rec_full06.setText(tel);
				}
				//数据加载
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
	/**
	 * Builds the PHSocket_SetHomeQiuGouInfoAdd request from the picked ids and the trimmed form
	 * text, with ID always 0, the site from cityId and the client ip from CcooApp.
	 */
	private String creatParamsjie() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", 0 );
			jo.put("siteID", cityId);
			jo.put("userName", new PublicUtils(getApplicationContext()).getUserName());
			jo.put("hClass",hClass);
			jo.put("title", editText_rec_full01.getText().toString().trim());
			jo.put("address", editText_rec_full02.getText().toString().trim());
			jo.put("areaID", areaID);
			jo.put("hType", hType);
			jo.put("price", price);
			jo.put("decorate", decorate);
			// An empty area is sent as proportion 0.
			if (editText_rec_full03.getText().toString().trim().length()==0) {
				jo.put("proportion",0);
			} else {
				// The area field reaches this point only after it passed Formattojudge.isPostInt in
				// onClick.
				jo.put("proportion", Integer.parseInt(editText_rec_full03.getText().toString().trim()));
			}
			jo.put("info", editText_rec_full04.getText().toString().trim());
			jo.put("linkMan", editText_rec_full05.getText().toString().trim());
			jo.put("email", editText_rec_full07.getText().toString().trim());
			jo.put("tel", editText_rec_full06.getText().toString().trim());

			jo.put("qq", editText_rec_full08.getText().toString().trim());
			jo.put("ip", CcooApp.ip);
			// The delete password is sent only for a user who is not logged in; otherwise an empty
			// string goes in its place.
			if (passfalg) {
				jo.put("passWord", editText_password01.getText().toString().trim());
			} else {
				jo.put("passWord", "");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException is only printed, so the request is still built from whichever keys were
		// put before it.
		String params = Parameter.createnewsParam("PHSocket_SetHomeQiuGouInfoAdd", jo);
		return params;
	}
	/**
	 * Zone-list request for the current city; its reply arrives as message code 1.
	 */
	private String creatParamsQian() {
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
	 * House-type list request for the current city; its reply arrives as message code 2.
	 */
	private  String creatParamshuxing() {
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
	 * Needs MessageList.code 1000 and a non-empty ServerInfo array. On success it replaces the
	 * shared zone list, rebuilds quyus and quyusid, and opens the zone picker anchored on the zone
	 * row; every failure path, including a JSONException, shows a download-failure toast.
	 */
	private void parsernewszone(String result){
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					List<NewHouseInfo> datapic1;
					if (picarray != null && picarray.length() > 0) {
						datapic1 = NewHouseInfo.getjsonzone(picarray);
						if (datapic1!=null&&datapic1.size()>0) {
							// The old list object is emptied before the field points at the new
							// list, so any other holder of the old list sees it empty.
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							if(MenuFragment.datapic!=null){
								quyus=new String[MenuFragment.datapic.size()];
								quyusid = new int[MenuFragment.datapic.size()];
								for (int i = 0; i < MenuFragment.datapic.size(); i++) {
									quyus[i]= MenuFragment.datapic.get(i).getZoneName();
									quyusid[i] = MenuFragment.datapic.get(i).getID();
								}
							}
							if (quyus!=null&&quyus.length>0) {
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "", rec_pop_view, linear_rec_full02, 
										"选择区域", textView_rec_full02.getText().toString(), "",recintfces,textView_rec_full02,"",selectMode);
							} else {
								Toast.makeText(this, "无区域列表信息", Toast.LENGTH_SHORT).show();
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
	 * Reply codes 1000 and 1001 count as success: the server message is shown, HousemainActivity
	 * starts with the caller's "what" (or ASKTOBUY after setGetintfce("4") when it was 0), and
	 * this screen finishes. Any other code shows the server message, and an unparsed reply shows a
	 * generic failure toast.
	 */
	private void setparJson( String strjson) {
		if (strjson!=null) {
			 entity=JsonMyUtils.result(strjson, JsonGroupDeta.class);
			 if (entity!=null&&(entity.getMessageList().getCode()==1000||entity.getMessageList().getCode()==1001)) {
				 Toast.makeText(this, entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
					if (what != 0) {
						Intent intent = new Intent(this, HousemainActivity.class);
						intent.putExtra("what", what);
						startActivity(intent);
					} else {
						Intent asktobuyIntent = new Intent(this, HousemainActivity.class);
						asktobuyIntent.putExtra("what", HousemainActivity.ASKTOBUY);
						utils.setGetintfce("4");
						startActivity(asktobuyIntent);
					}
					finish();
				} else {
					Toast.makeText(this, entity != null ? entity.getMessageList().getMessage() : "信息发布失败", Toast.LENGTH_SHORT).show();
				}
		} else {
			Toast.makeText(this, "信息发布失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Works like parsernewszone but for house types: it fills huxings and huxingsid and opens the
	 * picker anchored on the house-type label rather than the row. An empty list shows "无户型列表",
	 * and a JSONException is only printed, with no toast.
	 */
	private void parsernewshu( String message3){
		
		if (message3 != null) {
			try {
				JSONObject newsobject = new JSONObject(message3);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					List<HouseErshouInfo>datapic1;
					if (picarray != null && picarray.length() > 0) {
						datapic1 = HouseErshouInfo.getjsonhu(picarray);
						if (datapic1.size()>0) {
							huxings=new String[datapic1.size()];
							huxingsid = new int[datapic1.size()];
							for (int i = 0; i < datapic1.size(); i++) {
								huxings[i]= datapic1.get(i).getName();
								huxingsid[i] = datapic1.get(i).getID();
							}
							rec_pop_view.setVisibility(View.VISIBLE);
							popWindow.setMesgge(huxings, null, "", rec_pop_view, textView_rec_full03, 
									"选择户型", textView_rec_full03.getText().toString(), "",recintfces,textView_rec_full03,"",selectMode);
						} else {
							Toast.makeText(this, "无户型列表", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "无户型列表", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "户型列表下载失败", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "户型列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
