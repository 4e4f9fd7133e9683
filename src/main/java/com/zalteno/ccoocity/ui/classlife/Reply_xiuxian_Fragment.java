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
 * Implements OnClickListener itself, so every view registered in onCreate routes to onClick, which
 * switches on the view ID.
 */
public class Reply_xiuxian_Fragment extends BaseActivity implements View.OnClickListener {
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	/**
	 * Stays true until the user-info reply (handler case 5) arrives; while true, back exits
	 * without the draft prompt and network errors swap the loading layout for the retry layout.
	 */
	private boolean flagload = true;

	// 添加图片的视图
	private View addView;
	public static final int PHOTO_CAMERA = 0;
	private String imagename = "";
	/**
	 * Running count of images picked so far, passed to each HttpMultipartPost3 as it is created.
	 */
	private int imageNum = 0;
	/**
	 * Compressed bitmaps for every image picked, shared with each upload task.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	// 删除密码
	private LinearLayout linear_password;
	/**
	 * Set in onCreate when the stored user name is null or empty; it shows the delete-password
	 * fields and turns on their three submit checks.
	 */
	private boolean passfalg = false;
	private EditText editText_password01;
	private EditText editText_password02;
	private MyProgressDialog pdDialog;
	private SocketManager2 manager;
	/**
	 * Built before onCreate runs and handed to SocketManager2 there; onDestroy clears its queue
	 * and nulls it.
	 */
	private MyHandler handler = new MyHandler(this);
	private JiekouAndJiexi jiekouAndJiexi;
	/**
	 * Read from the "entity" extra and passed on to MymainActivity after a successful publish.
	 */
	private JsonclassLifeDeta entity1 = null;
	private TextView rec_tv_title;
	/**
	 * Handed to every HttpMultipartPost3; submit compares its size with the image rows, and
	 * creatParamsjie joins its values into the images parameter.
	 */
	private Map<Integer, String> mapUrl;
	private ParserUserInfo info;

	// 返回按钮
	private TextView rec_tv_back;
	// 发布提交按钮
	private Button button_user_recfull;
	private SharedPreferences spf;
	private int cityId;
	private String userID;
	private PublicUtils utils;
	private TiebaReturnDialog returnDialog;
	// 发布点击布局

	private LinearLayout linear_rec_fuwu01;
	private LinearLayout linear_rec_fuwu02;
	private LinearLayout linear_rec_fuwu03;
	private LinearLayout linear_rec_fuwu04;
	private LinearLayout linear_rec_Adds;

	// 下拉列表
	// 弹出窗口视图
	private UtispopupWindow popWindow;

	private View rec_pop_view;
	int popupSelectedIndex = 0;
	/**
	 * One callback object shared by the category and area popups; danx decides which field its
	 * danxuan call updates.
	 */
	private recintfce recintfces;

	private String[] leibies;
	// 类别
	private TextView textView_rec_fuwu01;
	// 服务项目
	private TextView textView_rec_fuwu02;
	// 营业时间
	private TextView textView_rec_fuwu03;
	// 店铺名称
	private EditText editText_rec_fuwu04;
	// 店铺地址
	private EditText editText_rec_full01;
	// 标题
	private EditText editText_rec_full02;
	// 详细说明
	private EditText editText_rec_full03;
	// 联系人
	private EditText editText_rec_full04;
	// 联系电话
	private EditText editText_rec_full05;
	// 电子邮箱
	private EditText editText_rec_full06;
	// QQ号码
	private EditText editText_rec_full07;
	/**
	 * Read from the "classID1" extra and sent unchanged in the publish request.
	 */
	private int classID1 = 0;
	/**
	 * An index into mNext, not an ID; the ID sent to the server is mNext.get(classID2).getID().
	 */
	private int classID2 = 0;
	/**
	 * Category list from the "mNext" extra; each entry may carry sub-items (service items) through
	 * getNext().
	 */
	private List<mNext> mNext;
	/**
	 * Area names and IDs as parallel arrays, both built from MenuFragment.datapic with its first
	 * entry skipped.
	 */
	private String[] quyus;
	private int[] quyusid;
	private TextView textView_rec_Adds;
	/**
	 * Which popup is open: 1 for area, 2 for category; stays -1 until one of them is tapped.
	 */
	private int danx = -1;
	/**
	 * Stays 0 unless an area is picked in the popup or a restored area name matches an entry in
	 * quyus.
	 */
	private int areaID = 0;
	// 图片
	private LinearLayout sortlinear_rec;
	// 营业时间
	private String time = "0,0,0,0";

	/**
	 * Cleared after onDestroy so that MyHandler ignores replies that arrive once the screen is
	 * gone.
	 */
	private boolean exit = true;
	
