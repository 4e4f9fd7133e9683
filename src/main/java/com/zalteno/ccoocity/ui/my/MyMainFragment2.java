/*
 * Builds a user page with two copies of the profile header, a top advertisement pager and a lower
 * pager of three child fragments inside one scroll view. onCreateView inflates the layout once and
 * reuses it later, registers a broadcast receiver, and starts the ad request; the ad handler fills
 * viewPagerData, and its onFinish builds the ad pager from that list. onResume rebinds every
 * profile view from the stored UserInfo and wires the click handlers. A sign-in click posts a
 * request whose success handler shows SignDialog and saves the signed flag locally. init must run
 * before set and onResume, because it creates utils, context and scrollView, which they use.
 */
package com.zalteno.ccoocity.ui.my;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.database.GiftDao;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.huodong.HuodongCjActivity;
import com.zalteno.ccoocity.ui.main.SignDialog;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.main.mainTool.MainNavAddTool;
import com.zalteno.ccoocity.ui.main.mainview.MainTopScroScrollview;
import com.zalteno.ccoocity.ui.mall.MallMainActivity;
import com.zalteno.ccoocity.ui.mall.MallMyChangeActivity;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.mall.giftDialog;
import com.zalteno.ccoocity.ui.task.TaskCenterActivity;
import com.zalteno.ccoocity.ui.task.TaskMyLevelActivity;
import com.zalteno.ccoocity.ui.task.TaskMyMedalActivity;
import com.zalteno.ccoocity.ui.task.TaskMycityMoneyActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the inflated view in a field across onCreateView calls, so the fields found in init keep
 * pointing into that same view tree.
 */
