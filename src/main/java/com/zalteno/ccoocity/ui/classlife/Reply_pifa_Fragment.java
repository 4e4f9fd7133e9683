/*
 * Drives a form screen for posting a wholesale listing: it fills pickers and fields, checks the
 * input, uploads photos and sends the post. onCreate builds the area list, reads the category tree
 * from the launching Intent, restores a saved draft and asks for the user's contact data with
 * request code 5. Replies come back through MyHandler, which branches on msg.what: 0 goes to
 * setparJson, 1 to parsernewszone and 5 fills the contact fields. Picker choices come back through
 * recintfce.danxuan, which reads the danx field set by onClick to know which picker was open.
 * Leaving after the contact data has loaded may save a draft to the "pifajiameng" preferences,
 * keyed by city and user.
 */
package com.zalteno.ccoocity.ui.classlife;

import android.content.Context;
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

public class Reply_pifa_Fragment extends BaseActivity implements View.OnClickListener {
	/**
	 * Loading panel; it stays visible until the contact-data reply (code 5) arrives.
	 */
	private LinearLayout load_layout_house;
	/**
	 * Failure panel shown when a network error arrives before the contact data has loaded; tapping
	 * it resends the code 5 request.
	 */
	private LinearLayout news_ll_fault_house;

	/**
	 * Shared request builder: onClick and creatParamsjie write the form values into its public
	 * fields before asking it for the parameter string.
	 */
	private JiekouAndJiexi jiekouAndJiexi;
	/*地区选择*/
	private String [] quyus;
	/**
	 * IDs that run parallel to quyus, so quyusid[i] is the ID of the area named quyus[i].
	 */
	private int [] quyusid;
	/*第一级 */
	private String [] leibies;
	
	/**
	 * Single popup reused by all three pickers; each choice reports back through recintfces.
	 */
	private UtispopupWindow popWindow;
	private TextView textView_rec_Adds;
	private LinearLayout linear_rec_Adds;
	/*第一级展示*/
	private LinearLayout linear_rec_fuwu01;
	private TextView textView_rec_fuwu01;
	/*第二级展示*/
	private LinearLayout linear_rec_fuwu02;
	private TextView textView_rec_fuwu02;
	/*第三级展示*/
	private LinearLayout linear_rec_fuwu05;
	private TextView textView_rec_fuwu021111111;
	
	/**
	 * Category tree from the launching Intent. Each entry's getNext() holds its sub-categories,
	 * and classID2 and classID3 are indexes into this list and into that sub-list.
	 */
	private List<mNext> mNext;
	
	/*店铺名称*/
	private EditText editText_rec_fuwu04;
	
	/*所在地*/
	private EditText editText_rec_full01;
	/*标题*/
	private EditText editText_rec_full02;
	/*详细描述*/
	private EditText editText_rec_full03;
	/*联系人*/
	private EditText editText_rec_full04;
	/*联系电话*/
	private EditText editText_rec_full05;
	/*电子邮箱*/
	private EditText editText_rec_full06;
	/*QQ号码*/
	private EditText editText_rec_full07;
	/*确定*/
	private Button button_user_recfull;
	/**
	 * Draft storage, written only when leaving with a non-empty form and read in onCreate.
	 */
	private SharedPreferences spf;
	private View rec_pop_view;
	private PublicUtils utils;
	private TextView rec_tv_back;
	/*标题*/
	private TextView rec_tv_title;
	private LinearLayout sortlinear_rec;
	private View addView;

	/**
	 * Sends requests and posts each reply to handler, using the int passed to request() as
	 * msg.what.
	 */
	private SocketManager2 manager;
	/*解析通用信息*/
	private ParserUserInfo info;
	private MyProgressDialog pdDialog;
	private int cityId;
	private String userID;
	
	/**
	 * Stays true until the contact-data reply arrives. While true, back leaves at once and network
	 * errors show the failure panel.
	 */
	private boolean flagload = true;
	
