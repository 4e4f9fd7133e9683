/*
 * Runs a form screen that collects a listing with title, address, contact details, description and
 * optional photos, then sends it through SocketManager2. Users without a stored user name must
 * also enter a delete password. On start it restores a saved draft when the stored city and user
 * match, asks the server for the user's contact data (reply code 5), and shows a loading layout
 * until that reply or a network error arrives. Photos come back through onActivityResult and are
 * uploaded by HttpMultipartPost3 tasks that fill mapUrl, and submission waits until each photo has
 * a URL. All socket replies arrive on MyHandler, which ignores them once the activity is
 * destroyed, and leaving after the initial load offers to save the form as a draft in
 * SharedPreferences.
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
import com.zalteno.ccoocity.ui.releaseinfo.Port_Analysis;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

// 上门收购
public class Used_Purchase_Fragment extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for a camera shot; onActivityResult then hands the saved file to
	 * ImageCreateActivity with request code 200.
	 */
	public static final int PHOTO_CAMERA = 0;
	/**
	 * The add-photo tile; it starts as the last child of sortlinear_rec and is also passed to each
	 * upload task.
	 */
	private View addView;
	// Body
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	private TextView rec_tv_back;
	private TextView rec_tv_title;
	private LinearLayout sortlinear_rec;
	private EditText editText_rec_full01;
	private EditText editText_rec_full02;
	private EditText editText_rec_full03;
	private EditText editText_rec_full04;
	private EditText editText_rec_full05;
	private EditText editText_rec_full06;
	private EditText editText_rec_full07;
	private Button button_user_recfull;
	private SharedPreferences spf;
	private TiebaReturnDialog returnDialog;
	private PublicUtils utils;
	private int cityId;
	private String userID;

	// socket
	private SocketManager2 manager;
	private ParserUserInfo info;
	private MyProgressDialog pdDialog;
	private Port_Analysis portanalysis;

	/**
	 * True until the user-data reply (code 5) arrives. While it is true, Back exits without the
	 * draft prompt, and network errors switch to the retry layout.
	 */
	private boolean flagload = true;

	private String imagename = "";
	/**
	 * Counts photos started so far; each upload task receives the incremented value, so the first
	 * photo gets 1.
	 */
	private int imageNum = 0;
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	/**
	 * Filled by the upload tasks with image URLs. creatParamsjie joins its values, and the submit
	 * check compares its size with the photo count.
	 */
	private Map<Integer, String> mapUrl;

	private LinearLayout linear_password;
	private EditText editText_password01;
	private EditText editText_password02;
	/**
	 * Set in onCreate when the stored user name is empty; it shows the password fields and makes
	 * them required and sent.
	 */
	private boolean passfalg = false;

	/**
	 * Clearing queued messages and setting exit to false make any later reply a no-op, because
	 * MyHandler only acts while exit is true.
	 */
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null); // 推荐使用
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.used_purchase_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);

		info = new ParserUserInfo();

		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("上门收购");
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full04.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full06.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		spf = getSharedPreferences("shangmenshougou", MODE_PRIVATE);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);
		// The draft is restored only when both the stored city id and the stored user id match the
		// current ones.
		if (cityId == spf.getInt("memoryCityId", 0) && userID.equals(spf.getString("memeoryUserId", ""))) {
			editText_rec_full01.setText(spf.getString("biaoti", ""));
			editText_rec_full02.setText(spf.getString("dizhi", ""));
			editText_rec_full03.setText(spf.getString("lianxiren", ""));
			editText_rec_full04.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full05.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full06.setText(spf.getString("QQhaoma", ""));
			editText_rec_full07.setText(spf.getString("xiangximiaoshu", ""));
		}

		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);
		// An empty user name turns on the delete-password fields, which the submit checks then
		// require.
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())) {
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}

		// 图片上传模块
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
		// The tile's image view routes to the R.id.image case of onClick, which opens the picker.
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		// Added before any photo, so at start the container holds exactly one child; the picker
		// limit and the submit check both count it.
		sortlinear_rec.addView(addView);

		rec_tv_back.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);

		// These values fill only the fields that the draft left empty.
		if (editText_rec_full03.length() == 0) editText_rec_full03.append(MenuFragment.USERNAME);
		if (editText_rec_full04.length() == 0) editText_rec_full04.append(MenuFragment.USERTEL);
		if (editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USEREMLE);
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USERQQ);

		// socket
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		portanalysis = new Port_Analysis();

		// Request code 5 asks for the user's contact data; its reply fills the contact fields and
		// ends the loading state.
		manager.request(info.RequestEditData(utils, 8), 5);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before the user data has loaded, Back exits at once. Afterwards, an all-empty form
		// clears the stored draft and exits; otherwise the dialog's submit saves all seven fields
		// plus the city and user id as the draft, then exits. The title-bar back button in onClick
		// does the same.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				if (editText_rec_full01.getText().toString().equals("") && editText_rec_full02.getText().toString().equals("") && editText_rec_full03.getText().toString().equals("") && editText_rec_full04.getText().toString().equals("") && editText_rec_full05.getText().toString().equals("") && editText_rec_full06.getText().toString().equals("") && editText_rec_full07.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				} else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("biaoti", editText_rec_full01.getText().toString().trim());
							edit.putString("dizhi", editText_rec_full02.getText().toString().trim());
							edit.putString("xiangximiaoshu", editText_rec_full07.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full03.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full04.getText().toString().trim());
							edit.putString("dianziyouxiang", editText_rec_full05.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full06.getText().toString().trim());
							edit.commit();
							finish();
						}
					});
				}
			}
			// Returning true consumes Back, so the activity only closes through the paths above.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.image :
				intent = new Intent(this, ImageChoseActivity.class);
				// The picker limit is 9 minus the container's child count; with only the add tile
				// present, that is 9 - 1 = 8.
				intent.putExtra("number", 9 - sortlinear_rec.getChildCount());
				startActivityForResult(intent, 1000);
				break;
			case R.id.rec_tv_back :
				if (flagload) {
					finish();
				} else {
					returnDialog.show();
					if (editText_rec_full01.getText().toString().equals("") && editText_rec_full02.getText().toString().equals("") && editText_rec_full03.getText().toString().equals("") && editText_rec_full04.getText().toString().equals("") && editText_rec_full05.getText().toString().equals("") && editText_rec_full06.getText().toString().equals("") && editText_rec_full07.getText().toString().equals("")) {
						spf.edit().clear().commit();
						finish();
					} else {

						returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

							@Override
							public void onSubmit() {
								SharedPreferences.Editor edit = spf.edit();
								edit.putInt("memoryCityId", cityId);
								edit.putString("memeoryUserId", userID);
								edit.putString("biaoti", editText_rec_full01.getText().toString().trim());
								edit.putString("dizhi", editText_rec_full02.getText().toString().trim());
								edit.putString("xiangximiaoshu", editText_rec_full07.getText().toString().trim());
								edit.putString("lianxiren", editText_rec_full03.getText().toString().trim());
								edit.putString("lianxidianhua", editText_rec_full04.getText().toString().trim());
								edit.putString("dianziyouxiang", editText_rec_full05.getText().toString().trim());
								edit.putString("QQhaoma", editText_rec_full06.getText().toString().trim());
								edit.commit();
								finish();
							}
						});
					}
				}

				break;
			case R.id.button_user_recfull :
				// Checks run in a fixed order and stop at the first failure, focusing that field
				// and showing a toast. Email and QQ are optional and are only checked when
				// non-empty.
				if (Tool.isNetworkConnected(this) == false) {
					Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
				} else {
					if (editText_rec_full01.getText().toString().trim().length() == 0) {
						getFocus(editText_rec_full01);
						Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
					} else {
						// Lengths are of the trimmed text: a title of 4 characters fails, and 5
						// through 50 pass.
						if (editText_rec_full01.getText().toString().trim().length() < 5 || editText_rec_full01.getText().toString().trim().length() > 50) {
							getFocus(editText_rec_full01);
							Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
						} else if (editText_rec_full02.getText().toString().trim().length() == 0) {
							getFocus(editText_rec_full02);
							Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
						} else if (editText_rec_full04.getText().toString().trim().length() == 0) {
							getFocus(editText_rec_full04);
							Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
						} else if (!Formattojudge.isMobileNO(editText_rec_full04.getText().toString().trim())) {
							getFocus(editText_rec_full04);
							Toast.makeText(this, "联系电话输入错误", Toast.LENGTH_SHORT).show();
						} else if (editText_rec_full07.getText().toString().trim().length() == 0) {
							getFocus(editText_rec_full07);
							Toast.makeText(this, "请输入详细描述", Toast.LENGTH_SHORT).show();
						} else if (editText_rec_full07.getText().toString().trim().length() < 5) {
							getFocus(editText_rec_full07);
							Toast.makeText(this, "详细描述为5-2000个字符", Toast.LENGTH_SHORT).show();
						} else if (editText_rec_full07.getText().toString().trim().length() > 2000) {
							getFocus(editText_rec_full07);
							Toast.makeText(this, "详细描述为5-2000个字符", Toast.LENGTH_SHORT).show();
						} else if (!Formattojudge.isEmail(editText_rec_full05.getText().toString().trim()) && editText_rec_full05.getText().toString().trim().length() > 0) {
							getFocus(editText_rec_full05);
							Toast.makeText(this, "电子邮箱输入错误", Toast.LENGTH_SHORT).show();
						} else if (!Formattojudge.isPost(editText_rec_full06.getText().toString().trim()) && editText_rec_full06.getText().toString().trim().length() > 0) {
							getFocus(editText_rec_full06);
							Toast.makeText(this, "QQ号码输入错误", Toast.LENGTH_SHORT).show();
						} else if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
							Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
						} else if (passfalg && editText_password01.getText().toString().trim().length() < 3) {
							getFocus(editText_password01);
							Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
							return;
						} else if (passfalg && !Formattojudge.password(editText_password01.getText().toString().trim())) {
							getFocus(editText_password01);
							Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
							return;
						} else if (passfalg && !editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())) {
							getFocus(editText_password01);
							Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
						} else {

							// flag01 blocks repeat submits until MyHandler handles any reply,
							// which sets it back to true.
							if (flag01) {
								flag01 = false;
								pdDialog.show();
								// Request code 0 marks the submit; its reply is passed to
								// Port_Analysis.
								manager.request(creatParamsjie(), 0);
							} else {
								Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
							}

						}
					}
				}

				break;

			case R.id.news_ll_fault_house :

				// Retry after a failed load: repeat the user-data request and show the loading
				// layout again.
				manager.request(info.RequestEditData(utils, 8), 5);
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				break;

		}
	}

	// 请求一般信息
	private String creatParamsjie() {

		// Builds the submit payload from the trimmed fields; ID is 0 and siteID is the current
		// city.
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", 0);
			jo.put("siteID", cityId);
			jo.put("userName", new PublicUtils(getApplicationContext()).getUserName());
			jo.put("title", editText_rec_full01.getText().toString().trim());
			jo.put("address", editText_rec_full02.getText().toString().trim());
			jo.put("info", editText_rec_full07.getText().toString().trim());
			jo.put("linkMan", editText_rec_full03.getText().toString().trim());
			jo.put("tel", editText_rec_full04.getText().toString().trim());
			jo.put("email", editText_rec_full05.getText().toString().trim());
			jo.put("qq", editText_rec_full06.getText().toString().trim());
			String image = "";
			Set<Integer> keysSet = mapUrl.keySet();
			// URLs are joined with "|" in HashMap key order, with every "m." replaced by ".". For
			// values a/1m.jpg and a/2m.jpg the result is a/1.jpg|a/2.jpg, in either order. With no
			// photos the string stays empty.
			for (Object name : keysSet) {
				Object value = mapUrl.get(name);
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
			jo.put("ip", CcooApp.ip);
			// Without passfalg, an empty password is sent.
			if (passfalg) {
				jo.put("passWord", editText_password01.getText().toString().trim());
			} else {
				jo.put("passWord", "");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The object is wrapped together with the PHSocket_SetEsSGInfoAdd method name to form the
		// socket request string.
		String params = Parameter.createnewsParam("PHSocket_SetEsSGInfoAdd", jo);
		return params;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 照相上传图片
				case PHOTO_CAMERA :
					// The camera file is looked up under imagename in the shangchuan folder on
					// external storage. ImageCreateActivity is then started with request code 200
					// to process it.
					String uriTemp01 = Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + imagename + ".jpg";
					Intent intent01 = new Intent(this, ImageCreateActivity.class);
					intent01.putExtra("imagefile", uriTemp01);
					startActivityForResult(intent01, 200);
					break;
				default :
					break;
			}
		}
		// These branches test resultCode, not requestCode. They run whether or not RESULT_OK was
		// also matched.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			// For each processed photo, a compressed preview goes into listbit and the current
			// last child (the add tile) is detached. An upload task is then started with the
			// shared map, container, tile, index and preview list.
			imageNum = imageNum + 1;
			Bitmap bit = BitmapCompress.getimage1(data.getExtras().getString("file"));
			listbit.add(bit);
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view;
			ProgressBar bar;
			view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
			bar = (ProgressBar) view.findViewById(R.id.progressBar);
			HttpMultipartPost3 post = new HttpMultipartPost3(this, data.getExtras().getString("file"), bar, mapUrl, addView, sortlinear_rec, imageNum, listbit, view);
			post.execute("");
		}
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			// Chosen photos are handled one at a time in the same way as a single processed photo,
			// each with the next imageNum.
			Map<String, String> map = (Map<String, String>) data.getExtras().getSerializable("map");
			Set<String> set = map.keySet();
			for (String s : set) {
				imageNum = imageNum + 1;
				Bitmap bit = BitmapCompress.getimage1(map.get(s));
				listbit.add(bit);
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view;
				ProgressBar bar;
				view = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
				bar = (ProgressBar) view.findViewById(R.id.progressBar);
				HttpMultipartPost3 post = new HttpMultipartPost3(this, map.get(s), bar, mapUrl, addView, sortlinear_rec, imageNum, listbit, view);
				post.execute("");
			}
		}
	}

	// 防止内存泄露
	private boolean exit = true;
	/**
	 * Cleared when a submit is sent, and set back to true by any handled reply, including the
	 * user-data and error replies.
	 */
	private boolean flag01 = true;
	/**
	 * Created at construction, so it exists before onCreate passes it to SocketManager2.
	 */
	private MyHandler handler = new MyHandler(Used_Purchase_Fragment.this);

	/**
	 * Holds the activity weakly, so queued messages don't keep a finished activity alive; if it
	 * has been collected, messages are dropped.
	 */
	private static class MyHandler extends Handler {

		WeakReference<Used_Purchase_Fragment> ref;

		public MyHandler(Used_Purchase_Fragment activity) {
			ref = new WeakReference<Used_Purchase_Fragment>(activity);
		}

		public void handleMessage(Message msg) {
			Used_Purchase_Fragment activity = ref.get();

			if (activity != null && activity.exit == true) {
				// Every handled reply dismisses the progress dialog and re-enables submission,
				// whatever its code.
				activity.pdDialog.dismiss();
				activity.flag01 = true;
				String result = "";
				switch (msg.what) {
					case 0 :
						result = (String) msg.obj;

						activity.portanalysis.setparJson(result, activity, "上门收购");
						break;
					// Codes -1 and -2 are failures; only during the initial load do they swap the
					// loading layout for the retry layout.
					case -1 :
						Toast.makeText(activity, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						break;
					case -2 :
						Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						break;
					case 5 :
						result = (String) msg.obj;
						// A null parse result leaves the contact fields as they were. Otherwise,
						// name and phone overwrite whatever the draft or defaults put there. The
						// loading state ends either way.
						Object object = activity.info.parserYongHuInfo(result, activity);
						if (object != null) {
							MemoryUserInfo bb = (MemoryUserInfo) object;
							String lian = bb.getLianxiren();
							String t = bb.getTel();
							activity.editText_rec_full03.setText(lian);
							activity.editText_rec_full04.setText(t);
						}
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.GONE);
						// From here on, Back and the title back button go through the draft
						// prompt.
						activity.flagload = false;
						break;
				}
			}
		}
	}

}