public class MyMainFragment2 extends Fragment implements View.OnClickListener {
    /*
    我 的 模 块  FRAGMENT
     */
    private GiftDao Dao;
    /**
     * Reset to an empty bean in each onCreateView and replaced by fragment1's callback; a
     * non-empty id is what lets the gift click open giftDialog instead of the exchange page.
     */
    private MallMainBean giftBean;
    /**
     * Badge over the gift entry, shown only when giftBean carries a non-empty id that
     * Dao.isGiftZan does not report for the current user.
     */
    private ImageView giftCircleImage;
    private Dialog giftdialog;
    private List<MyMainBean> data1;
    private Context context;
    ImageView sexImageView;
    RelativeLayout loginedLayout;
    LinearLayout noLoginLayout;
    RelativeLayout topLoginedLayout;
    LinearLayout topNoLoginLayout;
    TextView paimingTextView;
    TextView tagTextView;
    TextView nickTextView;
    TextView juminTextView1;
    TextView juminTextView2;
    private TextView num_text;
    private TextView top_juming_textview1;
    TextView coinTextView;
    TextView dengjiTextView;
    TextView dengluTextView;
    private TextView topdengluTextView;
    private LinearLayout xunzhangLayout;
    private ListView listview1;
    private RelativeLayout topRelay2;
    private TextView medalNullText;
    private View view;
    private LinearLayout topMenulayout;
    private MainTopScroScrollview scrollView;
    private PublicUtils utils;
    /**
     * Ad items parsed by setGuangGaoData; when it is empty, MyPagerAdapter falls back to four
     * built-in images.
     */
    private List<MallMainBean> viewPagerData = new ArrayList<>();
    private TextView toppaiming;
    private TextView toppaimingTextView;
    private TextView topSignText;
    private ImageView topSignImage;
    private LinearLayout topSignLay;
    private TextView nameText;
    private TextView levelText;
    private TextView positionText;
    private ImageView sexImage;
    private ImageLoader loader;
    private DisplayImageOptions options;
    //一级栏目定义控件
    LinearLayout signLayout;
    LinearLayout choujiangLayout;
    LinearLayout zhuanbiLayout;
    LinearLayout huabiLayout;
    LinearLayout addLayout;//添加栏目的layout
    private MainNavAddTool mainAddTool;
    private LinearLayout addNavLayout;
    //个人信息的所有View
    private ViewPager viewPager;
    private ViewPager topViewPager;
    LayoutInflater inflater;
    /**
     * myReceiver listens for this action; an intent whose isQian extra is true switches the top
     * sign label to the signed state.
     */
    private final static String ACTION = "com.android.broadcast.RECEIVER_ACTION";
    private LinearLayout viewpagerLay1;
    private LinearLayout viewpagerLay2;
    private LinearLayout viewpagerLay3;
    private TextView redLine1;
    private TextView redLine2;
    private TextView redLine3;
    private TextView redText1;
    private TextView redText2;
    private TextView redText3;
    ImageView roundImage1;
    ImageView roundImage2;
    ImageView roundImage3;
    ImageView roundImage4;
    ImageView roundImage5;
    /**
     * Five page dots in the order round_image1..5; index i marks page i of topViewPager, so at
     * most five ad pages get a dot.
     */
    private ImageView roundImage[];
    private LinearLayout layoutLoad;
    private LinearLayout layoutFail;
    private MyProgressDialog dialog;
    /**
     * Moves topViewPager to the page number carried in msg.what; viewPagerRunnale is the sender of
     * these messages.
     */
    Handler viewpagerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            topViewPager.setCurrentItem(msg.what);
        };
    };
    /**
     * The three child pages, created once in init; the list index is the lower pager position and
     * the tab index used in onPageSelected and onClick.
     */
    private ArrayList<MyPageFragment> dataFra = new ArrayList<MyPageFragment>();
    private ArrayList<String> dataTitle = new ArrayList<String>();
    /**
     * Scrolls the scroll view down by 131 dp, just past the 130 dp threshold used by the scroll
     * listener, and shows the pinned top bar; onCreateView triggers it once per call after a 500
     * ms delay.
     */
    private Handler handlerTop = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            scrollView.scrollTo(0, utils.dip2px(131));
            topRelay2.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Undoes the receiver registration done in onCreateView, on the same host activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(myReceiver);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The receiver is registered on the host activity, so onReceive can run while this
        // fragment's views exist.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        getActivity().registerReceiver(myReceiver, filter);
            // A fresh empty bean means the gift click opens the exchange page until fragment1
            // reports a gift.
            giftBean = new MallMainBean();
            // A view can have only one parent, so a reused view is detached from its old container
            // first; adding it to the new container while still attached would throw
            // IllegalStateException.
            if(view == null){
                view = LayoutInflater.from(getActivity()).inflate(R.layout.my_main_layout2, null);
                init(view);
            } else {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            set(view);
            // The wait happens on a background thread; the scroll itself is posted to handlerTop
            // instead of touching the views from this thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(500);
                        handlerTop.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            // guanggaoHandler stays null until initHandler runs, so this call has to come before
            // the Post on the next line.
            initHandler();
            HttpParamsTool.Post(guanggaoCreateParams(), guanggaoHandler, context);
        return view;
    }
    private SignDialog signDialog;
    @Override
    public void onPause() {
        super.onPause();
        if (signDialog != null)
            signDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both dialogs and signHandler are rebuilt on each resume, so they are tied to the
        // activity that is current at that moment.
        signDialog = new SignDialog(getActivity());
        dialog = new MyProgressDialog(getActivity());
        signHandler = new HttpParamsTool.PostHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // getResult2 maps the reply to a code: 1000 parses the reward, 1002 and 1003 get
                // their own toasts, and any other code is reported as already signed.
                int code = utils.getResult2(content);
                if (code == 1000) {
                    parserResultSign(content);
                } else if (code == 1002) {
                    CustomToast.showToast(getActivity(), "不是本站用户，不能签到");
                } else if (code == 1003) {
                    CustomToast.showToast(getActivity(), "正在升级中...");
                } else {
                    CustomToast.showToast(getActivity(), "已签到过");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
            }

            @Override
            public void onFinish() {
                // Dismisses the progress dialog that onClick shows before posting the sign
                // request.
                super.onFinish();
                dialog.dismiss();
            }
        };
        // Every view is looked up again on each resume, and the texts below are refreshed from the
        // saved UserInfo.
        giftCircleImage = (ImageView) view.findViewById(R.id.gift_circle);
        dengluTextView = (TextView) view.findViewById(R.id.denglu_textview);
        noLoginLayout = (LinearLayout) view.findViewById(R.id.nologin_layout);
        loginedLayout = (RelativeLayout) view.findViewById(R.id.logined_layout);
        nickTextView = (TextView) view.findViewById(R.id.nick_textview);
        nickTextView.setOnClickListener(this);
        sexImageView = (ImageView) view.findViewById(R.id.sex_imageview);
        paimingTextView = (TextView) view.findViewById(R.id.paiming_textview);
        // Points at denglu_textview here; further down, before any use, it is reassigned to
        // top_denglu_textview.
        topdengluTextView = (TextView) view.findViewById(R.id.denglu_textview);
        toppaiming = (TextView) view.findViewById(R.id.ranking_text);
        juminTextView1 = (TextView) view.findViewById(R.id.juming_textview1);
        juminTextView2 = (TextView) view.findViewById(R.id.jumin_textview2);
        num_text = (TextView) view.findViewById(R.id.num_text);
        top_juming_textview1 = (TextView) view.findViewById(R.id.top_juming_textview1);
        coinTextView = (TextView) view.findViewById(R.id.coin_textview);
        coinTextView.setOnClickListener(this);
        dengjiTextView = (TextView) view.findViewById(R.id.dengji_textview);
        dengjiTextView.setOnClickListener(this);
        xunzhangLayout = (LinearLayout) view.findViewById(R.id.xunzhang_layout);
        xunzhangLayout.setOnClickListener(this);
        medalNullText = (TextView) view.findViewById(R.id.medal_null_text);
        tagTextView = (TextView) view.findViewById(R.id.tag_textview);
        addLayout = (LinearLayout) view.findViewById(R.id.add_layout);
        signLayout = (LinearLayout) view.findViewById(R.id.sign_layout);
        choujiangLayout = (LinearLayout) view.findViewById(R.id.choujiang_layout);
        zhuanbiLayout = (LinearLayout) view.findViewById(R.id.zhuanbi_layout);
        huabiLayout = (LinearLayout) view.findViewById(R.id.huabi_layout);
        // Same id as toppaiming, so both fields refer to one TextView.
        toppaimingTextView = (TextView) view.findViewById(R.id.ranking_text);
        // The login state decides which layout is shown and which texts are bound; the click
        // listeners for the four shortcut entries are set in both branches.
        if (utils.isLogin()) {
            loginedLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            UserInfo info = utils.getUserInfo();
            // A numeric rank such as "12" becomes "排名：第12名"; the placeholders "无" and "暂无排名" are
            // shown without the 第…名 wrapper.
            if (!info.getIntegralRank().equals("无") && !info.getIntegralRank().equals("暂无排名")) {
                toppaimingTextView.setText("排名：第" + info.getIntegralRank() + "名");
            } else {
                toppaimingTextView.setText("排名：" + info.getIntegralRank());
            }
            nickTextView.setText(info.getNick());
            if (!info.getIntegralRank().equals("无") && !info.getIntegralRank().equals("暂无排名")) {
                paimingTextView.setText("排名：第" + info.getIntegralRank() + "名");
            } else {
                paimingTextView.setText("排名：" + info.getIntegralRank());
            }
            coinTextView.setText("财富：" + info.getCoin() + "城市币");
            dengjiTextView.setText("lv." + info.getLevel());
            // parseInt throws on a non-numeric level; the empty catch then leaves the text's
            // current background in place.
            try {
                dengjiTextView.setBackgroundResource(utils.getLevelBg(Integer.parseInt(info.getLevel())));
            } catch (Exception e) {
            }
            tagTextView.setText(info.getHonorName());
            sexImageView.setVisibility(View.VISIBLE);
            // Only "男" and "女" get an icon; any other value hides the sex image.
            if (info.getSex().equals("男")) {
                sexImageView.setImageResource(R.drawable.my_main_man);
            } else if (info.getSex().equals("女")) {
                sexImageView.setImageResource(R.drawable.my_main_women);
            } else {
                sexImageView.setVisibility(View.GONE);
            }
            signLayout.setOnClickListener(this);
            choujiangLayout.setOnClickListener(this);
            zhuanbiLayout.setOnClickListener(this);
            huabiLayout.setOnClickListener(this);
            loader = ImageLoader.getInstance();
            xunzhangLayout.setVisibility(View.VISIBLE);
            // Medal URLs are comma separated. An empty string splits to one empty entry and hides
            // all three slots. "a,b" fills slots one and two and hides slot three. Entries past
            // the third are ignored.
            String[] xunImages = info.getMedalImags().split(",");
            ImageView image1 = (ImageView) xunzhangLayout.getChildAt(0);
            ImageView image2 = (ImageView) xunzhangLayout.getChildAt(1);
            ImageView image3 = (ImageView) xunzhangLayout.getChildAt(2);
            // The first entry is empty only when the list has no medals, because split drops
            // trailing empty strings but keeps a single empty string as the result.
            if (xunImages[0] == null || xunImages[0].equals("")) {
                //隐藏掉勋章位置的图片
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
                //显示“暂未获勋”文字
                medalNullText.setVisibility(View.VISIBLE);
            } else {
                loader.displayImage(xunImages[0], image1);
                image1.setVisibility(View.VISIBLE);
                //隐藏“暂未获勋”文字
                medalNullText.setVisibility(View.GONE);
                // The nested checks leave each slot past the last URL hidden, so slots left over
                // from a previous binding do not linger.
                if (xunImages.length >= 2) {
                    loader.displayImage(xunImages[1], image2);
                    image2.setVisibility(View.VISIBLE);
                    if (xunImages.length >= 3) {
                        loader.displayImage(xunImages[2], image3);
                        image3.setVisibility(View.VISIBLE);
                    } else {
                        image3.setVisibility(View.GONE);
                    }
                } else {
                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);
                }
            }
        } else {
            loginedLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            toppaimingTextView.setText("排名：暂无排名");
            paimingTextView.setText("排名：暂无排名");
            coinTextView.setText("财富：0城市币");
            dengjiTextView.setText("lv.0");
            tagTextView.setText("游客");
            signLayout.setOnClickListener(this);
            choujiangLayout.setOnClickListener(this);
            zhuanbiLayout.setOnClickListener(this);
            huabiLayout.setOnClickListener(this);
            // The login entry opens the username login screen; no result is read back, and
            // onResume rebinds when the user returns.
            dengluTextView.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      Intent intent = new Intent(getActivity(), UsernameLogin.class);
                                                      startActivity(intent);
                                                  }
                                              }
            );
            // Guests show no medals, so all three slots are hidden and the empty-medal text is
            // shown.
            ImageView image1 = (ImageView) xunzhangLayout.getChildAt(0);
            ImageView image2 = (ImageView) xunzhangLayout.getChildAt(1);
            ImageView image3 = (ImageView) xunzhangLayout.getChildAt(2);
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            medalNullText.setVisibility(View.VISIBLE);
            signLayout.setOnClickListener(this);
            choujiangLayout.setOnClickListener(this);
            zhuanbiLayout.setOnClickListener(this);
            huabiLayout.setOnClickListener(this);
        }
        topNoLoginLayout = (LinearLayout) view.findViewById(R.id.top_nologin_layout);
        topLoginedLayout = (RelativeLayout) view.findViewById(R.id.top_logined_layout);
        topdengluTextView = (TextView) view.findViewById(R.id.top_denglu_textview);
        nameText = (TextView) view.findViewById(R.id.name_text);
        nameText.setOnClickListener(this);
        levelText = (TextView) view.findViewById(R.id.level_text);
        positionText = (TextView) view.findViewById(R.id.position_text);
        sexImage = (ImageView) view.findViewById(R.id.sex_image);
        topSignText = (TextView) view.findViewById(R.id.top_sign_text);
        topSignImage = (ImageView) view.findViewById(R.id.top_sign_image);
        topSignLay = (LinearLayout) view.findViewById(R.id.top_sign_layout);
        // Second, pinned copy of the header; its sign label reads the saved IsQian flag, where "0"
        // means not signed.
        if (utils.isLogin()) {
            topLoginedLayout.setVisibility(View.VISIBLE);
            topNoLoginLayout.setVisibility(View.GONE);
            if (utils.getUserInfo().getIsQian().equals("0")) {         //1已签到，0未签到
                topSignText.setText("未签到");
                topSignText.setTextColor(getResources().getColor(R.color.color_09f));
                topSignImage.setImageResource(R.drawable.my_main_sign3);
            } else {
                topSignText.setText("已签到");
                topSignText.setTextColor(getResources().getColor(R.color.color_999));
                topSignImage.setImageResource(R.drawable.my_main_sign2);
            }
            UserInfo info = utils.getUserInfo();
            nameText.setText(info.getNick());
            sexImage.setVisibility(View.VISIBLE);
            if (info.getSex().equals("男")) {
                sexImage.setImageResource(R.drawable.ccoo_icon_boy);
            } else if (info.getSex().equals("女")) {
                sexImage.setImageResource(R.drawable.ccoo_icon_girl);
            } else {
                sexImage.setVisibility(View.GONE);
            }
            levelText.setText("lv." + info.getLevel());
            try {
                // Same level badge lookup as above; a non-numeric level leaves the background
                // unchanged.
                levelText.setBackgroundResource(utils.getLevelBg(Integer.parseInt(info.getLevel())));
            } catch (Exception e) {
            }
            positionText.setText(info.getHonorName());
            topSignLay.setOnClickListener(this);
        } else {
            topLoginedLayout.setVisibility(View.GONE);
            topNoLoginLayout.setVisibility(View.VISIBLE);
            // The guest top bar shows a fixed welcome line built from the site name.
            toppaiming.setText("欢迎来到" + utils.getName() + "社区(本城居民1414412)");
            topdengluTextView.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         Intent intent = new Intent(getActivity(), UsernameLogin.class);
                                                         startActivity(intent);
                                                     }
                                                 }
            );
        }
        // Nothing happens without a connection. With a gift id and a visible badge, the gift
        // dialog opens and gets the badge view. Otherwise the exchange page opens with flag
        // "myhome".
        view.findViewById(R.id.gift_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (utils.isCanConnect()) {
                    if(giftBean.getId() != null && !giftBean.getId().equals("") && giftCircleImage.getVisibility() == View.VISIBLE){
                        new giftDialog(context).giftDialog(context, giftBean, giftCircleImage);
                    }else{
                        Intent intent = new Intent(context, MallMyChangeActivity.class);
                        intent.putExtra("flag", "myhome");
                        startActivity(intent);
                    }
                }
            }
        });
        // Closes the dialog created a few lines earlier in this same method.
        if (signDialog != null)
            signDialog.dismiss();
    }
    /**
     * 签到请求参数
     */
    private String creatParamsSign() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("userID", utils.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetUserSign", jo);
        return params;
    }
    /**
     * Built in onResume; onClick posts with it, so a sign click before the first resume would pass
     * null.
     */
    private HttpParamsTool.PostHandler signHandler;
    /**
     * 签到解析数据
     */
    private void parserResultSign(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("ServerInfo") != null) {
                    JSONObject object = jsonObject.getJSONObject("ServerInfo").getJSONObject("SignInfo");
                    int Coin = object.getInt("Coin");
                    int Integral = object.getInt("Integral");
                    int Continuous = object.getInt("Continuous");
                    int LXCoin = object.getInt("LXCoin");
                    int LXIntegral = object.getInt("LXIntegral");
                    int UserSignday = object.getInt("UserSignday");
                    signDialog.show();
                    // With Continuous 3 and LXCoin 10 this shows "连续签到3天将额外获得10城市币" and
                    // "第4天开始重新计算签到天数".
                    signDialog.showDialog(Coin, Integral, UserSignday, "连续签到" + Continuous + "天将额外获得" + LXCoin + "城市币", "第" + (Continuous + 1) + "天开始重新计算签到天数");
                    // Saving IsQian "1" makes later sign clicks show the already-signed toast
                    // without another request.
                    UserInfo info = utils.getUserInfo();
                    info.setIsQian("1");
                    utils.saveUserInfo(info);
                    // Reads the just-saved info back, so the top bar switches to the signed label,
                    // color and icon.
                    if (utils.getUserInfo().getIsQian().equals("0")) {         //1已签到，0未签到
                        topSignText.setText("未签到");
                        topSignImage.setImageResource(R.drawable.my_main_sign3);
                        topSignText.setTextColor(getResources().getColor(R.color.color_09f));
                    } else {
                        topSignText.setText("已签到");
                        topSignText.setTextColor(getResources().getColor(R.color.color_999));
                        topSignImage.setImageResource(R.drawable.my_main_sign2);
                    }
                }
            } catch (Exception e) {
                Log.i("签到数据解析异常", e.toString());
            }
        }
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            boolean b = bundle.getBoolean("isQian", false);
            if (b) {
                topSignText.setText("已签到");
                topSignText.setTextColor(getResources().getColor(R.color.color_999));
                topSignImage.setImageResource(R.drawable.my_main_sign2);
            }
        }
    };

    /**
     * Runs only when the view is first inflated, creating the shared helpers (context, Dao, utils)
     * and the lower pager with its three children.
     */
    private void init(View view) {
        context = getActivity();
        Dao = new GiftDao(context);
        inflater = LayoutInflater.from(context);
        topRelay2 = (RelativeLayout) view.findViewById(R.id.top_relay2);
        topMenulayout = (LinearLayout) view.findViewById(R.id.usermain_topmenu_layout);
        utils = new PublicUtils(getActivity());
        scrollView = (MainTopScroScrollview) view.findViewById(R.id.scrollview);
        // Converts the old vertical offset to dp and shows the pinned bar once it passes 130 dp;
        // this listener only ever sets it visible.
        scrollView.setOnScrollListener(new MainTopScroScrollview.onScrollListener() {
            @Override
            public void onScrollview(int l, int t, int oldl, int oldt) {
                int dip = utils.px2dip(oldt);
                if (dip > 130) {
                    topRelay2.setVisibility(View.VISIBLE);
                }
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // A limit of 3 covers all three pages, so the child fragments are kept instead of being
        // destroyed as the user swipes.
        viewPager.setOffscreenPageLimit(3);
        MyMainItemFragment1 fragment1 = new MyMainItemFragment1(scrollView);
        // fragment1 reports the gift bean and the resident count; this callback updates the gift
        // badge and the four texts that show the count.
        fragment1.setOnPostSuccessListener(new MyMainItemFragment1.OnPostSuccessListener() {

            @Override
            public void onSuccess(MallMainBean bean) {
                giftBean = bean;
                // A gift that Dao reports for this user has its id blanked, so the badge hides and
                // a click on the gift entry goes to the exchange page.
                if (Dao.isGiftZan(utils.getUserID(), giftBean.getId())) {
                    giftBean.setId("");
                    giftCircleImage.setVisibility(View.GONE);
                } else {
                    if (giftBean.getId() != null && !giftBean.getId().equals("")) {
                        giftCircleImage.setVisibility(View.VISIBLE);
                    } else {
                        giftCircleImage.setVisibility(View.GONE);
                    }
                }
                // The same count goes into four texts, e.g. a count of 500 shows "(本城居民500)" in
                // each.
                juminTextView1.setText("欢迎来到" + utils.getName() + "社区(本城居民" + bean.getUserCount() + ")");
                juminTextView2.setText("(本城居民" + bean.getUserCount()+")");
                num_text.setText("(本城居民" + bean.getUserCount()+")");
                top_juming_textview1.setText("欢迎来到" + utils.getName() + "社区(本城居民" + bean.getUserCount() + ")");
            }
        });
        // The order here fixes the tab order: item fragment 1 is tab 0 and item fragment 3 is tab
        // 2.
        dataFra.add(fragment1);
        dataFra.add(new MyMainItemFragment2(scrollView));
        dataFra.add(new MyMainItemFragment3(scrollView));

        viewpagerLay1 = (LinearLayout) view.findViewById(R.id.viewpager_lay1);
        viewpagerLay2 = (LinearLayout) view.findViewById(R.id.viewpager_lay2);
        viewpagerLay3 = (LinearLayout) view.findViewById(R.id.viewpager_lay3);
        viewpagerLay1.setOnClickListener(this);
        viewpagerLay2.setOnClickListener(this);
        viewpagerLay3.setOnClickListener(this);
        redText1 = (TextView) view.findViewById(R.id.viewpager_text1);
        redText2 = (TextView) view.findViewById(R.id.viewpager_text2);
        redText3 = (TextView) view.findViewById(R.id.viewpager_text3);
        redLine1 = (TextView) view.findViewById(R.id.line1);
        redLine2 = (TextView) view.findViewById(R.id.line2);
        redLine3 = (TextView) view.findViewById(R.id.line3);


        viewPager.setOffscreenPageLimit(3);
        // Uses the child fragment manager, so the three pages belong to this fragment rather than
        // the activity.
        viewPager.setAdapter(new ViewAdapter(getChildFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Notifies the newly selected child before restyling the tabs.
                dataFra.get(arg0).onSelect();
                // Tab 0 and tab 1 are matched exactly; any other index styles the third tab as
                // active.
                if (arg0 == 0) {
                    redLine1.setBackgroundResource(R.color.red_text);
                    redLine2.setBackgroundResource(R.color.transparent);
                    redLine3.setBackgroundResource(R.color.transparent);
                    redText1.setTextColor(getResources().getColor(R.color.red_text));
                    redText2.setTextColor(getResources().getColor(R.color.color_333));
                    redText3.setTextColor(getResources().getColor(R.color.color_333));
                } else if (arg0 == 1) {
                    redLine1.setBackgroundResource(R.color.transparent);
                    redLine2.setBackgroundResource(R.color.red_text);
                    redLine3.setBackgroundResource(R.color.transparent);
                    redText1.setTextColor(getResources().getColor(R.color.color_333));
                    redText2.setTextColor(getResources().getColor(R.color.red_text));
                    redText3.setTextColor(getResources().getColor(R.color.color_333));
                } else {
                    redLine1.setBackgroundResource(R.color.transparent);
                    redLine2.setBackgroundResource(R.color.transparent);
                    redLine3.setBackgroundResource(R.color.red_text);
                    redText1.setTextColor(getResources().getColor(R.color.color_333));
                    redText2.setTextColor(getResources().getColor(R.color.color_333));
                    redText3.setTextColor(getResources().getColor(R.color.red_text));
                }
            }
        });
    }

    /**
     * Runs on every onCreateView, after init on the first call, because it needs utils, scrollView
     * and viewPager.
     */
    private void set(View view) {
        setViewpagerHeight();
        roundImage1 = (ImageView) view.findViewById(R.id.round_image1);
        roundImage2 = (ImageView) view.findViewById(R.id.round_image2);
        roundImage3 = (ImageView) view.findViewById(R.id.round_image3);
        roundImage4 = (ImageView) view.findViewById(R.id.round_image4);
        roundImage5 = (ImageView) view.findViewById(R.id.round_image5);
        // Puts the dots in page order, so setTopViewPager and onPageSelected can index them by
        // page number.
        roundImage = new ImageView[]{roundImage1, roundImage2, roundImage3, roundImage4, roundImage5};
        topViewPager = (ViewPager) view.findViewById(R.id.top_viewpager);
        addNavLayout = (LinearLayout) view.findViewById(R.id.add_nav_layout);
        mainAddTool = new MainNavAddTool(addNavLayout, getActivity());
        // Rebuilds the extra nav entries into add_nav_layout each time set runs.
        mainAddTool.addView();
    }

    /**
     * 广告接口
     */
    public void initHandler() {
        guanggaoHandler = new HttpParamsTool.PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("log", content);
                if (new JTools(context,utils).success(content)) //success判断是否成功
                    setGuangGaoData(content);
            }

            @Override
            public void onFailure(Throwable error) {
                Log.i("失败", "失败" + error);
                utils.showConnectFail(error);//统一判断网络连接错误
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.i("完成", "請求完畢");

                setTopViewPager();
            }
        };
    }

    /**
     * 广告请求参数
     *
     * @return
     */
    private String guanggaoCreateParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("btype", 2561);
            jo.put("rtype", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetDivInfo", jo);
        return params;
    }

    /**
     * 设置广告数据
     *
     * @param jsonStr
     */
    public void setGuangGaoData(String jsonStr) {
        // viewPagerData is cleared first, then parsed items are appended to it. Each item
        // needs all six keys. A missing key throws, keeps the items parsed so far, and shows the
        // error toast.
        viewPagerData.clear();
        // A null or empty reply shows the error toast and leaves the list empty, which later gives
        // the built-in images.
        if (jsonStr != null && !jsonStr.equals("")) {
            try {
                JSONObject jsonMain = new JSONObject(jsonStr);
                // Missing ServerInfo throws from get and lands in the catch; a literal "null"
                // value is skipped without a toast.
                if (jsonMain.get("ServerInfo") != null && !jsonMain.getString("ServerInfo").equals("null")) {
                    //整体信息
                    JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
                    //内容信息列表
                    JSONArray contentJsonArray = new JSONArray(serverJson.getString("DivBrandInfoList"));
                    for (int i = 0; i < contentJsonArray.length(); i++) {
                        // optJSONObject returns null for an entry that is not an object, and the
                        // next line then throws into the catch, keeping the items parsed before
                        // it.
                        JSONObject json = contentJsonArray.optJSONObject(i);
                        MallMainBean viewPagerBean = new MallMainBean();
                        viewPagerBean.setTitle(json.get("Title").toString());
                        viewPagerBean.setMemo(json.get("Memo").toString());
                        viewPagerBean.setPic(json.get("Pic").toString());
                        viewPagerBean.setUrlType(json.get("UrlType").toString());
                        viewPagerBean.setWeburl(json.get("Weburl").toString());
                        viewPagerBean.setNId(json.get("NId").toString());
                        viewPagerData.add(viewPagerBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToastError2(context);
            }

        } else {
            CustomToast.showToastError2(context);
        }
    }

    /**
     * ViewPager
     */
    public void setTopViewPager() {
        // Hides the dots past the item count. Three items hide dots 4 and 5; an empty list means
        // four built-in pages, so only dot 5 is hidden.
        if (viewPagerData.size() != 0) {
            for (int i = 1; i <= 5; i++) {
                if (i > viewPagerData.size()) {
                    roundImage[i - 1].setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 1; i <= 5; i++) {
                if (i > 4) {
                    roundImage[i - 1].setVisibility(View.GONE);
                }
            }
        }
        // A new adapter is set each time this runs, so the pages follow the current contents of
        // viewPagerData.
        topViewPager.setAdapter(new MyPagerAdapter());
        topViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Only dots 0..4 are updated, so a page at index 5 or above leaves every dot
                // unselected.
                for (int i = 0; i <= 4; i++) {
                    if (i == arg0) {
                        roundImage[i].setImageResource(R.drawable.main_tuan_dian1);
                    } else {
                        roundImage[i].setImageResource(R.drawable.main_tuan_dian2);
                    }
                }
            }
        });
    }

    /**
     * Sets the lower pager to the screen height minus the title (50 dp), top menu, status bar and
     * bottom bar (50 dp). At density 3 with a 1920 px screen, a 75 px status bar and a 120 px
     * menu, that is 1920-150-120-75-150 = 1425 px.
     */
    private void setViewpagerHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // The layout has not been laid out yet, so it is measured with UNSPECIFIED specs to get a
        // height to read.
        topMenulayout.measure(w, h);
        int titleHeight = utils.dip2px(50);
        int topMenuHeight = topMenulayout.getMeasuredHeight();
        int stateHeight = utils.getStatusBarHeight();
        int bottomHeight = utils.dip2px(50);
        int margin = titleHeight + stateHeight + bottomHeight;
        // The scroll view gets title, status and bottom heights only; the top menu is left out of
        // this margin.
        scrollView.setWaiHeight(margin);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(CcooApp.mScreenWidth, CcooApp.mScreenHeight - titleHeight - topMenuHeight - stateHeight - bottomHeight));
    }

    private HttpParamsTool.PostHandler guanggaoHandler;
    private HttpParamsTool.PostHandler handler;

    /**
     * Some entries test isLogin and others test for an empty user name; both lead to the login
     * screen when they fail.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_text:
            // name_text falls through into this case, so both name views open the user page. A
            // non-numeric user id throws in parseInt, and the empty catch means nothing opens.
            case R.id.nick_textview: {
                try {
                    if (utils.isLogin()) {
                        Intent intent = new Intent(context, MyPageMainActivity.class);
                        intent.putExtra("UID", Integer.parseInt(utils.getUserID()));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {

                }

            }
            break;
            case R.id.viewpager_lay1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.viewpager_lay2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.viewpager_lay3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.coin_textview:
            {
                if (utils.getUserName().equals("")) {
                    Intent intentLogin = new Intent(context, UsernameLogin.class);
                    context.startActivity(intentLogin);
                } else {
                    Intent intent11 = new Intent(context, TaskMycityMoneyActivity.class);
                    context.startActivity(intent11);
                }
            }
            break;
            case R.id.dengji_textview: {
                if (utils.getUserName().equals("")) {
                    Intent intentLogin = new Intent(context, UsernameLogin.class);
                    context.startActivity(intentLogin);
                } else {
                    Intent intent1 = new Intent(context, TaskMyLevelActivity.class);
                    context.startActivity(intent1);
                }
            }
            break;
            case R.id.xunzhang_layout:
            {
                if (utils.getUserName().equals("")) {
                    Intent intent = new Intent(context, UsernameLogin.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, TaskMyMedalActivity.class);
                    context.startActivity(intent);
                }
            }
            break;
            case R.id.sign_layout:
            // Both sign entries share this path. The request goes out only when the saved flag is
            // "0", and the progress dialog it shows is closed by signHandler.onFinish.
            case R.id.top_sign_layout: {
                if (utils.isLogin()) {
                    if (utils.getUserInfo().getIsQian().equals("0")) {
                        HttpParamsTool.Post(creatParamsSign(), signHandler, getActivity());
                        dialog.show();
                    } else {
                        CustomToast.showToast(context, "你今天已签过了~");
                    }
                } else {
                    Intent intentLogin = new Intent(getActivity(), UsernameLogin.class);
                    startActivity(intentLogin);
                }
            }
            break;
            case R.id.choujiang_layout: {
                if (utils.isLogin()) {
                    startActivity(new Intent(getActivity(), HuodongCjActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UsernameLogin.class));
                }
            }
            break;
            case R.id.zhuanbi_layout: {
                if (utils.getUserName().equals("")) {
                    Intent intentLogin = new Intent(getActivity(), UsernameLogin.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(getActivity(), TaskCenterActivity.class);
                    // TaskCenterActivity reads its start position from the "num" extra.
                    intent.putExtra("num", 6);
                    startActivity(intent);
                }
            }
            break;
            case R.id.huabi_layout: {
                if (utils.isLogin()) {
                    startActivity(new Intent(getActivity(), MallMainActivity.class));
                } else {
                    Intent intentLogin = new Intent(getActivity(), UsernameLogin.class);
                    startActivity(intentLogin);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Four fixed pages of built-in images, with position 0..3 mapped to advice1..advice4; other
     * positions leave the image unset.
     */
    class TopPagerAdapater extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return null;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = inflater.inflate(R.layout.mall_main_viewpager_item, null);

            ImageView image = (ImageView) view.findViewById(R.id.image);
            switch (position) {
                case 0: {
                    image.setImageResource(R.drawable.my_main_advice1);
                }
                break;
                case 1: {
                    image.setImageResource(R.drawable.my_main_advice2);
                }
                break;
                case 2: {
                    image.setImageResource(R.drawable.my_main_advice3);
                }
                break;
                case 3: {
                    image.setImageResource(R.drawable.my_main_advice4);
                }
                break;
            }
            ((ViewPager) container).addView(view);
            return view;
        }
    }

    /**
     * Every 2 seconds sends the next page to viewpagerHandler, starting at 1 and going 1, 2, 3, 0,
     * 1 and so on. An interrupted sleep skips both the send and the advance, and the loop has no
     * exit.
     */
    class viewPagerRunnale implements Runnable {
        @Override
        public void run() {
            int index = 1;
            while (true) {
                try {
                    Thread.sleep(2000);
                    Message msg = viewpagerHandler.obtainMessage();
                    msg.what = index;
                    viewpagerHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }

                switch (index) {
                    case 0: {
                        index = 1;
                    }
                    break;
                    case 1: {
                        index = 2;
                    }
                    break;
                    case 2: {
                        index = 3;
                    }
                    break;
                    case 3: {
                        index = 0;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Ad pager pages: one page per parsed item, or four built-in pages when the list is empty.
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return viewPagerData.size() != 0 ? viewPagerData.size() : 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return null;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            View view = inflater.inflate(R.layout.mall_main_viewpager_item, null);

            ImageView image = (ImageView) view.findViewById(R.id.image);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With data, each page loads its Pic and opens its target through PageTurnUtils;
            // without data, position 3 and above all show advice4.
            if (viewPagerData.size() != 0) {//有数据
                ImageLoaderTools.loadCommenImage(viewPagerData.get(position).getPic(), image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final position is captured so each click opens the item this page
                        // was built for.
                        PageTurnUtils.turnPage(viewPagerData.get(position).getNId(), viewPagerData.get(position).getUrlType(), viewPagerData.get(position).getWeburl(), viewPagerData.get(position).getTitle(), context);
                    }
                });
            } else if (position == 0) {
                image.setImageResource(R.drawable.my_main_advice1);
            } else if (position == 1) {
                image.setImageResource(R.drawable.my_main_advice2);
            } else if (position == 2) {
                image.setImageResource(R.drawable.my_main_advice3);
            } else {
                image.setImageResource(R.drawable.my_main_advice4);
            }
            ((ViewPager) container).addView(view);
            return view;
        }

    }


    /**
     * Hands out the fragments kept in dataFra instead of creating new ones, so getItem returns the
     * same instance for a position each time.
     */
    private class ViewAdapter extends FragmentStatePagerAdapter {

        public ViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {

            return dataFra.get(arg0);
        }

        @Override
        public int getCount() {

            return dataFra.size();
        }
    }

}
