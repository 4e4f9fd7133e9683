/*
 * Shows one baby's home page. The intent's bbid is compared with the logged-in user's BBID to
 * decide between owner controls (menu, camera, invite) and visitor controls (the gift and join
 * bar). A single post then fetches the baby's profile and gift flags, which setListData2 parses
 * into a CoverBean. topSetView1 renders that bean as the header and topSetView2 as twelve gift
 * icons, and the six-tab ViewPager then opens on a tab chosen by the sendGiftFlag extra. The six
 * fragments share the scroll view and a bundle carrying bbid and mybabyFlag, and the sixth reports
 * gift changes back so the icons refresh. Selecting a tab restyles the header tabs, scrolls the
 * header strip, and may reset a stored Tag value and notify an OnHomeListener.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.my.cover.CoverHomePageCameraActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;
import com.zalteno.ccoocity.ui.usermainpage.MyPageGiftChoseActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew.OnPositionListener;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every button registered with this; onClick dispatches on
 * the view id.
 */
public class BabyHomeActivity extends BaseFragmentActivity implements
        OnClickListener {
    private PopupWindow popupWindow;
    private Context context;
    /**
     * Helper used here for user info, ids, connectivity checks, status bar height and dp/px
     * conversion.
     */
    private PublicUtils utils;
    private ImageView personImage, cameraImage;
    private View bottom_view;
    private LinearLayout bottomLay;
    private RelativeLayout bottomRelay1, bottomRelay2;
    /**
     * Holds the parsed baby record and stays null until setListData2 gets past its parse. The
     * bottom-bar handlers check it before use, while the gift callback and the header methods rely
     * on it already being set.
     */
    private CoverBean bean;
    /**
     * Called from onPageSelected when the stored Tag is found not equal to "0" and is reset;
     * assigned only through setOnHomeListener.
     */
    private OnHomeListener onHomeListener;
    private SharedPreferences.Editor editor;
    /**
     * Private preferences file whose Tag entry defaults to "0" when absent. It is written back to
     * "0" whenever any tab except index 1 is selected while it holds another value.
     */
    private SharedPreferences sp;
    private TextView myChangeText2, titleText, inviteText;// 亲友团
    private ImageView giftImage1, giftImage2, giftImage3, giftImage4,
            giftImage5, giftImage6, giftImage7, giftImage8, giftImage9,
            giftImage10, giftImage11, giftImage12;

    /**
     * Separator between the parent names; topSetView1 hides it unless both parents are named.
     */
    private View view1;
    private ImageView back, shareImage, headImage, sexImage;

    private LinearLayout sexLay;
    private TextView ageText, addressText, fansText, giftText, likeText,
            motherText, fatherText;
    private RelativeLayout topRelay;
    private ViewPager viewPager;// 第三部分 页卡滑动
    /**
     * Tab fragments in display order, index 0 to 5 matching viewpagerLay1 to viewpagerLay6. The
     * adapter serves these instances directly, and onPageSelected calls onSelect on the chosen
     * one.
     */
    private ArrayList<MyPageFragment> dataFra = new ArrayList<MyPageFragment>();

    private LinearLayout viewpagerLay1, viewpagerLay2, viewpagerLay3,
            viewpagerLay4, viewpagerLay5, viewpagerLay6;
    private TextView viewpagerText1, viewpagerText2, viewpagerText3,viewpagerText4, viewpagerText5, viewpagerText6;

    /**
     * After init this is either "mybaby", when the viewer's BBID equals the intent's bbid, or
     * null; the empty initial value is always replaced before any read.
     */
    private String mybabyFlag = "";// 是否是我家的宝宝
    private ListView listview1;
    private LinearLayout layoutFail; // 访问失败
    private LinearLayout layoutLoad; // 加载中
    private LayoutInflater inflater;
    /**
     * Baby id from the intent extra. It is sent in the request and passed to every fragment and
     * child activity, and it is parsed as an int for sharing and gifts.
     */
    private String bbid = "";
    private List<BabyBean> data1;
    /**
     * Callback for the profile request. It is created near the end of init, before the first post,
     * and reused by the retry tap on layoutFail.
     */
    private PostHandler handler;
    private UsermainScrollivew scrollView;
    private HorizontalScrollView mHorizontalScrollView;// header外层滚动条
    private String[] shareArray;// 0标题 1备注 2图片 3跳转url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_home_layout);
        init();
        set();
    }

    public void init() {
        context = BabyHomeActivity.this;
        utils = new PublicUtils(context);
        // Preferences are opened once and the editor is kept in a field so onPageSelected can
        // write the Tag entry.
        sp = context.getSharedPreferences("BabyHomeCameraFlag",
                BabyHomeActivity.this.MODE_PRIVATE);
        editor = sp.edit();
        // 判断是否是我家的宝宝
        try {
            // A missing bbid extra or a failing user-info lookup throws inside this block and is
            // treated like a different baby, so the page falls back to visitor mode.
            if (getIntent().getStringExtra("bbid").equals(
                    utils.getUserInfo().getBBID())) {
                mybabyFlag = "mybaby";
            } else {
                mybabyFlag = null;
            }
        } catch (Exception e) {
            mybabyFlag = null;
        }

        // Read again outside the try so bbid is kept even when the comparison failed. It is null
        // if the extra is absent, and creatParams then leaves BBID out.
        bbid = getIntent().getStringExtra("bbid");
        back = (ImageView) findViewById(R.id.usermain_back_imageview);
        back.setOnClickListener(this);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.daohang_scrollview);
        topRelay = (RelativeLayout) findViewById(R.id.top_relay);
        shareImage = (ImageView) findViewById(R.id.share_image);
        shareImage.setOnClickListener(this);
        personImage = (ImageView) findViewById(R.id.usermain_user_imageview);
        cameraImage = (ImageView) findViewById(R.id.camera_image);
        bottom_view = findViewById(R.id.bottom_view);
        bottomLay = (LinearLayout) findViewById(R.id.bottom_lay);
        bottomRelay1 = (RelativeLayout) findViewById(R.id.bottom_relay1);
        bottomRelay2 = (RelativeLayout) findViewById(R.id.bottom_relay2);
        myChangeText2 = (TextView) findViewById(R.id.mychange_text2);
        titleText = (TextView) findViewById(R.id.title_text);
        inviteText = (TextView) findViewById(R.id.invi_text);

        // mybabyFlag can only be "mybaby" or null here, so the outer test alone selects the mode.
        // Owners get clickable menu, camera and invite controls with the bottom bar hidden;
        // visitors get the gift/join bar and none of the owner controls.
        if (mybabyFlag != null) {
            if (mybabyFlag.equals("mybaby")) {
                inviteText.setVisibility(View.VISIBLE);
                inviteText.setOnClickListener(this);
                personImage.setVisibility(View.VISIBLE);
                personImage.setOnClickListener(this);
                cameraImage.setVisibility(View.VISIBLE);
                cameraImage.setOnClickListener(this);
                bottom_view.setVisibility(View.GONE);
                bottomLay.setVisibility(View.GONE);
            }
        } else {
            cameraImage.setVisibility(View.GONE);
            personImage.setVisibility(View.GONE);
            inviteText.setVisibility(View.GONE);
            bottom_view.setVisibility(View.VISIBLE);
            bottomLay.setVisibility(View.VISIBLE);
            bottomRelay1.setOnClickListener(this);
            bottomRelay2.setOnClickListener(this);
        }

        giftImage1 = (ImageView) findViewById(R.id.gift_image1);
        giftImage2 = (ImageView) findViewById(R.id.gift_image2);
        giftImage3 = (ImageView) findViewById(R.id.gift_image3);
        giftImage4 = (ImageView) findViewById(R.id.gift_image4);
        giftImage5 = (ImageView) findViewById(R.id.gift_image5);
        // Must run after giftImage5 is looked up, because giftPosition reads that view's layout
        // params.
        giftPosition();// 给第五个礼物定位置
        giftImage6 = (ImageView) findViewById(R.id.gift_image6);
        giftImage7 = (ImageView) findViewById(R.id.gift_image7);
        giftImage8 = (ImageView) findViewById(R.id.gift_image8);
        giftImage9 = (ImageView) findViewById(R.id.gift_image9);
        giftImage10 = (ImageView) findViewById(R.id.gift_image10);
        giftImage11 = (ImageView) findViewById(R.id.gift_image11);
        giftImage12 = (ImageView) findViewById(R.id.gift_image12);


        view1 = findViewById(R.id.view1);
        headImage = (ImageView) findViewById(R.id.head_image);
        sexLay = (LinearLayout) findViewById(R.id.sex_lay);
        sexImage = (ImageView) findViewById(R.id.sex_image);
        ageText = (TextView) findViewById(R.id.age_text);
        addressText = (TextView) findViewById(R.id.address_text);
        motherText = (TextView) findViewById(R.id.mother_text);
        fatherText = (TextView) findViewById(R.id.father_text);
        fansText = (TextView) findViewById(R.id.fans_text);
        giftText = (TextView) findViewById(R.id.gift_text);
        likeText = (TextView) findViewById(R.id.like_text);
        scrollView = (UsermainScrollivew) findViewById(R.id.scrollview);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // One Bundle instance is handed to all six fragments, so each sees the same bbid and
        // mybabyFlag values.
        Bundle bundle1 = new Bundle();
        bundle1.putString("bbid", bbid);
        bundle1.putString("mybabyFlag", mybabyFlag);
        // Every fragment receives the shared UsermainScrollivew; the first also gets the pager,
        // and the second gets the fragment list and this activity.
        BabyHomeSmallFragment1 fragment1 = new BabyHomeSmallFragment1(scrollView, viewPager);
        fragment1.setArguments(bundle1);
        BabyHomeSmallFragment2 fragment2 = new BabyHomeSmallFragment2(scrollView, dataFra, this);
        fragment2.setArguments(bundle1);
        BabyHomeSmallFragment3 fragment3 = new BabyHomeSmallFragment3(scrollView);
        fragment3.setArguments(bundle1);
        BabyHomeSmallFragment4 fragment4 = new BabyHomeSmallFragment4(scrollView);
        fragment4.setArguments(bundle1);
        BabyHomeSmallFragment5 fragment5 = new BabyHomeSmallFragment5(scrollView);
        fragment5.setArguments(bundle1);
        BabyHomeSmallFragment6 fragment6 = new BabyHomeSmallFragment6(scrollView);
        fragment6.setArguments(bundle1);
        // The sixth fragment reports a gift change as a two-element array: data[0] is the slot "1"
        // to "12" and data[1] the new value for that slot. For example {"3", "0"} sets BBGift3 to
        // "0", and topSetView2 then makes giftImage3 invisible. A slot outside 1 to 12 changes
        // nothing, but the icons are still redrawn. The write goes into bean, so it relies on the
        // profile having loaded.
        fragment6.setOnPostSuccessListener(new BabyHomeSmallFragment6.OnPostSuccessListener() {
            @Override
            public void onSuccess(String[] data) {
                if (data[0].equals("1")) {
                    bean.setBBGift1(data[1]);
                } else if (data[0].equals("2")) {
                    bean.setBBGift2(data[1]);
                } else if (data[0].equals("3")) {
                    bean.setBBGift3(data[1]);
                } else if (data[0].equals("4")) {
                    bean.setBBGift4(data[1]);
                } else if (data[0].equals("5")) {
                    bean.setBBGift5(data[1]);
                } else if (data[0].equals("6")) {
                    bean.setBBGift6(data[1]);
                } else if (data[0].equals("7")) {
                    bean.setBBGift7(data[1]);
                } else if (data[0].equals("8")) {
                    bean.setBBGift8(data[1]);
                } else if (data[0].equals("9")) {
                    bean.setBBGift9(data[1]);
                } else if (data[0].equals("10")) {
                    bean.setBBGift10(data[1]);
                } else if (data[0].equals("11")) {
                    bean.setBBGift11(data[1]);
                } else if (data[0].equals("12")) {
                    bean.setBBGift12(data[1]);
                }
                topSetView2();
            }
        });

        // Adding order fixes the tab index of each fragment and must match the header tabs and the
        // sendGiftFlag mapping.
        dataFra.add(fragment1);
        dataFra.add(fragment2);
        dataFra.add(fragment3);
        dataFra.add(fragment4);
        dataFra.add(fragment5);
        dataFra.add(fragment6);

        // viewpagerheader
        viewpagerLay1 = (LinearLayout) findViewById(R.id.viewpager_lay1);
        viewpagerLay2 = (LinearLayout) findViewById(R.id.viewpager_lay2);
        viewpagerLay3 = (LinearLayout) findViewById(R.id.viewpager_lay3);
        viewpagerLay4 = (LinearLayout) findViewById(R.id.viewpager_lay4);
        viewpagerLay5 = (LinearLayout) findViewById(R.id.viewpager_lay5);
        viewpagerLay6 = (LinearLayout) findViewById(R.id.viewpager_lay6);
        viewpagerText1 = (TextView) findViewById(R.id.viewpager_text1);
        viewpagerText2 = (TextView) findViewById(R.id.viewpager_text2);
        viewpagerText3 = (TextView) findViewById(R.id.viewpager_text3);
        viewpagerText4 = (TextView) findViewById(R.id.viewpager_text4);
        viewpagerText5 = (TextView) findViewById(R.id.viewpager_text5);
        viewpagerText6 = (TextView) findViewById(R.id.viewpager_text6);

        // A header tab click only moves the pager through onClick; the restyling happens in
        // onPageSelected.
        viewpagerLay1.setOnClickListener(this);
        viewpagerLay2.setOnClickListener(this);
        viewpagerLay3.setOnClickListener(this);
        viewpagerLay4.setOnClickListener(this);
        viewpagerLay5.setOnClickListener(this);
        viewpagerLay6.setOnClickListener(this);

        // dataFra is complete by this point, so the adapter reports all six pages from the start.
        viewPager.setAdapter(new ViewAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // onSelect lets the newly visible fragment react to being shown.
                dataFra.get(arg0).onSelect();
                // Header strip target. For page 0 the loop does not run and the strip scrolls to
                // 0. For pages 1 to 4 each pass assigns the same value, the first tab's width plus
                // 6 pixels, so a 200-pixel tab gives 206. Page 5 uses the fixed offset 500 below.
                int scrollSetNum = 0;
                for (int x = 0; x < arg0; x++) {
                    scrollSetNum = (viewpagerLay1.getWidth() + 6);
                }
                if (arg0 == 5) {
                    mHorizontalScrollView.smoothScrollTo(500, 0);
                } else {
                    mHorizontalScrollView.smoothScrollTo(scrollSetNum, 0);
                }
                // Each branch paints the selected tab with baby_home_bg2 and white text and the
                // other five with baby_home_bg1 and color_666. Every branch except index 1 first
                // checks the stored Tag: if it is not "0", it is reset to "0", committed, and
                // onHomeListener is told.
                if (arg0 == 0) {
                    // commit writes synchronously, so the reset is stored before the listener
                    // runs.
                    if (!sp.getString("Tag", "0").equals("0")) {
                        editor.putString("Tag", "0");
                        editor.commit();
                        onHomeListener.onSuccess();
                    }

                    viewpagerLay1
                            .setBackgroundResource(R.drawable.baby_home_bg2);
                    viewpagerLay2
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay3
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay4
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay5
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay6
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerText1.setTextColor(getResources().getColor(
                            R.color.white));
                    viewpagerText2.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText3.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText4.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText5.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText6.setTextColor(getResources().getColor(
                            R.color.color_666));
                } else if (arg0 == 1) {
                    // Index 1 is the only tab that leaves the stored Tag untouched.
                    viewpagerLay1
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay2
                            .setBackgroundResource(R.drawable.baby_home_bg2);
                    viewpagerLay3
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay4
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay5
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay6
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerText1.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText2.setTextColor(getResources().getColor(
                            R.color.white));
                    viewpagerText3.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText4.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText5.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText6.setTextColor(getResources().getColor(
                            R.color.color_666));
                } else if (arg0 == 2) {
                    if (!sp.getString("Tag", "0").equals("0")) {
                        editor.putString("Tag", "0");
                        editor.commit();
                        onHomeListener.onSuccess();
                    }
                    viewpagerLay1
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay2
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay3
                            .setBackgroundResource(R.drawable.baby_home_bg2);
                    viewpagerLay4
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay5
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay6
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerText1.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText2.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText3.setTextColor(getResources().getColor(
                            R.color.white));
                    viewpagerText4.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText5.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText6.setTextColor(getResources().getColor(
                            R.color.color_666));
                } else if (arg0 == 3) {
                    if (!sp.getString("Tag", "0").equals("0")) {
                        editor.putString("Tag", "0");
                        editor.commit();
                        onHomeListener.onSuccess();
                    }
                    viewpagerLay1
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay2
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay3
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay4
                            .setBackgroundResource(R.drawable.baby_home_bg2);
                    viewpagerLay5
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay6
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerText1.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText2.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText3.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText4.setTextColor(getResources().getColor(
                            R.color.white));
                    viewpagerText5.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText6.setTextColor(getResources().getColor(
                            R.color.color_666));
                } else if (arg0 == 4) {
                    if (!sp.getString("Tag", "0").equals("0")) {
                        editor.putString("Tag", "0");
                        editor.commit();
                        onHomeListener.onSuccess();
                    }
                    viewpagerLay1
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay2
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay3
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay4
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay5
                            .setBackgroundResource(R.drawable.baby_home_bg2);
                    viewpagerLay6
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerText1.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText2.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText3.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText4.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText5.setTextColor(getResources().getColor(
                            R.color.white));
                    viewpagerText6.setTextColor(getResources().getColor(
                            R.color.color_666));
                } else if (arg0 == 5) {
                    if (!sp.getString("Tag", "0").equals("0")) {
                        editor.putString("Tag", "0");
                        editor.commit();
                        onHomeListener.onSuccess();
                    }
                    viewpagerLay1
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay2
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay3
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay4
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay5
                            .setBackgroundResource(R.drawable.baby_home_bg1);
                    viewpagerLay6
                            .setBackgroundResource(R.drawable.baby_home_bg2);
                    viewpagerText1.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText2.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText3.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText4.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText5.setTextColor(getResources().getColor(
                            R.color.color_666));
                    viewpagerText6.setTextColor(getResources().getColor(
                            R.color.white));
                }
            }
        });

        // The loading and failure layouts are toggled as a pair: the handler and setListData2
        // always hide one and show the other.
        layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
        layoutFail = (LinearLayout) findViewById(R.id.layout_fail);

        // Tapping the failure layout retries the same request. The handler field is read at tap
        // time, so it is already assigned even though it is created further down.
        layoutFail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                layoutLoad.setVisibility(View.VISIBLE);
                layoutFail.setVisibility(View.GONE);
                HttpParamsTool.Post(creatParams(), handler,
                        getApplicationContext());
            }
        });

        handler = new PostHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("log", result);
                // Parsing, view updates and tab selection all happen in setListData2 on success.
                setListData2(result);
            }

            @Override
            public void onFailure(Throwable error) {
                Log.i("失败", "失败" + error);
                // A network failure shows the connection message from utils and swaps the loading
                // layout for the tappable failure layout.
                utils.showConnectFail(error);
                layoutLoad.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.i("完成", "請求完畢");
            }

        };
        // First request; it must follow the handler assignment so the post carries a real
        // callback.
        HttpParamsTool.Post(creatParams(), handler, getApplicationContext());
    }

    /**
     * 拼接params
     */
    private String creatParams() {
        JSONObject jo = new JSONObject();
        String params = null;
        try {
            // The request body always carries siteID. BBID is added only when bbid is non-empty,
            // and userID only when it is not null, empty or "0". For example, bbid "25" with user
            // id "0" yields siteID and BBID only.
            jo.put("siteID", utils.getCityId()); // 城市ID
            String bid = bbid;
            if (bid != null && !bid.equals("")) {
                jo.put("BBID", bid); // 宝宝ID
            }
            if (utils.getUserID() != null && !utils.getUserID().equals("")
                    && !utils.getUserID().equals("0")) {
                jo.put("userID", utils.getUserID()); // 当前用户ID
            }
        } catch (JSONException e) {
            // A JSONException is only logged; params are still built from whatever was put into
            // jo.
            e.printStackTrace();
        }
        // The JSON is wrapped by Parameter.createnewsParam together with the
        // PHSocket_GetBaoBaoDressUpList method name.
        params = Parameter.createnewsParam(
                "PHSocket_GetBaoBaoDressUpList", jo);
        return params;
    }

    /**
     * 解析返回的数据
     *
     * @param str
     */
    private void setListData2(String str) {
        // An empty body counts as failure: the failure layout and an error toast appear, and bean
        // keeps its previous value.
        if (str == null || str.equals("")) {
            layoutLoad.setVisibility(View.GONE);
            layoutFail.setVisibility(View.VISIBLE);
            CustomToast.showToastError1(context);
            return;
        }
        try {
            // The record sits three levels down. ServerInfo holds a string parsed as an object,
            // whose GetBaoBaoDressUpList is parsed again, and whose own GetBaoBaoDressUpList is a
            // JSON array string; only its first element is used.
            JSONObject mainJSONObject = new JSONObject(str);
            JSONObject seveInfoJSONObject = new JSONObject(
                    mainJSONObject.getString("ServerInfo"));
            JSONObject json1 = new JSONObject(
                    seveInfoJSONObject.getString("GetBaoBaoDressUpList"));
            // optJSONObject(0) gives null for an empty array, so the first get below throws and
            // the outer catch shows the failure layout.
            JSONObject json = new JSONArray(
                    json1.getString("GetBaoBaoDressUpList")).optJSONObject(0);

            // Every field is read with get, which throws when a key is absent, so one missing key
            // aborts into the outer catch before anything is rendered. Values are stored as their
            // string form, so a numeric 0 becomes "0".
            bean = new CoverBean();
            bean.setId(json.get("Id").toString());
            bean.setUserID(json.get("UserID").toString());
            bean.setNick(json.get("nickname").toString());
            bean.setBirthday(json.get("birthday").toString());
            bean.setUserface(json.get("userface").toString());
            bean.setGender(json.get("gender").toString());
            bean.setFensiCount(json.get("FensiCount").toString());
            bean.setQinyouCount(json.get("QinyouCount").toString());
            bean.setPresentCount(json.get("PresentCount").toString());
            bean.setBBAddress(json.get("BBAddress").toString());
            bean.setBbFatherNick(json.get("bbFatherNick").toString());
            bean.setBbFatherID(json.get("bbFatherID").toString());
            bean.setBbMotherNick(json.get("bbMotherNick").toString());
            bean.setBbMotherID(json.get("bbMotherID").toString());
            bean.setIsRelatives(json.get("IsRelatives").toString());
            bean.setBBGift1(json.get("BBGift1").toString());
            bean.setBBGift2(json.get("BBGift2").toString());
            bean.setBBGift3(json.get("BBGift3").toString());
            bean.setBBGift4(json.get("BBGift4").toString());
            bean.setBBGift5(json.get("BBGift5").toString());
            bean.setBBGift6(json.get("BBGift6").toString());
            bean.setBBGift7(json.get("BBGift7").toString());
            bean.setBBGift8(json.get("BBGift8").toString());
            bean.setBBGift9(json.get("BBGift9").toString());
            bean.setBBGift10(json.get("BBGift10").toString());
            bean.setBBGift11(json.get("BBGift11").toString());
            bean.setBBGift12(json.get("BBGift12").toString());


            //分享
            try {
                // Share data is optional. Its own try means a missing Extend or reShare entry
                // leaves shareArray as it was and does not fail the page.
                JSONObject seveInfoJSONObject2 = new JSONObject(
                        mainJSONObject.getString("Extend"));
                JSONObject json2 = new JSONObject(
                        seveInfoJSONObject2.getString("reShare"));
                shareArray = new String[]{json2.getString("title"),
                        json2.getString("memo"), json2.getString("image"),
                        json2.getString("url")};
            } catch (Exception e) {
            }

            // Views are updated only once the whole record has parsed; topSetView1 fills the
            // profile and topSetView2 the gift icons.
            layoutFail.setVisibility(View.GONE);
            layoutLoad.setVisibility(View.GONE);
            topSetView1();
            topSetView2();

            // sendGiftFlag chooses the opening tab. "0" to "4" map to the same index, any other
            // non-empty text maps to index 5, and a missing or empty extra opens index 1.
            String itemFlag = getIntent().getStringExtra("sendGiftFlag");
            if (itemFlag != null && !itemFlag.equals("")) {
                if (itemFlag.equals("0")) {
                    viewPager.setCurrentItem(0);
                } else if (itemFlag.equals("1")) {
                    viewPager.setCurrentItem(1);
                } else if (itemFlag.equals("2")) {
                    viewPager.setCurrentItem(2);
                } else if (itemFlag.equals("3")) {
                    viewPager.setCurrentItem(3);
                } else if (itemFlag.equals("4")) {
                    viewPager.setCurrentItem(4);
                } else {
                    viewPager.setCurrentItem(5);
                }

            } else {
                viewPager.setCurrentItem(1);
            }

        } catch (Exception e) {
            // Any parse or view error ends here and shows the failure layout, which the user can
            // tap to retry.
            e.printStackTrace();
            layoutLoad.setVisibility(View.GONE);
            layoutFail.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 顶部宝宝资料
     */
    public void topSetView1() {
        // Requires bean, so it is called only after a successful parse.
        titleText.setText(bean.getNick());
        ImageLoaderTools.loadCommenImage(bean.getUserface(), headImage);
        // Gender text "女" selects the women icon and level_bg2; any other value, including empty,
        // gets the man icon and sex_bg2.
        if (bean.getGender().equals("女")) {
            sexImage.setImageResource(R.drawable.my_main_women);
            sexLay.setBackgroundResource(R.drawable.level_bg2);
        } else {
            sexImage.setImageResource(R.drawable.my_main_man);
            sexLay.setBackgroundResource(R.drawable.sex_bg2);
        }
        ageText.setText(bean.getBirthday());
        addressText.setText(bean.getBBAddress());
        fansText.setText(bean.getFensiCount());
        giftText.setText(bean.getPresentCount());
        likeText.setText(bean.getQinyouCount());

        // An empty mother nick hides motherText. Otherwise the nick is shortened by
        // utils.getTextSplit, and a tap opens the mother's page through onClick.
        if (bean.getBbMotherNick().equals("")) {
            motherText.setVisibility(View.GONE);
        } else {
            motherText.setText("宝妈："
                    + utils.getTextSplit(bean.getBbMotherNick(), 4, 6, 8, "..."));
            motherText.setOnClickListener(this);
        }
        if (bean.getBbFatherNick().equals("")) {
            fatherText.setVisibility(View.GONE);
        } else {
            // With a father but no mother, motherText is reused to show the father in the first
            // slot. It gets its own listener because onClick's mother_text case would open the
            // mother's id.
            if (bean.getBbMotherNick().equals("")) {
                motherText.setVisibility(View.VISIBLE);
                motherText.setText("宝爸："
                        + utils.getTextSplit(bean.getBbFatherNick(), 4, 6, 8,
                        "..."));
                fatherText.setVisibility(View.GONE);
                motherText.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            Intent fatherIntent = new Intent(context,
                                    MyPageMainActivity.class);
                            // A non-numeric father id throws in parseInt, and the user-id error
                            // toast is shown instead of opening the page.
                            fatherIntent.putExtra("UID",
                                    Integer.parseInt(bean.getBbFatherID()));
                            fatherIntent.putExtra("flag", "萌宝");
                            startActivity(fatherIntent);
                        } catch (Exception e) {
                            CustomToast.showToastUserIdError(context);
                        }
                    }
                });
            } else {
                fatherText.setText("宝爸："
                        + utils.getTextSplit(bean.getBbFatherNick(), 4, 6, 8,
                        "..."));
                fatherText.setOnClickListener(this);
            }

        }
        // view1 stays visible only when both parent nicks are non-empty.
        if (bean.getBbFatherNick().equals("")
                || bean.getBbMotherNick().equals("")) {
            view1.setVisibility(View.GONE);
        }
        // IsRelatives "1" marks the viewer as already in the group; the same value blocks the join
        // button in onClick.
        if (bean.getIsRelatives().equals("1")) {
            myChangeText2.setText("已是亲友团成员");
        } else {
            myChangeText2.setText("加入亲友团");
        }
    }

    /**
     * 顶部礼物显示
     */
    public void topSetView2() {
        // A gift value of "0" means the slot is empty. INVISIBLE keeps the icon's space, so the
        // other icons stay in place. Gift 1 also picks the top background: baby_home_top2 when
        // empty, baby_home_top1 otherwise. This runs after the first load and again whenever the
        // sixth fragment reports a change.
        if (bean.getBBGift1().equals("0")) {
            giftImage1.setVisibility(View.INVISIBLE);
            topRelay.setBackgroundResource(R.drawable.baby_home_top2);
        } else {
            topRelay.setBackgroundResource(R.drawable.baby_home_top1);
            giftImage1.setVisibility(View.VISIBLE);
        }
        if (bean.getBBGift2().equals("0")) {
            giftImage2.setVisibility(View.INVISIBLE);
        } else {
            giftImage2.setVisibility(View.VISIBLE);
        }
        if (bean.getBBGift3().equals("0")) {
            giftImage3.setVisibility(View.INVISIBLE);
        } else {
            giftImage3.setVisibility(View.VISIBLE);
        }
        if (bean.getBBGift4().equals("0")) {
            giftImage4.setVisibility(View.INVISIBLE);
        } else {
            giftImage4.setVisibility(View.VISIBLE);
        }
        if (bean.getBBGift5().equals("0")) {
            giftImage5.setVisibility(View.INVISIBLE);
        } else {
            giftImage5.setVisibility(View.VISIBLE);
        }
        if (bean.getBBGift6().equals("0")) {
            giftImage6.setVisibility(View.INVISIBLE);
        } else {
            giftImage6.setVisibility(View.VISIBLE);
        }
        if (bean.getBBGift7().equals("0")) {
            giftImage7.setVisibility(View.INVISIBLE);
        } else {
            giftImage7.setVisibility(View.VISIBLE);
        }
        if (bean.getBBGift8().equals("0")) {
            giftImage8.setVisibility(View.INVISIBLE);
        } else {
            giftImage8.setVisibility(View.VISIBLE);
        }
        if (bean.getBBGift9().equals("0")) {
            giftImage9.setVisibility(View.INVISIBLE);
        } else {
            giftImage9.setVisibility(View.VISIBLE);
        }
        if (bean.getBBGift10().equals("0")) {
            giftImage10.setVisibility(View.INVISIBLE);
        } else {
            giftImage10.setVisibility(View.VISIBLE);
        }
        if (bean.getBBGift11().equals("0")) {
            giftImage11.setVisibility(View.INVISIBLE);
        } else {
            giftImage11.setVisibility(View.VISIBLE);
        }
        if (bean.getBBGift12().equals("0")) {
            giftImage12.setVisibility(View.INVISIBLE);
        } else {
            giftImage12.setVisibility(View.VISIBLE);
        }
    }

    // 给第五个礼物定位置
    public void giftPosition() {
        // The width test uses utils.px2dip(CcooApp.mScreenWidth). Below 360 the left margin is
        // dip2px(90), below 400 it is dip2px(100), and otherwise dip2px(120); the top margin is
        // always dip2px(50). For a value of 380 the second branch applies.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) giftImage5.getLayoutParams();
        if (utils.px2dip(CcooApp.mScreenWidth) < 360) {
            lp.setMargins(utils.dip2px(90), utils.dip2px(50), 0, 0);
        } else if (utils.px2dip(CcooApp.mScreenWidth) < 400) {
            lp.setMargins(utils.dip2px(100), utils.dip2px(50), 0, 0);
        } else {
            lp.setMargins(utils.dip2px(120), utils.dip2px(50), 0, 0);
        }
        // Setting the params back is what applies the new margins to the view.
        giftImage5.setLayoutParams(lp);
    }

    private void set() {
        // Sizes the pager first, then installs a position listener whose two callbacks do nothing.
        setViewpagerHeight();
        scrollView.setOnPositionListener(new OnPositionListener() {

            @Override
            public void onOther() {
            }

            @Override
            public void onBottom() {
            }
        });
    }

    private void setViewpagerHeight() {
        // The pager fills the screen below the title bar, top menu and status bar and above the
        // bottom bar. The bottom bar counts as zero in owner mode, because init hides it there.
        int titleHeight = utils.dip2px(50);
        int topMenuHeight = utils.dip2px(73);
        int stateHeight = utils.getStatusBarHeight();
        int bottomHeight = utils.dip2px(50);
        if (mybabyFlag != null) {
            if (mybabyFlag.equals("mybaby")) {
                bottomHeight = utils.dip2px(0);
            }
        }

        // The scroll view is given the status bar plus bottom bar height. For example, with dip2px
        // returning 150, 219 and 150 for 50, 73 and 50, a 72-pixel status bar and a 1920-pixel
        // screen, a visitor gets waiHeight 222 and a pager 1920 − 150 − 219 − 72 − 150 = 1329
        // pixels tall. The owner gets 72 and 1479.
        scrollView.setWaiHeight(bottomHeight + stateHeight);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                CcooApp.mScreenWidth, CcooApp.mScreenHeight - titleHeight
                - topMenuHeight - stateHeight - bottomHeight);
        viewPager.setLayoutParams(params);
    }

    /***
     * 右上角更多菜单
     */
    public void showMore() {
        // Inflates the shared top-more layout and relabels its first two items for profile and
        // photo management; the third, share, item is hidden below.
        View view = LayoutInflater.from(context).inflate(
                R.layout.phone_top_more, null);
        ((ImageView) view.findViewById(R.id.image1))
                .setImageResource(R.drawable.cover_homepage_topimage3);
        ((TextView) view.findViewById(R.id.text1)).setText("资料管理");
        ((ImageView) view.findViewById(R.id.image_more_guanzhu))
                .setImageResource(R.drawable.cover_homepage_topimage4);
        ((TextView) view.findViewById(R.id.text_more_guanzhu)).setText("照片管理");

        LinearLayout one = (LinearLayout) view
                .findViewById(R.id.bbsinformation_more_message);
        one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Profile management starts for result with request code 111; onActivityResult
                // reloads the head image when the result code is also 111.
                Intent intent = new Intent(context, BabyDataActivity.class);
                intent.putExtra("bbid", bbid);
                startActivityForResult(intent, 111);
                popupWindow.dismiss();
            }
        });

        LinearLayout two = (LinearLayout) view
                .findViewById(R.id.bbsinformation_more_guanzhu);
        two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent2 = new Intent(context,
                        CoverHomePageCameraActivity.class);
                // Photo management receives mybabyFlag and bbid.
                intent2.putExtra("mybabyFlag", mybabyFlag);
                intent2.putExtra("bbid", bbid);
                startActivity(intent2);
                popupWindow.dismiss();
            }
        });

        LinearLayout three = (LinearLayout) view
                .findViewById(R.id.bbsinformation_more_share);
        three.setVisibility(View.GONE);
        // A new 140dp-wide focusable window is built on every call and anchored under personImage.
        popupWindow = new PopupWindow(view, utils.dip2px(140),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 这里的true的作用是点击PopupWindow之外的其他View时，PopupWindow会消失
        popupWindow.setOutsideTouchable(true);
        // 这里要给popupWindow设置一个空的背景，否则无效
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);// 加上这句就可以获取焦点了
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }

        });

        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(personImage, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.usermain_back_imageview:
                finish();
                break;
            case R.id.usermain_user_imageview:
                // The menu opens only when utils.isCanConnect reports true.
                if (utils.isCanConnect()) {
                    showMore();
                }
                break;
            // 分享
            case R.id.share_image:
                // ShareDialogTool.show receives the parsed fields as title, url, image, memo, that
                // is indexes 0, 3, 2, 1. Without parsed data it gets placeholder strings. Both
                // paths pass the fixed value 153 and bbid parsed as an int, so bbid is expected to
                // be numeric.
                if (shareArray != null) {
                    new ShareDialogTool(context, (Activity) context, 153,
                            Integer.parseInt(bbid)).show(shareArray[0],
                            shareArray[3], shareArray[2], shareArray[1]);
                } else {
                    new ShareDialogTool(context, (Activity) context, 153,
                            Integer.parseInt(bbid)).show("1", "2", "3", "4");
                }
                break;
            case R.id.mother_text:
                // Any failure, such as a non-numeric mother id, shows the user-id error toast
                // instead of opening the page.
                try {
                    Intent motherIntent = new Intent(context,
                            MyPageMainActivity.class);
                    motherIntent.putExtra("UID",
                            Integer.parseInt(bean.getBbMotherID()));
                    motherIntent.putExtra("flag", "萌宝");
                    startActivity(motherIntent);
                } catch (Exception e) {
                    CustomToast.showToastUserIdError(context);
                }
                break;
            case R.id.father_text:
                try {
                    Intent fatherIntent = new Intent(context,
                            MyPageMainActivity.class);
                    fatherIntent.putExtra("UID",
                            Integer.parseInt(bean.getBbFatherID()));
                    fatherIntent.putExtra("flag", "萌宝");
                    startActivity(fatherIntent);
                } catch (Exception e) {
                    CustomToast.showToastUserIdError(context);
                }
                break;
            case R.id.viewpager_lay1:
                // Header tab clicks only change the page; onPageSelected does the restyling and
                // scrolling.
                viewPager.setCurrentItem(0);
                break;
            case R.id.viewpager_lay2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.viewpager_lay3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.viewpager_lay4:
                viewPager.setCurrentItem(3);
                break;
            case R.id.viewpager_lay5:
                viewPager.setCurrentItem(4);
                break;
            case R.id.viewpager_lay6:
                viewPager.setCurrentItem(5);
                break;
            case R.id.bottom_relay1:
                // The visitor gift button needs a connection and a loaded bean. It sends the owner
                // id from UserID, bbid as BID and TYPE 4 to the gift chooser.
                if (utils.isCanConnect() && bean != null) {
                    Intent giftIntent = new Intent(
                            getApplicationContext(),
                            MyPageGiftChoseActivity.class);
                    giftIntent.putExtra("UID",
                            Integer.parseInt(bean.getUserID()));
                    giftIntent.putExtra("BID", Integer.parseInt(bbid));
                    giftIntent.putExtra("TYPE", 4);
                    startActivity(giftIntent);
                }
                break;
            case R.id.bottom_relay2:
                // For the join button, existing members get a toast. Others open
                // BabyPersonHomeActivity with request 123, and a 555 result from it closes this
                // page.
                if (utils.isCanConnect() && bean != null) {
                    if (bean.getIsRelatives().equals("1")) {
                        CustomToast.showToast(context, "已是亲友团成员~");
                    } else {
                        Intent intents = new Intent(this,
                                BabyPersonHomeActivity.class);
                        intents.putExtra("bbid", bbid);
                        startActivityForResult(intents, 123);
                    }
                }
                break;
            case R.id.camera_image:
                // Owner-only buttons: the camera opens the upload screen with no extras, and the
                // invite text below passes bbid.
                Intent intent = new Intent(this, BabyUploadActivity.class);
                startActivity(intent);

                break;
            case R.id.invi_text:
                Intent ins = new Intent(this, BabyInvitationCodeActivity.class);
                ins.putExtra("bbid", bbid);
                startActivity(ins);

                break;
            default:

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 123 with result 555 finishes this activity. Request 111 with result 111 reloads
        // the head image from the returned headimage extra, so data must be present in that case.
        if (requestCode == 123 && resultCode == 555) {
            finish();
        } else if (requestCode == 111 && resultCode == 111) {
            ImageLoaderTools.loadCommenImage(data.getStringExtra("headimage"),
                    headImage);
        }
    }

    /**
     * Stores the listener that onPageSelected calls, replacing any earlier one.
     */
    public void setOnHomeListener(OnHomeListener onHomeListener) {
        this.onHomeListener = onHomeListener;
    }

    /**
     * Callback with no arguments, fired when a tab selection resets the stored Tag to "0".
     */
    public interface OnHomeListener {
        public void onSuccess();
    }

    /**
     * Pager adapter backed directly by dataFra, so its count is the list size, six after init. As
     * a state adapter it may destroy and restore fragment state, while getItem keeps returning the
     * same instances.
     */
    private class ViewAdapter extends FragmentStatePagerAdapter {
        public ViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return dataFra.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return (Fragment) dataFra.get(arg0);
        }
    }
}