	/* 请求码*/  
	public static final int PHOTO_CAMERA = 0;
	private String imagename = "";
	/**
	 * Counter handed to each upload task; every selected image increments it first, so the first
	 * image gets 1.
	 */
	private int imageNum = 0;
	/**
	 * Filled by the upload tasks, keyed by their number; creatParamsjie joins its values, and
	 * submit waits until it has one entry per photo tile.
	 */
	private Map<Integer, String> mapUrl;
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	private LinearLayout linear_password;
	private EditText editText_password01;
	private EditText editText_password02;
	/**
	 * Set in onCreate when the user has no user name; it makes the delete-password fields visible
	 * and required.
	 */
	private boolean passfalg = false;
	/**
	 * Kept in a field so onDestroy can clear its queue and drop it.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * Taken from the launching Intent and passed on unchanged to the list screen after a
	 * successful post.
	 */
	private JsonclassLifeDeta entity1 = null;
	/**
	 * Passed to every popup call but never changed here, so every picker opens with the same
	 * index.
	 */
	int selectedIndex = 0;
	
	/*记录是哪个点击触发*/
	private int danx = -1;
	/*区域*/
	private int areaID = 0;
	/*一级分类*/
	private int classID1 = 0;
	/*二级分类*/
	private int classID2 = 0;
	/*三级分类*/
	private int classID3 = 0;
	/**
	 * Popup callback: danxuan maps the chosen index to an ID or index according to danx.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface{
		@Override
		public void jobPostionCallBack(String jobPostionStr) {	
		}
		@Override
		public void danxuan(int selectedIndex) {	
			// danx says which picker was opened: 1 for area, 2 for first-level category, 3 for
			// second-level category.
			switch (danx) {
			case 1:
				// The index is read as one-based; choosing index 3 stores quyusid[2].
				areaID = quyusid[selectedIndex-1];
				break;
			case 2:
				// A new first-level category makes the old second-level choice invalid, so it is
				// reset to index 0 and its label goes back to the prompt.
				if(classID2 != selectedIndex-1){
					classID3 = 0;
					textView_rec_fuwu02.setText("请选择");
				}
				classID2 = selectedIndex-1;

				// The second-level row shows only when the chosen category has sub-categories.
				if(mNext.get(classID2).getNext()==null || mNext.get(classID2).getNext().size() == 0){
					linear_rec_fuwu02.setVisibility(View.GONE);
				}else{
					linear_rec_fuwu02.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				classID3 = selectedIndex-1;
				break;
			default:
				break;
			}
		}	
	}
	private recintfce recintfces;
	private TiebaReturnDialog returnDialog;
	
	private boolean exit = true;
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		// MyHandler checks this flag, so any message handled after onDestroy is ignored.
		exit = false;
	}
	/**
	 * Guard against sending the post twice: cleared when the post is sent, set again when its
	 * reply (0) or a network error arrives.
	 */
	private boolean  flag01 = true;
	/**
	 * Same guard for the area-list request (1).
	 */
	private boolean  flag02 = true;
	/**
	 * Static and holding only a weak reference, so queued messages do not keep the screen alive.
	 */
	private static class MyHandler extends Handler {  
		WeakReference<Reply_pifa_Fragment> ref; 
		  
		public MyHandler(Reply_pifa_Fragment activity) { 
		ref = new WeakReference<Reply_pifa_Fragment>(activity); 
		} 
		  
