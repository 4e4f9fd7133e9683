/*
 * Runs a sign-up form. onClick checks the name, a mobile number and a positive head count, then
 * sends a JSON request built by creatParams through SocketManager2, which reports back on
 * MyHandler. The handler clears the busy state, hides the progress dialog and passes a reply to
 * parsernewspage, which shows a toast and closes the screen on code 1000. The exit flag and the
 * handler's weak reference keep replies that arrive after onDestroy from touching the finished
 * activity. onCreate reads the target ID from the launching Intent and the site ID from
 * PublicUtils before any request can be sent.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LookapplyActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_back_kapply;
	private RadioGroup radioGroup_kalpy_sex;
	private EditText editText_user_kapply_name,editText_user_kapply_all,editText_user_kapply_num;
	private Button button_user_kapply;
	/**
	 * Cleared in onDestroy; while it is false the handler ignores incoming messages.
	 */
	private boolean exit = true;
	private MyProgressDialog pDialog;
	/**
	 * True when no request is outstanding; onClick clears it before sending, and the handler sets
	 * it again on any reply.
	 */
	private boolean tazone = true;
	private MyHandler handler = new MyHandler(this);
	/**
	 * Holds the activity weakly so a pending message does not keep a destroyed activity in memory.
	 */
	private static class MyHandler extends Handler{
		WeakReference<LookapplyActivity> ref;
		public MyHandler(LookapplyActivity activity) {
			ref = new WeakReference<LookapplyActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LookapplyActivity activity = ref.get();
			// Every message, whatever its code, ends the pending request, so the dialog is
			// dismissed and submit is re-enabled before the switch runs.
			if (activity!=null&&activity.exit) {
				activity.tazone = true;
				activity.pDialog.dismiss();
				switch (msg.what) {
				// Code 0 carries the raw reply string in obj; the negative codes only produce a
				// failure toast.
				case 0:
					String result = (String) msg.obj;
					activity.parsernewspage(result);
					break;
				case -1:
					Toast.makeText(activity, "报名失败", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(activity, "报名失败", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
		}		
	}
	@Override
    public void onDestroy() {
		if (handler!=null) {
			// Dropping queued messages first means none is delivered after the activity is gone.
			handler.removeCallbacksAndMessages(null);
			handler=null;
		 }
		super.onDestroy();
		exit = false;
    }
	private SocketManager2 manager;
	private int lookkanid;
	private int cityId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_kapply_activ);
		exit = true;
		pDialog = new MyProgressDialog(this);
		tv_back_kapply=(TextView)findViewById(R.id.tv_back_kapply);
		editText_user_kapply_name=(EditText)findViewById(R.id.editText_user_kapply_name);
		editText_user_kapply_all=(EditText)findViewById(R.id.editText_user_kapply_all);
		editText_user_kapply_num=(EditText)findViewById(R.id.editText_user_kapply_num);
		button_user_kapply=(Button)findViewById(R.id.button_user_kapply);
		radioGroup_kalpy_sex = (RadioGroup)findViewById(R.id.radioGroup_kalpy_sex);
		tv_back_kapply.setOnClickListener(this);
		button_user_kapply.setOnClickListener(this);
		Intent intent = getIntent();
		if(intent != null){
			// Without the extra the ID stays 0 and is still sent as kftID.
			lookkanid = intent.getIntExtra(LookdumplingActivity.LOOKKANID, 0);
		}
		cityId = new PublicUtils(getApplicationContext()).getCityId();
		manager = new SocketManager2(handler);
	}
	@Override
	public void onClick(View v) {
		InputMethodManager im = (InputMethodManager) this.getSystemService("input_method");
		switch (v.getId()) {
		case R.id.tv_back_kapply:
			finish();
			break;
		case R.id.button_user_kapply:
			// Checks run in the order name, phone, head count; the first failure opens the
			// keyboard for its field, shows a toast, and sends nothing.
			if(editText_user_kapply_name.getText().toString().trim().length()>0){
				if(editText_user_kapply_all.getText().toString().trim().length()>0&&isMobileNO(editText_user_kapply_all.getText().toString().trim())){
					// The head count is parsed as an int and must be above zero, so "0" is
					// rejected while "3" passes.
					if(editText_user_kapply_num.getText().toString().trim().length()>0&&Integer.parseInt(editText_user_kapply_num.getText().toString().trim())>0){
						// tazone blocks a second submit while a request is pending
						if(tazone){
							pDialog.show();
							tazone = false;
							manager.request(creatParams(), 0,1);
						}
					} else {
						im.showSoftInput(editText_user_kapply_num, 2);
						Toast.makeText(this, "参团人数不能为空或0", Toast.LENGTH_LONG).show();
					}
				} else {
					im.showSoftInput(editText_user_kapply_all, 2);
					Toast.makeText(this, "手机号码不正确", Toast.LENGTH_LONG).show();
				}
			} else {
				im.showSoftInput(editText_user_kapply_name, 2);
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	public boolean isMobileNO(String mobiles) {
		// The whole string must match: a 13 to 19 prefix limited by these classes, then 8
		// digits. 13812345678 matches; 15412345678 does not, because 4 is excluded after 15.
		Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(16[0-9])|(17[^4,\\D])|(15[^4,\\D])|(18[0-9])|(19[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);		
		return m.matches();
	}
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("kftID", lookkanid);
			// Sex is 0 only when radio0 is checked; any other choice, or none, sends 1.
			if(radioGroup_kalpy_sex.getCheckedRadioButtonId()==R.id.radio0){
				jo.put("sex", 0);
			} else {
				jo.put("sex", 1);
			}
			jo.put("trueName", editText_user_kapply_name.getText().toString().trim());
			jo.put("tel",editText_user_kapply_all.getText().toString().trim() );
			jo.put("people",Integer.parseInt(editText_user_kapply_num.getText().toString().trim()) );
			jo.put("ip", CcooApp.ip);
			jo.put("userName", new PublicUtils(
					getApplicationContext()).getUserName());
		} catch (JSONException e) {
			// On a JSONException the partly filled object is still wrapped and returned.
			e.printStackTrace();
		}
		// Wraps the fields together with the PHSocket_SetLookHouseAdd method name in the format
		// that Parameter.createnewsParam builds.
		String params = Parameter.createnewsParam("PHSocket_SetLookHouseAdd", jo);
		return params;
	}
	/**
	 * Expects a reply shaped like {"MessageList":{"code":1000}}. A null reply, unparseable JSON, a
	 * missing key or any other code all give the same failure toast and leave the form open for
	 * another try.
	 */
	private void parsernewspage(String result) {
		if(result!=null){
			try {
				JSONObject obj = new JSONObject(result);
				JSONObject json = obj.getJSONObject("MessageList");
				int code = json.getInt("code");
				if(code==1000){
					Toast.makeText(this, "报名成功", Toast.LENGTH_LONG).show();
					finish();
				}else{
					Toast.makeText(this, "报名失败", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "报名失败", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, "报名失败", Toast.LENGTH_LONG).show();
		}
	}


}