	/**
	 * Parses the publish reply as JsonGroupDeta and reports the outcome with a toast; MyHandler
	 * calls it for case 0 after resetting flag01.
	 */
	public boolean setparJson(String strjson,Context context){
    	boolean falg=false;
    	
        if(strjson!=null){
        //解析
        	JsonGroupDeta entity=JsonMyUtils.result(strjson,JsonGroupDeta.class);
        	  // Codes 1000 and 1001 both count as success; another code shows the server's own
        	  // message, and a failed parse or a null reply shows a generic failure toast.
        	  if(entity!=null&&(entity.getMessageList().getCode() == 1000 || entity.getMessageList().getCode() == 1001)){
                  falg=true;
                  Toast.makeText(context, "信息发布成功，等待审核", Toast.LENGTH_SHORT).show();
                  // On success opens MymainActivity in LIST mode with the incoming entity, the
                  // category list under "leibieSUM" and the fixed class 7 with its name, then
                  // finishes this screen; the method returns true only on this path.
                  Intent intent=new Intent(Reply_xiuxian_Fragment.this,MymainActivity.class);
          		intent.putExtra("what", MymainActivity.LIST);
          		Bundle bundle= new Bundle();
              	bundle.putSerializable("entity", entity1);
              	bundle.putSerializable("leibieSUM",(Serializable) mNext);
              	bundle.putInt("classid", 7);
              	bundle.putString("classname", "休闲娱乐");
              	bundle.putInt("class1num", 0);
              	intent.putExtras(bundle);
          		startActivity(intent);
              	finish();
              }else if(entity!=null){
            	  Toast.makeText(context, entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
            	  return falg;
			}else{
				Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
			}
        }else{
			Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();

		}
    	
    	return falg;
    } 
	@Override
	public void onDestroy() {
		// Dropping queued messages before nulling the handler keeps a late reply from reaching a
		// destroyed activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		// exit is read by MyHandler on every message, so any message still delivered after this
		// point is ignored.
		exit = false;
	}
	/**
	 * Builds the form, fills it from the draft or the intent, registers all click targets, then
	 * asks for the user's contact info with request tag 5.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classlife_canyin_fragment);
		load_layout_house = (LinearLayout)findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout)findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info=new ParserUserInfo();
		recintfces = new recintfce();
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("休闲娱乐");
		// The first datapic entry is left out of the picker: with 5 entries, quyus gets 4 names
		// and quyus[0] comes from datapic index 1.
		if (MenuFragment.datapic.size() > 0) {

			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];

			for (int i = 1; i < MenuFragment.datapic.size(); i++) {

				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
			}
		}
		Intent up = getIntent();
		Bundle reBuddle = up.getExtras();
		// Without extras, mNext and leibies stay null, so the category popup does not open and
		// submit depends on mNext being set.
		if (reBuddle != null) {
			entity1 = (JsonclassLifeDeta) reBuddle.getSerializable("entity");
			// mNext is read with getSerializableExtra while entity1 comes from the bundle; both
			// read the same extras.
			mNext = (List<mNext>) up.getSerializableExtra("mNext");

			classID1 = up.getIntExtra("classID1", 0);

			// leibies holds only the names, in mNext order, so a popup position maps straight back
			// to an mNext index.
			if (mNext != null) {
				leibies = new String[mNext.size()];
				for (int i = 0; i < mNext.size(); i++) {
					leibies[i] = mNext.get(i).getName();
				}
			}

		}
		// 获取弹出窗口实例
		popWindow = new UtispopupWindow(this);
		// Passed to every popWindow.setMesgge call and made visible just before the popup opens.
		rec_pop_view = findViewById(R.id.rec_pop_view);
		// 图片
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
		// 店铺地址
		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
		// 标题
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
		// 详细说明
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		// 联系人
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		// 联系电话
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		// 电子邮箱
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		// QQ号码
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		// 类别
		linear_rec_fuwu01 = (LinearLayout) findViewById(R.id.linear_rec_fuwu01);
		// 服务项目
		linear_rec_fuwu02 = (LinearLayout) findViewById(R.id.linear_rec_fuwu02);
		// 营业时间
		linear_rec_fuwu03 = (LinearLayout) findViewById(R.id.linear_rec_fuwu03);
		// 店铺名称
		linear_rec_fuwu04 = (LinearLayout) findViewById(R.id.linear_rec_fuwu04);
		// 类别
		textView_rec_fuwu01 = (TextView) findViewById(R.id.textView_rec_fuwu01);
		// 服务项目
		textView_rec_fuwu02 = (TextView) findViewById(R.id.textView_rec_fuwu02);
		// 营业时间
		textView_rec_fuwu03 = (TextView) findViewById(R.id.textView_rec_fuwu03);
		// 店铺名称
		editText_rec_fuwu04 = (EditText) findViewById(R.id.editText_rec_fuwu04);
		// 所在地区
		textView_rec_Adds = (TextView) findViewById(R.id.textView_rec_Adds);
		linear_rec_Adds = (LinearLayout) findViewById(R.id.linear_rec_Adds);
		// 发布按钮
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		// Draft storage; onKeyDown and the back button write it, onCreate reads it, and an
		// all-empty form clears it.
		spf = getSharedPreferences("xiuxianyule", Context.MODE_PRIVATE);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);
		// cityid和userid都未改变时恢复保存的数据
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		// A draft saved under another city or user is ignored but not removed.
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			String yingyeshijian = spf.getString("yingyeshijian", "请选择");
			textView_rec_fuwu03.setText(yingyeshijian);
			// The label "08:30至18:00" maps back to the picker indices "8,3,18,0".
			if (yingyeshijian.matches("\\d\\d:\\d0至\\d\\d:\\d0")) {
				time = Integer.parseInt(yingyeshijian.substring(0, 2)) + "," + yingyeshijian.charAt(3) + ","
						+ Integer.parseInt(yingyeshijian.substring(6, 8)) + "," + yingyeshijian.charAt(9);
			}
			// The area is restored by name, so areaID is set only when the saved name matches one
			// of the current quyus entries; otherwise it stays 0.
			String suozaidiqu = spf.getString("suozaidiqu", "请选择");
			textView_rec_Adds.setText(suozaidiqu);
			// No break, so with duplicate names the last matching index wins.
			if (quyus != null) {
				for (int i = 0; i < quyus.length; i++) {
					if (suozaidiqu.equals(quyus[i])) {
						areaID = quyusid[i];
					}
				}
			}
			// Service items and the category are not restored here, so classID2, equipments and
			// multiFlags keep their start values.
			editText_rec_fuwu04.setText(spf.getString("shurumingcheng", ""));
			editText_rec_full01.setText(spf.getString("suozaidi", ""));
			editText_rec_full02.setText(spf.getString("biaoti", ""));
			editText_rec_full03.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full04.setText(spf.getString("lianxiren", ""));
			editText_rec_full05.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full06.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full07.setText(spf.getString("QQhaoma", ""));
		}
		// 删除密码
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);

		// A fresh PublicUtils on the application context is used only to read the user name.
		PublicUtils publicUtils = new PublicUtils(getApplicationContext());
		String userName = publicUtils.getUserName();
		if (Utils.isNullOrEmpty(userName)) {
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);

		}
		// 添加图片
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
		// The image view inside addView carries R.id.image, which onClick handles by opening the
		// image chooser.
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		// addView starts as the only child of sortlinear_rec; the image count in onClick and the
		// upload check at submit both count it as one child.
		sortlinear_rec.addView(addView);

		// append fills only the fields that no draft text was restored into.
		if (editText_rec_full04.length() == 0) editText_rec_full04.append(MenuFragment.USERNAME);
		if (editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERTEL);
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USEREMLE);
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERQQ);
		rec_tv_back.setOnClickListener(this);
		linear_rec_Adds.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		linear_rec_fuwu01.setOnClickListener(this);
		linear_rec_fuwu02.setOnClickListener(this);
		linear_rec_fuwu03.setOnClickListener(this);
		linear_rec_fuwu04.setOnClickListener(this);
		// Replies reach MyHandler; requests are tagged 0 publish, 1 area list and 5 user info,
		// matching the handler's cases.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		jiekouAndJiexi = new JiekouAndJiexi();
		// The form counts as loaded only after this reply arrives; if it fails, the retry layout's
		// click sends it again.
		manager.request(info.RequestEditData(utils,10), 5);
	}

	/**
	 * Same flow as the on-screen back button: exit at once while loading, clear the draft and exit
	 * if every field is empty, otherwise save the draft once the dialog is confirmed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagload) {
				finish();
			} else {
				// The dialog is shown before the empty check, and its submit listener is set only
				// on the non-empty path.
				returnDialog.show();
				if (textView_rec_Adds.getText().toString().equals("") && textView_rec_fuwu01.getText().toString().equals("")
						&& textView_rec_fuwu02.getText().toString().equals("")
						&& textView_rec_fuwu03.getText().toString().equals("")
						&& editText_rec_fuwu04.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")) {
					// A form with every field empty wipes all keys in the preferences file,
					// including the saved city and user IDs.
					spf.edit().clear().commit();
					finish();
				} else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

						@Override
						public void onSubmit() {

							// 进行本地数据存储,退出窗口
							SharedPreferences.Editor edit = spf.edit();
							// Storing the city and user IDs is what lets onCreate decide whether
							// to restore this draft.
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							// The category and service-item labels are saved with each slash
							// turned into an underscore.
							edit.putString("leibie", textView_rec_fuwu01.getText().toString().trim().replace("/", "_"));
							edit.putString("fuwuxiangmu", textView_rec_fuwu02.getText().toString().trim().replace("/", "_"));
							edit.putString("yingyeshijian", textView_rec_fuwu03.getText().toString().trim());
							edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
							edit.putString("shurumingcheng", editText_rec_fuwu04.getText().toString().trim());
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
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the back key so the activity is not closed by the default
		// handler as well.
		return true;
	}

	/**
	 * Re-entry guards: flag01 blocks a second publish and flag02 a second area-list request until
	 * MyHandler gets a reply or an error and sets them back to true.
	 */
	private boolean flag01 = true;
	private boolean flag02 = true;

	/**
	 * Dispatches every click by view ID: submit, retry, add image, the three pickers, the
	 * service-item dialog and back.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.button_user_recfull:
			
			// No check or request runs without a network; only a toast is shown.
			if(Tool.isNetworkConnected(Reply_xiuxian_Fragment.this)){
				// Checks run in this order and stop at the first failure, focusing that field:
				// category, service items when the category has sub-items, hours, shop name, title
				// 5 to 50 characters, description 4 to 2000 characters, phone required and valid,
				// email and QQ only when filled, images finished uploading, then the
				// delete-password rules.
				if (textView_rec_fuwu01.getText().toString().equals("请选择")) {
					getFocus(textView_rec_fuwu01);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
				} else if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0 && equipments.length() == 0) {

					getFocus(textView_rec_fuwu02);
					Toast.makeText(this, "请选择服务项目", Toast.LENGTH_SHORT).show();
				} else if (textView_rec_fuwu03.getText().toString().equals("请选择")) {

					getFocus(textView_rec_fuwu03);
					Toast.makeText(this, "请选择营业时间", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_fuwu04.getText().toString().trim().length() == 0) {

					getFocus(editText_rec_fuwu04);
					Toast.makeText(this, "请输入店铺名称", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full02.getText().toString().trim().length() == 0) {

					getFocus(editText_rec_full02);
					Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full02.getText().toString().trim().length() < 5 || editText_rec_full02.getText().toString().trim().length() > 50) {
					// Length is measured after trim, so a title of 4 letters padded with spaces is
					// still refused.
					getFocus(editText_rec_full02);
					Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim().length() == 0) {

					getFocus(editText_rec_full03);
					Toast.makeText(this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
				}

				else if (editText_rec_full03.getText().toString().trim().length() < 4) {
					// The lower bound here is 4 trimmed characters; from 4 up to 2000 passes.
					getFocus(editText_rec_full03);
					Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim().length() > 2000) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full05.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isMobileNO(editText_rec_full05.getText().toString().trim()) && editText_rec_full05.getText().toString().trim().length() > 0) {
					// The phone field is required by the previous check, so the length test here
					// always holds when it is reached.
					getFocus(editText_rec_full05);
					Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isEmail(editText_rec_full06.getText().toString().trim()) && editText_rec_full06.getText().toString().trim().length() > 0) {
					getFocus(editText_rec_full06);
					Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isPost(editText_rec_full07.getText().toString().trim()) && editText_rec_full07.getText().toString().trim().length() > 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
				} else if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
					// The uploads are treated as done when the rows other than the one add-image
					// view equal the entries in mapUrl: 3 photos uploaded give 4 children and 3
					// URLs.
					Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
				} else if (passfalg && editText_password01.getText().toString().trim().length() < 3) {
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
				} else if (passfalg && !Formattojudge.password(editText_password01.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
				} else if (passfalg && !editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
				} else {

					// flag01 stays false until MyHandler sees a reply or an error, so taps during
					// that time only show the in-progress toast.
					if (flag01) {
						flag01 = false;

						pdDialog.show();
						manager.request(creatParamsjie(), 0);
					} else {
						Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
					}

				}
				}else {
					Toast.makeText(Reply_xiuxian_Fragment.this, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
				}

			break;
		case R.id.news_ll_fault_house:
			// Retry resends the user-info request and brings the loading layout back over the
			// retry layout.
			manager.request(info.RequestEditData(utils,10), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		case R.id.image:

			Intent intent2 = new Intent(this, ImageChoseActivity.class);
			// The chooser may return up to 9 minus the current children: with only the add-image
			// view present, that is 8.
			intent2.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intent2, 1000);

			break;
		case R.id.linear_rec_fuwu01:
			// 类别

			danx = 2;
			// With no category list the tap does nothing, though danx is already set to 2.
			if (mNext != null) {

				rec_pop_view.setVisibility(View.VISIBLE);
				// Picking an entry calls recintfces.danxuan with a 1-based position, which resets
				// the service items when the category changes.
				popWindow.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别", textView_rec_fuwu01.getText().toString(), "", recintfces, textView_rec_fuwu01, "", popupSelectedIndex);
			}
			break;
		case R.id.linear_rec_fuwu02:
			// dialogstr reads multiFlags, which only danxuan creates, so a category must be picked
			// before this dialog opens.
			dialogstr();
			break;
		// getTimer gets the current "h,m,h,m" indices in time, and the picked value comes back
		// through strtimr.getNumTime.
		case R.id.linear_rec_fuwu03:
			// 营业时间

			jiekouAndJiexi.getTimer(this, time, textView_rec_fuwu03,new strtimr());

			break;
		case R.id.linear_rec_Adds:
			// 所在地区
			danx = 1;
			// If the area list was never loaded, it is fetched first, and parsernewszone opens the
			// popup when the reply arrives.
			if (quyus == null) {

				// flag02 keeps repeated taps from sending several area-list requests; a reply or
				// an error sets it back.
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					// The progress dialog shown here is dismissed by MyHandler on any message.
					manager.request(jiekouAndJiexi.creatParamsQian(cityId), 1);
				}

			} else {

				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择区域", textView_rec_Adds.getText().toString(), "", recintfces, textView_rec_Adds, "", popupSelectedIndex);
			}
			break;
		case R.id.rec_tv_back:

			// Same draft logic as onKeyDown: exit at once while loading, wipe the preferences and
			// exit when every field is empty, otherwise save the draft on dialog submit.
			if (flagload) {

				finish();
			} else {
				returnDialog.show();
				if (textView_rec_Adds.getText().toString().equals("") && textView_rec_fuwu01.getText().toString().equals("")
						&& textView_rec_fuwu02.getText().toString().equals("")
						&& textView_rec_fuwu03.getText().toString().equals("")
						&& editText_rec_fuwu04.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")) {
					// Clearing here also drops any earlier draft, not only the fields of this
					// form.
					spf.edit().clear().commit();
					finish();
				} else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

						@Override
						public void onSubmit() {

							// 进行本地数据存储,退出窗口
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_fuwu01.getText().toString().trim().replace("/", "_"));
							edit.putString("fuwuxiangmu", textView_rec_fuwu02.getText().toString().trim().replace("/", "_"));
							edit.putString("yingyeshijian", textView_rec_fuwu03.getText().toString().trim());
							edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
							edit.putString("shurumingcheng", editText_rec_fuwu04.getText().toString().trim());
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
		default:
			break;
		}
	}

	/**
	 * Copies the form into the shared jiekouAndJiexi fields and returns the request string built
	 * by creatParamsFuwu for the current city; submit calls it only after every check has passed.
	 */
	private String creatParamsjie() {

		jiekouAndJiexi.classID1 = classID1;
		// classID2 is the picked position, so the ID sent is read from that mNext entry.
		jiekouAndJiexi.classID2 = mNext.get(classID2).getID();

		// A category without sub-items sends all five service-item slots as 0.
		if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0) {
			// 已选服务项目的ID，以“|”分隔
			String classID3[] = equipments.split("\\|");
			
			// The cases fall through on purpose, so the IDs fill the five slots in reverse order.
			// For example, "12|34" has length 2, which sets classID3_4 = 34 and classID3_5 = 12.
			// Slots this switch does not reach stay 0.
			// The dialog stops new checks once five items are ticked, so at most five IDs arrive.
			// An empty equipments cannot reach here, because submit is refused at the service-item
			// check when the category has sub-items.
			jiekouAndJiexi.classID3_1 = 0;
			jiekouAndJiexi.classID3_2 = 0;
			jiekouAndJiexi.classID3_3 = 0;
			jiekouAndJiexi.classID3_4 = 0;
			jiekouAndJiexi.classID3_5 = 0;
			switch (classID3.length) {
			case 5:
				jiekouAndJiexi.classID3_1 = Integer.parseInt(classID3[4]);
			case 4:
				jiekouAndJiexi.classID3_2 = Integer.parseInt(classID3[3]);
			case 3:
				jiekouAndJiexi.classID3_3 = Integer.parseInt(classID3[2]);
			case 2:
				jiekouAndJiexi.classID3_4 = Integer.parseInt(classID3[1]);
			case 1:
				jiekouAndJiexi.classID3_5 = Integer.parseInt(classID3[0]);
				break;
			}
		} else {
			
			jiekouAndJiexi.classID3_1 = 0;
			jiekouAndJiexi.classID3_2 = 0;
			jiekouAndJiexi.classID3_3 = 0;
			jiekouAndJiexi.classID3_4 = 0;
			jiekouAndJiexi.classID3_5 = 0;

		}
          
		// time holds four comma-separated picker values; it starts as "0,0,0,0" and is replaced by
		// strtimr or by a restored draft.
		jiekouAndJiexi.dx1 = Integer.parseInt(time.split(",")[0]);
		jiekouAndJiexi.dx2 = Integer.parseInt(time.split(",")[1]);
		jiekouAndJiexi.dx3 = Integer.parseInt(time.split(",")[2]);
		jiekouAndJiexi.dx4 = Integer.parseInt(time.split(",")[3]);

		jiekouAndJiexi.company = editText_rec_fuwu04.getText().toString().trim();
		PublicUtils publicUtils = new PublicUtils(getApplicationContext());
		String userName = publicUtils.getUserName();
		jiekouAndJiexi.userName = userName;
		jiekouAndJiexi.areaID = areaID;
		jiekouAndJiexi.address = editText_rec_full01.getText().toString().trim();
		jiekouAndJiexi.title = editText_rec_full02.getText().toString().trim();
		jiekouAndJiexi.info = editText_rec_full03.getText().toString().trim();
		jiekouAndJiexi.linkMan = editText_rec_full04.getText().toString().trim();
		jiekouAndJiexi.tel = editText_rec_full05.getText().toString().trim();
		jiekouAndJiexi.email = editText_rec_full06.getText().toString().trim();
		jiekouAndJiexi.qq = editText_rec_full07.getText().toString().trim();
		// Without the password section, an empty password is sent.
		if (passfalg) {
			jiekouAndJiexi.passWord = editText_password01.getText().toString().trim();
		} else {
			jiekouAndJiexi.passWord = "";
		}
		// 得到所有key的集合
		String imagurs = "";
		// HashMap iteration order sets the order of the images in the joined string, not the order
		// in which they were picked.
		Set<Integer> keysSet = mapUrl.keySet();
		// 遍历key集合的迭代器
		Iterator<Integer> iterator = keysSet.iterator();
		// 遍历迭代器，取出key及所对应的key值
		while (iterator.hasNext()) {
			Object key = iterator.next();
			Object value = mapUrl.get(key);
			// Any "m." in a value becomes ".", and values are joined with "|": "a|b" for two
			// uploads.
			if (value.toString().contains("m.")) {
				value = value.toString().replace("m.", ".");
			}
			if (imagurs.length() > 0) {
				imagurs = imagurs + "|" + value;
			} else {
				imagurs = imagurs + value;
			}
		}

		jiekouAndJiexi.images = imagurs;

		// creatParamsFuwu reads every field set above, so all of them must be assigned before this
		// call.
		return jiekouAndJiexi.creatParamsFuwu(cityId);
	}

