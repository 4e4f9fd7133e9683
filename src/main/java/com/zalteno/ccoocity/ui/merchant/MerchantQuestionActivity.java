/*
 * Shows a form where the user asks a merchant a question, checks the input, and sends it to the
 * server. onCreate reads the merchant id and name from the launching intent and creates a
 * SocketManager2 around a MyHandler. A tap on the submit button runs the checks in order, shows a
 * progress dialog, clears tazone and sends the request built by creatParams. MyHandler gets the
 * reply, restores tazone, closes the dialog and passes a result string to parsernewspage. When the
 * server code is 1000, the activity sets result 400 and finishes.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.HouseInfoActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantQuestionActivity extends BaseActivity implements View.OnClickListener {

    public static interface Xuanfalg {
        void setXuan();
    }

    private ImageView tv_back_online;
    private TextView tv_title;
    private EditText editText_user_quest_name;
    private EditText editText_user_quest_all;
    private EditText editText_user_quest_messge;
    private RadioGroup radioGroup_kalpy_sex;
    private Button button_user_quest;
    /**
     * Read from the HouseInfoActivity.XLPID extra, or 0 when the extra is missing, and sent as
     * storeID.
     */
    private int xlp_id;
    private String shangName;


    /**
     * Cleared in onDestroy; MyHandler touches no views or dialogs while it is false.
     */
    private boolean exit = true; //是否停留在当前界面

    /**
     * Set to false when a request goes out, and back to true on any message MyHandler receives, so
     * taps during a pending request send nothing.
     */
    private boolean tazone = true; //点击开关（避免重复点击请求网络）

    private MyHandler handler = new MyHandler(MerchantQuestionActivity.this);
    private SocketManager2 manager; //与服务器进行请求的管理类
    private MyProgressDialog pDialog; //公共加载过程对话框

    @Override
    public void onDestroy() {
        // Drops queued messages so no reply is handled for an activity being destroyed.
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
        setContentView(R.layout.merchant_quest_tion_activ);
        pDialog = new MyProgressDialog(this);
        tv_back_online = (ImageView) findViewById(R.id.tv_back_online);
        tv_title = (TextView) findViewById(R.id.tv_title);
        editText_user_quest_name = (EditText) findViewById(R.id.editText_user_quest_name);
        editText_user_quest_all = (EditText) findViewById(R.id.editText_user_quest_all);
        editText_user_quest_messge = (EditText) findViewById(R.id.editText_user_quest_messge);
        radioGroup_kalpy_sex = (RadioGroup) findViewById(R.id.radioGroup_kalpy_sex);
        button_user_quest = (Button) findViewById(R.id.button_user_quest);

        tv_back_online.setOnClickListener(this);
        button_user_quest.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            xlp_id = intent.getIntExtra(HouseInfoActivity.XLPID, 0);
            shangName = intent.getStringExtra("shangName");
        }

        tv_title.setText(utils.getTextSplit(shangName, 6, 8, 10, "..."));

        // Stored for creatParams, which sends it as siteID.
        cityid = new PublicUtils(this).getCityId();

        manager = new SocketManager2(handler);
    }

    /**
     * Set in onCreate before any click can call creatParams.
     */
    private int cityid;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_online:
                finish();
                break;
            case R.id.button_user_quest:
                // Checks run in this order and stop at the first failure, which gets its own
                // toast: network, name, phone, non-empty message, message length.
                if (Tool.isNetworkConnected(this)) {
                    if (editText_user_quest_name.getText().toString().trim().length() > 0) {
                        if (editText_user_quest_all.getText().toString().trim().length() > 0 && isMobileNO(editText_user_quest_all.getText().toString().trim())) {
                            if (editText_user_quest_messge.getText().toString().trim().length() > 0) {
                                // The limit applies to the trimmed text, so 499 characters pass
                                // and 500 are rejected.
                                if (editText_user_quest_messge.getText().toString().trim().length() < 500) {
                                    if (tazone) {
                                        pDialog.show();
                                        tazone = false;
                                        manager.request(creatParams(), 0, 1);
                                    }
                                } else {
                                    Toast.makeText(this, "提问不能超过500字", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(this, "提问不能为空", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * Static, with a weak reference, so pending messages do not keep a finished activity alive; a
     * message that arrives after collection is ignored.
     */
    private static class MyHandler extends Handler {
        WeakReference<MerchantQuestionActivity> ref;

        public MyHandler(MerchantQuestionActivity activity) {
            ref = new WeakReference<MerchantQuestionActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MerchantQuestionActivity activity = ref.get();
            if (activity == null)
                return;

            // Any message, including an unknown what code, re-enables submission and closes the
            // dialog before the switch.
            if (activity.exit) {
                activity.tazone = true;
                activity.pDialog.dismiss();

                switch (msg.what) {
                    case -1:
                    case -2: {
                        Toast.makeText(activity, "提交问题失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case 0: {
                        // msg.obj may be null; parsernewspage treats null as a failure.
                        String result = (String) msg.obj;
                        activity.parsernewspage(result);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Accepts exactly 11 digits starting with 1 and a second digit from 3 to 9. After 15 or 17 the
     * third digit may not be 4 (the class excludes 4, the comma and non-digits), so "13812345678"
     * matches and "15412345678" fails.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("^((13[0-9])|(14[0-9])|(16[0-9])|(17[^4,\\D])|(15[^4,\\D])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    /**
     * Builds the JSON body from the form and wraps it with the method name. Any checked button
     * other than radio0, or none at all, is sent as "女". If put throws, the exception is printed
     * and whatever was added so far is still wrapped and sent.
     */
    private String creatParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", cityid);
            jo.put("storeID", xlp_id);

            if (radioGroup_kalpy_sex.getCheckedRadioButtonId() == R.id.radio0) {
                jo.put("sex", "男");
            } else {
                jo.put("sex", "女");
            }

            jo.put("trueName", editText_user_quest_name.getText().toString().trim());
            jo.put("tel", editText_user_quest_all.getText().toString().trim());
            jo.put("userName", new PublicUtils(this).getUserName());
            jo.put("content", editText_user_quest_messge.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetAskOnlineAdd", jo);
        return params;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause to be called in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 提交问题
     */
    private void parsernewspage(String result) {
        // Expects {"MessageList":{"code":...,"message":...}}. A missing object or code throws
        // JSONException and shows the failure toast. Any code other than 1000 shows the server's
        // message, which is "" when that key is absent.
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);

                JSONObject newsarray = object.getJSONObject("MessageList");

                int code = newsarray.getInt("code");

                if (code == 1000) {

                    Toast.makeText(this, "提交问题成功", Toast.LENGTH_LONG).show();
                    setResult(400);
                    finish();
                } else {
                    Toast.makeText(this, newsarray.optString("message"), Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {

                Toast.makeText(this, "提交问题失败", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "提交问题失败", Toast.LENGTH_LONG).show();
        }
    }
}
