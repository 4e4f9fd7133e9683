/*
 * Lets the user submit a question with name, phone number, sex and text for the listing whose id
 * arrives in the launching intent, then reports the server's answer. onClick checks the network
 * and each field in turn and, if no request is pending, builds a JSON payload in creatParams and
 * hands it to SocketManager2. SocketManager2 posts its reply to MyHandler, which clears the
 * pending flag, hides the progress dialog and passes a successful reply to parsernewspage. A reply
 * with code 1000 finishes the screen with result code 400; onDestroy clears the handler and the
 * exit flag so late replies are dropped.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_back_quest ;
	public interface Xuanfalg{
		public void setXuan();
	}
   /**
    * Copied once when the activity is constructed and sent as the "ip" field of each request.
    */
   private String IP=CcooApp.ip;
   private RadioGroup radioGroup_kalpy_sex;
   private Button button_user_quest;
   /**
    * Stays 0 when the intent carries no HouseInfoActivity.XLPID extra.
    */
   private int xlp_id;
   private int cityid;
   private EditText editText_user_quest_name;
   private EditText editText_user_quest_all;
   private EditText editText_user_quest_messge;
   private MyProgressDialog pDialog;
   private SocketManager2 manager;//请求中转
   /**
    * Set false in onDestroy; MyHandler ignores any message once it is false.
    */
   private boolean exit = true;
   /**
    * False from the moment a request is sent until MyHandler receives any message for it, so extra
    * taps in between are silently ignored.
    */
   private boolean tazone = true;//防止重复提交
    @Override
    public void onDestroy() {
    	if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler= null;
		}
        
		super.onDestroy();
		exit = false;
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quest_tion_activ);
		pDialog = new MyProgressDialog(QuestionActivity.this);
		tv_back_quest = (TextView) findViewById(R.id.tv_back_quest);
		//姓名
		editText_user_quest_name = (EditText) findViewById(R.id.editText_user_quest_name);
		//手机号
		editText_user_quest_all = (EditText) findViewById(R.id.editText_user_quest_all);
		//问题输入框
		editText_user_quest_messge = (EditText) findViewById(R.id.editText_user_quest_messge);
		//性别
		radioGroup_kalpy_sex = (RadioGroup) findViewById(R.id.radioGroup_kalpy_sex);
		//提问提交按键
		button_user_quest = (Button) findViewById(R.id.button_user_quest);
		tv_back_quest.setOnClickListener(this);
		button_user_quest.setOnClickListener(this);
		Intent intent =this.getIntent();
		if (intent!=null) {
			xlp_id=intent.getIntExtra(HouseInfoActivity.XLPID, 0);
		}
		cityid=new PublicUtils(getApplicationContext()).getCityId();
		// The handler field is initialised with the instance, before onCreate runs, so the manager
		// receives a live handler here.
		manager =new  SocketManager2(handler);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_back_quest:
			finish();
			break;
		case R.id.button_user_quest:
			if (Tool.isNetworkConnected(QuestionActivity.this)) {
				//网络良好
				if (editText_user_quest_name.getText().toString().trim().length()>0) {
					if (editText_user_quest_all.getText().toString().trim().length() > 0&& isMobileNO(editText_user_quest_all.getText().toString().trim())) {
						if (editText_user_quest_messge.getText().toString().trim().length()>0) {
							// The trimmed text must be shorter than 500 characters, so exactly 500
							// is rejected.
							if (editText_user_quest_messge.getText().toString().trim().length()<500) {
								// The flag and dialog are set only after every field check passes,
								// so a failed check leaves no spinner and no pending state.
								if (tazone) {
									pDialog.show();// 显示ProgressDialog窗体
									tazone=false;
									String honsenew =creatParams();
						  			 manager.request(honsenew,0,1);
								}
							}else {
							  Toast.makeText(QuestionActivity.this, "提问不能超过500字", Toast.LENGTH_LONG).show();
						    }
					   }else {
						  Toast.makeText(QuestionActivity.this, "提问不能为空", Toast.LENGTH_LONG).show();
					    }
					}else {
					  Toast.makeText(QuestionActivity.this, "手机号码不正确", Toast.LENGTH_LONG).show();
				    }
				}else {
				 Toast.makeText(QuestionActivity.this, "姓名不能为空", Toast.LENGTH_LONG).show();
			   }
			}else {
				//网络不可用
				 Toast.makeText(QuestionActivity.this, "网络无法连接，请检查网络~", Toast.LENGTH_LONG).show();
			  }
			break;
		default:
			break;
		}
	}
	  public  boolean isMobileNO(String mobiles) {
	        // Accepts exactly 11 digits: a three-digit prefix and 8 more. For example, 138
	        // followed by 8 digits matches. Prefixes 154, 174 and any non-digit fail.
	        Pattern p = Pattern
	                .compile("^((13[0-9])|(14[0-9])|(16[0-9])|(17[^4,\\D])|(15[^4,\\D])|(18[0-9])|(19[0-9]))\\d{8}$");
	        Matcher m = p.matcher(mobiles);
	        return m.matches();
	    }
	private String creatParams(){
		JSONObject jo=new JSONObject();
		try
		{
		     jo.put("siteID", cityid);
		     jo.put("xlpID", xlp_id);
		    // Only radio0 maps to 0; any other checked button, or none checked (id -1), sends 1.
		    if(radioGroup_kalpy_sex.getCheckedRadioButtonId()==R.id.radio0){
		    	jo.put("sex",0);	
		    }else {
		    	jo.put("sex",1);	
		    }
		    jo.put("trueName", editText_user_quest_name.getText().toString().trim());
		    jo.put("tel", editText_user_quest_all.getText().toString().trim());
		    jo.put("ip", IP);
		    jo.put("content",editText_user_quest_messge.getText().toString().trim());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// The JSON object is wrapped with the server method name by Parameter.createnewsParam; if
		// a put failed above, the partly filled object is still sent.
		String params =Parameter.createnewsParam("PHSocket_SetHouseAskOnlineAdd", jo);
		return params;
	}
	private MyHandler handler = new MyHandler(this);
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
	/**
	 * Holds the activity weakly so a pending reply does not keep a closed screen in memory; a
	 * collected activity makes the message a no-op.
	 */
	private static class MyHandler extends Handler{
		WeakReference<QuestionActivity> ref;
		public MyHandler(QuestionActivity activity){
			ref=new WeakReference<QuestionActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			QuestionActivity activity=ref.get();
			if (activity!=null) {
				if (activity.exit){
					// The flag is reset and the dialog hidden for every message type, including
					// ones matching no case below.
					activity.tazone=true;
					activity.pDialog.dismiss();
					switch(msg.what){
					case 0:
						 // For what 0 the reply text is expected in obj as a String.
						 String result= (String) msg.obj;
						 activity.parsernewspage(result);
						break;
					case -1:
						Toast.makeText(activity, "提交问题失败", Toast.LENGTH_SHORT).show(); 
						break;
					case -2:
						Toast.makeText(activity, "提交问题失败", Toast.LENGTH_SHORT).show(); 
						break;
					}
				}
			}
		}
	}
	//解析提交结果
	private void parsernewspage(String result){
		if (result!=null) {
			try
			{
				// Expects a shape such as {"MessageList":{"code":1000}}, which shows success, sets
				// result 400 and closes; {"MessageList":{"code":2,"message":"x"}} shows "x". A
				// missing MessageList shows the failure toast.
				JSONObject jou =new JSONObject(result).optJSONObject("MessageList");
				if (jou == null) {
					Toast.makeText(QuestionActivity.this, "提交问题失败",Toast.LENGTH_SHORT).show();
				}else if (jou.getInt("code")==1000) {
					 Toast.makeText(QuestionActivity.this, "提交问题成功", Toast.LENGTH_SHORT).show();
					 setResult(400);
					 finish();
				}else {
					// optString yields an empty string when "message" is absent, so the toast may
					// be blank.
					Toast.makeText(QuestionActivity.this, jou.optString("message"),Toast.LENGTH_SHORT).show(); 
				}		
			}
			catch (JSONException e)
			{
				Toast.makeText(QuestionActivity.this, "提交问题失败",Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}else {
			Toast.makeText(QuestionActivity.this, "提交问题失败",Toast.LENGTH_SHORT).show();
		}
	}
}
