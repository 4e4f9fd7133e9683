/*
 * Drives a form for publishing a franchise and investment listing. onCreate binds the views and
 * restores a saved draft when the stored city and user IDs match the current ones. It then asks
 * the server for the user's contact data. Choice rows open a shared popup whose callback stores
 * the picked position in the field selected by danx, while photos from other activities are handed
 * to HttpMultipartPost3 tasks along with mapUrl. The submit button runs an ordered validation
 * chain, creatParamsjie turns the form into request parameters for SocketManager2, and every reply
 * comes back on MyHandler keyed by msg.what.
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
 * 招商加盟信息发布页
 */
public class Reply_zhaoshang_Fragment extends BaseActivity implements
View.OnClickListener {

	// 调用拍照
	public static final int PHOTO_CAMERA = 0;
	/**
	 * Holds one view per added image followed by the add-image button addView. onActivityResult
	 * removes the last child before each new image, and submission compares getChildCount() - 1
	 * with mapUrl.size(), so the button is counted as the one extra child.
	 */
	private LinearLayout sortlinear_rec; // 放置item添加图片
	/**
	 * Holds the two delete-password inputs; it is made visible only when the stored user name is
	 * null or empty (see passfalg).
	 */
	private LinearLayout linear_password;
	private View addView;
	private MyProgressDialog pdDialog;// 加载进度框
	/**
	 * Stays true until the user-data reply (what 5) is handled. While it is true, both back paths
	 * finish immediately without offering to save a draft.
	 */
	private boolean flagload = true;
	private TextView rec_tv_back;
	private String imagename = "";
	/**
	 * Counts every image handed to an upload task and is passed to each HttpMultipartPost3 as that
	 * image's number; nothing here decrements it.
	 */
	private int imageNum = 0;
	/**
	 * Compressed bitmaps of every added image, passed as a whole to each upload task.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	private LinearLayout news_ll_fault_house, load_layout_house;
	private EditText editText_password01, editText_password02;
	/**
	 * True only when there is no user name; it makes the delete password visible, validated and
	 * sent.
	 */
	private boolean passfalg = false;

	private SocketManager2 manager;
	/**
	 * Category entity received in the intent bundle; it is forwarded unchanged to MymainActivity
	 * after a successful post.
	 */
	private JsonclassLifeDeta entity1 = null;
	/**
	 * Second-level categories from the intent. classID2 is a position in this list, and each
	 * entry's getNext() supplies the third-level choices.
	 */
	private List<mNext> mNext;
	private JiekouAndJiexi jiekouAndJiexi;
	/**
	 * Shared with every upload task. Submission waits until it has one entry per image child, and
	 * creatParamsjie joins its values into the images parameter.
	 */
	private Map<Integer, String> mapUrl;
	private int cityId;
	private String userID;
	/**
	 * quyus and quyusid are parallel arrays in which the same index gives an area's name and its
	 * ID. Both are built from MenuFragment.datapic with entry 0 skipped.
	 */
	private String[] leibies, quyus;
	private int[] quyusid;//区域的ID
	private View rec_pop_view;// 菜单按钮弹窗的父窗口
	private UtispopupWindow popWindow;
	private TextView  rec_tv_title;

	private ParserUserInfo info;
	private SharedPreferences spf;
	/**
	 * Built before onCreate so SocketManager2 can be constructed with it. onDestroy sets it to
	 * null after clearing its queue.
	 */
	private MyHandler handler = new MyHandler(this);
	private Button button_user_recfull;
	private EditText editText_rec_full01, editText_rec_full02, editText_rec_full03,
			editText_rec_full04, editText_rec_full05, editText_rec_full06,
			editText_rec_full07, editText_rec_fuwu07;
	private LinearLayout linear_rec_fuwu01, linear_rec_fuwu02, linear_rec_fuwu03,
			linear_rec_fuwu04, linear_rec_fuwu05, linear_rec_fuwu06,
			linear_rec_fuwu07, linear_rec_Adds;
	private TextView textView_rec_fuwu01, textView_rec_fuwu02, textView_rec_fuwu03,
			textView_rec_fuwu04, textView_rec_fuwu05, textView_rec_fuwu06,
			textView_rec_Adds;

	/**
	 * Passed as the initial selection to every popup; nothing in this class changes it from 0.
	 */
	int popupSelection = 0;
	/**
	 * Records which selector last opened the popup (1 area, 2 category, 3 franchise type, 4 brand
	 * history, 5 investment). recintfce.danxuan switches on it to decide where the picked position
	 * goes.
	 */
	private int danx = -1;
	private int areaID = 0;// 区域ID
	/**
	 * Unlike classID2 and classID3, this is a real category ID taken from the intent; the other
	 * two are list positions turned into IDs in creatParamsjie.
	 */
	private int classID1 = 0;// 大分类ID
	private int classID2 = 0;// 二级大分类ID
	private int classID3 = 0;// 二级大分类后的三级子分类ID
	/**
	 * lishi and jinge keep the popup position as delivered, without the -1 shift applied to area
	 * and category picks, and are sent as dx1 and dx2.
	 */
	private int lishi = 0;// 根据下标取出品牌历史
	private int jinge = 0;// 根据下标取出投资金额
	boolean[] singleFlags03 = new boolean[] { true, false };

	private TiebaReturnDialog returnDialog;// 退出此页的对话框
	private PublicUtils utils;

	/**
	 * Checked by MyHandler, so replies that arrive after onDestroy are ignored.
	 */
	private boolean exit = true;  //onDestory中置为false，停止handler消息处理
	/**
	 * flag01 blocks a second publish request and flag02 a second area download while one is in
	 * flight. MyHandler sets them back to true on the matching reply or on any failure.
	 */
	private boolean flag01 = true, flag02 = true;
	/**
	 * Multi-select state for the business-model dialog: the checked flags, the joined names sent
	 * as fx1 and the single index. getNumFx writes all three, and they are passed back into the
	 * next dialog so earlier picks stay checked.
	 */
	boolean[] jingyin5 = new boolean[] { false, false, false, false, false,
			false, false };
	String equipments5 = "";
	int single5 = 0;

	/**
	 * Handles the publish reply and returns whether it counted as a success. A null string, an
	 * unparsable reply or any code other than 1000/1001 shows a toast and keeps the activity open.
	 */
	public boolean setparJson(String strjson,
			Context context) {
		boolean sent;
		if (strjson != null) {
			JsonGroupDeta entity = null;
			entity = JsonMyUtils.result(strjson, JsonGroupDeta.class);
			// Both 1000 and 1001 count as success; the toast says the post awaits review.
			if (entity != null && (entity.getMessageList().getCode() == 1000
					|| entity.getMessageList().getCode() == 1001)) {
				Toast.makeText(context, "信息发布成功，等待审核", Toast.LENGTH_SHORT)
				.show();
				Intent intent = new Intent(this, MymainActivity.class);
				intent.putExtra("what", MymainActivity.LIST);

				// The receiving list screen gets the category entity, the category list, class ID
				// 10 and index 0, so it opens on this category's listing. This activity then
				// finishes.
				Bundle bundle = new Bundle();// 创建Bundle对象
				bundle.putSerializable("entity", entity1);
				bundle.putSerializable("leibieSUM", (Serializable) mNext);
				bundle.putInt("classid", 10);
				bundle.putString("classname", "招商加盟");
				bundle.putInt("class1num", 0);

				intent.putExtras(bundle);
				startActivity(intent);
				this.finish();
				sent = true;
			} else {
				// Shows the server's own message when the reply parsed, and a generic failure text
				// otherwise.
				Toast.makeText(context, entity != null ? entity.getMessageList().getMessage() : "信息发布失败",
						Toast.LENGTH_SHORT).show();
				sent = false;
			}
		} else {
			Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
			sent = false;
		}
		return sent;
	}

	@Override
	public void onDestroy() {
		// Clearing the queue with a null token drops every pending message and callback. The
		// handler is set to null so this activity stops using it.
		if (handler != null) {
			//终止所有的handler所带消息。HandleMessage不再处理此类handler相关的消息
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		// SocketManager2 keeps its own reference to the handler and can still post after
		// destruction; exit = false makes handleMessage ignore those posts.
		exit = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classlife_zhaoshang_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();
		recintfces = new recintfce();
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);

		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("招商加盟");

		// Area names come from the shared zone list minus its first entry. For example, 5 entries
		// give 4 areas with quyus[0] = entry 1. A size of 1 yields empty arrays, while an empty
		// list leaves quyus null so the area row downloads zones instead.
		if (MenuFragment.datapic.size() > 0) {
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
			}
		}
		final Intent intent = getIntent();
		Bundle bundle = intent.getExtras();//接受bundle里面的数据
		// Category data is read only when extras exist. Otherwise mNext and leibies stay null and
		// the category popup does not open.
		if (bundle != null) {
			//接受从活动传过来的分类信息
			entity1 = (JsonclassLifeDeta) bundle.getSerializable("entity");
			mNext = (List<mNext>) intent
					.getSerializableExtra("mNext");  //接受该分类下的所有大类
			classID1 = intent.getIntExtra("classID1", 0);//接受classID
			//将该大类下的所有名称封装到数组中
			if (mNext != null) {
				leibies = new String[mNext.size()];
				for (int i = 0; i < mNext.size(); i++) {
					leibies[i] = mNext.get(i).getName();
				}
			}
		}
	
		popWindow = new UtispopupWindow(this); //popupwindow窗口
		rec_pop_view = findViewById(R.id.rec_pop_view);
		
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);  //添加图片的布局

		//（以下所有的填写框）根据填写框的作用设置输入框只能输入字符或数字
		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);//所在地
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);//标题
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);//详细描述
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);//联系人
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);//联系电话
		editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);//电子邮箱
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);//QQ号码
		editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);

		linear_rec_fuwu01 = (LinearLayout) findViewById(R.id.linear_rec_fuwu01);
		linear_rec_fuwu02 = (LinearLayout) findViewById(R.id.linear_rec_fuwu02); 
		linear_rec_fuwu03 = (LinearLayout) findViewById(R.id.linear_rec_fuwu03);
		linear_rec_fuwu04 = (LinearLayout) findViewById(R.id.linear_rec_fuwu04);
		linear_rec_fuwu05 = (LinearLayout) findViewById(R.id.linear_rec_fuwu05);
		linear_rec_fuwu06 = (LinearLayout) findViewById(R.id.linear_rec_fuwu06);
		linear_rec_fuwu07 = (LinearLayout) findViewById(R.id.linear_rec_fuwu07);

		textView_rec_fuwu01 = (TextView) findViewById(R.id.textView_rec_fuwu01);//TextView填写框
		textView_rec_fuwu02 = (TextView) findViewById(R.id.textView_rec_fuwu02);
		textView_rec_fuwu03 = (TextView) findViewById(R.id.textView_rec_fuwu03);
		textView_rec_fuwu04 = (TextView) findViewById(R.id.textView_rec_fuwu04);
		textView_rec_fuwu05 = (TextView) findViewById(R.id.textView_rec_fuwu05);
		textView_rec_fuwu06 = (TextView) findViewById(R.id.textView_rec_fuwu06);
		editText_rec_fuwu07 = (EditText) findViewById(R.id.editText_rec_fuwu07); //公司名称
		textView_rec_Adds = (TextView) findViewById(R.id.textView_rec_Adds); //所在地区
		linear_rec_Adds = (LinearLayout) findViewById(R.id.linear_rec_Adds);

		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);//提交按钮

		//主要实现下次进去填写框的数据仍然存在,判断是不是同一个登陆者进去的

		//获取SharedPreferences对象
		spf = getSharedPreferences("zhaoshangjiameng", Context.MODE_PRIVATE);
	
		//PublicUtils类为公共类
		utils = new PublicUtils(Reply_zhaoshang_Fragment.this);
		cityId = utils.getCityId();//cityid
		userID=utils.getUserID();//用户ID
		
		returnDialog = new TiebaReturnDialog(Reply_zhaoshang_Fragment.this);//初始化returnDialog
		// A draft is restored only when both the stored city ID and the stored user ID equal the
		// current ones. With no saved draft the defaults 0 and "" are used, so a user whose ID is
		// "" in city 0 would also match.
		int memoryCityId=spf.getInt("memoryCityId",0);//使用getInt()方法获得保存的cityId
		String memeoryUserId=spf.getString("memeoryUserId","");//使用getString()方法获得保存的userID
		
		//判断是否为同一城市、同一用户
		if(cityId==memoryCityId&&userID.equals(memeoryUserId)){
			//数据回显（即将数据显示在点击输入框中
			textView_rec_fuwu04.setText(spf.getString("pinpailishi", "请选择"));
			textView_rec_fuwu05.setText(spf.getString("touzijine", "请选择"));
			textView_rec_fuwu06.setText(spf.getString("jingyingmoshi", "请选择"));
			textView_rec_Adds.setText(spf.getString("suozaidiqu", "请选择"));
			// Restores areaID by matching the saved area name against the area list. If no name
			// matches, areaID stays 0; if several match, the last one wins.
			if (quyus != null) {
				for (int i = 0; i < quyus.length; i++) {
					if (textView_rec_Adds.getText().toString().equals(quyus[i])) {
						areaID = quyusid[i];
					}
				}
			}
			editText_rec_fuwu07.setText(spf.getString("shurumingcheng", ""));
			editText_rec_full01.setText(spf.getString("suozaidi", ""));
			editText_rec_full02.setText(spf.getString("biaoti", ""));
			editText_rec_full03.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full04.setText(spf.getString("lianxiren", ""));
			editText_rec_full05.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full06.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full07.setText(spf.getString("QQhaoma", ""));
		}
		
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);
		// 根据用户名是否为空来判断是否需要填写删除密码
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext())
		.getUserName())) {
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}

		//实例化视图layout转换器对象 :转层视图布局（R.layout.item_photo_add_resume）
		addView = LayoutInflater.from(this)
		.inflate(R.layout.item_photo_add_resume, null);
		//定义图片视图
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		//设置事件
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		//aderView添加到linerLayout中
		sortlinear_rec.addView(addView);
		// The stored contact data fills only the fields that no draft text was restored into.
		if (editText_rec_full04.length() == 0) editText_rec_full04.append(MenuFragment.USERNAME);
		if (editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERTEL);
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USEREMLE);
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERQQ);

		rec_tv_back.setOnClickListener(this);//返回键的点击事件
		linear_rec_Adds.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		linear_rec_fuwu01.setOnClickListener(this);
		linear_rec_fuwu02.setOnClickListener(this);
		linear_rec_fuwu03.setOnClickListener(this);
		linear_rec_fuwu04.setOnClickListener(this);
		linear_rec_fuwu05.setOnClickListener(this);
		linear_rec_fuwu06.setOnClickListener(this);
		linear_rec_fuwu07.setOnClickListener(this);
		cityId = new PublicUtils(getApplicationContext()).getCityId();
		// Every reply from manager reaches MyHandler. The request just below uses code 5 for the
		// user data, so handleMessage's case 5 handles it, and that reply sets flagload to false.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(Reply_zhaoshang_Fragment.this);
		jiekouAndJiexi = new JiekouAndJiexi();
		// 获取用户资料
		manager.request(info.RequestEditData(utils, 10), 5);
	}
	// 返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key: it finishes at once while loading, and otherwise shows the return
		// dialog. Any other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				
				// When every text is exactly empty, any saved draft is cleared and the activity
				// finishes at once. Otherwise the draft is saved only if the user confirms in the
				// dialog.
				if (textView_rec_Adds.getText().toString().equals("")
						&& textView_rec_fuwu01.getText().toString().equals("")
						&& textView_rec_fuwu03.getText().toString().equals("")
						&& textView_rec_fuwu04.getText().toString().equals("")
						&& textView_rec_fuwu05.getText().toString().equals("")
						&& textView_rec_fuwu06.getText().toString().equals("")
						&& editText_rec_fuwu07.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")) {

					spf.edit().clear().commit();
					finish();
				} else {
					// The listener is attached after show(), so only a confirm tap saves the
					// current texts.
					returnDialog
                            .setOnReturnSubmit(new com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog.onReturnSubmit() {

                                @Override
                                public void onSubmit() {
                                    // 存储
                                    SharedPreferences.Editor edit = spf.edit();
                                    // These keys are the ones onCreate reads back. Saving the city
                                    // and user IDs is what lets a later visit by the same user in
                                    // the same city restore the draft.
                                    edit.putInt("memoryCityId", cityId);
                                    edit.putString("memeoryUserId", userID);
                                    // The two category texts are saved with "/" replaced by "_",
                                    // for example "A/B" becomes "A_B". The other texts are only
                                    // trimmed.
                                    edit.putString("leibie", textView_rec_fuwu01
                                            .getText().toString().trim().replace("/", "_"));

                                    edit.putString("zhaoshangleibie",
                                            textView_rec_fuwu03.getText().toString()
                                                    .trim().replace("/", "_"));
                                    edit.putString("pinpailishi",
                                            textView_rec_fuwu04.getText().toString()
                                                    .trim());
                                    edit.putString("touzijine",
                                            textView_rec_fuwu05.getText().toString()
                                                    .trim());
                                    edit.putString("jingyingmoshi",
                                            textView_rec_fuwu06.getText().toString()
                                                    .trim());
                                    edit.putString("suozaidiqu",
                                            textView_rec_Adds.getText().toString()
                                                    .trim());
                                    edit.putString("shurumingcheng",
                                            editText_rec_fuwu07.getText().toString()
                                                    .trim());
                                    edit.putString("suozaidi",
                                            editText_rec_full01.getText().toString()
                                                    .trim());
                                    edit.putString("biaoti",
                                            editText_rec_full02.getText().toString()
                                                    .trim());
                                    edit.putString("xiangximiaoshu",
                                            editText_rec_full03.getText().toString()
                                                    .trim());
                                    edit.putString("lianxiren",
                                            editText_rec_full04.getText().toString()
                                                    .trim());
                                    edit.putString("lianxidianhua",
                                            editText_rec_full05.getText().toString()
                                                    .trim());
                                    edit.putString("dianziyouxiang",
                                            editText_rec_full06.getText().toString()
                                                    .trim());
                                    edit.putString("QQhaoma",
                                            editText_rec_full07.getText().toString()
                                                    .trim());
									edit.commit();
									finish();
								}
							});
				}
			}//如果flagload为true 直接finish，否则执行其它操作
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Submission needs a network connection and then runs the checks in order, stopping at the
		// first failure, focusing its field and showing a toast. Only when all checks pass is the
		// publish request (code 0) sent.
		case R.id.button_user_recfull:
			// 发布按钮
			if (Tool.isNetworkConnected(Reply_zhaoshang_Fragment.this)) {
				// "请选择" is the unselected text of the category row, so the category is always
				// required.
				if (textView_rec_fuwu01.getText().toString().equals("请选择")) {  //二级分类为必选
					getFocus(textView_rec_fuwu01);
					Toast.makeText(Reply_zhaoshang_Fragment.this, "请选择类别",
							Toast.LENGTH_SHORT).show();
				} else if (mNext.get(classID2).getNext() != null
						&& mNext.get(classID2).getNext()
						.size() != 0) {   //三级分类有集合
					// This branch runs when the chosen category has third-level options; the
					// franchise type must then be picked as well. Apart from that check, it
					// matches the else branch below.
					if (textView_rec_fuwu03.getText().toString().equals("请选择")) {
						getFocus(textView_rec_fuwu03);
						Toast.makeText(Reply_zhaoshang_Fragment.this, "请选择招商类别",
								Toast.LENGTH_SHORT).show();
					} else if (textView_rec_fuwu05.getText().toString()
							.equals("请选择")) {
						getFocus(textView_rec_fuwu05);
						Toast.makeText(Reply_zhaoshang_Fragment.this, "请选择投资金额",
								Toast.LENGTH_SHORT).show();
					} else if (editText_rec_fuwu07.getText().toString().trim()
							.length() == 0) {
						getFocus(editText_rec_fuwu07);
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"请输入公司名称", Toast.LENGTH_SHORT).show();
					} else if (editText_rec_full02.getText().toString().trim()
							.length() == 0) {
						getFocus(editText_rec_full02);
						Toast.makeText(Reply_zhaoshang_Fragment.this, "请输入标题~",
								Toast.LENGTH_SHORT).show();
					} else if (editText_rec_full02.getText().toString().trim()
							.length() < 5
							|| editText_rec_full02.getText().toString().trim()
							.length() > 50) {
						// Length is counted after trimming, so a title of "  abcd  " has length 4
						// and fails, while 50 characters passes.
						getFocus(editText_rec_full02);
						Toast.makeText(Reply_zhaoshang_Fragment.this, "标题为5-50个字符",
								Toast.LENGTH_SHORT).show();
					} else if (editText_rec_full03.getText().toString().trim()
							.length() == 0) {
						getFocus(editText_rec_full03);
						Toast.makeText(Reply_zhaoshang_Fragment.this, "请输入补充说明~",
								Toast.LENGTH_SHORT).show();
					} else if (editText_rec_full03.getText().toString().trim()
							.length() < 4
							|| editText_rec_full03.getText().toString().trim()
							.length() > 2000) {
						// After trimming, the description must have between 4 and 2000 characters
						// inclusive.
						getFocus(editText_rec_full03);
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
					} else if (editText_rec_full05.getText().toString().trim()
							.length() == 0) {
						getFocus(editText_rec_full05);
						Toast.makeText(Reply_zhaoshang_Fragment.this, "请输入联系电话",
								Toast.LENGTH_SHORT).show();
					} else if (!Formattojudge.isMobileNO(editText_rec_full05
							.getText().toString().trim())
							&& editText_rec_full05.getText().toString().trim()
							.length() > 0) {
						// The phone number is required and must pass Formattojudge.isMobileNO. The
						// length test here only skips the check for an empty value, which the
						// previous check already rejected.
						getFocus(editText_rec_full05);
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"联系电话格式错误", Toast.LENGTH_SHORT).show();
					} else if (!Formattojudge.isEmail(editText_rec_full06
							.getText().toString().trim())
							&& editText_rec_full06.getText().toString().trim()
							.length() > 0) {
						// Email and QQ are optional; their format checks run only when the trimmed
						// text is non-empty.
						getFocus(editText_rec_full06);
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"电子邮箱格式错误", Toast.LENGTH_SHORT).show();
					}else if (!Formattojudge.isPost(editText_rec_full07
							.getText().toString().trim())
							&& editText_rec_full07.getText().toString().trim()
							.length() > 0) {
						getFocus(editText_rec_full07);
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"QQ号码格式错误", Toast.LENGTH_SHORT).show();
					} else if (sortlinear_rec.getChildCount() - 1 != mapUrl
							.size()) {
						// Blocks submission while images are still uploading. For example, 3
						// images plus the add button give 4 children, so the post waits until
						// mapUrl holds 3 entries.
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"图片上传中,请稍后", Toast.LENGTH_SHORT).show();
					} else if (passfalg == true
							&& editText_password01.getText().toString().trim()
							.length() < 3) {
						// The delete password is checked only for anonymous posts: at least 3
						// trimmed characters, the Formattojudge.password format, and equal to the
						// confirmation field.
						getFocus(editText_password01);
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
					}else if(passfalg == true&&!Formattojudge.password(editText_password01.getText().toString().trim())){
						getFocus (editText_password01) ;
			 			Toast .makeText(Reply_zhaoshang_Fragment.this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
					}else if(passfalg == true&&!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
						getFocus (editText_password01) ;
			 			Toast .makeText(Reply_zhaoshang_Fragment.this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
					} else if (flag01) {
						// The flag is cleared before the request so a second tap only shows
						// "信息发布中..." until MyHandler's case 0 or a failure resets it.
						flag01 = false;
						pdDialog.show();
						// 发布信息
						manager.request(creatParamsjie(), 0);
					} else {
						Toast.makeText(Reply_zhaoshang_Fragment.this, "信息发布中...",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// The chosen category has no third-level options, so the franchise-type check
					// is skipped and the rest of the chain is the same.
					if (textView_rec_fuwu05.getText().toString()
							.equals("请选择")) {
						getFocus(textView_rec_fuwu05);
						Toast.makeText(Reply_zhaoshang_Fragment.this, "请选择投资金额",
								Toast.LENGTH_SHORT).show();
					} else if (editText_rec_fuwu07.getText().toString().trim()
							.length() == 0) {
						getFocus(editText_rec_fuwu07);
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"请输入公司名称", Toast.LENGTH_SHORT).show();
					} else if (editText_rec_full02.getText().toString().trim()
							.length() == 0) {
						getFocus(editText_rec_full02);
						Toast.makeText(Reply_zhaoshang_Fragment.this, "请输入标题~",
								Toast.LENGTH_SHORT).show();
					} else if (editText_rec_full02.getText().toString().trim()
							.length() < 5
							|| editText_rec_full02.getText().toString().trim()
							.length() > 50) {
						getFocus(editText_rec_full02);
						Toast.makeText(Reply_zhaoshang_Fragment.this, "标题为5-50个字符",
								Toast.LENGTH_SHORT).show();
					} else if (editText_rec_full03.getText().toString().trim()
							.length() == 0) {
						getFocus(editText_rec_full03);
						Toast.makeText(Reply_zhaoshang_Fragment.this, "请输入补充说明~",
								Toast.LENGTH_SHORT).show();
					} else if (editText_rec_full03.getText().toString().trim()
							.length() < 4
							|| editText_rec_full03.getText().toString().trim()
							.length() > 2000) {
						getFocus(editText_rec_full03);
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
					} else if (editText_rec_full05.getText().toString().trim()
							.length() == 0) {
						getFocus(editText_rec_full05);
						Toast.makeText(Reply_zhaoshang_Fragment.this, "请输入联系电话",
								Toast.LENGTH_SHORT).show();
					} else if (!Formattojudge.isMobileNO(editText_rec_full05
							.getText().toString().trim())
							&& editText_rec_full05.getText().toString().trim()
							.length() > 0) {
						getFocus(editText_rec_full05);
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"联系电话格式错误", Toast.LENGTH_SHORT).show();
					} else if (!Formattojudge.isEmail(editText_rec_full06
							.getText().toString().trim())
							&& editText_rec_full06.getText().toString().trim()
							.length() > 0) {
						getFocus(editText_rec_full06);
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"电子邮箱格式错误", Toast.LENGTH_SHORT).show();
					}else if (!Formattojudge.isPost(editText_rec_full07
							.getText().toString().trim())
							&& editText_rec_full07.getText().toString().trim()
							.length() > 0) {
						getFocus(editText_rec_full07);
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"QQ号码格式错误", Toast.LENGTH_SHORT).show();
					} else if (sortlinear_rec.getChildCount() - 1 != mapUrl
							.size()) {
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"图片上传中,请稍后", Toast.LENGTH_SHORT).show();
					} else if (passfalg == true
							&& editText_password01.getText().toString().trim()
							.length() < 3) {
						getFocus(editText_password01);
						Toast.makeText(Reply_zhaoshang_Fragment.this,
								"删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
					}else if(passfalg == true&&!Formattojudge.password(editText_password01.getText().toString().trim())){
						getFocus (editText_password01) ;
			 			Toast .makeText(Reply_zhaoshang_Fragment.this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
					}else if(passfalg == true&&!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
						getFocus (editText_password01) ;
			 			Toast .makeText(Reply_zhaoshang_Fragment.this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
					} else if (flag01) {
						flag01 = false;
						pdDialog.show();
						// 发布信息
						manager.request(creatParamsjie(), 0);
					} else {
						Toast.makeText(Reply_zhaoshang_Fragment.this, "信息发布中...",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(Reply_zhaoshang_Fragment.this, "网络无法连接，请检查网络~",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.news_ll_fault_house:
			// Retry for the failed user-data load: it repeats the code-5 request and shows the
			// loading layout again in place of the failure view.
			manager.request(info.RequestEditData(utils, 10), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		case R.id.image:
			Intent intent = new Intent(Reply_zhaoshang_Fragment.this,
					ImageChoseActivity.class);

			// Tells the picker how many more images are allowed, 9 minus the current children.
			// With only the add button present, 9 - 1 = 8.
			intent.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);

			break;
		case R.id.linear_rec_fuwu01:

			// Each selector sets danx before opening the popup so the shared callback knows which
			// field the pick belongs to.
			danx = 2;

			if (mNext != null) {
				rec_pop_view.setVisibility(View.VISIBLE);

				popWindow.setMesgge(leibies, null, "", rec_pop_view, v,
						"选择类别", textView_rec_fuwu01.getText().toString(), "",
						recintfces, textView_rec_fuwu01, "", popupSelection);
			}
			break;
		case R.id.linear_rec_fuwu03:

			danx = 3;

			// The franchise-type choices are the names of the third-level entries under the
			// currently selected category position classID2.
			if (mNext != null && mNext.get(classID2).getNext() != null) {
				String[] class3 = new String[mNext.get(classID2).getNext()
				                             .size()];
				for (int i = 0; i < class3.length; i++) {
					class3[i] = mNext.get(classID2).getNext().get(i).getName();
				}
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(class3, null, "", rec_pop_view, v,
						"选择招商类别", textView_rec_fuwu03.getText().toString(), "",
						recintfces, textView_rec_fuwu03, "", popupSelection);
			}
			break;
		case R.id.linear_rec_fuwu04:

			danx = 4;

			rec_pop_view.setVisibility(View.VISIBLE);
			// Brand history and investment amount use static option arrays from JiekouAndJiexi, so
			// they need no download.
			popWindow.setMesgge(JiekouAndJiexi.lishi, null, "", rec_pop_view, v,
					"选择品牌历史", textView_rec_fuwu04.getText().toString(), "",
					recintfces, textView_rec_fuwu04, "", popupSelection);
			break;
		case R.id.linear_rec_Adds:// 所在地区

			danx = 1;

			// With no area list yet, the first tap downloads zones (code 1) and parsernewszone
			// opens the popup when they arrive. flag02 ignores further taps until the reply.
			if (quyus == null) {
				// 获取区域
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(jiekouAndJiexi.creatParamsQian(cityId), 1);
				}
			} else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择区域",
						textView_rec_Adds.getText().toString(), "", recintfces,
						textView_rec_Adds, "", popupSelection);
			}

			break;
		case R.id.linear_rec_fuwu05:

			danx = 5;

			rec_pop_view.setVisibility(View.VISIBLE);
			popWindow.setMesgge(JiekouAndJiexi.jinge, null, "", rec_pop_view, v,
					"选择投资金额", textView_rec_fuwu05.getText().toString(), "",
					recintfces, textView_rec_fuwu05, "", popupSelection);
			break;
		case R.id.linear_rec_fuwu06:
			// The trailing 1 identifies this dialog; getNumFx.getDuoNum stores the result only for
			// num 1. The current flags and index are passed in so earlier picks remain checked.
			jiekouAndJiexi.dialogstr(Reply_zhaoshang_Fragment.this, "请选择经营模式",
					single5, jingyin5, textView_rec_fuwu06,
					JiekouAndJiexi.jingyin, new getNumFx(), 1);
			break;

		case R.id.rec_tv_back:
			//与物理返回键的处理相同
			if (flagload) {
				//true 直接finish退出界面
				finish();
			} else {
				// Same flow as the back key in onKeyDown: clear the draft and finish when every
				// field is empty, otherwise save it only on confirmation.
				returnDialog.show();  //show --dialog
				
				if (textView_rec_Adds.getText().toString().equals("")
						&& textView_rec_fuwu01.getText().toString().equals("")
						&& textView_rec_fuwu03.getText().toString().equals("")
						&& textView_rec_fuwu04.getText().toString().equals("")
						&& textView_rec_fuwu05.getText().toString().equals("")
						&& textView_rec_fuwu06.getText().toString().equals("")
						&& editText_rec_fuwu07.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")) {

					spf.edit().clear().commit();
					finish();

				} else {
					returnDialog
                            .setOnReturnSubmit(new com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog.onReturnSubmit() {

                                @Override
                                public void onSubmit() {
                                    // 存储
									SharedPreferences.Editor edit = spf.edit();
									edit.putInt("memoryCityId", cityId);
									edit.putString("memeoryUserId", userID);
									edit.putString("leibie", textView_rec_fuwu01
											.getText().toString().trim().replace("/", "_"));

									edit.putString("zhaoshangleibie",
											textView_rec_fuwu03.getText()
											.toString().trim().replace("/", "_"));
									edit.putString("pinpailishi",
											textView_rec_fuwu04.getText()
											.toString().trim());
									edit.putString("touzijine",
											textView_rec_fuwu05.getText()
											.toString().trim());
									edit.putString("jingyingmoshi",
											textView_rec_fuwu06.getText()
											.toString().trim());
									edit.putString("suozaidiqu",
											textView_rec_Adds.getText()
											.toString().trim());
									edit.putString("shurumingcheng",
											editText_rec_fuwu07.getText()
											.toString().trim());
									edit.putString("suozaidi",
											editText_rec_full01.getText()
											.toString().trim());
									edit.putString("biaoti",
											editText_rec_full02.getText()
											.toString().trim());
									edit.putString("xiangximiaoshu",
											editText_rec_full03.getText()
											.toString().trim());
									edit.putString("lianxiren",
											editText_rec_full04.getText()
											.toString().trim());
									edit.putString("lianxidianhua",
											editText_rec_full05.getText()
											.toString().trim());
									edit.putString("dianziyouxiang",
											editText_rec_full06.getText()
											.toString().trim());
									edit.putString("QQhaoma",
											editText_rec_full07.getText()
											.toString().trim());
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
	 * @描述:创建发布参数
	 */
	private String creatParamsjie() {
		// Copies the form into jiekouAndJiexi's fields and returns the parameter string from
		// creatParamsFuwu. It relies on onClick's checks having passed, above all a valid
		// classID2.
		jiekouAndJiexi.classID1 = classID1;
		// classID2 is a position in mNext; the server receives that entry's real ID.
		jiekouAndJiexi.classID2 = mNext.get(classID2).getID();
		if (mNext.get(classID2).getNext() != null
				&& mNext.get(classID2).getNext()
				.size() != 0) {
			// The third-level ID is sent only when the chosen category has options; otherwise 0 is
			// sent.
			jiekouAndJiexi.classID3_1 = mNext.get(classID2).getNext()
			.get(classID3).getID();
		} else {
			jiekouAndJiexi.classID3_1 = 0;
		}
		jiekouAndJiexi.dx1 = lishi;

		jiekouAndJiexi.dx2 = jinge;
		jiekouAndJiexi.fx1 = equipments5;
		jiekouAndJiexi.company = editText_rec_fuwu07.getText().toString()
		.trim(); // 公司名
		jiekouAndJiexi.userName = new PublicUtils(getApplicationContext()).getUserName();

		jiekouAndJiexi.areaID = areaID;
		jiekouAndJiexi.address = editText_rec_full01.getText().toString()
		.trim(); // 所在地
		jiekouAndJiexi.title = editText_rec_full02.getText().toString().trim(); // 标题
		jiekouAndJiexi.info = editText_rec_full03.getText().toString().trim(); // 补充说明
		jiekouAndJiexi.linkMan = editText_rec_full04.getText().toString()
		.trim(); // 联系人
		jiekouAndJiexi.tel = editText_rec_full05.getText().toString().trim(); // 电话
		jiekouAndJiexi.email = editText_rec_full06.getText().toString().trim(); // 电子邮箱
		jiekouAndJiexi.qq = editText_rec_full07.getText().toString().trim(); // QQ号码
		// An empty password is sent when the user has a name, because no password was asked for.
		if (passfalg) {
			jiekouAndJiexi.passWord = editText_password01.getText().toString()
			.trim(); // 删除密码
		} else {
			jiekouAndJiexi.passWord = "";
		}
		String image = "";
		// Joins all uploaded image URLs with "|", for example "a.jpg|b.jpg". The order follows
		// HashMap key iteration, not the order the images were added.
		Set<Integer> keysSet = mapUrl.keySet();
		for (Iterator iterator = keysSet.iterator(); iterator.hasNext();) {
			Integer key = (Integer) iterator.next();
			Object value = mapUrl.get(key);
			// Every "m." in a URL becomes ".", for example ".../abcm.jpg" becomes ".../abc.jpg";
			// URLs without "m." are left as they are.
			if (value.toString().contains("m.")) {
				value = value.toString().replace("m.", ".");
			}
			if (image.length() > 0) {
				image += "|" + value;
			} else {
				image += value;
			}
		}
		jiekouAndJiexi.images = image; // 图片地址
		return jiekouAndJiexi.creatParamsFuwu(cityId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A camera result builds the photo path from external storage, folder "shangchuan" and
		// imagename, then opens ImageCreateActivity with request 200.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Reply_zhaoshang_Fragment.PHOTO_CAMERA:
				String path = Environment.getExternalStorageDirectory()
				.getPath()
				+ File.separator
				+ "shangchuan"
				+ File.separator
				+ imagename
				+ ".jpg";
				Intent intent = new Intent(Reply_zhaoshang_Fragment.this,
						ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;

			}
		}

		// This result code and RESULT_CHOSEN below are checked whatever the request code was. Each
		// image found starts its own upload task.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString(
			"file")));
			// The trailing add-image view is removed before the new image item is inflated;
			// addView and sortlinear_rec are passed to the upload task with it.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View addViews = LayoutInflater.from(Reply_zhaoshang_Fragment.this)
			.inflate(R.layout.item_photo_resume, null);
			ProgressBar progressBar = (ProgressBar) addViews
			.findViewById(R.id.progressBar);
			HttpMultipartPost3 post = new HttpMultipartPost3(
					Reply_zhaoshang_Fragment.this, data.getExtras().getString(
					"file"), progressBar, mapUrl, addView,
					sortlinear_rec, imageNum, listbit, addViews);
			post.execute("");
		}
		// Each chosen path gets the same handling as a single edited image: the counter is
		// incremented, a compressed bitmap is added, the last child is removed, an item is
		// inflated and its upload starts.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) data.getExtras()
			.getSerializable("map");
			Set<String> set = map.keySet();
			for (String string : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(string)));
				sortlinear_rec
				.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View addViews = LayoutInflater
				.from(Reply_zhaoshang_Fragment.this).inflate(
						R.layout.item_photo_resume, null);
				ProgressBar progressBar = (ProgressBar) addViews
				.findViewById(R.id.progressBar);
				HttpMultipartPost3 post = new HttpMultipartPost3(
						Reply_zhaoshang_Fragment.this, map.get(string),
						progressBar, mapUrl, addView,
						sortlinear_rec, imageNum, listbit, addViews);
				post.execute("");
			}
		}

	}

	/**
	 * @描述：解析 区域数据
	 */
	private void parsernewszone(String result) {
		// Parses the zone download (code 1). It needs MessageList.code 1000 and a non-empty
		// ServerInfo array; every other case, including a JSON error, shows the same
		// download-failure toast.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);

				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo
						.getjsonzone(picarray);
						if (datapic1 != null && datapic1.size() > 0) {
							// The parsed list replaces the shared MenuFragment.datapic, so later
							// screens also get it. The area arrays are rebuilt from it, skipping
							// entry 0 as in onCreate.
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							if (MenuFragment.datapic != null) {
								quyus = new String[MenuFragment.datapic.size() - 1];
								quyusid = new int[MenuFragment.datapic.size() - 1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i)
									.getZoneName();
									quyusid[i - 1] = MenuFragment.datapic.get(
											i).getID();
								}
							}

							// A list with only one entry leaves the area arrays empty, so the code
							// shows "无地区列表信息" instead of an empty popup.
							if (quyus != null && quyus.length > 0) {
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "",
										rec_pop_view, linear_rec_Adds, "选择地区",
										textView_rec_Adds.getText().toString(),
										"", recintfces, textView_rec_Adds, "",
										popupSelection);
							} else {
								Toast.makeText(this, "无地区列表信息",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this, "区域列表下载失败",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "区域列表下载失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT)
					.show();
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
	 * Popup callback. danxuan receives the picked position, and danx, set by the row that opened
	 * the popup, decides which field stores it.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {
		@Override
		public void jobPostionCallBack(String jobName) {

		}



		@Override
		public void danxuan(int danx1) {
			switch (danx) {
			case 1:

				// Area picks are shifted by one: danx1 = 1 selects quyusid[0].
				areaID = quyusid[danx1 - 1];
				break;
			case 2:
				// Picking a different category clears the third-level choice and resets its label,
				// because the old position belongs to another list.
				if (classID2 != danx1 - 1) {
					classID3 = 0;
					textView_rec_fuwu03.setText("请选择");
				}

				classID2 = danx1 - 1;
				// The franchise-type row is shown only when the new category has third-level
				// options.
				if (mNext.get(classID2).getNext() != null
						&& mNext.get(classID2).getNext()
						.size() != 0) {
					linear_rec_fuwu03.setVisibility(View.VISIBLE);
				} else {
					linear_rec_fuwu03.setVisibility(View.GONE);
				}
				break;
			case 3:

				classID3 = danx1 - 1;
				break;
			case 4:

				// Brand history and investment keep the raw position because they are sent as
				// indices (dx1, dx2), not IDs.
				lishi = danx1;
				break;
			case 5:

				jinge = danx1;
				break;

			default:
				break;
			}

		}

	}

	private recintfce recintfces;

	/**
	 * Static with a weak reference so queued messages do not keep the activity alive. It does
	 * nothing once the activity is collected or exit is false.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Reply_zhaoshang_Fragment> ref;

		public MyHandler(Reply_zhaoshang_Fragment activity) {
			ref = new WeakReference<Reply_zhaoshang_Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final Reply_zhaoshang_Fragment activity = ref.get();
			if(activity != null && activity.exit) {
				// The progress dialog is dismissed for every message, because each request that
				// shows it ends in exactly one of these cases.
				activity.pdDialog.dismiss();
				switch (msg.what) {
				// Both failure codes unlock publishing and area loading. The failure view replaces
				// the loading layout only while the initial load is still showing.
				case -2://程序异常
					activity.flag01 = true;
					activity.flag02 = true;
					Toast.makeText(activity, activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
					if (activity.load_layout_house.getVisibility() == View.VISIBLE) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				case -1:
					activity.flag01 = true;
					activity.flag02 = true;
					Toast.makeText(activity, activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
					if (activity.load_layout_house.getVisibility() == View.VISIBLE) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				// Unlocks publishing before setparJson, so a failed post can be retried.
				case 0://发布信息
					activity.flag01 = true;
					String result = (String) msg.obj;
					activity.setparJson(result,activity);
					break;
				case 1://获取区域（一级地区）
					activity.flag02 = true;
					String result2 = (String) msg.obj;
					activity.parsernewszone(result2);
					break;
				// The server's contact name and phone overwrite those fields, including any text
				// restored from a draft. Even when parsing fails, the loading layout is hidden and
				// flagload becomes false.
				case 5://获取用户资料
					String result5 = (String) msg.obj;
					Object parserYongHuInfo = activity.info.parserYongHuInfo(result5,
							activity);
					if (parserYongHuInfo != null) {
						MemoryUserInfo userLian = (MemoryUserInfo) parserYongHuInfo;
						String leibie = userLian.getLianxiren();
						String age = userLian.getTel();
						activity.editText_rec_full04.setText(leibie);
						activity.editText_rec_full05.setText(age);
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
	// 数据回调
	public class getNumFx implements JiekouAndJiexi.getStrNumTime {

		@Override
		public void getDuoNum(String pinpai, String pinpaiName, boolean[] flag,
				int single, int num) {
			// Only num 1, the business-model dialog, is stored: its flags, joined names (sent as
			// fx1) and single index.
			switch (num) {

			case 1:
				jingyin5 = flag;
				equipments5 = pinpaiName;
				single5 = single;
				break;

			}
		}

		@Override
		public void getNumTime(String leibie) {

		}

	}

}
