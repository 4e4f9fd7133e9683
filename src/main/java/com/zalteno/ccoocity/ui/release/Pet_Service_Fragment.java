/*
 * Screen for publishing a pet-service listing. On create it restores a saved draft if the stored
 * city and user match the current ones, fills empty contact fields from MenuFragment, and requests
 * the user's edit data (reply message 5). The category list is fetched on the first tap of the
 * category row (message 1) and shown in a popup whose callback sets class2. Publish checks the
 * fields in a fixed order, then sends the JSON from creatParamsjie (message 0). Photos go through
 * HttpMultipartPost3 tasks that share mapUrl, and publish waits until mapUrl has one entry per
 * photo.
 */
package com.zalteno.ccoocity.ui.release;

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
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.HttpMultipartPost3;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
import com.zalteno.ccoocity.ui.releaseinfo.Port_Analysis;
import com.zalteno.ccoocity.ui.releaseinfo.ServerMyInfo;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.MemoryUserInfo;
import com.zalteno.ccoocity.util.ParserUserInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The booleans flagload, flag01, flag02, exit and passfalg are shared between the click handlers
 * and MyHandler, and they control which requests may be sent and how back navigation behaves.
 */
public class Pet_Service_Fragment extends BaseActivity implements
		View.OnClickListener {
	private TextView rec_tv_back, rec_tv_title;
	private SharedPreferences spf;
	private MyProgressDialog pdDialog;
	/**
	 * Set to 1 when the category row is tapped. The popup callback only stores a selection while
	 * it equals 1.
	 */
	private int danx = -1;// 单选判断

	private String userID;
	/**
	 * 类型数组
	 */
	private String[] leibies;
	/**
	 * Parallel to leibies: index i holds the id of the name at leibies[i]. Both stay null until a
	 * category reply is parsed, and a null leibies makes the category tap send the fetch request.
	 */
	private int[] leibiesid;
	// 布局部分
	private TextView textView_rec_full01;
	private EditText editText_rec_full01, editText_rec_full02,
			editText_rec_full03, editText_rec_full04, editText_rec_full05,
			editText_rec_full06, editText_rec_full07;

	private EditText editText_password01, editText_password02;// 删除密码
	private LinearLayout linear_password, linear_rec_full01, sortlinear_rec;
	private Button button_user_recfull;
	private UtispopupWindow popWindow;
	private View rec_pop_view, addView;

	// json
	private Port_Analysis portanalysis;
	private SocketManager2 manager;
	/**
	 * The same map is handed to every upload task. creatParamsjie joins its values into the images
	 * field, and publish requires its size to equal the number of photo views.
	 */
	private Map<Integer, String> mapUrl;
	private ParserUserInfo info;
	private recintfce recintfces;

	private TiebaReturnDialog returnDialog;

	/**
	 * Built with this activity so replies from SocketManager2 are delivered on the main thread to
	 * the fields below.
	 */
	private MyHandler handler = new MyHandler(this);


	/**
	 * Holds the activity only weakly, so a late reply does nothing once the activity is collected
	 * or exit is false. Message codes: 1 category list, 0 publish result, -1 and -2 network
	 * failures, 5 user contact data.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Pet_Service_Fragment> ref;
		public MyHandler(Pet_Service_Fragment activity) {
			ref = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			Pet_Service_Fragment activity = ref.get();
			if (activity != null) {
				// exit becomes false in onDestroy, after pending messages have been removed.
				if (activity.exit) {
					// Dismissed for every message code, including 5, whose request never showed
					// the dialog.
					activity.pdDialog.dismiss();
					switch (msg.what) {
						// 获取类别
						case 1: {
							// Clears the in-flight guard so a later category tap can send the
							// request again.
							activity.flag02 = true;
							String result = (String) msg.obj;
							activity.parsernewslei(result);
							break;
						}
						// 信息发布结果
						case 0: {
							activity.flag01 = true;
							String result = (String) msg.obj;
							// The raw publish response is handed to Port_Analysis together with
							// this activity, which handles the result.
							activity.portanalysis.setparJson(result, activity, 22222);
							break;
						}
						case -1: {
							activity.flag01 = true;
							activity.flag02 = true;
							// flagload is true only until the first user data reply arrives. A
							// failure during that load swaps the loading panel for the retry
							// panel; later failures only show a toast.
							if (activity.flagload) {
								activity.load_layout_house.setVisibility(View.GONE);
								activity.news_ll_fault_house.setVisibility(View.VISIBLE);
							}
							Toast.makeText(activity, "网络链接错误，请检查网络~",
									Toast.LENGTH_SHORT).show();
							break;
						}
						case -2: {
							// Both guards are reset because the failure may belong to either a
							// publish or a category request.
							activity.flag01 = true;
							activity.flag02 = true;
							if (activity.flagload) {
								activity.load_layout_house.setVisibility(View.GONE);
								activity.news_ll_fault_house.setVisibility(View.VISIBLE);
							}
							Toast.makeText(activity, "网络连接异常，请稍后再试~",
									Toast.LENGTH_SHORT).show();
							break;
						}
						case 5: {
							String result = (String) msg.obj;

							// When parsing yields null, the fields keep their current text, but
							// the loading panel is still hidden and flagload is still cleared.
							MemoryUserInfo parserYongHuInfo = activity.info
									.parserYongHuInfo(result, activity);
							String name = "";
							String telephone = "";
							if (parserYongHuInfo != null) {
								name = parserYongHuInfo.getLianxiren();
								telephone = parserYongHuInfo.getTel();
								// Overwrites whatever the draft restore or the MenuFragment fill
								// put in the contact and phone fields.
								activity.editText_rec_full04.setText(name);
								activity.editText_rec_full05.setText(telephone);
							}

							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.GONE);
							// From here on, back navigation asks whether to keep a draft instead
							// of finishing straight away.
							activity.flagload = false;
							break;
						}
					}
				}
			}
		}
	}

	private PublicUtils utils;
	private int cityId;
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	private boolean flagload = true;

	/**
	 * A reply succeeds only when it parses, has code 1000 and a non-empty server list. The arrays
	 * are then rebuilt and the popup opens at once with the current category text. Otherwise a
	 * toast shows either the server's message (code other than 1000) or a generic failure text.
	 */
	private void parsernewslei(String result) {
		if (result != null) {
			JsonGroupDeta entity = JsonMyUtils.result(result,
					JsonGroupDeta.class);
			// The null test comes first, so the else-if branch below handles an unparseable reply
			// and the final else handles a non-1000 code.
			if (entity != null && entity.getMessageList().getCode() == 1000) {
				List<ServerMyInfo> listnews;
				if (entity.getServerInfo() != null
						&& entity.getServerInfo().size() > 0) {
					listnews = entity.getServerInfo();
					leibies = new String[listnews.size()];
					leibiesid = new int[listnews.size()];
					for (int i = 0; i < listnews.size(); i++) {
						leibies[i] = listnews.get(i).getKName();
						leibiesid[i] = listnews.get(i).getKID();
					}
					// Shows the dimming overlay behind the popup.
					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(leibies, null, "", rec_pop_view,
							textView_rec_full01, "选择类别", textView_rec_full01
									.getText().toString(), "", recintfces,
							textView_rec_full01, "", popupIndex);
				} else {
					Toast.makeText(getApplicationContext()
							.getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT).show();
				}
			} else if (entity == null) {
				Toast.makeText(getApplicationContext().getApplicationContext(),
						"列表下载失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						getApplicationContext().getApplicationContext(),
						entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext().getApplicationContext(),
					"列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Passed to the popup each time it opens. No statement in this file changes it from 0.
	 */
	int popupIndex = 0;
	/**
	 * class1 is sent unchanged. class2 keeps 5 until a category is picked through
	 * recintfce.danxuan.
	 */
	private int class1 = 5;// 大类

	private int class2 = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_service_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();
		recintfces = new recintfce();
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("宠物服务");
		popWindow = new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view); // 遮黑view

		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);// 图片上传
		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);// 标题
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);// 价格
		// Phone and QQ fields get the same number-only input type below.
		editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);// 描述详情
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);// 联系人
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);// 联系电话
		editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);// 电子邮箱
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);// QQ号
		editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);

		textView_rec_full01 = (TextView) findViewById(R.id.textView_rec_full01);// 类别

		linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01);// 类别
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);// 发布
		// Private preferences file that holds the single saved draft.
		spf = getSharedPreferences("chongwufuwu", MODE_PRIVATE);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);
		// The draft is restored only when both stored ids equal the current city and user, so a
		// draft from another account or city is not shown.
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			// The category's id is not in the draft and the category list is not loaded yet, so
			// the category stays "请选择" and is picked again, which sets class2.
			editText_rec_full01.setText(spf.getString("biaoti", ""));
			editText_rec_full02.setText(spf.getString("jiage", ""));
			editText_rec_full03.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full04.setText(spf.getString("lianxiren", ""));
			editText_rec_full05.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full06.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full07.setText(spf.getString("QQhaoma", ""));
		}
		// 删除密码栏目
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);// 删除密码
		editText_password02 = (EditText) findViewById(R.id.editText_password02);// 确认删除密码
		// A user with no name must set a delete password. passfalg turns on the password checks at
		// publish and sends the password in the request.
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext())
				.getUserName())) {// 用户名为空是
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}

		// The add-photo tile is kept as the last child of sortlinear_rec, so the child count minus
		// one is the number of photos.
		addView = LayoutInflater.from(this).inflate(
				R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		// Filled only where the draft restore left the field empty.
		if (editText_rec_full04.length() == 0) editText_rec_full04.append(MenuFragment.USERNAME);
		if (editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERTEL);
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USEREMLE);
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERQQ);

		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		portanalysis = new Port_Analysis();
		// Same request as the retry panel uses. Its reply, code 5, hides the loading panel.
		manager.request(info.RequestEditData(utils,14), 5);

	}
	/**
	 * 返回的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back the same way as the on-screen back button; all other keys go to the
		// superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//如果界面为加载失败的界面用户点击返回无需提示
			if(flagload)
				finish();
			else {
				// The dialog is shown first. If every field is empty, the draft is cleared and the
				// activity finishes; otherwise the dialog's submit callback saves the draft.
				returnDialog.show();

				if (textView_rec_full01
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full01
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full02
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full03
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full04
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full05
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full06
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full07
						.getText()
						.toString()
						.equals("")) {
					// clear removes every key, including the stored city and user ids, so nothing
					// is restored next time.
					spf.edit().clear().commit();
					finish();
				}else{


					// The draft is written only if the user confirms in the dialog.
					returnDialog.setOnReturnSubmit(
							new TiebaReturnDialog.onReturnSubmit() {
								@Override
								public void onSubmit() {
									// Values are stored trimmed, and commit writes synchronously
									// before finish.
									SharedPreferences.Editor edit = spf.edit();
									edit.putInt("memoryCityId", cityId);
									edit.putString("memeoryUserId", userID);
									edit.putString("leibie",
											textView_rec_full01.getText()
													.toString().trim());
									edit.putString("biaoti",
											editText_rec_full01.getText()
													.toString().trim());
									edit.putString("jiage",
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


		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view: add photo, back, category, publish and retry.
		switch (v.getId()) {
		// 图片上传
		case R.id.image: {
			Intent it = new Intent(this, ImageChoseActivity.class);
			// Example: three photos plus the add tile make four children, so the picker is asked
			// for at most five more.
			it.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(it, 1000);
		}
			break;
		// Same logic as the back key in onKeyDown.
		case R.id.rec_tv_back: // 返回
			if(flagload)
				finish();
			else {
				returnDialog.show();

				if (textView_rec_full01
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full01
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full02
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full03
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full04
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full05
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full06
						.getText()
						.toString()
						.equals("")
						&& editText_rec_full07
						.getText()
						.toString()
						.equals("")) {
					spf.edit().clear().commit();
					finish();
				}else{


					returnDialog.setOnReturnSubmit(
							new TiebaReturnDialog.onReturnSubmit() {
								@Override
								public void onSubmit() {
									SharedPreferences.Editor edit = spf.edit();
									edit.putInt("memoryCityId", cityId);
									edit.putString("memeoryUserId", userID);
									edit.putString("leibie",
											textView_rec_full01.getText()
													.toString().trim());
									edit.putString("biaoti",
											editText_rec_full01.getText()
													.toString().trim());
									edit.putString("jiage",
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
		
		case R.id.linear_rec_full01: // 类别
			// Marks that the next popup selection refers to the category list.
			danx = 1;
			// A cached list reopens the popup directly. Otherwise the list is fetched only if no
			// fetch is in flight; flag02 stays false until a reply of 1, -1 or -2 arrives.
			if (leibies != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow
						.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别",
								textView_rec_full01.getText().toString(), "",
								recintfces, textView_rec_full01, "", popupIndex);

			} else {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(portanalysis.creatParamsclei(cityId, 5), 1);
				}
			}
			break;

		case R.id.button_user_recfull: // 发布

			// Checks run in order. The first failing one moves focus to its field, shows a toast
			// and stops, so nothing is sent.
			if (Tool.isNetworkConnected(this)) {
				if (editText_rec_full01.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full01);
					Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full01.getText().toString().trim().length() < 5
						|| editText_rec_full01.getText().toString().trim()
								.length() > 50) {
					getFocus(editText_rec_full01);
					Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
				} else if (textView_rec_full01.getText().toString().equals("请选择")) {
					getFocus(textView_rec_full01);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full02.getText().toString().trim().length() > 0
						&& !Formattojudge.isPostInt(editText_rec_full02.getText()
								.toString().trim())) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "价格输入应为正整数", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "请输入描述详情", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim().length() < 4) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "描述详情在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim().length() > 2000) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "描述详情在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				}
				else if (editText_rec_full05.getText().toString().trim().length() == 0) {
					// 必填项
					getFocus(editText_rec_full05);
					// Phone is the only contact field that is required. Email and QQ are checked
					// only when they are not empty.
					Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isMobileNO(editText_rec_full05
						.getText().toString().trim())
						&& editText_rec_full05.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isEmail(editText_rec_full06.getText()
						.toString().trim())
						&& editText_rec_full06.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full06);
					Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isPost(editText_rec_full07.getText()
						.toString().trim())
						&& editText_rec_full07.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
				} else if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
					// Example: two photo views but only one mapUrl entry means an upload is still
					// pending, so publish waits.
					Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
				} else if (passfalg
						&& editText_password01.getText().toString().trim()
								.length() < 3) {
					// These three password checks apply only when passfalg is set.
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
				} else if (passfalg
						&& !Formattojudge.password(editText_password01
								.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
				} else if (passfalg
						&& !editText_password01.getText().toString().trim()
								.equals(editText_password02.getText().toString()
										.trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
				} else {
					// flag01 blocks a second submit until a reply of 0, -1 or -2 resets it.
					if (flag01) {
						flag01 = false;
						pdDialog.show();
						manager.request(creatParamsjie(), 0);
					} else
						Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.news_ll_fault_house:
			// Retry from the failure panel resends the user data request and shows the loading
			// panel again.
			manager.request(info.RequestEditData(utils,14), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * Set in onCreate when the user name is empty.
	 */
	private boolean passfalg = false;//是否含有密码

	/**==========接口部分==============*/
	public class recintfce implements UtispopupWindow.RecPositionInterface {

		/**
		 * The popup reports a 1-based position: 1 selects leibiesid[0]. Selections made while danx
		 * is not 1 are ignored.
		 */
		@Override
		public void danxuan(int danxuan) {
			switch (danx) {
			case 1:
				class2 = leibiesid[danxuan - 1];
				break;
			}
		}

		@Override
		public void jobPostionCallBack(String text) {

		}
	}

	/**
	 * 信息发布
	 * 
	 * @return
	 */
	private String creatParamsjie() {
		// Builds the publish request. ID and class are fixed, several pet fields are sent as 0,
		// and class1 and class2 come from the fields.
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", 0);
			jo.put("siteID", cityId);
			jo.put("userName", new PublicUtils(getApplicationContext())
					.getUserName());
			jo.put("class", 5);
			jo.put("class1", class1);
			jo.put("class2", class2);
			jo.put("title", editText_rec_full01.getText().toString().trim());
			jo.put("info", editText_rec_full03.getText().toString().trim());
			jo.put("source", 0);
			jo.put("gongxu", 0);
			jo.put("vaccines", 0);
			jo.put("age", 0);
			jo.put("ageUnits", 0);
			// An empty price is sent as 0. A non-empty price already passed isPostInt during
			// validation.
			if (editText_rec_full02.getText().toString().trim().length() == 0) {
				jo.put("price", 0);
			} else {
				jo.put("price",
						Integer.parseInt(editText_rec_full02.getText()
								.toString().trim()));
			}
			jo.put("linkMan", editText_rec_full04.getText().toString().trim());
			jo.put("tel", editText_rec_full05.getText().toString().trim());
			jo.put("email", editText_rec_full06.getText().toString().trim());
			jo.put("qq", editText_rec_full07.getText().toString().trim());
			jo.put("ip", CcooApp.ip);
			// Users who are not anonymous send an empty password.
			if (passfalg) {
				jo.put("passWord", editText_password01.getText().toString().trim());
			} else {
				jo.put("passWord", "");
			}
			// Images are joined with "|" in HashMap key order. Every "m." in a value becomes ".",
			// so "abcm.jpg" is sent as "abc.jpg".
			String image = "";
			Set<Integer> keysSet = mapUrl.keySet();
			Iterator<Integer> iterator = keysSet.iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				Object value = mapUrl.get(key);
				if (value.toString().contains("m.")) {
					value = value.toString().replace("m.", ".");
				}

				if (image.length() > 0) {
					image = image + "|" + value;
				} else {
					image = image + value;
				}

			}
			jo.put("images", image);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Wraps the JSON with the socket method name for SocketManager2.
		String params = Parameter.createnewsParam("PHSocket_SetPetInfoAdd",jo);
		return params;
	}

	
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
	 * Read by MyHandler. It stays true for the whole life of the activity.
	 */
	private boolean exit = true;
	/**
	 * flag01 guards the publish request; flag02 guards the category request.
	 */
	private boolean flag01 = true;
	private boolean flag02 = true;

	// 图片部分
	public static final int PHOTO_CAMERA = 0;// 照相

	/**
	 * Part of the camera file path. No statement in this file assigns it after this.
	 */
	private String imagename = "";
	/**
	 * Incremented once per image across all results and passed to that image's upload task.
	 */
	private int imageNum = 0;
	/**
	 * Compressed bitmaps of every added image, shared with the upload tasks.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();

	/**
	 * Three independent checks: a camera result leads to ImageCreateActivity, an edited image
	 * starts one upload, and a multi-image choice starts one upload per entry.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String path;
			switch (requestCode) {
			// Request code 0. The taken picture is opened in ImageCreateActivity, which answers
			// with request 200.
			case PHOTO_CAMERA:
				path = Environment.getExternalStorageDirectory().getPath()
						+ File.separator + "shangchuan" + File.separator
						+ imagename + ".jpg";
				// 文件路径
				Intent it = new Intent(this, ImageCreateActivity.class);
				it.putExtra("imagefile", path);
				startActivityForResult(it, 200);

				break;

			}
		}
		// Checked on resultCode alone, whatever the request code. The image path arrives in the
		// "file" extra.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum = imageNum + 1;
			// 加载图片
			Bitmap da = BitmapCompress.getimage1(data.getExtras()
					.getString("file"));
			listbit.add(da);
			// Removes the last child, the add tile, and gives the task addView, the new item view
			// and the container.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_photo_resume, null);
			ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.progressBar);
			HttpMultipartPost3 poser = new HttpMultipartPost3(
					Pet_Service_Fragment.this, data.getExtras().getString(
							"file"), progressBar, mapUrl, addView,
					sortlinear_rec, imageNum, listbit, view);
			poser.execute("");
		}
		// Each entry in the chosen map repeats the single-image steps, with imageNum increasing by
		// one per entry.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) data
					.getExtras().getSerializable("map");

			Set<String> keys = map.keySet();
			for (String key : keys) {
				imageNum = imageNum + 1;
				// 加载图片
				Bitmap da = BitmapCompress.getimage1(map.get(key));
				listbit.add(da);
				sortlinear_rec.removeViewAt(sortlinear_rec
						.getChildCount() - 1);
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_photo_resume, null);
				ProgressBar progressBar = (ProgressBar) view
						.findViewById(R.id.progressBar);
				HttpMultipartPost3 poser = new HttpMultipartPost3(
						Pet_Service_Fragment.this, map.get(key),
						progressBar, mapUrl, addView, sortlinear_rec,
						imageNum, listbit, view);
				poser.execute("");
			}
		}
	}

}
