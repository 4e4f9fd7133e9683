/*
 * Shows a form for submitting an account of the kind given by the MYTYPE extra (1, 2 or 3, titled
 * for microblog, WeChat or QQ group), with an optional category chosen from a popup list built
 * from the SERVSESTRS and SERVSESTRSMAP extras. onCreate reads the extras and adapts hints, title
 * and visible fields; onClick checks the input, builds the request with ReplyParams and hands it
 * to SocketManager2. Replies come back through MyHandler, which unlocks the submit button and
 * passes the reply text to parserResult. The fields tjfalg (submit lock), exit (activity alive)
 * and authleibie/neibieID (chosen category) are shared across these steps.
 */
package com.zalteno.ccoocity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthroityAdd extends Activity implements View.OnClickListener {
	private ImageView btn_back_login_auth;
	private RelativeLayout abs_rela_auth;
	private TextView textView_auth_leibie,tv_title_login_auth;
	private EditText editText_user_login_name_auth, editText_user_login_pwd_auth,editText_user_login_pwd_auth1;
	private Button button_user_login_auth;
	/**
	 * Site id from PublicUtils, sent as siteID in every request.
	 */
	private int cityId;
	private String authleibie;
	private PopupWindow popupWindow;
	private DisplayMetrics dm = new DisplayMetrics();
	private SocketManager2 manager;
	MyshaixuanAdapter shaixuanAdapter;
	/**
	 * type selects the form variant and is also sent in the request; neibieID stays 0 until a
	 * category is picked, so 0 is sent when none is chosen.
	 */
	private int type, neibieID = 0;
	/**
	 * falg is true when there are no categories, which waives the category check; tjfalg is true
	 * while no submit is pending and is set false on submit to block a second request.
	 */
	private boolean falg = false,tjfalg=true;
	/**
	 * Parallel arrays: a category name at index i belongs to the numeric id at the same index in
	 * servsestrsmap.
	 */
	private String[] servsestrs;
	private int[] servsestrsmap;
	public static String SERVSESTRS = "servsestrs";
	public static String SERVSESTRSMAP = "servsestrsmap";
	public static String MYTYPE = "mytype";
	private Dialog pDialog;
	private  MyHandler handler = new MyHandler(this);
	/**
	 * Holds the activity weakly, so a pending reply does not keep a finished activity in memory.
	 */
	private static class MyHandler extends Handler {
		WeakReference<AuthroityAdd> ref;
		public MyHandler(AuthroityAdd activity) {
				ref = new WeakReference<AuthroityAdd>(activity);
			}
		@Override
		public void handleMessage(Message msg) {
			AuthroityAdd activity = ref.get();
			if (activity != null){
				// After onDestroy clears exit, late replies are dropped and touch no views.
				// Otherwise the button text and lock are reset before any case, so a failed
				// request can be resubmitted.
				if(activity.exit){
					activity.button_user_login_auth.setText("提   交");
					activity.tjfalg = true;
					switch (msg.what) {
					case 0:
						String result = (String) msg.obj;
						activity.parserResult(result);
						break;
					case -1:
						Toast.makeText(activity.getApplicationContext(), "提交失败", Toast.LENGTH_SHORT)
								.show();
						break;
					case -2:
						Toast.makeText(activity.getApplicationContext(), "网络链接不稳定", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
			}
	  }
	}
	/**
	 * Set true in onCreate and false in onDestroy; read only by MyHandler.
	 */
	private boolean exit = true;

	@Override
	public void onDestroy() {
			super.onDestroy();
			exit = false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authroity_add);
		exit=true;
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		manager = new SocketManager2(handler);
		cityId = new PublicUtils(getApplicationContext()).getCityId();

		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra(MYTYPE, 0);
			servsestrs = intent.getStringArrayExtra(SERVSESTRS);
			servsestrsmap = intent.getIntArrayExtra(SERVSESTRSMAP);
		}
		btn_back_login_auth = (ImageView) findViewById(R.id.btn_back_login_auth);
		abs_rela_auth = (RelativeLayout) findViewById(R.id.abs_rela_auth);
		tv_title_login_auth = (TextView) findViewById(R.id.tv_title_login_auth);
		textView_auth_leibie = (TextView) findViewById(R.id.textView_auth_leibie);
		editText_user_login_name_auth = (EditText) findViewById(R.id.editText_user_login_name_auth);
		editText_user_login_pwd_auth = (EditText) findViewById(R.id.editText_user_login_pwd_auth);
		editText_user_login_pwd_auth1 = (EditText) findViewById(R.id.editText_user_login_pwd_auth1);
		button_user_login_auth = (Button) findViewById(R.id.button_user_login_auth);
		button_user_login_auth.setText("提   交");
		// With an empty category list the picker row is hidden and falg lets submission skip the
		// category check.
		if (servsestrs.length == 0) {
			abs_rela_auth.setVisibility(View.GONE);
			falg = true;
		}
		editText_user_login_name_auth.setPadding(8, 0, 10, 15);
		editText_user_login_pwd_auth.setPadding(8, 0, 10, 15);
		editText_user_login_pwd_auth1.setPadding(8, 0, 10, 15);
		// Type 3 swaps the second field for editText_user_login_pwd_auth1, whose input is checked
		// with isQQnoTo before sending.
		switch (type) {
		case 1:
			tv_title_login_auth.setText("提交微博");
			break;
		case 2:
			tv_title_login_auth.setText("提交微信");
			editText_user_login_name_auth.setHint("微信名称");
			editText_user_login_pwd_auth.setHint("微信账号");
			break;
		case 3:
			editText_user_login_name_auth.setHint("QQ群名称");
			editText_user_login_pwd_auth.setVisibility(View.GONE);
			editText_user_login_pwd_auth1.setVisibility(View.VISIBLE);
			tv_title_login_auth.setText("提交QQ群");
			break;
		}

		btn_back_login_auth.setOnClickListener(this);
		abs_rela_auth.setOnClickListener(this);
		button_user_login_auth.setOnClickListener(this);
		shaixuanAdapter = new MyshaixuanAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_login_auth:
			finish();
			break;
		case R.id.abs_rela_auth:
			// popwindow弹窗
			final View popupView = LayoutInflater.from(this).inflate(
					R.layout.authroity_dialog_item, null);
			ListView listviewdia = (ListView) popupView
					.findViewById(R.id.listView_auth_item_auth);
			listviewdia.setAdapter(shaixuanAdapter);
			// The list sits in a wrap_content popup, so its height is set from its children before
			// the window measures it.
			UtilityForListView.setListViewHeightBasedOnChildren1(listviewdia);
			// 声明一个popwindow窗体弹出
			if (popupWindow == null) {
				popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
			}
			// The popup is created once and reused; each click on the row toggles it between shown
			// and dismissed.
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(abs_rela_auth, 15, 0);
			} else {
				popupWindow.dismiss();
			}
			listviewdia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes both parallel arrays, giving the shown name and the id
					// stored in neibieID.
					String titlestr = servsestrs[position];
					textView_auth_leibie.setText(titlestr);
					authleibie = titlestr;
					neibieID = servsestrsmap[position];
					popupWindow.dismiss();
				}
			});
			break;
		case R.id.button_user_login_auth:
			// The input is rejected only when both pairs are incomplete: name with the second
			// field, and name with the QQ field. For example, with type 3, name "abc" and QQ field
			// "12345", the first pair fails because the hidden field is empty, but the second pair
			// passes, so the form goes on.
			if (Utils.isNullOrEmpty(authleibie) && !falg) {
				Toast.makeText(this, "请选择类别", Toast.LENGTH_LONG).show();
			} else if ((Utils
					.isNullOrEmpty(editText_user_login_name_auth.getText()
							.toString().trim()) || Utils
					.isNullOrEmpty(editText_user_login_pwd_auth.getText()
							.toString().trim()))&&(Utils
							.isNullOrEmpty(editText_user_login_name_auth.getText()
									.toString().trim()) || Utils
							.isNullOrEmpty(editText_user_login_pwd_auth1.getText()
									.toString().trim()))) {
				
				// Picks the empty-field message by type; any other type shows nothing.
				switch (type) {
				case 1:
					Toast.makeText(this, "微博名称或地址不能为空", Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(this, "微信名称或账号不能为空", Toast.LENGTH_LONG).show();
					break;
				case 3:
					Toast.makeText(this, "QQ群名称或账号不能为空", Toast.LENGTH_LONG).show();
					break;
				}
			} else {
				// The lock is taken before the request and released by MyHandler on any reply, so
				// taps while a request is pending do nothing.
				if(tjfalg){
					button_user_login_auth.setText("提交中...");
					tjfalg=false;
					switch (type) {
					case 1:
						String params2 = ReplyParams(editText_user_login_name_auth
								.getText().toString().trim(),
								editText_user_login_pwd_auth.getText()
										.toString().trim());
						manager.request(params2, 0, 1);
						break;
					case 2:
						String params = ReplyParams(editText_user_login_name_auth
								.getText().toString().trim(),
								editText_user_login_pwd_auth.getText()
										.toString().trim());
						manager.request(params, 0, 1);
						break;
					case 3:
						// A bad QQ number sends nothing, so the lock and button text must be
						// restored here or the button would stay disabled.
						if(isQQnoTo(editText_user_login_pwd_auth1.getText()
								.toString().trim())){
							
						String params3 = ReplyParams(editText_user_login_name_auth
								.getText().toString().trim(),
								editText_user_login_pwd_auth1.getText()
										.toString().trim());
						manager.request(params3, 0, 1);
					}else{
						tjfalg=true;
						button_user_login_auth.setText("提   交");
						Toast.makeText(this, "QQ群账号格式错误", Toast.LENGTH_LONG).show();
					}
						break;
					}
				}
				

			}
			break;
		}
	}
	/**
	 * Whole-string match of 5 to 11 digits: "12345" passes, "1234" and "12a45" fail.
	 */
	public boolean isQQnoTo(String mobiles) {
		// QQ群号：5到11位数字
		Pattern p = Pattern.compile("^\\d{5,11}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	public boolean isaninnoTo(String mobiles) {
		// 匹配http地址
		Pattern p = Pattern
				.compile("http://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Builds the request body from the current cityId, type and neibieID plus the two trimmed
	 * field values, so the category must be picked before submitting. A JSONException is only
	 * printed, and the params are still built.
	 */
	private final String ReplyParams(String serverName, String codeNo) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("type", type);
			jo.put("categoryID", neibieID);
			jo.put("serverName", serverName);
			jo.put("codeNo", codeNo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON is wrapped with the server method name PHSocket_SetSiteLocalServer.
		String params = Parameter.createnewsParam("PHSocket_SetSiteLocalServer",
				jo);
		return params;
	}

	/**
	 * A null reply shows an error toast. Otherwise MessageList.code 1000 counts as success and
	 * opens a dialog, and any other code gives a failure toast. Malformed JSON is only printed, so
	 * the user sees nothing.
	 */
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject ja = new JSONObject(result);
				// optInt yields 0 when code is missing, which falls into the failure branch.
				ja = ja.getJSONObject("MessageList");
				int code = ja.optInt("code");
				switch (code) {
				case 1000:
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("您的账号提交成功，等待审核通过后将会显示");
					builder.setNegativeButton("返回列表页",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
					// Clears all three text fields but keeps the chosen category and type, ready
					// for another entry.
					builder.setPositiveButton("再添加一条",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									editText_user_login_name_auth
											.setText("");
									editText_user_login_pwd_auth
											.setText("");
									editText_user_login_pwd_auth1
								    .setText("");
								}
							});
					builder.create().show();

					break;
				default:
					Toast.makeText(this, "提交失败", Toast.LENGTH_LONG).show();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "提交异常", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Feeds servsestrs to the popup list; item ids are just positions, and the category id is
	 * looked up in onClick.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {
		LayoutInflater mLayoutInflater;

		private MyshaixuanAdapter() {
			mLayoutInflater = mLayoutInflater = LayoutInflater
					.from(AuthroityAdd.this);
		}

		@Override
		public int getCount() {
			return servsestrs.length;
		}

		@Override
		public Object getItem(int position) {
			return servsestrs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored.
			View view = mLayoutInflater.inflate(R.layout.authority_item, parent,
					false);
			TextView textView = (TextView) view
					.findViewById(R.id.textView_authority_item);
			textView.setText(servsestrs[position]);
			return view;
		}

	}

}
