/*
 * Shows a screen where the user edits a short message and shares a news item to Sina Weibo, QQ
 * friends, QZone, WeChat friends or WeChat Moments, chosen by the sharename intent extra. onCreate
 * reads the site and user ids and the share content, onResume records whether WeChat and QQ are
 * installed, and the share button starts the chosen platform's SDK call. Most platform results
 * become a Message with what 110 and obj 0 (failure), 1 (success) or 2 (cancel) sent to handler.
 * The handler dismisses the progress dialog, shows a toast, passes the same code to
 * BaseWebActivity's handler and, on success, posts a user-action record to the server, whose reply
 * may close the screen after 1.5 seconds. Weibo needs a stored OAuth token; without one it runs
 * SSO authorization, whose result comes back through onActivityResult into AuthListener, which
 * then posts the status.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.socialization.Socialization;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.share.sina.AccessTokenKeeper;
import com.zalteno.ccoocity.share.sina.StatusesAPI;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.wxapi.WXEntryActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlatformActionListener itself so the WeChat and WeChat Moments shares can use the
 * activity as their ShareSDK callback, and OnClickListener for the back and share buttons.
 */
public
class ShareActivity
        extends
        BaseFragmentActivity
        implements
        View.OnClickListener,
        PlatformActionListener
{

    /**
     * siteID and userID come from PublicUtils in onCreate, and actionId and vID from intent extras
     * (0 when absent); all four are sent in the user-action request built by creatParamsPeizhi.
     */
    private int     siteID, userID, actionId, vID;
    private Button  btn_share;
    private EditText editText_share_con;
    private String  newstitle, ShareUrl, shareimg, shaname, shareintro, backResult;

    /**
     * Passed to Tencent.createInstance in onCreate; the resulting mTencent instance performs the
     * QQ friends share.
     */
    String mAppid = "YOUR_QQ_APP_ID";
    private Tencent mTencent;                    // qq

    /**
     * Read from the image_thumbnail_size_big dimension resource and handed to ImageFetcher as the
     * size for the preview image.
     */
    private int       mImageThumbSize;           //ImageThumb图片大小
    private ImageFetcher mImageFetcher;

    /**
     * Keys for the intent extras; onCreate reads SHARENAME, NEWSTITLE, SHAREURL, SHAREIMGURL and
     * SHAREINTRO, and the image URL used for sharing comes from SHAREIMGURL.
     */
    public static String SHARENAME = "sharename";             //分享名称
    public static String NEWSTITLE = "newstitle";            //分享新闻名
    public static String SHAREURL  = "shareurl";               //分享新闻链接
    public static String SHAREIMG  = "shareimg";              //分享新闻图片
    public static String SHAREIMGURL = "shareimgurl";
    public static String SHAREINTRO  = "shareintro";            //新闻摘要

    /**
     * Created fresh on each successful share when the activity is not finishing, and dismissed by
     * handlerPeizhi once the server answers or fails.
     */
    private MyProgressDialog dialog;
    /**
     * Shown when the share button is pressed and dismissed on every path that ends the attempt:
     * result, missing client, no network, or cancelled or failed authorization.
     */
    private MyProgressDialog loginDia;
    private PublicUtils utils;

    private ImageView btn_back;           //返回
    private ImageView imageView_share_pic;//分享的图片

    private TextView tv_title;           //分享的新浪微博分享文字
    private TextView et_content;         //分享的内容
    private TextView tv_num;            //分享文字的数量

    /**
     * Sent as toUserID in the user-action request; nothing in this class assigns it after
     * declaration, so it is sent as 0.
     */
    private int toUserID = 0;//被操作用户ID

    /**
     * Set by AuthListener from the SSO result; onClick and AuthListener also read a token into a
     * local of the same name, which shadows this field inside those blocks.
     */
    private Oauth2AccessToken    mAccessToken;//access_token
    /**
     * Built only when no valid stored token exists; mSsoHandler must be non-null for
     * onActivityResult to forward the authorization result.
     */
    WeiboAuth            mWeiboAuth;
    SsoHandler           mSsoHandler;

    /**
     * Index 0 is the WeChat package name and index 1 the QQ package name; onResume compares
     * installed package names against them exactly.
     */
    String[] arrstrapp = {"com.tencent.mm", "com.tencent.mobileqq"};
    /**
     * Filled with every installed package name in onResume and scanned to set weixin and qqmo.
     */
    ArrayList<String> shojiapp = new ArrayList<String>();

/****************************配置接口**************************/
    private
    String creatParamsPeizhi()
    {
        // Builds the user-action payload from the ids gathered in onCreate; if a put fails, the
        // exception is logged and the remaining keys are skipped, but the partial object is still
        // wrapped.
        JSONObject   jo     = new JSONObject();
        try {
            jo.put("siteID", siteID);
            jo.put("userID", userID);
            jo.put("actionID", actionId);
            jo.put("vID", vID);
            jo.put("toUserID", toUserID);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // Wraps the JSON under the PHSocket_SetUserActionDispose action name; the returned string
        // is what HttpParamsTool.Post sends after a successful share.
        String params = Parameter.createnewsParam("PHSocket_SetUserActionDispose", jo);
        return params;

    }

  /**
   * Receives the server reply to the user-action post made from handler case 1, so it only runs
   * after a share has succeeded.
   */
  private
    HttpParamsTool.PostHandler handlerPeizhi = new        HttpParamsTool.PostHandler()
    {

        @Override
        public
        void onSuccess(int argo, String arg1)
        {
            super.onSuccess(argo, arg1);
            Log.i("李明数据...............", "argo=" + argo + "    arg1=" + arg1);
            try {
                // Expects a JSON body with an Extend object holding reMsg; if either key is
                // missing, the JSONException skips everything after it, including the dialog
                // dismissal and the delayed close.
                JSONObject jo1 = new JSONObject(arg1);
                JSONObject json = jo1.getJSONObject("Extend");
                String reMsg = json.getString("reMsg");
                if (null != dialog && dialog.isShowing())
                    dialog.dismiss();
                // Passes the raw reply to PublicUtils, with "分享成功~" as the text argument.
                utils.setMessageShow(arg1,"分享成功~");
                Timer mTimer=new Timer();
                // An empty reMsg closes the screen 1.5 seconds later through task; any other reMsg
                // leaves the activity open.
                if(reMsg.equals(""))
                {
                    try
                    {
                        // A TimerTask can be scheduled only once, so a second schedule of the same
                        // task throws IllegalStateException, which this empty catch absorbs.
                        mTimer.schedule(task, 1500);
                    }
                    catch (Exception e)
                    {
                    }
                }

            }
            catch (JSONException e1) {
                e1.printStackTrace();
            }

        }

        @Override
        public
        void onFinish()
        {
            super.onFinish();
        }

        @Override
        public
        void onFailure(Throwable argo)
        {
            super.onFailure(argo);
            if (null != dialog && dialog.isShowing())
                dialog.dismiss();
            // A failure whose message is exactly "1001" shows the network-not-open text; any other
            // message, or a null one, shows the connection-failed text.
            if (argo.getMessage() != null) {
                if (argo.getMessage().equals("1001")) {

                    CustomToast.showToast(ShareActivity.this, getString(R.string.net_not_open));
                    Log.i("mmm", "argo=" + argo);
                } else
                    CustomToast.showToast(ShareActivity.this, getString(R.string.connect_fail));
            } else
                CustomToast.showToast(ShareActivity.this, getString(R.string.connect_fail));
        }

    };

    /**
     * Runs on the Timer's background thread rather than the UI thread and only calls finish();
     * errors are swallowed.
     */
    private
    TimerTask task = new TimerTask()
    {
        @Override
        public
        void run()
        {
            try {
                finish();
            }
            catch (Exception e) {
            }
        }
    };

    /**
     * Install flags for QQ and WeChat, reset to false and recomputed on every onResume, so
     * installing a client while the screen is paused takes effect on return.
     */
    private boolean qqmo = false;
    private boolean weixin = false;

/***************************************************/

    private int            maxLength       = 140;                                              //希望检测的数据长度

    /**
     * 字数限定监听
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        // Holds the full current text captured in onTextChanged, which afterTextChanged measures
        // against maxLength.
        private
        CharSequence temp;  //监听前的文本

        @Override
        public
        void beforeTextChanged(CharSequence s, int start, int count,
                               int after)
        {

        }

        @Override
        public
        void onTextChanged(CharSequence s, int start, int before,
                           int count)
        {
            temp = s;
        }

        @Override
        public
        void afterTextChanged(Editable s)
        {
            // temp is the text saved by onTextChanged, which runs before this for each edit. For
            // example, 150 characters gives 140 - 150 = -10, negated to "已超出10字", and 100
            // characters gives "还可输入40字".
            if (temp.length() <= maxLength)
                tv_num.setText("还可输入" + (maxLength - temp.length()) + "字");
            else
                tv_num.setText("已超出" + -(maxLength - temp.length())+ "字");

        }

    };

    /***
     * 处理分享结果，分享成功后提交用户操作
     */
    android.os.Handler handler = new android.os.Handler()
    {
        public
        void handleMessage(Message msg)
        {
            // All result messages in this class use what 110; any other what value falls through
            // the switch and is ignored.
            super.handleMessage(msg);
            int what = msg.what;
            // Unboxed without a check; each sender in this class sets obj to an Integer (0, 1 or
            // 2), and WXListener forwards whatever int WXEntryActivity gives it.
            int ss = (Integer)msg.obj;
            switch (what) {

                // Each branch dismisses loginDia first, then reports to BaseWebActivity's handler,
                // if one is registered, using the same code (0, 1 or 2) that arrived here.
                case 110:

                    switch (ss)
                    {

                        case 0://错误
                            loginDia.dismiss();
                            Toast.makeText(ShareActivity.this, "分享失败~", Toast.LENGTH_LONG).show();
                            if (BaseWebActivity.getHandler() != null)
                                BaseWebActivity.getHandler().sendEmptyMessage(0);

                            break;

                        case 1://成功
                            loginDia.dismiss();
                            // The user action is posted before the dialog is created, and
                            // handlerPeizhi dismisses whichever dialog is current when the reply
                            // arrives.
                            HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi, ShareActivity.this);
                            // Weibo success paths call finish() right after sending this message,
                            // so by the time it is handled the activity may be finishing. The post
                            // still goes out, but no new dialog is shown.
                            if (!ShareActivity.this.isFinishing()) {
                                dialog = new MyProgressDialog(ShareActivity.this);
                                dialog.show();
                            }
                            if (null != BaseWebActivity.getHandler())
                            BaseWebActivity.getHandler().sendEmptyMessage(1);

                            break;

                        case 2://取消
                            loginDia.dismiss();
                            Toast.makeText(ShareActivity.this, "分享取消~", Toast.LENGTH_LONG).show();
                            if (BaseWebActivity.getHandler() != null)
                                BaseWebActivity.getHandler().sendEmptyMessage(2);
                            break;
                    }

                    break;

            }

        }

    };

             /***
         * 创建Activity时回调的方法
         * 完成初始化资源，设置标准资源布局视图等操作
         */
        @Override
        protected
        void onCreate(Bundle savedInstanceState)
        {
            // Setup order matters: utils must exist before the ids are read, and the views must be
            // found before the preview image and title are set.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.sharecontent_activity);
            utils=new PublicUtils(ShareActivity.this);
            siteID=utils.getCityId();
            // The user id is stored as text; an empty value or one that fails to parse gives
            // userID 0. For example, "123" gives 123, and "abc" gives 0.
            if("".equals(utils.getUserID())){
                userID=0;
            }else {
                try {
                    userID=Integer.parseInt(utils.getUserID());
                }catch (Exception e){
                    userID=0;
                }

            }
            // Created here so that onClick, the result handler and onDestroy can all rely on it
            // being non-null.
            loginDia=new MyProgressDialog(ShareActivity.this);

            //软键盘初始隐藏，弹出时调整布局大小
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            //初始化
            ShareSDK.initSDK(this);
            ShareSDK.registerService(Socialization.class);
            // Must run before any QQ friends share, since onClick uses mTencent directly.
            mTencent = Tencent.createInstance(mAppid, this);

            mImageThumbSize = getResources()
                                    .getDimensionPixelSize(R.dimen.image_thumbnail_size_big);
            // The image cache may use 25% of the app's memory for decoded bitmaps, on top of the
            // disk cache named "images".
            ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
                    "images");
            cacheParams.setMemCacheSizePercent(0.25f);
            mImageFetcher = new ImageFetcher(this, mImageThumbSize);
            mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
            mImageFetcher.setLoadingImage(R.drawable.menu_default_news);

            //获取上个页面传过来的intent值
            Intent intent = getIntent();
            // Both default to 0 when the caller did not supply them, and are then sent as 0 in the
            // user-action request.
            actionId = intent.getIntExtra("actionID", 0);
            vID = intent.getIntExtra("vID", 0);

            // getStringExtra returns null for a missing key, and toString() on null throws; the
            // empty catch then leaves that field and every later one in this block unassigned. For
            // example, a missing SHARENAME leaves all five share fields null.
            try {

                shaname=intent.getStringExtra(SHARENAME).toString();//分享名称
                newstitle = intent.getStringExtra(NEWSTITLE).toString();
                ShareUrl = intent.getStringExtra(SHAREURL).toString();
                // The image URL comes from the SHAREIMGURL extra and has no toString() call, so a
                // missing value stays null without throwing.
                shareimg = intent.getStringExtra(SHAREIMGURL);
                shareintro = intent.getStringExtra(SHAREINTRO);
            }catch (Exception e){
            }
            //初始化控件变量
            btn_back=(ImageView)findViewById(R.id.btn_back);
            imageView_share_pic=(ImageView)findViewById(R.id.imageView_share_pic);

            tv_title=(TextView)findViewById(R.id.tv_title);
            et_content=(TextView)findViewById(R.id.et_content);
            tv_num=(TextView)findViewById(R.id.tv_num);
            btn_share=(Button)findViewById(R.id.btn_share);
            editText_share_con=(EditText)findViewById(R.id.editText_share_con);//分享的内容

            // When an image URL is present it is loaded asynchronously into the preview; otherwise
            // the preview is hidden entirely.
            if (!Utils.isNullOrEmpty(shareimg))
            {
                mImageFetcher.loadImage(shareimg, imageView_share_pic);
            }
            else//如果分享的图片不存在，则设置不显示分享的图标
            {
                imageView_share_pic.setVisibility(View.GONE);
            }
            // Sets the header text from the platform name; et_content shows the news title as
            // read-only context above the editable comment box.
            Texttitle(shaname);
            et_content.setText(newstitle);
            btn_back.setOnClickListener(this);
            btn_share.setOnClickListener(this);
            // Attaching the watcher here makes the remaining-characters counter update on every
            // edit of the comment box.
            editText_share_con.addTextChangedListener(mTextWatcher);//文字框监听

        }

    @Override
    protected
    void onResume()
    {
        // The flags are cleared before the scan so that a client that was removed since the last
        // resume is no longer reported as installed.
        super.onResume();
        qqmo = false;
        weixin = false;
        MobclickAgent.onResume(this);
            // Includes packages flagged as uninstalled-but-retained, and adds each package name to
            // shojiapp before the matching loop below.
            ArrayList<PackageInfo> mPackageInfoList = (ArrayList<PackageInfo>) getApplicationContext().getPackageManager().
                    getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);//获取安装的所有应用包名
            for (int t=0;t<mPackageInfoList.size();t++)
            {
                PackageInfo pi = mPackageInfoList.get(t);
                String packname=pi.packageName;
                shojiapp.add(packname);
                if ((pi.applicationInfo.flags& ApplicationInfo.FLAG_SYSTEM)==0){

                }
            }
        // Exact string comparison against arrstrapp, so only the main WeChat and QQ package names
        // set the flags.
        for (int i=0;i<shojiapp.size();i++){
            if (shojiapp.get(i).equals(arrstrapp[0]))//包含所有包名的完整格式
            {
                weixin = true;
            }
            if (shojiapp.get(i).equals(arrstrapp[1]))//包含所有包名的完整格式
            {
                qqmo = true;
            }
        }
    }

    @Override
    protected
    void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public
    void onClick(View v)
    {

        // The back button closes the screen; the share button is the only other id handled here.
        switch (v.getId()) {
            case R.id.btn_back:                     //返回
                finish();
                break;

            case R.id.btn_share:
                // The same 140 limit as maxLength: when the comment is longer, pressing share does
                // nothing, and the counter already shows how far over it is.
                if (editText_share_con.getText().length() <= 140) {
                    // The progress dialog is shown before the network and install checks, so every
                    // branch that stops early dismisses it again.
                    loginDia.show();
                    if (Tools.isNetworkConnected(this)) {

                    // shaname selects the platform: the literal "新浪微博" for Weibo, otherwise the
                    // ShareSDK platform NAME constants for QQ, QZone, Wechat and WechatMoments.
                    if (shaname.equals("新浪微博")) {

                        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(this);

                        // With a stored, unexpired token the status is posted at once; otherwise
                        // SSO authorization runs and AuthListener posts after it succeeds.
                        if (mAccessToken != null && mAccessToken.isSessionValid()) {
                            StatusesAPI mStatusesAPI;
                            mStatusesAPI = new StatusesAPI(AccessTokenKeeper.readAccessToken(this));

                            // An empty image URL posts text only with update; otherwise
                            // uploadUrlText attaches the image by URL.
                            if (shareimg.equals(""))//有无图片区别
                            {
                                // The status text is the user's trimmed comment, then "//", the
                                // title, "。", the link and the portal tag. For example, comment
                                // "好", title "T" and URL "U" give "好//T。U  来自@城市分众门户".
                                mStatusesAPI.update(editText_share_con.getText().toString().trim() + "//" + newstitle + "。" + ShareUrl + "  来自@城市分众门户", "", "",
                                        new RequestListener() {
                                            @Override
                                            public
                                            void onWeiboException(WeiboException e)
                                            {
                                                loginDia.dismiss();
                                                Toast.makeText(ShareActivity.this, "分享失败~", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public
                                            void onComplete(String response)
                                            {
                                                loginDia.dismiss();
                                                Message msg = new Message();
                                                msg.obj = 1;
                                                msg.what = 110;
                                                handler.sendMessage(msg);
                                                // The success message is queued before finish(), so
                                                // the handler still processes it and posts the user
                                                // action after the screen starts closing.
                                                finish();
                                            }
                                        });
                            } else//有图片
                            {
                                // Same status text as the text-only branch, with shareimg passed
                                // as the image URL; unlike that branch, success here does not call
                                // finish().
                                mStatusesAPI.uploadUrlText(editText_share_con.getText().toString().trim() + "//" + newstitle + "。" + ShareUrl + "  来自@城市分众门户", shareimg, "", "", "", new RequestListener() {
                                    @Override
                                    public
                                    void onWeiboException(WeiboException e)
                                    {
                                        loginDia.dismiss();
                                        Toast.makeText(getApplicationContext(), "分享失败~", Toast.LENGTH_SHORT).show();
                                        Log.i("你好", e.toString() + shareimg + newstitle + "     " + ShareUrl);
                                    }

                                    @Override
                                    public
                                    void onComplete(String response)
                                    {
                                        loginDia.dismiss();
                                        Message msg = new Message();
                                        msg.obj = 1;
                                        msg.what = 110;
                                        handler.sendMessage(msg);
                                    }
                                });


                            }
                        } else {
                            // Requests the listed Weibo scopes with the default OAuth redirect
                            // page; the result arrives through onActivityResult and then
                            // AuthListener.
                            mWeiboAuth = new WeiboAuth(this,"YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                                    "email,direct_messages_read,direct_messages_write,"
                                            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                                            + "follow_app_official_microblog,"
                                            + "invitation_write");
                            // Kept in a field so that onActivityResult can hand the returned
                            // intent to authorizeCallBack.
                            mSsoHandler = new SsoHandler(this, mWeiboAuth);
                            mSsoHandler.authorize(new AuthListener());
                        }
                    } else if (shaname.equals(QQ.NAME)) {//qq好友分享

                        // qqmo comes from the installed-package scan in onResume; without the QQ
                        // app the share is not attempted.
                        if (qqmo) {
                            Bundle params = new Bundle();
                            params.putString("title", newstitle);
                            params.putString("imageUrl", shareimg);
                            params.putString("targetUrl", ShareUrl);
                            params.putString("summary", shareintro);
                            params.putString("site", "城市通");
                            Log.i("李明", "" + params.toString());
                            // BaseUiListener maps the QQ callbacks onto the same 0, 1 and 2 result
                            // codes used by the other platforms.
                            mTencent.shareToQQ(this, params, new BaseUiListener());
                        } else {
                            loginDia.dismiss();
                            Toast.makeText(ShareActivity.this, "没有安装QQ客服端", Toast.LENGTH_SHORT).show();
                        }

                    } else if (shaname.equals(QZone.NAME)) {

                        // QZone gets its own listener rather than the activity, but it sends the
                        // same result codes.
                        Platform.ShareParams sp3 = new Platform.ShareParams();
                        sp3.setTitle(newstitle);
                        // An empty intro is replaced by a single space before it is set as the
                        // share text.
                        if (shareintro.equals(""))
                            shareintro=" ";
                        sp3.setText(shareintro);
                        sp3.setTitleUrl(ShareUrl);
                        sp3.setSite("城市通");
                        sp3.setSiteUrl("");
                        sp3.setImageUrl(shareimg);
                        // getPlatform needs the ShareSDK.initSDK call made in onCreate.
                        Platform weibo3 = ShareSDK.getPlatform(this, QZone.NAME);
                        weibo3.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public
                            void onError(Platform platform, int i, Throwable throwable)
                            {
                                Log.i("错误信息~",i+"");
                                loginDia.dismiss();
                                Message msg = new Message();
                                msg.obj = 0;
                                msg.what = 110;
                                handler.sendMessage(msg);

                            }

                            @Override
                            public
                            void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap)
                            {
                                loginDia.dismiss();
                                Message msg = new Message();
                                msg.obj = 1;
                                msg.what = 110;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public
                            void onCancel(Platform platform, int i)
                            {
                                loginDia.dismiss();
                                Message msg = new Message();
                                msg.obj = 2;
                                msg.what = 110;
                                handler.sendMessage(msg);
                            }
                        });
                        weibo3.share(sp3);
                    } else if (shaname.equals(Wechat.NAME)) {
                        if (weixin) {


                        // Registers a WXListener with code 2 on WXEntryActivity; the activity
                        // itself is also the ShareSDK listener, so a result can arrive through
                        // either path.
                        WXEntryActivity.setweixinshare(new WXListener(), 2);

                        Platform.ShareParams sp5 = new Platform.ShareParams();
                        sp5.setShareType(Platform.SHARE_WEBPAGE);
                        sp5.setTitle(newstitle);
                        sp5.setText(shareintro);
                        sp5.setImageUrl(shareimg);
                        sp5.setUrl(ShareUrl);
                        Platform weibo5 = ShareSDK.getPlatform(this, Wechat.NAME);
                        // The activity's own onError, onComplete and onCancel then turn the
                        // outcome into result codes 0, 1 or 2.
                        weibo5.setPlatformActionListener(this);
                        weibo5.share(sp5);
                    } else
                        {
                        loginDia.dismiss();
                        Toast.makeText(ShareActivity.this, "没有安装微信客服端", Toast.LENGTH_SHORT).show();
                    }
                } else if (shaname.equals(WechatMoments.NAME)) {

                        // WeChat Moments uses the same install flag and setup as WeChat friends,
                        // with the platform set to WechatMoments.
                        if (weixin) {
                            WXEntryActivity.setweixinshare(new WXListener(),2);

                            Platform.ShareParams sp2 = new Platform.ShareParams();
                            sp2.setShareType(Platform.SHARE_WEBPAGE);
                            sp2.setTitle(newstitle);
                            sp2.setText(shareintro);
                            sp2.setImageUrl(shareimg);
                            sp2.setUrl(ShareUrl);
                            Platform weibo2 = ShareSDK.getPlatform(this, WechatMoments.NAME);
                            weibo2.setPlatformActionListener(this);
                            weibo2.share(sp2);
                        } else {
                            loginDia.dismiss();
                            Toast.makeText(ShareActivity.this, "没有安装微信客服端", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    // The network check happens after the length check, so the offline toast only
                    // appears for text within the limit.
                    loginDia.dismiss();
                    Toast.makeText(ShareActivity.this, "网络无法连接，请检查网络~", 1000).show();
                }
            }
            break;
    }
}

            /**
             * 根据shaname显示标题
             * @param titlename
             */
            private
            void Texttitle(String titlename)
            {
                // Only the five known platform names change the header; null or any other name
                // leaves the layout's default title.
                if(titlename!=null)
                {
                    if (titlename.equals("新浪微博"))
                    {
                        tv_title.setText("新浪微博");
                    }else if(titlename.equals(QQ.NAME)){

                        tv_title.setText("QQ好友");
                    }else if(titlename.equals(QZone.NAME)){

                        tv_title.setText("QQ空间");
                    }else if(titlename.equals(Wechat.NAME)){

                        tv_title.setText("微信好友");
                    }else if(titlename.equals(WechatMoments.NAME)){

                        tv_title.setText("微信朋友圈");
                    }
                }

            }

            @Override
            protected
            void onDestroy()
            {
                super.onDestroy();
                // loginDia is created in onCreate, so it is non-null here; dismissing it closes
                // the dialog if the screen is destroyed mid-share.
                loginDia.dismiss();
            }

            /***
         * 新浪授权回调的方法
         *
         * @param requestCode
         * @param resultCode
         * @param data
         */
        @Override
        protected
        void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
            // 微博授权的返回值回调
            if (mSsoHandler != null) {
                // mSsoHandler is null until a Weibo authorization has started, so results from
                // other activities are ignored.
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }

        }

    /**
     * shareSDK分享回调方法 **********************************************
     */

    public
    class WXListener
            implements WXEntryActivity.setShare
    {
        @Override
        public
        void setshare(int what)
        {
            // Forwards the code given by WXEntryActivity unchanged as obj, so it must be 0, 1 or 2
            // to match a branch in handler.
            Message msg = new Message();
            msg.obj = what;
            msg.what = 110;
            handler.sendMessage(msg);
        }
    }

    @Override
    public
    void onError(Platform platform, int action, Throwable t)
    {
        // ShareSDK callbacks may arrive on a worker thread; sending a Message hands the result to
        // handler, which was created with the activity on the main thread.
        Message msg = new Message();
        msg.obj = 0;
        msg.what = 110;
        handler.sendMessage(msg);

    }

    @Override
    public
    void onComplete(Platform platform, int action, HashMap<String, Object> res)
    {
        Message msg = new Message();
        msg.obj = 1;
        msg.what = 110;
        handler.sendMessage(msg);
    }

    @Override
    public
    void onCancel(Platform platform, int action)
    {

        Message msg = new Message();
        msg.obj = 2;
        msg.what = 110;
        handler.sendMessage(msg);
    }


            /**
         * QQ分享回调方法
         */
        public
        class BaseUiListener
                implements IUiListener
        {

            @Override
            public
            void onCancel()
            {
                // QQ results use the same mapping: cancel 2, complete 1, error 0.
                Message msg = new Message();
                msg.obj = 2;
                msg.what = 110;
                handler.sendMessage(msg);
            }

            @Override
            public
            void onComplete(Object response)
            {
                Message msg = new Message();
                msg.obj = 1;
                msg.what = 110;
                handler.sendMessage(msg);
            }

            @Override
            public
            void onError(UiError e)
            {
                // The error is logged before being reported as code 0, since the handler's toast
                // does not show details.
                Log.i("错误信息","分享错误，错误信息"+ e.toString());
                Message msg = new Message();
                msg.obj = 0;
                msg.what = 110;
                handler.sendMessage(msg);
            }
        }


            /**
         * 微博授权回调，授权成功后发送微博 *********************************************************
         */
        class AuthListener
                implements WeiboAuthListener
        {
            @Override
            public
            void onComplete(Bundle values)
            {
                // 从 Bundle 中解析 Token
                mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                // Only a valid parsed token is saved and used; an invalid one falls to the else
                // branch, which only logs the returned code.
                if (mAccessToken.isSessionValid()) {
                    // 保存 Token
                    AccessTokenKeeper.writeAccessToken(ShareActivity.this, mAccessToken);
                    Log.i("ssss", "token");
                    Toast.makeText(ShareActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    // Reads the token back from storage, so the status is posted with what was
                    // just written. If it is not valid, authorization is started again with a new
                    // listener.
                    Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(ShareActivity.this);
                    if (mAccessToken != null && mAccessToken.isSessionValid())
                    {
                        StatusesAPI mStatusesAPI;
                        mStatusesAPI = new StatusesAPI(AccessTokenKeeper.readAccessToken(ShareActivity.this));

                        // Same two cases as in onClick. Unlike there, both success paths here
                        // finish the activity, and an image-upload failure reports code 0 through
                        // handler.
                        if (shareimg.equals(""))//有无图片区别
                        {
                            mStatusesAPI.update(editText_share_con.getText().toString().trim() + "//" + newstitle + "。" + ShareUrl + "  来自@城市分众门户", "", "",
                                    new RequestListener() {
                                        @Override
                                        public
                                        void onWeiboException(WeiboException e)
                                        {
                                            loginDia.dismiss();
                                            Toast.makeText(ShareActivity.this, "分享失败~", Toast.LENGTH_SHORT).show();
                                        }
                                        @Override
                                        public
                                        void onComplete(String response)
                                        {
                                            loginDia.dismiss();
                                            Log.i("微博数据", "" + response.toString());
                                            Message msg = new Message();
                                            msg.obj = 1;
                                            msg.what = 110;
                                            handler.sendMessage(msg);
                                            finish();
                                        }
                                    });
                        } else//有图片
                        {
                            mStatusesAPI.uploadUrlText(editText_share_con.getText().toString().trim() + "//" + newstitle + "。" + ShareUrl + "  来自@城市分众门户", shareimg, "", "", "", new RequestListener() {

                                @Override
                                public
                                void onWeiboException(WeiboException e)
                                {
                                    loginDia.dismiss();
                                    Message msg = new Message();
                                    msg.obj = 0;
                                    msg.what = 110;
                                    handler.sendMessage(msg);
                                }

                                @Override
                                public
                                void onComplete(String response)
                                {
                                    loginDia.dismiss();
                                    Message msg = new Message();
                                    msg.obj = 1;
                                    msg.what = 110;
                                    handler.sendMessage(msg);
                                    finish();
                                }
                            });
                        }
                    }else{
                        // Repeats the authorization with the same app key, redirect and scopes as
                        // onClick.
                        mWeiboAuth = new WeiboAuth(ShareActivity.this,"YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                                "email,direct_messages_read,direct_messages_write,"
                                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                                        + "follow_app_official_microblog,"
                                        + "invitation_write");
                        mSsoHandler = new SsoHandler(ShareActivity.this, mWeiboAuth);
                        mSsoHandler.authorize(new AuthListener());
                    }

                } else {
                    // Token 无效时记录返回的 code
                    String code = values.getString("code");
                    // getString returns null when the bundle has no code entry, which concatenates
                    // to "null---code".
                    Log.i("code", code + "---code");
                }
            }

            @Override
            public
            void onCancel()
            {
                // Authorization cancel or error only dismisses the dialog and shows a toast; no
                // result code reaches handler or BaseWebActivity.
                loginDia.dismiss();
                Toast.makeText(ShareActivity.this, "取消授权了", Toast.LENGTH_LONG).show();
            }

            @Override
            public
            void onWeiboException(WeiboException e)
            {
                loginDia.dismiss();
                // Shows the exception message directly in the toast.
                Toast.makeText(ShareActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
