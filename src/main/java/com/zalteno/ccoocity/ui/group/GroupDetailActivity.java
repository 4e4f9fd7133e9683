/*
 * Shows one group-buy deal in a scrolling page and lets the user buy, share, collect, call, map or
 * read comments for it. onCreate reads the deal id and location from the intent, and RequestData
 * sends a socket request whose reply reaches MyHandler as message 0. On a reply with code 1000,
 * setListData fills every view, builds the comment list and related-deal grid, and records the
 * deal in the user's browse history. Picking a related deal in the grid replaces grouponID and
 * requests again in this same activity, so most fields hold whatever the latest reply filled in. A
 * sticky header follows the scroll through onScrollChanged.
 */
package com.zalteno.ccoocity.ui.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.database.BrowseHistoryDBHelper;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.GrouponInfo;
import com.zalteno.ccoocity.entity.GrouponList;
import com.zalteno.ccoocity.entity.I_GroupDetailEntity;
import com.zalteno.ccoocity.entity.Reply;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.ShareUtils;
import com.zalteno.ccoocity.widget.MyGridView;
import com.zalteno.ccoocity.widget.ObservableScrollView;
import com.zalteno.ccoocity.widget.ShareInterface;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailActivity extends BaseActivity implements ObservableScrollView.Callbacks {

    private TextView tvNewprice, tvOldprice, tvSold, tvTitle, tvRemind, tvGroupTitle01, tvContent, tvAddress, tvDistance, tvRemain, tvBuy, tvComment, tvBack, mSupportflagFirst, mSupportflagSecond, tvStarnumber;
    private ImageView image_icon, telphone, ivCollect, ivShare;
    private View mPlaceholder;
    private LinearLayout ll_loading, ll_fail, ratingbar;
    private RelativeLayout pic_textdetail, businessinfo;
    private String telnumber, cityID;
    private ObservableScrollView scrollview_layout;
    private GrouponInfo grouponInfo;
    private MyGridView gvGroupGridView;
    private List<GrouponList> groupList;
    private SocketManager2 manager;
    /**
     * Id of the deal on screen; set from the intent, then replaced whenever a related deal is
     * picked in the grid.
     */
    private int grouponID = 0;
    private ImageEngine imageEngine;
    private ImageEngine imageEngine01;
    /**
     * Non-empty image URLs of the current deal, rebuilt on each load and handed to PictureActivity
     * when the header image is tapped.
     */
    private List<String> imageList = new ArrayList<String>();
    /**
     * Last parsed reply; the collect action in the popup does nothing while this is null.
     */
    private BaseCallBackEntity backEntity;
    /**
     * Location sent with each detail request; stays "0" unless the intent carries a lat that is
     * neither empty nor "0".
     */
    private String lat = "0", lon = "0";
    private BrowseHistoryDBHelper bHisrydbHelper;
    private String mAddress = "";
    private String mContent = "";
    private String mNewPrice = "";
    private String mImageUrl = "";
    private ImageView imageViewCollect;
    private String mUserName;
    private PopupWindow popupWindow;
    private String mLabel;
    private ShareUtils mShareUtils;
    private String mShareName;
    private List<Reply> commentList;
    /**
     * Shop coordinates taken from the deal's MapbarID; the map screen opens only once neither of
     * them is "0".
     */
    private String sendLat = "0", sendLon = "0";
    private String[] mLatlons;
    /**
     * The "#" pattern formats the kilometre distance with no decimal places.
     */
    private DecimalFormat df = new DecimalFormat("#");
    /**
     * Holds the activity only through a weak reference, so a reply that arrives late cannot keep a
     * finished activity in memory.
     */
    private MyHandler handler = new MyHandler(this);
    private Context context;
    private CollectBrowseDao collDao;
    /**
     * Set after the first successful load and never cleared; it allows sharing and fixes the share
     * image to the first deal's image.
     */
    private boolean ISCOMPLETELOADDATA;
    private PublicUtils publicUtils;

    /**
     * Deal type from the reply; picks which pair of guarantee labels is shown and is passed on to
     * the order screen.
     */
    private int GrouponType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        context = this;
        collDao = new CollectBrowseDao(context);
        System.out.println("oncreate");
        // The intent must carry GrouponID, mLabel, lat and lon, because getExtras() and the lat
        // comparison are used without null checks.
        grouponID = getIntent().getExtras().getInt("GrouponID");
        mLabel = getIntent().getExtras().getString("mLabel");

        // The lon value is copied only together with lat, so a lat of "" or "0" keeps both at the
        // default "0".
        if (!getIntent().getExtras().getString("lat").equals("") && !getIntent().getExtras().getString("lat").equals("0")) {
            lat = getIntent().getExtras().getString("lat");
            lon = getIntent().getExtras().getString("lon");
        }

        publicUtils = new PublicUtils(getApplicationContext());
        cityID = publicUtils.getCityId() + "";
        mUserName = publicUtils.getUserName();
        System.out.println(CcooApp.mScreenHeight + "---" + CcooApp.mScreenWidth);
        // init must run before setListener and RequestData, because both use the views and the
        // SocketManager2 that init creates.
        init();
        setListener();
        RequestData();

        // Sends a statistics request with a null handler and the id -10, separate from the detail
        // request, which uses id 0.
        new SocketManager2(null).request(TongjiTool.Times(this, 4, TongjiTool.shopTuangou, grouponID), -10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending reply messages so none are handled after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Looks up the views, wires the sticky-header scroll callback, creates the request manager
     * around the handler and sizes the header image.
     */
    private void init() {
        mShareUtils = new ShareUtils(this);
        mShareUtils.setCallBack(shareInterface);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvBack = (TextView) findViewById(R.id.tv_back);
        ivCollect = (ImageView) findViewById(R.id.btn_map);
        ivShare = (ImageView) findViewById(R.id.btn_search);
        // The share button stays hidden; sharing goes through the popup opened from the collect
        // button instead.
        ivShare.setVisibility(View.GONE);
        image_icon = (ImageView) findViewById(R.id.image_icon);
        tvNewprice = (TextView) findViewById(R.id.newprice);
        tvOldprice = (TextView) findViewById(R.id.oldprice);
        tvSold = (TextView) findViewById(R.id.sold);
        tvStarnumber = (TextView) findViewById(R.id.starnumber);
        tvBuy = (TextView) findViewById(R.id.buy);
        tvComment = (TextView) findViewById(R.id.comment);
        pic_textdetail = (RelativeLayout) findViewById(R.id.pic_textdetail);
        businessinfo = (RelativeLayout) findViewById(R.id.businessinfo);
        telphone = (ImageView) findViewById(R.id.telphone);
        tvGroupTitle01 = (TextView) findViewById(R.id.title01);
        tvContent = (TextView) findViewById(R.id.content);
        tvAddress = (TextView) findViewById(R.id.address);
        tvDistance = (TextView) findViewById(R.id.distance);
        tvRemain = (TextView) findViewById(R.id.remain);
        tvRemind = (TextView) findViewById(R.id.remind);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        ll_fail = (LinearLayout) findViewById(R.id.linear_fail);
        mPlaceholder = findViewById(R.id.placeholder);
        scrollview_layout = (ObservableScrollView) findViewById(R.id.scrollview_layout);
        scrollview_layout.setCallbacks(this);
        // setTranslationY needs API 11, so only on later versions does each layout pass re-place
        // the sticky header at the current scroll offset.
        if (Build.VERSION.SDK_INT > 10) {
            scrollview_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    onScrollChanged(scrollview_layout.getScrollY());
                }
            });
        }
        gvGroupGridView = (MyGridView) findViewById(R.id.gridView_group);
        ratingbar = (LinearLayout) findViewById(R.id.ratingbar);
        tvTitle.setText("团购详情");
        // All detail replies arrive through this manager's handler, so it must exist before
        // RequestData is called.
        manager = new SocketManager2(handler);
        imageEngine = new ImageEngine(this, CcooApp.mScreenWidth);
        // The header image and the grid images each get their own ImageEngine.
        imageEngine01 = new ImageEngine(this, CcooApp.mScreenWidth);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Header image is full screen width with a 57:90 aspect; on a 1080-pixel-wide screen it is
        // 1080 * 57 / 90 = 684 pixels tall.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dm.widthPixels, dm.widthPixels * 57 / 90);
        image_icon.setLayoutParams(layoutParams);
        mSupportflagFirst = (TextView) findViewById(R.id.tv_supportflag_first);
        mSupportflagSecond = (TextView) findViewById(R.id.tv_supportflag_second);
    }

    /**
     * The failure panel acts as a retry button; all other click targets share the single onClick
     * listener.
     */
    private void setListener() {
        ll_fail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the loading panel again before retrying, because MyHandler hides it once a
                // reply or an error arrives.
                ll_loading.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
                RequestData();
            }
        });
        tvBack.setOnClickListener(onClick);
        ivCollect.setOnClickListener(onClick);
        image_icon.setOnClickListener(onClick);
        tvBuy.setOnClickListener(onClick);
        tvComment.setOnClickListener(onClick);
        pic_textdetail.setOnClickListener(onClick);
        businessinfo.setOnClickListener(onClick);
        telphone.setOnClickListener(onClick);
    }

    /**
     * Builds the PHSocket_GetGrouponInfo request from the current grouponID, city id and location;
     * its reply comes back to MyHandler as message 0.
     */
    private void RequestData() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("grouponID", grouponID);
            jo.put("siteID", publicUtils.getCityId());
            jo.put("lat", lat);
            jo.put("lon", lon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createParam("PHSocket_GetGrouponInfo", jo);
        manager.request(params, 0);
    }

    /**
     * Parses JSON into the given class, returning null for a null or empty string so the caller
     * shows the failure panel.
     */
    private BaseCallBackEntity result(String json, Class<?> clazz) { // json解析
        if (json != null && !"".equals(json)) {
            return JsonUtils.parseBeanFromJson(json, clazz);
        }
        return null;
    }

    /**
     * Fills the page from a successful reply. A missing ServerInfo shows the failure panel instead
     * and changes no other view.
     */
    private void setListData(I_GroupDetailEntity reponse) {
        if (reponse.getServerInfo() == null) {
            scrollview_layout.setVisibility(View.GONE);
            ll_fail.setVisibility(View.VISIBLE);
            return;
        } else {
            scrollview_layout.setVisibility(View.VISIBLE);
            ll_fail.setVisibility(View.GONE);
        }
        grouponInfo = reponse.getServerInfo().getGrouponInfo();
        if (!ISCOMPLETELOADDATA) {
            // Only the first load sets the share image, so after a related deal is opened the
            // share image still comes from the first deal.
            mShareImageUrl = grouponInfo.getImage1();
            ISCOMPLETELOADDATA = true;
        }
        // Cleared first so images from a previous deal do not build up in the gallery list.
        imageList.clear();
        if (!"".equals(grouponInfo.getImage1())) {
            mImageUrl = grouponInfo.getImage1();
            imageEngine.submit(mImageUrl, image_icon);
            imageList.add(grouponInfo.getImage1());
        }
        if (!"".equals(grouponInfo.getImage2())) {
            imageList.add(grouponInfo.getImage2());
        }
        if (!"".equals(grouponInfo.getImage3())) {
            imageList.add(grouponInfo.getImage3());
        }
        mNewPrice = grouponInfo.getCprice();
        mContent = grouponInfo.getMemo();
        mAddress = grouponInfo.getAddress();
        tvNewprice.setText(mNewPrice);
        tvOldprice.setText(grouponInfo.getOprice() + "元");
        tvOldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间划线
        // Index 2 skips the two characters of the "已售" prefix, so only the number turns red; a
        // count of 128 gives "已售128" with characters 2 to 5 red.
        tvSold.setText(StringStyle(2, "已售" + grouponInfo.getSoldSum(), grouponInfo.getSoldSum() + ""));
        // A remaining-time text that contains "开始" (start) means the deal has not begun; the buy
        // handler checks the same text.
        if (grouponInfo.getRemain().contains("开始")) {
            tvBuy.setText("即将开始");
        }
        // Score is out of ten and each of the five stars stands for two points; a score of 7 gives
        // 7 / 2 = 3 lit stars and two unlit, with the text "7.0分".
        int star = grouponInfo.getAvgScore();
        for (int i = 0; i < 5; i++) {
            if (i < star / 2) {
                ratingbar.getChildAt(i).setVisibility(View.VISIBLE);
                ((ImageView) ratingbar.getChildAt(i)).setImageResource(R.drawable.ic_rating_star_small_on);
            } else {
                ratingbar.getChildAt(i).setVisibility(View.VISIBLE);
                ((ImageView) ratingbar.getChildAt(i)).setImageResource(R.drawable.ic_rating_star_small_off);
            }
        }
        tvStarnumber.setText(star + ".0分");
        tvComment.setText(grouponInfo.getPostNum() + "人评论");
        tvGroupTitle01.setText(grouponInfo.getStoreName());
        tvContent.setText(mContent);
        tvAddress.setText(mAddress);
        // MapbarID is "lon,lat"; a value such as "116.3,39.9" gives sendLon 116.3 and sendLat
        // 39.9.
        if (!"".equals(grouponInfo.getMapbarID()) && grouponInfo.getMapbarID().length() > 0) {
            mLatlons = grouponInfo.getMapbarID().split(",");
            sendLat = mLatlons[1];
            sendLon = mLatlons[0];
        }
        // A distance of 99999999 marks no distance and shows "未设置"; below 1000 it shows metres,
        // otherwise whole kilometres.
        if (grouponInfo.getDistance() == 99999999) {
            tvDistance.setText("未设置");
        } else {
            if (grouponInfo.getDistance() < 1000) {
                tvDistance.setText(grouponInfo.getDistance() + "m");
            } else {
                tvDistance.setText(df.format(grouponInfo.getDistance() / 1000) + "km");
            }
        }
        telnumber = grouponInfo.getTel();
        tvRemain.setText(grouponInfo.getRemain());
        tvRemind.setText(Html.fromHtml(grouponInfo.getRemind()));

        // BackFlag holds the codes of the supported guarantees. Type 0 deals show two refund
        // labels and any other type shows payout and after-sales labels. A flag longer than one
        // character marks both labels as supported. A single character marks only the label it
        // names as supported. An empty flag leaves both labels and icons as they were.
        GrouponType = grouponInfo.getGrouponType();
        Drawable nav_up;
        switch (GrouponType) {
            case 0:
                if (!"".equals(grouponInfo.getBackFlag())) {
                    nav_up = getResources().getDrawable(R.drawable.ic_zhichi);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    mSupportflagFirst.setText("未消费随时退款");
                    mSupportflagSecond.setText("过期未消费无条件退款");
                    if (grouponInfo.getBackFlag().length() > 1) {//前两项都支持
                        mSupportflagFirst.setCompoundDrawables(nav_up, null, null, null);
                        mSupportflagSecond.setCompoundDrawables(nav_up, null, null, null);
                    } else {
                        // A flag of "1" supports only the first refund label, so the second gets
                        // the not-supported icon; any other single character does the reverse.
                        if (grouponInfo.getBackFlag().equals("1")) {
                            Drawable nav_up01 = getResources().getDrawable(R.drawable.ic_buzhichi);
                            nav_up01.setBounds(0, 0, nav_up01.getMinimumWidth(), nav_up01.getMinimumHeight());
                            mSupportflagFirst.setCompoundDrawables(nav_up, null, null, null);
                            mSupportflagSecond.setCompoundDrawables(nav_up01, null, null, null);
                        } else {
                            Drawable nav_up02 = getResources().getDrawable(R.drawable.ic_buzhichi);
                            nav_up02.setBounds(0, 0, nav_up02.getMinimumWidth(), nav_up02.getMinimumHeight());
                            mSupportflagFirst.setCompoundDrawables(nav_up02, null, null, null);
                            mSupportflagSecond.setCompoundDrawables(nav_up, null, null, null);
                        }
                    }
                }
                break;
            default:
                if (!"".equals(grouponInfo.getBackFlag())) {
                    nav_up = getResources().getDrawable(R.drawable.ic_zhichi);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    mSupportflagFirst.setText("消费不满意先行赔付");
                    mSupportflagSecond.setText("物流售后保障");
                    if (grouponInfo.getBackFlag().length() > 1) {//前两项都支持
                        mSupportflagFirst.setCompoundDrawables(nav_up, null, null, null);
                        mSupportflagSecond.setCompoundDrawables(nav_up, null, null, null);
                    } else {
                        // For non-zero types "2" is the code that supports only the first label.
                        if (grouponInfo.getBackFlag().equals("2")) {
                            Drawable nav_up01 = getResources().getDrawable(R.drawable.ic_buzhichi);
                            nav_up01.setBounds(0, 0, nav_up01.getMinimumWidth(), nav_up01.getMinimumHeight());
                            mSupportflagFirst.setCompoundDrawables(nav_up, null, null, null);
                            mSupportflagSecond.setCompoundDrawables(nav_up01, null, null, null);
                        } else {
                            Drawable nav_up02 = getResources().getDrawable(R.drawable.ic_buzhichi);
                            nav_up02.setBounds(0, 0, nav_up02.getMinimumWidth(), nav_up02.getMinimumHeight());
                            mSupportflagFirst.setCompoundDrawables(nav_up02, null, null, null);
                            mSupportflagSecond.setCompoundDrawables(nav_up, null, null, null);
                        }
                    }
                }
                break;
        }

        // Old comment rows and expanded positions are cleared together, since tempList indexes
        // into this new commentList.
        commentList = reponse.getServerInfo().getReplyList().getReply();
        ((LinearLayout) findViewById(R.id.othercomment)).removeAllViews();
        tempList.clear();
        if (commentList.size() != 0 && commentList != null) {
            LinearLayout othercomment = (LinearLayout) findViewById(R.id.othercomment);
            findViewById(R.id.commentsum).setVisibility(View.VISIBLE);
            // The comment header is shown and made clickable only when the reply has at least one
            // comment.
            findViewById(R.id.commentsum).setOnClickListener(onClick);
            for (int i = 0; i < commentList.size(); i++) {
                // 添加评论
                final int temp = i;
                View commentView = LayoutInflater.from(this).inflate(R.layout.comment_item, null);
                TextView userName = (TextView) commentView.findViewById(R.id.username);
                TextView createTime = (TextView) commentView.findViewById(R.id.createtime);
                TextView score = (TextView) commentView.findViewById(R.id.tv_score);
                RatingBar ratbar = (RatingBar) commentView.findViewById(R.id.ratbar);
                final TextView content = (TextView) commentView.findViewById(R.id.content);
                final ImageView iamgeViewArrow = (ImageView) commentView.findViewById(R.id.iamgeView_arrow);
                userName.setText(commentList.get(i).getRoleName());
                // Shows only the first ten characters of the add time, so each time string must be
                // at least ten characters long.
                createTime.setText(commentList.get(i).getAddTime().substring(0, 10));
                score.setText(commentList.get(i).getAvgScore() + "分");
                ratbar.setRating(commentList.get(i).getAvgScore() / 2);
                content.setText(commentList.get(i).getContent());
                // Comments longer than 50 characters show their first 50 plus "..." and an arrow;
                // tapping the text toggles them through refresh.
                if (commentList.get(i).getContent().length() > 50) {
                    iamgeViewArrow.setVisibility(View.VISIBLE);
                    iamgeViewArrow.setImageResource(R.drawable.ic_arrow_down);
                    content.setText(commentList.get(i).getContent().substring(0, 50) + "...");

                } else {
                    content.setText(commentList.get(i).getContent());
                    iamgeViewArrow.setVisibility(View.GONE);
                }
                content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (commentList.get(temp).getContent().length() > 50) {
                            refresh(content, iamgeViewArrow, temp);
                        }
                    }
                });
                othercomment.addView(commentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // Related deals fill the grid; the scroll resets to the top because a new grid can shift
        // the page.
        groupList = reponse.getServerInfo().getGrouponList();
        if (groupList.size() != 0 && groupList != null) {
            MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter();
            gvGroupGridView.setAdapter(gridViewAdapter);
            scrollview_layout.scrollTo(0, 0);
            scrollview_layout.smoothScrollTo(0, 0);
            gvGroupGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    grouponID = groupList.get(arg2).getGrouponID();
                    ll_loading.setVisibility(View.VISIBLE);
                    scrollview_layout.setVisibility(View.GONE);
                    RequestData();
                }
            });
        }
        //数据库操作，判断当前登陆用户是否有过当前浏览，有的话，不添加，没有若是判断已有的七条数据，并把查询到的判断删除后按最新一条插入
        if (!"".equals(mUserName)) {
            bHisrydbHelper = BrowseHistoryDBHelper.getDataBaseHelper(getApplicationContext());
            if (!bHisrydbHelper.isHistory(mUserName, grouponID + "")) {
                if (bHisrydbHelper.findCount(mUserName) > 6) {
                    bHisrydbHelper.delete(mUserName);
                    Log.i("记录数量是：", bHisrydbHelper.findCount(mUserName) + "");
                    bHisrydbHelper.insert(mUserName, grouponID + "", grouponInfo.getTitle(), mContent, mImageUrl, grouponInfo.getOprice(), mNewPrice, grouponInfo.getSoldSum() + "", mLabel, grouponInfo.getDistance() + "");
                } else {
                    bHisrydbHelper.insert(mUserName, grouponID + "", grouponInfo.getTitle(), mContent, mImageUrl, grouponInfo.getOprice(), mNewPrice, grouponInfo.getSoldSum() + "", mLabel, grouponInfo.getDistance() + "");
                }
            }
        }
    }

    /**
     * Positions of comments that are now shown in full; refresh adds or removes a position each
     * time a long comment is tapped.
     */
    private List<Integer> tempList = new ArrayList<Integer>();

    /**
     * Toggles a long comment between its 50-character preview with a down arrow and its full text
     * with an up arrow. Positions are stored in tempList.
     */
    private void refresh(TextView tvTitle, ImageView imageViewArrows, int position) {
        if (tempList.contains(position)) {//已经显示
            imageViewArrows.setImageResource(R.drawable.ic_arrow_down);
            tvTitle.setText(commentList.get(position).getContent().substring(0, 50) + "...");
            // Removes every entry equal to the position; an int compared with an Integer unboxes,
            // so values are compared, not references.
            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i) == position) {
                    tempList.remove(i);
                }
            }
        } else {//没有显示
            imageViewArrows.setImageResource(R.drawable.ic_arrow_top);
            tvTitle.setText(commentList.get(position).getContent());
            tempList.add(position);
        }
    }

    /**
     * Colors styleString.length() characters starting at index in red. The caller must make index
     * plus that length fit inside content.
     */
    public SpannableStringBuilder StringStyle(int index, String content, String styleString) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        style.setSpan(new ForegroundColorSpan(0xffff0000), index, (styleString.length() + index), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * Grid of related deals, read straight from groupList; setListData sets a new adapter on each
     * load.
     */
    public class MyGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groupList != null ? groupList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return groupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                // Inflates a cell only when no recycled view is offered; its child views are
                // looked up again on every call either way.
                view = LayoutInflater.from(GroupDetailActivity.this).inflate(R.layout.groupitem_other, null);
            } else {
                view = convertView;
            }
            TextView mTitle = (TextView) view.findViewById(R.id.title);
            TextView mNewPrice = (TextView) view.findViewById(R.id.newprice);
            TextView mOldPrice = (TextView) view.findViewById(R.id.oldprice);
            ImageView mImageView = (ImageView) view.findViewById(R.id.image);
            // Cell image height is half the screen width at a 15:25 ratio; a 1080-pixel screen
            // gives 1080 / 2 * 15 / 25 = 324 pixels.
            mImageView.getLayoutParams().height = (CcooApp.mScreenWidth) / 2 * 15 / 25;
            mTitle.setText(groupList.get(position).getTitle());
            mNewPrice.setText(groupList.get(position).getCprice());
            mOldPrice.setText(groupList.get(position).getOprice() + "元");
            mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间划线
            // 加载图片
            imageEngine01.submit(groupList.get(position).getImage(), mImageView);
            return view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 comes back after a login; the user name is read again before the pending
        // buy or collect step continues.
        if (resultCode == 100) {
            mUserName = publicUtils.getUserName();
            if (requestCode == REQUESTBUY && resultCode == 100) {
                IntentSumbit();
            } else if (requestCode == REQUESTCOLLECT && resultCode == 100) {
                collectStateRefresh();
            }
        }
    }

    /**
     * Opens the order screen for the current deal, passing its id and type.
     */
    private void IntentSumbit() {
        Intent intent = new Intent(GroupDetailActivity.this, SubPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("what", SubPageActivity.SUBMIT_ORDER);
        bundle.putInt("grouponID", grouponID);
        bundle.putInt("GrouponType", GrouponType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Updates the collect icon in the popup from the local collection table. imageViewCollect is
     * set only when the popup is built, so this must run after that.
     */
    private void collectStateRefresh() {
        if (collDao.groupBuyCollBool(grouponID + "")) {
            imageViewCollect.setBackgroundResource(R.drawable.ic_newcollected);
        } else {
            imageViewCollect.setBackgroundResource(R.drawable.ic_newcollectno);
        }
    }

    /**
     * Handles every clickable view on the page and in the popup by view id.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    finish();
                    break;
                case R.id.telphone:
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    if (!"".equals(telnumber) && telnumber.length() != 0) {
                        Uri uri = Uri.parse("tel:" + telnumber);
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(it);
                    }
                    break;
                case R.id.buy:
                    // A deal that has not started stops here with a toast, so the login and order
                    // screens never open.
                    if (grouponInfo.getRemain().contains("开始")) {
                        Toast.makeText(GroupDetailActivity.this, "团购还未开始", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A user who is not logged in goes to login first. The REQUESTBUY result then
                    // reaches onActivityResult, which opens the order screen.
                    if (publicUtils.getUserName().equals("")) {
                        Intent intent = new Intent(GroupDetailActivity.this, SubPageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("what", SubPageActivity.LOGIN);
                        bundle.putInt("type", 1);
                        bundle.putString("mAddress", mAddress);
                        bundle.putString("mContent", mContent);
                        bundle.putString("mNewPrice", mNewPrice);
                        bundle.putString("mImageUrl", mImageUrl);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUESTBUY);
                    } else {
                        // 跳转到购买界面
                        IntentSumbit();
                    }
                    break;
                case R.id.comment:
                    intentTO();
                    break;
                case R.id.commentsum:
                    intentTO();
                    break;
                case R.id.ll_popshare:
                    // Sharing waits for the first successful load, which also set mShareImageUrl.
                    if (ISCOMPLETELOADDATA) {
                        mShareUtils.showShare(3, grouponID + "");
                    } else {
                        Toast.makeText(GroupDetailActivity.this, "数据正在加载。。。", Toast.LENGTH_LONG).show();
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.ll_popgroup:
                    if (publicUtils.getUserName().equals("")) {
                        Intent intent = new Intent(GroupDetailActivity.this, UsernameLogin.class);
                        startActivity(intent);
                    } else {
                        Intent intent0 = new Intent(GroupDetailActivity.this, SubPageActivity.class);
                        Bundle bundle0 = new Bundle();
                        bundle0.putInt("what", SubPageActivity.MYGROUP);
                        intent0.putExtras(bundle0);
                        startActivity(intent0);
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.ll_popcollect:
                    if (backEntity != null) {
                        if (!collDao.groupBuyCollBool(grouponID + "")) {
                            // Saves the collection with the lat and lon from the launching intent,
                            // not the coordinates of the deal now shown.
                            collDao.groupBuyInsert((new PublicUtils(context).getCityId()) + "", grouponID + "", mImageUrl, mContent, mLabel, grouponInfo.getSoldSum() + "", getIntent().getExtras().getString("lat"), getIntent().getExtras().getString("lon"));
                            CustomToast.showToast(context, "收藏成功", 1000);
                        } else {
                            collDao.groupBuyDelOne(grouponID + "");
                            CustomToast.showToast(context, "取消成功", 1000);
                        }
                        popupWindow.dismiss();
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.image_icon:
                    // The gallery opens only when the deal has at least one image.
                    if (imageList.size() != 0 && imageList != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("imageList", (Serializable) imageList);
                        Intent intent2 = new Intent(GroupDetailActivity.this, PictureActivity.class);
                        intent2.putExtras(bundle);
                        startActivity(intent2);
                    }
                    break;
                // This button opens a popup with share, my-orders and collect entries instead of a
                // map; it needs grouponInfo from a finished load.
                case R.id.btn_map:
                    if (grouponInfo != null) {
                        View popView = LayoutInflater.from(GroupDetailActivity.this).inflate(R.layout.groupdetail_pop_item, null);
                        popView.findViewById(R.id.ll_popgroup).setOnClickListener(onClick);
                        popView.findViewById(R.id.ll_popshare).setOnClickListener(onClick);
                        TextView text = (TextView) popView.findViewById(R.id.collect);
                        if (!collDao.groupBuyCollBool(grouponID + "")) {
                            text.setText("我要收藏");
                        } else {
                            text.setText("取消收藏");
                        }
                        popView.findViewById(R.id.ll_popcollect).setOnClickListener(onClick);
                        imageViewCollect = (ImageView) popView.findViewById(R.id.iamgeView_collect);
                        collectStateRefresh();
                        // A new popup is built on each tap, sized to 3.5 times the anchor's width;
                        // a 100-pixel button gives a 350-pixel popup.
                        popupWindow = new PopupWindow(popView, ivCollect.getWidth() * (7) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                findViewById(R.id.mainLayout_large).setBackgroundColor(Color.TRANSPARENT);
                            }
                        });
                        popupWindow.setOutsideTouchable(true);
                        // A background drawable is set so that outside touches can close the
                        // popup.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setFocusable(true);
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAsDropDown(ivCollect, 0, 0);
                            // Dims the page behind the popup with black at alpha 125 of 255; the
                            // dismiss listener clears it again.
                            findViewById(R.id.mainLayout_large).setBackgroundColor(Color.BLACK);
                            findViewById(R.id.mainLayout_large).getBackground().setAlpha(125);
                        } else {
                            popupWindow.dismiss();
                        }
                    } else {
                        CustomToast.showToast(context, "正在加载数据，请稍等。。", 1000);
                    }

                    break;
                case R.id.pic_textdetail:
                    intentToShopInfo();
                    break;
                case R.id.businessinfo:
                    // The map screen needs both coordinates from MapbarID; with either one still
                    // "0", the tap is ignored.
                    if (sendLon.equals("0") || sendLat.equals("0")) {
                        return;
                    } else {
                        Intent intent = new Intent(GroupDetailActivity.this, LocationMapActivity.class);
                        intent.putExtra("CONTENT", tvGroupTitle01.getText().toString());
                        intent.putExtra("ADDRESS", mAddress);
                        intent.putExtra("LON", sendLon);
                        intent.putExtra("LAT", sendLat);
                        intent.putExtra("TITLE", "商家地图");
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called after the user picks a share target. "复制链接" copies the deal's page URL, built from
     * the city URL and grouponID; any other name opens ShareActivity with the deal text and
     * first-load image.
     */
    private void toShare() {
        if (mShareName.equals("复制链接")) {
            utils.copy("http://" + publicUtils.getCityUrl() + "/tuan/grouponinfo.aspx?id=" + grouponID);
            CustomToast.showToast(context, "复制成功！");
            return;
        } else {
            Intent intent = new Intent(GroupDetailActivity.this, ShareActivity.class);
            intent.putExtra(ShareActivity.SHARENAME, mShareName);
            intent.putExtra(ShareActivity.NEWSTITLE, mContent);
            intent.putExtra(ShareActivity.SHAREURL, "http://" + publicUtils.getCityUrl() + "/tuan/grouponinfo.aspx?id=" + grouponID);
            intent.putExtra(ShareActivity.SHAREIMGURL, mShareImageUrl);
            intent.putExtra(ShareActivity.SHAREIMG, "");
            intent.putExtra(ShareActivity.SHAREINTRO, "");
            startActivity(intent);
        }

    }

    private String mShareImageUrl = "";
    /**
     * ShareUtils calls shareName with the chosen target name; close needs no action here.
     */
    private ShareInterface shareInterface = new ShareInterface() {
        public void shareName(String string) {
            mShareName = string;
            toShare();
        }

        public void close() {
        }
    };

    /**
     * Opens the full comment list for the current deal; both the comment count and the comment
     * header use it.
     */
    private void intentTO() {
        Bundle bundleComment = new Bundle();
        bundleComment.putInt("what", SubPageActivity.COMMENT_LIST);
        bundleComment.putInt("mGrouponID", grouponID);
        Intent intentComment = new Intent(GroupDetailActivity.this, SubPageActivity.class);
        intentComment.putExtras(bundleComment);
        startActivity(intentComment);
    }

    /**
     * Opens the shop details page for the current deal.
     */
    private void intentToShopInfo() {
        Intent intentInfo = new Intent(GroupDetailActivity.this, SubPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("what", SubPageActivity.GROUPSHOPINFO);
        bundle.putInt("grouponID", grouponID);
        intentInfo.putExtras(bundle);
        startActivity(intentInfo);
    }

    /**
     * Request codes for login screens started for a result; onActivityResult only acts on them
     * with result code 100.
     */
    public static final int REQUESTBUY = 1;
    public static final int REQUESTCOLLECT = 2;

    /**
     * Delivers network results on the main thread. Code 0 carries the reply JSON, -2 means the
     * connection failed and -1 means the network is off.
     */
    static class MyHandler extends Handler {
        WeakReference<GroupDetailActivity> mRef;

        public MyHandler(GroupDetailActivity activity) {
            mRef = new WeakReference<GroupDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GroupDetailActivity activity = mRef.get();
            // Skips handling if the activity has already been collected.
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.ll_loading.setVisibility(View.GONE);
                        String json = (String) msg.obj;
                        // An unparseable or empty reply shows the failure panel, which can be
                        // tapped to retry.
                        activity.backEntity = activity.result(json, I_GroupDetailEntity.class);
                        if (activity.backEntity == null) {
                            activity.scrollview_layout.setVisibility(View.GONE);
                            activity.ll_fail.setVisibility(View.VISIBLE);
                            break;
                        }
                        // Only message code 1000 fills the page; any other code shows the server's
                        // message and closes the activity.
                        if (activity.backEntity.getMessageList().getCode() == 1000) {
                            activity.setListData((I_GroupDetailEntity) activity.backEntity);
                        } else {
                            Toast.makeText(activity, activity.backEntity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
                            activity.finish();
                        }
                        break;
                    case -2:
                        activity.ll_loading.setVisibility(View.GONE);
                        activity.ll_fail.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        activity.ll_loading.setVisibility(View.GONE);
                        activity.ll_fail.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onScrollChanged(int scrollY) {
        ((RelativeLayout) findViewById(R.id.rela_sticky)).setTranslationY(Math.max(mPlaceholder.getTop(), scrollY));
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent() {

    }

    @Override
    public void onUp() {

    }
}
