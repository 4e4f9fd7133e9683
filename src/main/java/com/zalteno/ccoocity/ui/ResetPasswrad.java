/*
 * Sets a new password for a phone number passed in the launching intent. Both entry fields must be
 * non-empty, at least 6 characters and equal. That value and the phone are then sent through
 * SocketManager2 as a PHSocket_SetUserFindNewPassWord request. Replies come back as Messages to a
 * handler that holds the activity weakly, parses them only while the activity is live, and then
 * dismisses the progress dialog and restores the button. A static flag blocks a second request
 * until a message arrives, and both the back button and the back key ask for confirmation before
 * leaving.
 */
package com.zalteno.ccoocity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPasswrad extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the static handler class can dismiss it without an activity reference; each
     * onCreate replaces it with one bound to the new activity.
     */
    private static MyProgressDialog smallDialog;

    /**
     * Static for the same reason; the handler resets its background after every message.
     */
    private static Button button_user_login;

    /**
     * Intent extra key under which the caller passes the phone number sent with the new password.
     */
    public static String PHONE = "phone";

    private SocketManager2 manager;

    private ImageView btn_back_login;

    private String phone;

    private EditText editText_user_login_name, editText_user_login_pwd;

    private Context context;

    /**
     * Static submit guard: cleared when a request is sent and set back to true by the handler
     * after any message, so taps in between send nothing.
     */
    private static boolean flag = true;

    /**
     * Cleared in onDestroy, so late replies are no longer parsed or toasted.
     */
    private boolean exit = true;

    /**
     * Given to SocketManager2 in onCreate, so replies to requests made through the manager arrive
     * here.
     */
    private MyHandler handler = new MyHandler(ResetPasswrad.this);

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity alive.
     */
    private static class MyHandler extends Handler {
        WeakReference<ResetPasswrad> ref;

        public MyHandler(ResetPasswrad activity) {
            ref = new WeakReference<ResetPasswrad>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ResetPasswrad activity = ref.get();
            if (activity != null) {
                if (activity.exit) {
                    switch (msg.what) {
                        // what 0 carries the raw reply string in obj; -1 and -2 are network
                        // failures shown only as toasts.
                        case 0:
                            String result = (String) msg.obj;
                            activity.parserResult(result);
                            break;
                        case -1:// 提示没有连接
                            Toast.makeText(activity, "网络无法连接，请检查网络~",
                                    Toast.LENGTH_SHORT).show();

                            break;
                        case -2:// 提示连接异常
                            Toast.makeText(activity, "网络连接异常，请稍后再试~",
                                    Toast.LENGTH_SHORT).show();

                            break;

                        default:

                            break;
                    }
                }
            }
            // Runs for every message, whether or not the activity is still alive, because the
            // dialog and button are static.
            smallDialog.dismiss();
            flag = true;
            button_user_login
                    .setBackgroundResource(R.drawable.btn_userlogin);

        }
    }

    @Override
    protected void onDestroy() {
        // Removing queued messages and dropping the handler keeps replies from reaching a
        // destroyed activity.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        exit = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpasswrad);
        context = this;
        exit = true;
        // Reset because the static flag may still be false from an earlier instance that never got
        // a reply.
        flag = true;
        smallDialog = new MyProgressDialog(context);
        btn_back_login = (ImageView) findViewById(R.id.btn_back_login);
        editText_user_login_name = (EditText) findViewById(R.id.editText_user_login_name);
        editText_user_login_pwd = (EditText) findViewById(R.id.editText_user_login_pwd);
        button_user_login = (Button) findViewById(R.id.button_user_login);
        btn_back_login.setOnClickListener(this);
        button_user_login.setOnClickListener(this);
        editText_user_login_name.setOnClickListener(this);
        manager = new SocketManager2(handler);
        Intent intent = getIntent();
        if (intent != null) {
            // phone stays null when no extra is given and goes into the request as is.
            phone = intent.getStringExtra(PHONE);
        }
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
            case R.id.btn_back_login:
                dialogMethod();
                break;

            case R.id.button_user_login:
                // Connectivity is checked first, so no request is sent and no dialog is shown
                // while offline.
                if (!Tools.isNetworkConnected(context)) {
                    CustomToast.showToastError1(context);
                    return;
                }

                // The first field holds the new password and the second its repeat; trimming means
                // input of only spaces counts as empty, and "abc123 " matches "abc123".
                String username = editText_user_login_name.getText().toString()
                        .trim();

                String userpwd = editText_user_login_pwd.getText().toString()
                        .trim();

                if (username.equals("")) {
                    CustomToast.showToast(context, "密码不能为空~");
                    editText_user_login_name.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText_user_login_name, 0);
                    return;
                }

                if (userpwd.equals("")) {
                    CustomToast.showToast(context, "重置密码不能为空~");
                    editText_user_login_pwd.requestFocus();
                    InputMethodManager inputManager2 = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager2.showSoftInput(editText_user_login_pwd, 0);
                    return;
                }

                // Length is checked only after emptiness, so an empty field gets its own message
                // rather than the length one.
                if (username.length() < 6) {
                    editText_user_login_name.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText_user_login_name, 0);
                    CustomToast.showToast(context, "密码不得少于6位~");
                    return;
                }

                if (userpwd.length() < 6) {
                    editText_user_login_pwd.requestFocus();
                    InputMethodManager inputManager2 = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager2.showSoftInput(editText_user_login_pwd, 0);
                    CustomToast.showToast(context, "密码不得少于6位~");
                    return;
                }

                // Exact, case-sensitive comparison of the two trimmed values.
                if (!username.equals(userpwd)) {
                    Toast.makeText(ResetPasswrad.this, "两次输入密码不一致，请核实~",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the first tap before a reply sends; the button background switches to show
                // that a request is in progress.
                if (flag) {
                    flag = false;
                    button_user_login
                            .setBackgroundResource(R.drawable.btn_userlogin_shape3);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            editText_user_login_pwd.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    final String params = ReplyParams(username);
                    // The reply is delivered to the handler later, and the dialog shown next is
                    // dismissed there.
                    manager.request(params, 0, 1);
                    smallDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts the stored phone and the new password under the keys phone and newPassWord, then wraps
     * them with the method name via Parameter.createnewsParam.
     */
    private String ReplyParams(String username) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("phone", phone);
            jo.put("newPassWord", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String params = Parameter.createnewsParam(
                "PHSocket_SetUserFindNewPassWord", jo);
        return params;
    }

    private void parserResult(String result) {

        if (result != null) {
            try {
                JSONObject jo = new JSONObject(result);
                JSONObject MessageList = jo.optJSONObject("MessageList");
                // A missing MessageList or code yields 0, which shows nothing.
                int getid = MessageList != null ? MessageList.optInt("code") : 0;
                if (getid != 0) {
                    switch (getid) {
                        // 1003 shows the phone and verification code mismatch toast and leaves the
                        // screen open to try again.
                        case 1003:
                            Toast.makeText(this, "手机号与验证码不匹配", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        // 1000 means the reset succeeded: open the username login screen and
                        // finish this one.
                        case 1000:
                            Toast.makeText(this, "密码已重置，请重新登录~",
                                    Toast.LENGTH_SHORT).show();

                            context.startActivity(new Intent(context,
                                    UsernameLogin.class));

                            finish();
                            break;

                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                // Unparseable replies are only logged; the dialog is still dismissed below.
                e.printStackTrace();
            }
        }
        smallDialog.dismiss();
    }

    /**
     * Asks whether to abandon the recovery; cancel only closes the dialog, while confirm finishes
     * the activity.
     */
    public void dialogMethod() {
        View myview = LayoutInflater.from(activity).inflate(
                R.layout.setup_dialog_item, null);
        final TextView titleText = (TextView) myview
                .findViewById(R.id.title_text);
        final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
        dialog.setContentView(myview);
        myview.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
        titleText.setText("操作提示");
        titleText.setTextColor(getResources().getColor(R.color.color_333));
        final TextView infoText = (TextView) myview.findViewById(R.id.info);
        infoText.setText("未完成找回操作，确定要放弃吗？");
        infoText.setTextColor(getResources().getColor(R.color.color_333));
        dialog.setContentView(myview);
        dialog.show();
        // 取消按钮
        myview.findViewById(R.id.cancle).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // 确定按钮
        myview.findViewById(R.id.confirm).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; consuming it routes the back key through the confirm dialog
        // instead of closing at once.
        if (4 == keyCode) {
            dialogMethod();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
