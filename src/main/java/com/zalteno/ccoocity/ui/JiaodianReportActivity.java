/*
 * Lets the user report an item by picking one of three categories, optionally typing a reason, and
 * sending the choice to the server. Tapping a category row or its radio button sets the shared
 * type field and shows or hides the text box. The submit button refuses to send until type has
 * left its starting value of 3. Submission builds a JSON request in creatParams, hands it to
 * SocketManager2 and shows a progress dialog; the reply comes back to MyHandler, which closes the
 * dialog and reports the outcome in a toast.
 */
package com.zalteno.ccoocity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报页面
 */
public class JiaodianReportActivity extends Activity {
	private ImageView back;
	private LinearLayout wuxiao, weifa, qita;
	private TextView submit, title;
	private RadioButton raWu, raWei, raQi;
	private EditText edit;
	/**
	 * Category code sent to the server: 1 for the wuxiao row, 0 for weifa, 2 for qita; 3 means
	 * nothing is picked yet and blocks submit.
	 */
	private int type = 3;
	private SharedPreferences spf;
	private MyProgressDialog dialog;
	private int cityId;
	/**
	 * Item being reported, read from the intent extra "id"; 0 when the extra is absent.
	 */
	private int id;
	private SocketManager2 manager;
	private InputMethodManager imm;
	private String info;
	/**
	 * Created in the field initializer so it already exists when onCreate passes it to
	 * SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jiaodian_report);
		manager = new SocketManager2(handler);
		dialog = new MyProgressDialog(JiaodianReportActivity.this, "举报中...");
		spf = getSharedPreferences("loginuser", Context.MODE_PRIVATE);
		cityId = new PublicUtils(JiaodianReportActivity.this).getCityId();
		wuxiao = (LinearLayout) findViewById(R.id.wuxiao);
		weifa = (LinearLayout) findViewById(R.id.weifa);
		qita = (LinearLayout) findViewById(R.id.qita);
		raWu = (RadioButton) findViewById(R.id.radio_wuxiao);
		raWei = (RadioButton) findViewById(R.id.radio_weifa);
		raQi = (RadioButton) findViewById(R.id.radio_qita);
		submit = (TextView) findViewById(R.id.submit);
		edit = (EditText) findViewById(R.id.jubao_edit);
		title = (TextView) findViewById(R.id.tv_title);
		back = (ImageView) findViewById(R.id.btn_back);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		id = getIntent().getIntExtra("id", 0);
		set();
	}

	private void set() {
		title.setText("举报");
		wuxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				raWu.setChecked(true);
				raQi.setChecked(false);
				raWei.setChecked(false);
				// Only the qita choice uses the text box, so the other choices hide it and the
				// keyboard with it.
				edit.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
				type = 1;
			}
		});
		weifa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				raWu.setChecked(false);
				raQi.setChecked(false);
				raWei.setChecked(true);
				edit.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
				type = 0;
			}
		});
		qita.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				raWu.setChecked(false);
				raQi.setChecked(true);
				raWei.setChecked(false);
				edit.setVisibility(View.VISIBLE);
				type = 2;

			}
		});
		// A click on a radio button already checks it, so these listeners only uncheck the other
		// two and repeat the row's type and text-box update.
		raWu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				raQi.setChecked(false);
				raWei.setChecked(false);
				edit.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
				type = 1;
			}
		});
		raWei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				raQi.setChecked(false);
				raWu.setChecked(false);
				edit.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
				type = 0;
			}
		});
		raQi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				raWu.setChecked(false);
				raWei.setChecked(false);
				edit.setVisibility(View.VISIBLE);
				type = 2;
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 3) {
					Toast.makeText(JiaodianReportActivity.this, "请选择举报类型",
							Toast.LENGTH_LONG).show();
				} else {
					// The text is read even when the box is hidden, so whatever was typed before
					// switching categories is still sent as info.
					info = edit.getText().toString();
					manager.request(creatParams(), 1);
					dialog.showProgressDialog();
				}
			}
		});
	}

	/**
	 * Packs id, city, stored user name (empty string if none is saved), type and info into a JSON
	 * object and wraps it for the PHSocket_SetRealTimeConsultComplain call; a JSONException is
	 * only printed, leaving the object partly filled.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", id);
			jo.put("siteID", cityId);
			jo.put("userName", spf.getString("UserName", ""));
			jo.put("type", type);
			jo.put("info", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetRealTimeConsultComplain", jo);
		return params;
	}

	private static class MyHandler extends Handler {
		/**
		 * Weak reference, so a reply arriving after the activity is gone is dropped instead of
		 * keeping the activity alive.
		 */
		WeakReference<JiaodianReportActivity> ref;

		public MyHandler(JiaodianReportActivity fragment) {
			ref = new WeakReference<JiaodianReportActivity>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			JiaodianReportActivity fragment = ref.get();
			if (fragment != null) {
				switch (msg.what) {
				case 1:
					String result = (String) msg.obj;
					fragment.dialog.closeProgressDialog();
					try {
						// The reply's MessageList.message is "Success" on success; any other text
						// is shown to the user as it is.
						JSONObject jo = new JSONObject(result);
						jo = jo.getJSONObject("MessageList");
						String state = jo.getString("message");
						if (state.equals("Success")) {
							Toast.makeText(fragment, "举报成功", Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(fragment, state, Toast.LENGTH_LONG)
									.show();
						}
						fragment.finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after the try as well, so the screen closes even when the reply fails
					// to parse.
					fragment.finish();
					break;
				case -1:
					// Network errors leave the activity open, so the user can submit again.
					fragment.dialog.closeProgressDialog();
					Toast.makeText(fragment, "网络连接错误", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					fragment.dialog.closeProgressDialog();
					Toast.makeText(fragment, "网络连接不稳定", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}
		}
	}
}