		@Override 
		public void handleMessage(Message msg) { 
			String result = "";
			final Reply_pifa_Fragment activity = ref.get(); 
			if (activity != null) { 
				// Every message handled while the screen is alive closes the progress dialog, even
				// when none was shown.
				if(activity.exit) {
					activity.pdDialog.dismiss();
					switch (msg.what) {
					// -2 and -1 are network failures and re-enable both requests. The failure
					// panel appears only if the contact data has not loaded yet; after that only a
					// toast shows.
					case -2:
						activity.flag01 = true;
						activity.flag02 = true;
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						Toast.makeText(activity,
								activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT)
								.show();
						break;
						
					case -1:
						activity.flag01 = true;
						activity.flag02 = true;
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						Toast.makeText(activity,
								activity.getString(R.string.net_not_open),
								Toast.LENGTH_SHORT).show();
						break;	
					// Reply to the post request.
					case 0:
						activity.flag01 = true;
						result = (String) msg.obj;
						activity.setparJson(result,activity);
						break;
					// Reply to the area-list request made when no areas were known.
					case 1:
						activity.flag02 = true;
						result = (String)msg.obj;
						activity.parsernewszone(result);
						break;
					// Contact-data reply: a parsed contact and phone fill their fields, replacing
					// draft values, and the form becomes usable.
					case 5:
						String josnStr = (String) msg.obj;
						MemoryUserInfo parserYongHuInfo = activity.info.parserYongHuInfo(josnStr,activity);
						if(parserYongHuInfo != null ){
							String lianxiren = parserYongHuInfo.getLianxiren();
							String tel= parserYongHuInfo.getTel();
							activity.editText_rec_full04.setText(lianxiren);
							activity.editText_rec_full05.setText(tel);
						}
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.GONE);
						// From here on, back and the back label go through the save-draft dialog.
						activity.flagload = false;
						break;
					default:
						break;
					}
				}  
			}  
		}  
	} 
	/**
	 * Returns true only when the post was accepted. Codes 1000 and 1001 both count as success: the
	 * screen opens the list screen, passing the category data on, and finishes. Other codes show
	 * the server's message; a null or unparsable reply shows a generic failure.
	 */
	public boolean setparJson(String strjson,Context context){
		boolean flag = false;
		if(strjson!=null){
			JsonGroupDeta entity = JsonMyUtils.result(strjson, JsonGroupDeta.class);
			if(entity!=null && (entity.getMessageList().getCode() == 1000||entity.getMessageList().getCode() == 1001)){
				Toast.makeText(context, "信息发布成功，等待审核", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, MymainActivity.class);
				intent.putExtra("what", MymainActivity.LIST);
				Bundle bunble = new Bundle();
				/*实体类数据*/
				bunble.putSerializable("entity", entity1);
				/*类别数据*/
				bunble.putSerializable("leibieSUM", (Serializable) mNext);
				/*一级分类ID*/
				bunble.putInt("classid", 11);
				/*一级分类名称*/
				bunble.putString("classname", "批发采购");
				// The list screen gets fixed first-level values (ID 11 and this screen's title),
				// not the classID1 received from the Intent.
				bunble.putInt("class1num", 0);
				intent.putExtras(bunble);
				startActivity(intent);
				finish();
				flag = true;
			}else if(entity!=null){
				Toast.makeText(context, entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context,
						"信息发布失败", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(context,
					"信息发布失败", Toast.LENGTH_SHORT).show();
		}	
		return flag;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classlife_hunqing_fragment);
		load_layout_house = (LinearLayout)findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();
		recintfces = new recintfce();
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("批发采购");
		// Entry 0 of MenuFragment.datapic is skipped; with 5 entries, quyus gets 4 names and
		// quyus[0] is the name of entry 1.
		if(MenuFragment.datapic.size()>0){
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i-1] = MenuFragment.datapic.get(i).getID();
			}
		}
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();	
		// Without extras, mNext stays null: the category picker then does nothing, and leibies is
		// never built.
		if(bundle!=null){
			/*获取实体类*/
			entity1 = (JsonclassLifeDeta) bundle.getSerializable("entity");
			// The list is read straight from the Intent under "mNext", while entity1 comes from
			// the Bundle.
			mNext = (List<mNext>) intent.getSerializableExtra("mNext");
			classID1 = intent.getIntExtra("classID1", 0);
			if(mNext != null){
				leibies = new String [mNext.size()];
				for (int i = 0; i < mNext.size(); i++) {
					leibies[i] = mNext.get(i).getName();
				}
			}
		}
		popWindow = new UtispopupWindow(this);
		
		rec_pop_view = findViewById(R.id.rec_pop_view);
		/*图片列表*/
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);		
		/*所在地*/
		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
		/*标题*/
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
		/*详细描述*/
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		/*联系人*/
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		/* 联系电话*/
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
		/*电子邮箱*/
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		/*QQ号码*/
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);
		/*第一级*/
		linear_rec_fuwu01 = (LinearLayout) findViewById(R.id.linear_rec_fuwu01);
		linear_rec_fuwu02 = (LinearLayout) findViewById(R.id.linear_rec_fuwu02);
		linear_rec_fuwu05 = (LinearLayout) findViewById(R.id.linear_rec_fuwu05);
		linear_rec_fuwu05.setVisibility(View.GONE);
		textView_rec_fuwu01 = (TextView) findViewById(R.id.textView_rec_fuwu01);
		/*第二级*/
		textView_rec_fuwu02 = (TextView) findViewById(R.id.textView_rec_fuwu02);
		/*第三级标题及实际输入*/
		textView_rec_fuwu021111111 = (TextView) findViewById(R.id.textView_rec_fuwu021111111);
		textView_rec_fuwu021111111.setText("批发类别");
		editText_rec_fuwu04 = (EditText) findViewById(R.id.editText_rec_fuwu04);
		/*所在地*/
		textView_rec_Adds = (TextView) findViewById(R.id.textView_rec_Adds);
		linear_rec_Adds = (LinearLayout) findViewById(R.id.linear_rec_Adds);
		/*确定*/
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		
		
		spf = getSharedPreferences("pifajiameng", MODE_PRIVATE);
		
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);
		// A draft is restored only when it was saved for the same city and user; otherwise the
		// fields start empty.
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		if(cityId == memoryCityId && userID.equals(memeoryUserId)){
			/*缓存的表单数据*/
			textView_rec_Adds.setText(spf.getString("suozaidiqu", "请选择"));
			// The area ID is not stored, so it is recovered by matching the saved area name
			// against quyus; with no match, areaID stays 0.
			if (quyus != null) {
				for (int i = 0; i < quyus.length; i++) {
					if (textView_rec_Adds.getText().toString().equals(quyus[i])) {
						areaID = quyusid[i];
					}
				}
			}
			editText_rec_fuwu04.setText(spf.getString("shurumingcheng", ""));
			editText_rec_full01.setText(spf.getString("suozaidi", ""));
			editText_rec_full02.setText(spf.getString("biaoti", ""));
			editText_rec_full03.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full04.setText(spf.getString("lianxiren", ""));
			editText_rec_full05.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full06.setText(spf.getString("dianziyouxiang",""));
			editText_rec_full07.setText(spf.getString("QQhaoma", ""));
		}
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);
		// A user with no user name must set a delete password, checked on submit.
		if(Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())){
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}
		// The add-photo tile; its image view opens the image chooser, and it stays as the last
		// child of sortlinear_rec.
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);		
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		
		mapUrl = new HashMap<Integer, String>();
		
		sortlinear_rec.addView(addView);
		
		
		
		/*赋值*/
		if(editText_rec_full04.length() == 0) editText_rec_full04.append(MenuFragment.USERNAME);
		// Fields still empty after restoring the draft get the user data held in MenuFragment's
		// static fields.
		if(editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERTEL);
		if(editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USEREMLE);
		if(editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERQQ);
		/*监听*/
		rec_tv_back.setOnClickListener(this);
		linear_rec_Adds.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		linear_rec_fuwu01.setOnClickListener(this);
		linear_rec_fuwu02.setOnClickListener(this);
		// Must come after handler is created, because the manager posts its replies to that
		// handler.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		jiekouAndJiexi = new JiekouAndJiexi();
		// Code 5 asks for the user's contact data; its reply ends the loading state.
		manager.request(info.RequestEditData(utils, 10), 5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagload) {
				finish();
			}else{
				returnDialog.show();
				if(textView_rec_Adds.getText().toString().equals("") && textView_rec_fuwu01.getText().toString().equals("") 
						&& textView_rec_fuwu021111111.getText().toString().equals("") 
						&& editText_rec_full01.getText().toString().equals("") && editText_rec_full02.getText().toString().equals("") 
						&& editText_rec_full03.getText().toString().equals("") && editText_rec_full04.getText().toString().equals("") 
						&& editText_rec_fuwu04.getText().toString().equals("") && editText_rec_full05.getText().toString().equals("") 
						&& editText_rec_full06.getText().toString().equals("") && editText_rec_full07.getText().toString().equals("")){
					// An empty form also clears any older draft.
					spf.edit().clear().commit();
					finish();
				}else{
					// Confirming the dialog saves the draft, tagged with city and user so onCreate
					// can check it, then closes. "/" in category labels is stored as "_".
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {	
						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_fuwu01.getText().toString().trim().replace("/", "_"));
							edit.putString("pifaleibie", textView_rec_fuwu021111111.getText().toString().trim().replace("/", "_"));
							edit.putString("suozaidiqu",textView_rec_Adds.getText().toString().trim());
							edit.putString("shurumingcheng", editText_rec_fuwu04.getText().toString().trim());
							edit.putString("suozaidi",editText_rec_full01.getText().toString().trim());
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
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/*确定按钮*/
		case R.id.button_user_recfull:	
			if (Tool.isNetworkConnected(this)) {
				// A first-level category is required while its label still shows the prompt.
				if(textView_rec_fuwu01.getText().toString().equals("请选择")){
					getFocus(textView_rec_fuwu01);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
					break;
				}
				// A second-level choice is required only when the current category has
				// sub-categories.
				if((mNext.get(classID2).getNext()!=null && mNext.get(classID2).getNext().size()!=0) &&
						textView_rec_fuwu02.getText().toString().equals("请选择")){
					getFocus(textView_rec_fuwu02);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
					break;
				}
				if(editText_rec_fuwu04.getText().toString().trim().length() == 0){
					getFocus(editText_rec_fuwu04);
					Toast.makeText(this, "请输入店铺名称", Toast.LENGTH_SHORT).show();
					break;
				}
				if (editText_rec_full02.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
					break;
				}
				// Titles must be 5 to 50 characters after trimming.
				if (editText_rec_full02.getText().toString().trim().length() < 5 || editText_rec_full02.getText().toString().trim().length() > 50) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
					break;
				}
				if (editText_rec_full03.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
					break;
				}
				// The description is rejected below 4 or above 2000 trimmed characters.
				if (editText_rec_full03.getText().toString().trim().length() < 4) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
					break;
				}
				if (editText_rec_full03.getText().toString().trim().length() > 2000) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
					break;
				}
				if (editText_rec_full05.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
					break;
				}
				// The phone number is required and must pass isMobileNO. Email and QQ are checked
				// only when filled in.
				if (Formattojudge.isMobileNO(editText_rec_full05.getText().toString().trim()) == false
						&& editText_rec_full05.getText().toString().trim().length() > 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				if (Formattojudge.isEmail(editText_rec_full06.getText().toString().trim()) == false
						&& editText_rec_full06.getText().toString().trim().length() > 0) {
					getFocus(editText_rec_full06);
					Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				if (Formattojudge.isPost(editText_rec_full07.getText().toString().trim()) == false
						&& editText_rec_full07.getText().toString().trim().length() > 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				/*判断图片上传中*/
				if (sortlinear_rec.getChildCount()-1 != mapUrl.size()) {
					Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
					break;
				}
				// Delete-password checks apply only when passfalg is set: at least 3 characters,
				// allowed characters and a matching confirmation.
				if(passfalg && editText_password01.getText().toString().trim().length() < 3){
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
					break;
				}
				if(passfalg && !Formattojudge.password(editText_password01.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
					break;
				}
				if(passfalg && !editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
					break;
				}
				/*信息发布接口提交*/
				if(flag01){
					flag01 = false;
					pdDialog.show();
					String creatParamsjie = creatParamsjie();
					manager.request(creatParamsjie, 0);
				}else {
					Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// Retry after a failed load: resend the contact-data request and show the loading panel
		// again.
		case R.id.news_ll_fault_house:
			manager.request(info.RequestEditData(utils, 10), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		/*图片上传*/
		case R.id.image:
			Intent intent = new Intent(this, ImageChoseActivity.class);
			// The chooser's limit is 9 minus the current child count; with the add tile and 2
			// photos (3 children) it may pick 6.
			intent.putExtra("number", 9-sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);
			break;
		/*选择第一级类别*/
		case R.id.linear_rec_fuwu01:
			// danx must be set before the popup opens, so that danxuan reads the choice as a
			// first-level category.
			danx = 2;
			if(mNext!=null){
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies,null,"", rec_pop_view,v, "选择类别", 
						textView_rec_fuwu01.getText().toString(),"", recintfces, textView_rec_fuwu01,"", selectedIndex);
			}
			break;
		/*选择第二级类别*/
		case R.id.linear_rec_fuwu02:
			danx = 3;
			// The second-level options are the names of the sub-categories of the current
			// first-level index classID2.
			if(mNext!=null && mNext.get(classID2).getNext()!=null){
				String [] danxuans = new String [mNext.get(classID2).getNext().size()];
				for (int i = 0; i < danxuans.length; i++) {
					danxuans[i] = mNext.get(classID2).getNext().get(i).getName();
				}
				
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(danxuans,null,"", rec_pop_view,v, "选择批发类别", 
						textView_rec_fuwu02.getText().toString(),"", recintfces, textView_rec_fuwu02,"", selectedIndex);
			}
			break;
		/*选择所在地区*/
		case R.id.linear_rec_Adds:
			danx = 1;
			// With no area list yet, it is requested (code 1) and parsernewszone opens the picker
			// when it arrives; flag02 keeps taps from stacking requests.
			if (quyus == null) {
				if(flag02){
					flag02 = false;
					pdDialog.show();
					manager.request(jiekouAndJiexi.creatParamsQian(cityId), 1);
				}
				
			} else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus,null,"", rec_pop_view,v, "选择区域", 
						textView_rec_Adds.getText().toString(),"", recintfces, textView_rec_Adds,"", selectedIndex);
			}
			break;
		case R.id.rec_tv_back:
			if (flagload) {
				finish();
			}else{
				returnDialog.show();
				if(textView_rec_Adds.getText().toString().equals("") && textView_rec_fuwu01.getText().toString().equals("") 
						&& textView_rec_fuwu021111111.getText().toString().equals("") 
						&& editText_rec_full01.getText().toString().equals("") && editText_rec_full02.getText().toString().equals("") 
						&& editText_rec_full03.getText().toString().equals("") && editText_rec_full04.getText().toString().equals("") 
						&& editText_rec_fuwu04.getText().toString().equals("") && editText_rec_full05.getText().toString().equals("") 
						&& editText_rec_full06.getText().toString().equals("") && editText_rec_full07.getText().toString().equals("")){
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
							edit.putString("pifaleibie", textView_rec_fuwu021111111.getText().toString().trim().replace("/", "_"));
							edit.putString("suozaidiqu",textView_rec_Adds.getText().toString().trim());
							edit.putString("shurumingcheng", editText_rec_fuwu04.getText().toString().trim());
							edit.putString("suozaidi",editText_rec_full01.getText().toString().trim());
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
		default:
			break;
		}
	}
	/**
	 * Copies the form into jiekouAndJiexi and returns its parameter string for the post. The
	 * indexes classID2 and classID3 become the IDs of the category entries they point to, and
	 * classID3_1 is 0 when the category has no sub-categories.
	 */
	private String creatParamsjie(){
		/*一级分类*/
		jiekouAndJiexi.classID1 = classID1;
		/*二级分类*/
		jiekouAndJiexi.classID2 = mNext.get(classID2).getID();
		/*三级分类*/
		if(mNext.get(classID2).getNext()==null || mNext.get(classID2).getNext().size() == 0){
			jiekouAndJiexi.classID3_1 = 0;
		}else{
			jiekouAndJiexi.classID3_1 = mNext.get(classID2).getNext().get(classID3).getID();
		}
		jiekouAndJiexi.company = editText_rec_fuwu04.getText().toString().trim();
		/*用户名*/
		jiekouAndJiexi.userName = new PublicUtils(getApplicationContext())
				.getUserName();
		/*区域ID*/
		jiekouAndJiexi.areaID = areaID;
		/*地址*/
		jiekouAndJiexi.address = editText_rec_full01.getText().toString().trim();
		/*标题*/
		jiekouAndJiexi.title = editText_rec_full02.getText().toString().trim();
		/*详细描述*/
		jiekouAndJiexi.info = editText_rec_full03.getText().toString().trim();
		/*联系人*/
		jiekouAndJiexi.linkMan = editText_rec_full04.getText().toString().trim();
		/*电话*/
		jiekouAndJiexi.tel = editText_rec_full05.getText().toString().trim();
		/*邮箱*/
		jiekouAndJiexi.email = editText_rec_full06.getText().toString().trim();
		/*QQ号码*/
		jiekouAndJiexi.qq = editText_rec_full07.getText().toString().trim();
		
		// Without the password requirement an empty password is sent.
		if(passfalg){
			jiekouAndJiexi.passWord = editText_password01.getText().toString().trim();
		}else {
			jiekouAndJiexi.passWord ="";
		}
		String image = "";
		Set<Integer> keysSet = mapUrl.keySet();
		// The URLs are joined with "|" in the key-set order of the HashMap; for URLs a and b the
		// result is "a|b".
		for (Integer i : keysSet) {
			String found = mapUrl.get(i);
			// Each "m." in a URL is replaced with "."; "xm.jpg" becomes "x.jpg".
			if (found.toString().contains("m.")) {
				found = found.toString().replace("m.", ".");
			}
			if (image.length() > 0) {
				image += "|" + found;
			} else {
				image += "" + found;
			}
		}
		jiekouAndJiexi.images = image;
		return jiekouAndJiexi.creatParamsFuwu(cityId);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:
				// The camera result leads to the image editor, given the photo path under
				// "shangchuan" on external storage.
				String fileName = Environment.getExternalStorageDirectory()
						.getPath() + File.separator + "shangchuan"
						+ File.separator + imagename + ".jpg";
				Intent intent = new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", fileName);
				startActivityForResult(intent, 200);
				break;
			default:
				break;
			}
		}
		// Editor result: one image is compressed into listbit and gets an upload tile in place of
		// the add tile.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString(
					"file")));
			// The add tile is removed before each upload starts; it is handed to
			// HttpMultipartPost3 along with the container.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
			View view2 = LayoutInflater.from(this).inflate(
					R.layout.item_photo_resume, null);
			ProgressBar bar2 = (ProgressBar) view2
					.findViewById(R.id.progressBar);
			// The task gets the shared mapUrl, listbit and counter value, so its URL lands in
			// mapUrl, which submit and creatParamsjie read.
			HttpMultipartPost3 post2 = new HttpMultipartPost3(this, data
					.getExtras().getString("file"), bar2, mapUrl,
					addView, sortlinear_rec, imageNum, listbit, view2);
			post2.execute("");
		}
		// Chooser result: a map of picked paths, each processed like a single editor image, in the
		// map's key-set order.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) data.getExtras()
					.getSerializable("map");
			Set<String> set = map.keySet();
			for (String str : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(str)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
				View view2 = LayoutInflater.from(this).inflate(
						R.layout.item_photo_resume, null);
				ProgressBar bar2 = (ProgressBar) view2
						.findViewById(R.id.progressBar);
				HttpMultipartPost3 post2 = new HttpMultipartPost3(this,
						map.get(str), bar2, mapUrl, addView,
						sortlinear_rec, imageNum, listbit, view2);
				post2.execute("");
			}

		}
	}
	/*解析区域*/
	private void parsernewszone(String result) {
		// Parses the area-list reply. On code 1000 with a non-empty ServerInfo array it replaces
		// MenuFragment.datapic, rebuilds quyus and quyusid and opens the area picker. Every other
		// outcome, including a JSONException or a null reply, shows a failure toast.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject
						.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					JSONArray picarray = newsobject
							.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo
								.getjsonzone(picarray);
						if(datapic1!=null && datapic1.size()>0){
							// Replacing the shared static list also changes the areas that other
							// screens read from MenuFragment.
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							
							if(MenuFragment.datapic != null){
								// As in onCreate, entry 0 is skipped, so a list of just one entry
								// yields empty arrays and the "no area list" toast.
								quyus = new String[MenuFragment.datapic.size() - 1];
								quyusid = new int[MenuFragment.datapic.size() - 1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
									quyusid[i-1] = MenuFragment.datapic.get(i).getID();
								}
							}
							if(quyus!=null && quyus.length>0){
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus,null,"", rec_pop_view,linear_rec_Adds, "选择地区", 
										textView_rec_Adds.getText().toString(),"", recintfces, textView_rec_Adds,"", selectedIndex);
							}else{
								Toast.makeText(this, "无地区列表信息", Toast.LENGTH_SHORT).show();
							}
						}else{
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
		}else{
			Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