	/**
	 * Three paths: a camera shot is handed to ImageCreateActivity, and an edited single image or a
	 * set chosen in the gallery each start an upload per image.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera shot is handed to ImageCreateActivity under request 200.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:
				// The camera file is expected under the "shangchuan" folder of external storage,
				// named after imagename.
				String fileS = Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + imagename + ".jpg";

				Intent intent = new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", fileS);
				startActivityForResult(intent, 200);

				break;

			}
		}

		// This branch checks resultCode, not requestCode.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {

			// imageNum is increased before the task is created, so the first image gets 1.
			imageNum++;

			// data must be non-null here, since its "file" extra is read without a check.
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));

			// Removes the current last child, which is addView when nothing else was appended
			// after it; addView is handed to the upload task along with the new row view.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
			ProgressBar progressBarsuccess = (ProgressBar) view.findViewById(R.id.progressBar);

			// The row view, its progress bar, mapUrl and the image list all go to the task; mapUrl
			// is what later shows whether the upload finished.
			HttpMultipartPost3 post = new HttpMultipartPost3(this, data.getExtras().getString("file"), progressBarsuccess, mapUrl, addView, sortlinear_rec, imageNum, listbit, view);
			post.execute("");

		}
		// Each chosen path is handled like a single edited image: counter, compressed bitmap, last
		// child removed, a new row and its own upload task.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {

			// Keys of the chosen map are not used for anything else; the values are the file
			// paths.
			Map<String, String> mapbit = (Map<String, String>) data.getExtras().getSerializable("map");
			Set<String> set = mapbit.keySet();

			// Several tasks can run at once here, one per chosen image, all sharing mapUrl and
			// listbit.
			for (String key : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(mapbit.get(key)));

				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
				ProgressBar progressBarsuccess = (ProgressBar) view.findViewById(R.id.progressBar);

				HttpMultipartPost3 post = new HttpMultipartPost3(this, mapbit.get(key), progressBarsuccess, mapUrl, addView, sortlinear_rec, imageNum, listbit, view);
				post.execute("");
			}

		}
	}

	/**
	 * Holds the activity through a WeakReference, so a pending reply does not keep a closed screen
	 * alive; every message is dropped once the activity is collected or exit is false.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Reply_xiuxian_Fragment> ref;

		public MyHandler(Reply_xiuxian_Fragment activity) {
			ref = new WeakReference<Reply_xiuxian_Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// ref.get() returns null once the activity has been collected, and then the message is
			// dropped.
			final Reply_xiuxian_Fragment activity = ref.get();
			if (activity != null) {
				// The progress dialog is dismissed before the switch, so every reply or error
				// hides it.
				if (activity.exit) {
					activity.pdDialog.dismiss();
					switch (msg.what) {
					// Both error codes re-enable the submit and area requests; the retry layout
					// appears only if the initial user-info load has not completed.
					case -1:
						activity.flag01 = true;
						activity.flag02 = true;
						Toast.makeText(activity, activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						break;
					case -2:
						activity.flag01 = true;
						activity.flag02 = true;
						Toast.makeText(activity, activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						break;
					// flag01 is set back before parsing, so a failed publish can be sent again.
					case 0:
						activity.flag01 = true;
						String result0 = (String) msg.obj;
						activity.setparJson(result0, activity);
						break;

					// The area reply both rebuilds the area lists and opens the popup inside
					// parsernewszone.
					case 1:
						activity.flag02 = true;
						String result1 = (String) msg.obj;
						activity.parsernewszone(result1);
						break;
					// Contact name and phone from the server overwrite whatever the draft or
					// MenuFragment put there; the layouts are hidden and flagload cleared even
					// when parsing returns null.
					case 5:
						
						String result5 = (String) msg.obj;
						Object Ob=activity.info.parserYongHuInfo(result5, activity);
						 if(Ob!=null){
							MemoryUserInfo userinfo=(MemoryUserInfo)Ob;
							 String linkname = userinfo.getLianxiren();
					        	String linkphon = userinfo.getTel();
					        	
					        	activity.editText_rec_full04.setText(linkname);
					        	activity.editText_rec_full05.setText(linkphon);
						 }
						
						
						activity.load_layout_house.setVisibility(View.GONE);
					    activity.news_ll_fault_house.setVisibility(View.GONE);
					    activity.flagload = false;
						break;
					default:
						break;
					}
				}
			}
		}
	}

	// 城区
	private void parsernewszone(String SC) {

		// Expects a JSON object with MessageList.code equal to 1000 and a non-empty ServerInfo
		// array; any other shape, a null string or a JSONException ends in the same
		// download-failed toast.
		if (SC != null) {

			try {
				JSONObject newsobject = new JSONObject(SC);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				// getJSONObject and getInt throw when the keys are missing, which the catch below
				// turns into the failure toast.
				if (newsarray.getInt("code") == 1000) {

					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {

						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
						if (datapic1 != null && datapic1.size() > 0) {

							// The shared MenuFragment list is replaced, so other screens reading
							// datapic see the new zones too.
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							if (MenuFragment.datapic != null) {

								// As in onCreate, entry 0 is left out: 3 zones from the server
								// give 2 selectable areas.
								quyus = new String[MenuFragment.datapic.size() - 1];
								quyusid = new int[MenuFragment.datapic.size() - 1];

								for (int i = 1; i < MenuFragment.datapic.size(); i++) {

									quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
									quyusid[i - 1] = MenuFragment.datapic.get(i).getID();

								}

							}

							// A reply with one zone leaves an empty quyus and ends in the no-area
							// toast.
							if (quyus != null && quyus.length > 0) {

								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "", rec_pop_view, linear_rec_Adds, "选择地区", textView_rec_Adds.getText().toString(), "", recintfces, textView_rec_Adds, "", popupSelectedIndex);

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
	 * ----------------------------------------------------- 重写：弹窗接口回调
	 * -----------------------------------------------------
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {

		@Override
		public void jobPostionCallBack(String showPosition) {

		}

		/**
		 * dan is a 1-based position from the popup; danx, set when the popup was opened, decides
		 * whether it selects an area or a category.
		 */
		@Override
		public void danxuan(int dan) {
			switch (danx) {
			case 1:
				// Position 1 maps to quyusid[0], matching the skipped first entry in the area
				// arrays.
				areaID = quyusid[dan - 1];
				break;
			case 2:
				// Picking the same category again keeps the earlier service-item choice; a
				// different one, or the first pick, clears equipments, the count, the label and
				// the flags.
				if (classID2 != dan - 1 || multiFlags == null) {
					// 服务项目
					equipments = "";
					single = 0;

					textView_rec_fuwu02.setText("请选择");
					// A category without sub-items gets a zero-length flag array, which keeps
					// dialogstr from failing on a null array.
					multiFlags = new boolean[mNext.get(dan - 1).getNext() == null ? 0 : mNext.get(dan - 1).getNext().size()];
					for (int i = 0; i < multiFlags.length; i++) {
						multiFlags[i] = false;
					}
				}

				// classID2 is updated after the reset check, which compares against the previous
				// choice.
				classID2 = dan - 1;
				// The service-item row is shown only for categories that have sub-items, matching
				// the submit check that requires them.
				if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0) {

					linear_rec_fuwu02.setVisibility(View.VISIBLE);
					
				} else {
					
					linear_rec_fuwu02.setVisibility(View.GONE);
					
				}

				break;
			}
		}
	}

