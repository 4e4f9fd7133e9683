/*
 * Lets a user replace the phone number bound to their account in two socket round trips: a
 * send-code request for the new number, then a bind request carrying the typed code. Both buttons
 * follow one pattern: check the input, show the progress dialog, send, then a one-shot Timer task
 * 2 s later either starts the MyCount countdown on the get-code button or resets that button,
 * depending on falg. MyHandler receives the replies and clears falg on any failure, which is how
 * errors reach the timer task and the countdown. isGetCode, set only by a successful send-code
 * reply, gates the bind request.
 */
package com.zalteno.ccoocity.ui.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupDetailEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.receiver.receive;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 */
public class ReBindPhoneFragment extends Fragment {

    private View rootView;

    private TextView backText;
    private TextView titleText;
    private EditText oldPhone;
    private EditText newPhone;
    private EditText authCode;
    private TextView getCode;
    private TextView bindPhone;
    private Context context;
    /**
     * Replaced on every click; each instance runs its task only once, because the task cancels its
     * own Timer on its first run.
     */
    Timer mtiTime;

    private PublicUtils utils;// 工具类
    private MyProgressDialog progress;// 等待框对象
    private SocketManager2 manager;// 网络连接管理类
    /**
     * 请求类型:0获取验证码,1绑定手机
     */
    private int flag;