// 多选dialog
	/** 多选提示框 */
	private Dialog mMultiDialog;
	/** 记录多选 */
	boolean[] multiFlags;
	/**
	 * Created anew by each dialogstr call; its checkbox listeners call notifyDataSetChanged on it
	 * to redraw the rows.
	 */
	private MyduoAdapter mAdapter;
	/**
	 * IDs of the confirmed service items joined with "|", such as "12|34"; empty until the dialog
	 * is confirmed with at least one item ticked.
	 */
	String equipments = "";
	/**
	 * Number of confirmed ticked items; single01 is the working count inside the open dialog.
	 */
	int single = 0;
	/**
	 * Working copy of multiFlags used by the open dialog; it becomes the committed array only when
	 * OK is pressed.
	 */
	private boolean[] multiFlags01 = new boolean[] {};
	private int single01 = 0;

	/**
	 * Opens the service-item picker for the current category; the user ticks copies of the saved
	 * flags, and only the OK button writes them back, so dismissing the dialog discards the
	 * changes.
	 */
	private void dialogstr() {
		// A new array is copied element by element, so ticking in the dialog leaves multiFlags
		// unchanged until confirm.
		multiFlags01 = new boolean[multiFlags.length];

		for (int i = 0; i < multiFlags.length; i++) {
			multiFlags01[i] = multiFlags[i];
		}
		single01 = single;

		AlertDialog.Builder multiBuilder = new AlertDialog.Builder(this);
		multiBuilder.setTitle(mNext.get(classID2).getKindNextTitle());

		View view = LayoutInflater.from(Reply_xiuxian_Fragment.this).inflate(R.layout.release_home_fell_list, null);

		ListView listv = (ListView) view.findViewById(R.id.listView1);

		mAdapter = new MyduoAdapter();

		listv.setAdapter(mAdapter);

		UtilityForListView.setListViewHeightBasedOnChildren3(listv);

		multiBuilder.setView(view);

		// Builds both strings in item order: ticking items with IDs 12 and 56 named A and C gives
		// equipments "12|56" and the label "A/C".
		multiBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {

				String result = "";
                equipments="";
				// equipments is cleared first, so confirming with nothing ticked leaves it empty
				// and the label back at "请选择".
				for (int i = 0; i < multiFlags01.length; i++) {
					if (multiFlags01[i]) {
						if (result.length() > 0) {
							equipments = equipments + "|" + mNext.get(classID2).getNext().get(i).getID();
							result = result + "/" + mNext.get(classID2).getNext().get(i).getName();
						} else {
							equipments = equipments + mNext.get(classID2).getNext().get(i).getID();
							result = mNext.get(classID2).getNext().get(i).getName();
						}

					}
				}
				if (result.length() == 0) {
					textView_rec_fuwu02.setText("请选择");
				} else {
					textView_rec_fuwu02.setText(result);
				}

				// The working array itself becomes the committed one; the next dialogstr call
				// copies it again before editing.
				multiFlags = multiFlags01;

				single = single01;

			}
		});

		mMultiDialog = multiBuilder.create();
		mMultiDialog.show();
	}

	/**
	 * Lists the current category's sub-items with a checkbox each and limits the ticks to five by
	 * locking unticked rows once single01 reaches 5.
	 */
	private class MyduoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A category without sub-items yields an empty list.
			if (mNext.get(classID2) != null && mNext.get(classID2).getNext() != null) {

				return mNext.get(classID2).getNext().size();
			}
			return 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View conver;
			final int pop = position;
			// Each row is inflated fresh, without reusing convertView, so no old listener or lock
			// is carried over to a new row.
			conver = LayoutInflater.from(Reply_xiuxian_Fragment.this).inflate(R.layout.release_home_fell_item, parent, false);
			TextView textView = (TextView) conver.findViewById(R.id.textView1);
			final CheckBox checkBox1 = (CheckBox) conver.findViewById(R.id.checkBox1);
			textView.setText(mNext.get(classID2).getNext().get(position).getName());
			// The checkbox state comes from the working copy, so rows keep their ticks when the
			// list is redrawn.
			if (multiFlags01[position]) {
				checkBox1.setChecked(true);
			} else {

				checkBox1.setChecked(false);
			}

			// The listener is attached after the initial setChecked, so drawing a row does not
			// change the count.
			checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// pop is the row's fixed position, so the flag of the correct item changes
					// even after the list is redrawn.
					multiFlags01[pop] = isChecked;
					if (isChecked) {
						single01++;
						// Reaching 5 redraws the list so unticked rows are drawn locked.
						if (single01 >= 5) {
							mAdapter.notifyDataSetChanged();
						}
					} else {

						single01--;

						// Dropping back to 4 redraws the list, and the new rows are drawn without
						// the lock.
						if (single01 == 4) {
							mAdapter.notifyDataSetChanged();
						}

					}

				}
			});
			// Tapping anywhere on the row toggles the checkbox, which runs the listener above and
			// keeps the count in step.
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

			// 已选满5项时，未选中的条目不可再点击
			if (single01 >= 5) {

				// Only unticked rows are locked, so ticked ones can still be cleared to free a
				// slot.
				if (!multiFlags01[position]) {

					conver.setClickable(false);
					checkBox1.setClickable(false);

				}
			}

			return conver;
		}

	}
	/**
	 * Receives the time picker's result for getTimer; only getNumTime is used.
	 */
	private class strtimr implements JiekouAndJiexi.getStrNumTime{

		@Override
		public void getNumTime(String showPosition) {
			
			// The string is stored as given; creatParamsjie later splits it on commas into four
			// integers, so it must hold four values.
			time=showPosition;
		}

		/**
		 * Left empty, since the time picker needs only getNumTime.
		 */
		@Override
		public void getDuoNum(String city, String cityid,
				boolean[] multiFlags, int single, int dan) {
			
		}

	}
}