    /**
     * Comes from the launching intent's "phone" extra; the get-code click stops unless the
     * old-number field equals it exactly.
     */
    private String phone;//记录旧手机号
    /**
     * Seconds the countdown starts from; copied into TEMPNUMBER each time a timer task starts mc.
     */
    private int SUMTIMERNUMBER = 180;
    /**
     * Remaining seconds; onTick shows it and then decrements it, so a start at 180 shows 180秒 down
     * to 0秒 before it reaches -1.
     */
    private int TEMPNUMBER;
    /**
     * One shared instance of 182 s at one tick per second, restarted by both timer tasks rather
     * than created per click.
     */
    private MyCount mc = new MyCount(182 * 1000, 1000);
    /**
     * Created at field initialisation so it exists before init hands it to SocketManager2 and
     * receive; onDestroy nulls this field.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * Set true by each click and set false by MyHandler on a failed reply or on what -1/-2; the
     * timer task and MyCount.onTick both read it to choose between counting down and resetting the
     * button.
     */
    private boolean falg = true;
    /**
     * Set true only by a successful send-code reply (what 0, code 1000) and never cleared here, so
     * later bind attempts pass the check without a new code.
     */
    private boolean isGetCode;//是否获取到验证码
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applies to the host activity's window: keyboard hidden on entry, layout resized when it
        // opens.
        getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.rebindphone, container, false);
        // Requires the launching intent to carry extras; the "phone" value must be read before
        // init, which copies it into the old-number field.
        phone= getActivity().getIntent().getExtras().getString("phone");
        init();
        return rootView;
    }

    /**
     * 控件初始化
     */
    private void init() {
        context=getActivity();
        utils = new PublicUtils(context);
        // Shared static flag that MyHandler checks before handling any message; onDestroy sets it
        // back to false.
        CcooApp.ISFINISH=true;
        // Socket replies for both requests arrive in MyHandler.handleMessage through this handler.
        manager = new SocketManager2(handler);
        // The handler is also handed to receive with 1; MyHandler's case 1 appends any non-empty
        // text it gets to the code field.
        receive.getreceive(handler, 1);
        titleText = (TextView) rootView.findViewById(R.id.toptitle_text);
        titleText.setText("更换绑定");
        backText = (TextView) rootView.findViewById(R.id.back_text);
        oldPhone = (EditText) rootView.findViewById(R.id.oldphone);
        oldPhone.setText(phone);
        newPhone = (EditText) rootView.findViewById(R.id.newphone);
        authCode = (EditText) rootView.findViewById(R.id.authcode);
        getCode = (TextView) rootView.findViewById(R.id.getcode);
        bindPhone = (TextView) rootView.findViewById(R.id.bindphone);
        progress = new MyProgressDialog(getActivity(), getResources().getString(R.string.loading));
        backText.setOnClickListener(onClick);
        getCode.setOnClickListener(onClick);
        bindPhone.setOnClickListener(onClick);
    }


    // 按钮点击事件
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_text:
                    getActivity().finish();
                    break;
                case R.id.bindphone:// 绑定手机
                    // Without a connection the click does nothing and shows no message.
                    if (utils.isCanConnect()) {
                        if (!(PublicUtils.isMobileNO(newPhone.getText().toString()))) {//判断手机号码是否正确
                            newPhone.requestFocus();
                            InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(newPhone, 0);
                            Toast.makeText(getActivity(), "请输入正确的手机号~", Toast.LENGTH_SHORT).show();

                        } else {
                            // The length test is what decides here: an empty code field gets
                            // focus, the keyboard and a prompt, and nothing is sent.
                            if (authCode.getText().equals("") || authCode.getText().length() == 0) {//判断是否输入验证码
                                authCode.requestFocus();
                                InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(authCode, 0);
                                Toast.makeText(getActivity(), "请输入收到的验证码~", Toast.LENGTH_SHORT).show();

                            } else {
                                // A bind is sent only after a successful send-code reply;
                                // otherwise the user is told to request a code first.
                                if(isGetCode){
                                progress.showProgressDialog();
                                RequestCodeData();
                                // The task runs once, 2000 ms after the click, because it cancels
                                // its own Timer so the 10000 ms period never fires; an error reply
                                // that arrives within those 2 s has already set falg false.
                                mtiTime = new Timer();
                                falg = true;
                                mtiTime.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        mtiTime.cancel();
                                        // Still true means no error reply came within the 2 s:
                                        // close the dialog, lock the get-code button and count
                                        // down from 180.
                                        if (falg) {
                                            progress.closeProgressDialog();
                                            // The task runs on the Timer's own thread, so view
                                            // changes are posted to run on the button's UI thread.
                                            getCode.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getCode.setClickable(false);
                                                    getCode.setBackgroundResource(R.drawable.yzm_butn2);
                                                }
                                            });
                                            TEMPNUMBER = SUMTIMERNUMBER;
                                            mc.start();
                                        } else {
                                            getCode.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getCode.setText("获取验证码");
                                                    getCode.setBackgroundResource(R.drawable.getcode_select);
                                                    getCode.setClickable(true);
                                                }
                                            });
                                            mc.cancel();
                                        }
                                    }
                                }, 2000, 10000);

                            }else{
                                    authCode.requestFocus();
                                    InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(authCode, 0);
                                    Toast.makeText(getActivity(), "请先获取验证码~", Toast.LENGTH_SHORT).show();

                                }
                             }
                        }
                    }
                    break;
                case R.id.getcode:// 获取验证码
                    // The old-number field must match the number passed in by the caller,
                    // character for character, before a code is requested.
                    if (!(oldPhone.getText().toString().equals(phone))) {//判断输入的旧手机号是否正确
                        CustomToast.showToast(context,"已绑定手机号码输入错误，请重新输入");
                       oldPhone.requestFocus();
                        InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(oldPhone, 0);

                    } else {
                        //判断输入的新手机号是否正确
                        if (!(PublicUtils.isMobileNO(newPhone.getText().toString()))) {
                            newPhone.requestFocus();
                            InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(newPhone, 0);
                            CustomToast.showToast(context,"请输入正确的手机号~");

                        } else {
                            // Shows the dialog with the code-loading text; MyHandler or the timer
                            // task closes it.
                            progress.showProgressDialog(getResources().getString(R.string.codeloading));//请求发送验证码
                            RequestData();
                            mtiTime = new Timer();
                            falg = true;
                            // Same single-run pattern as the bind branch; only the locked button
                            // background differs.
                            mtiTime.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    mtiTime.cancel();
                                    if (falg) {
                                        progress.closeProgressDialog();
                                        getCode.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                getCode.setClickable(false);
                                                getCode.setBackgroundResource(R.drawable.getcode_select2);
                                            }
                                        });
                                        TEMPNUMBER = SUMTIMERNUMBER;
                                        mc.start();
                                    } else {
                                        getCode.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                getCode.setText("获取验证码");
                                                getCode.setBackgroundResource(R.drawable.getcode_select);
                                                getCode.setClickable(true);
                                            }
                                        });
                                        mc.cancel();
                                    }
                                }
                            }, 2000, 10000);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 请求数据获取验证码
     */
    private void RequestData() {
        // Builds the send-code request for whatever is in the new-phone field; its reply is
        // handled as what 0 in MyHandler.
        JSONObject jo = new JSONObject();
        try {
            jo.put("userName",new PublicUtils(getActivity().getApplicationContext()).getUserName());
            jo.put("siteID", utils.getCityId());
            jo.put("usiteID", new PublicUtils(getActivity().getApplicationContext()).getuSiteID());
            jo.put("ip", CcooApp.ip);

            jo.put("phone", newPhone.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The handler tells a send-code reply (what 0) from a bind reply (what 2) by its what
        // code, so a late code reply is not read as a bind.
        flag = 0;
        String params = Parameter.createParam("PHSocket_SetPhoneBindSendCode", jo);
        manager.request(params, 0, 0);
    }

    /**
     * 绑定手机
     */
    private void RequestCodeData() {
        // Sends the typed code together with the new number; a 1000 reply in MyHandler completes
        // the rebind and closes the screen.
        JSONObject jo = new JSONObject();
        try {
            jo.put("userName",utils.getUserName());
            // getUserID must hold a decimal integer; otherwise parseInt throws
            // NumberFormatException, which the JSONException catch does not handle.
            jo.put("userID",Integer.parseInt(utils.getUserID()));
            jo.put("siteID", utils.getCityId());
            jo.put("usiteID", utils.getuSiteID());

            jo.put("authKey", authCode.getText().toString());
            jo.put("phone", newPhone.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        flag = 1;
        String params = Parameter.createParam("PHSocket_SetPhoneBindCheck", jo);
        // The reply to this request is handled as what 2 in MyHandler.
        manager.request(params, 2);
    }

    /**
     * json格式转换封装类
     */
    private BaseCallBackEntity result(String json, Class<?> clz) {
        // Returns null for a null or empty reply, which MyHandler turns into the what -2 error;
        // any other text is parsed into an instance of clz.
        BaseCallBackEntity entity = null;
        if (json == null || "".equals(json))
            return null;
        else
            entity = JsonUtils.parseBeanFromJson(json, clz);
        return entity;
    }

    /**
     * 验证耗时计时器
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Re-enables the button with the retry label; onTick also calls it directly once
         * TEMPNUMBER drops below 0.
         */
        @Override
        public void onFinish() {
            getCode.setText("重新获取");
            getCode.setClickable(true);
            getCode.setBackgroundResource(R.drawable.getcode_select);
            SUMTIMERNUMBER = 180;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: after a start TEMPNUMBER is 180, so the ticks show 180秒, 179秒 … 0秒; the
            // next tick finds -1 and calls onFinish.
            if (TEMPNUMBER >= 0) {
                // falg false means an error reply arrived during the countdown, so the button
                // resets and the countdown stops early.
                if (falg) {
                    getCode.setText(TEMPNUMBER-- + "秒");
                } else {
                    getCode.setText("获取验证码");
                    getCode.setBackgroundResource(R.drawable.getcode_select);
                    getCode.setClickable(true);
                    mc.cancel();
                }
            } else {
                onFinish();
            }
        }
    }

    /**
     * 弱引用
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        /**
         * Weak so a queued message does not keep a destroyed fragment alive; handleMessage returns
         * once it has been collected.
         */
        WeakReference<ReBindPhoneFragment> mRef;

        @SuppressLint("HandlerLeak")
        MyHandler(ReBindPhoneFragment mFragment) {
            mRef = new WeakReference<ReBindPhoneFragment>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final ReBindPhoneFragment mFragment = mRef.get();
            if (mFragment == null)
                return;
            // Messages are dropped once onDestroy has cleared this flag.
            if (CcooApp.ISFINISH) {
                switch (msg.what) {
                    case 0:
                    case 2:
                        progress.closeProgressDialog();
                        String result = (String) msg.obj;
                        // Both reply kinds are parsed as I_GroupDetailEntity; only the code and
                        // message of its message list are read.
                        BaseCallBackEntity entity = result(result, I_GroupDetailEntity.class);
                        if (entity == null) {
                            // An empty reply takes the -2 error path, run at once by calling
                            // handleMessage directly rather than posting.
                            handleMessage(obtainMessage(-2));
                            break;
                        }
                        // 1000 is the success code for both requests; what tells which request
                        // succeeded.
                        if (entity.getMessageList().getCode() == 1000) {

                            if (msg.what == 0) {
                                CustomToast.showToast(context, "验证码已发送~");
                                mFragment.isGetCode=true;
                            } else if (msg.what == 2) {
                                CustomToast.showToast(context, "手机号已成功绑定~");
                                Intent intent = new Intent();
                                intent.putExtra("phone", (mFragment.newPhone.getText().toString().trim()));
                                // Result 101 with the trimmed new number tells the launching
                                // screen the rebind succeeded.
                                mFragment.getActivity().setResult(101,intent);
                                mFragment.getActivity().finish();
                            }

                        }else{

                            Toast.makeText(mFragment.getActivity(), entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();

                            // The pending timer task now resets the button instead of locking it,
                            // and a running MyCount resets it on its next tick.
                            mFragment.falg = false;
                            // 1005 also resets the button at once instead of waiting for the timer
                            // task or the next tick.
                            if (entity.getMessageList().getCode() == 1005) {
                                mFragment.getCode.setText("获取验证码");
                                mFragment.getCode.setClickable(true);
                                mFragment.getCode.setBackgroundResource(R.drawable.getcode_select);

                            }
                        }
                        break;
                    case 1: // 监听是否有短信
                        String codeContent = (String) msg.obj;
                        if (codeContent == null || codeContent.length() <= 0)
                            break;
                        // Appended, not set, so the text adds to whatever the field already holds.
                        mFragment.authCode.append(codeContent);
                        break;
                    // Both -1 and -2 clear falg and re-enable the button. Both close the
                    // progress dialog.
                    case -1:
                        mFragment.falg = false;
                        mFragment.getCode.setClickable(true);
                        mFragment.progress.closeProgressDialog();
                        CustomToast.showToastError1(ReBindPhoneFragment.this.context);
                        break;
                    case -2:
                        mFragment.falg = false;
                        mFragment.getCode.setClickable(true);
                        mFragment.progress.closeProgressDialog();
                   CustomToast.showToastError2(ReBindPhoneFragment.this.context);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops queued messages before this fragment's reference to the handler is released.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The handler object was handed to SocketManager2 and receive; with this flag false,
        // handleMessage ignores anything delivered to it later.
        CcooApp.ISFINISH = false;
        super.onDestroy();
    }
}
