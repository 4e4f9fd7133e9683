/*
 * Displays one forum topic and its replies, and lets the user reply, like, reward, vote, sign up,
 * follow, collect, share and report. onCreate loads the topic detail through SocketManager2, whose
 * results arrive in MyHandler by request code. parserResultInformation turns the JSON into
 * bbsInformation plus optional vote, signup, floor-grab, Q&A and cover-profile models, and then
 * posts the first reply-list page through HttpParamsTool with the PostHandlers built in
 * initPostHandler. BbsAdapter draws the topic as row 0 and fills the rest from the tab chosen by
 * listType: normal replies, daka replies, or rewards. Each tab keeps its own page counter and
 * all-loaded flag, and isLoad blocks overlapping page loads. The reply lists and the adapter are
 * static so that setInfo and the static MyHandler can reach them, which means every instance of
 * this screen shares them.
 */
package com.zalteno.ccoocity.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView.BufferType;
import android.widget.TextView;
import android.widget.Toast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.MoveTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.bbs.BbsChildMore;
import com.zalteno.ccoocity.ui.bbs.BbsHuodongBmActivity;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.tieba.info.TiebaDashangInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaDashangDialog;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.unity.BbsBaomingInfo;
import com.zalteno.ccoocity.unity.BbsChildInfo;
import com.zalteno.ccoocity.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.unity.BbsInformationInfo;
import com.zalteno.ccoocity.unity.BbsQianglouInfo;
import com.zalteno.ccoocity.unity.BbsToupiaoInfo;
import com.zalteno.ccoocity.unity.DingUser;
import com.zalteno.ccoocity.unity.ShowInformationInfo;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.BbsFaTieDialog;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.FaceTools;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.LogUtils;
import com.zalteno.ccoocity.util.PointTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.volley.NetworkImageView;
import com.zalteno.ccoocity.volley.NetworkImageViewBbs;
import com.zalteno.ccoocity.volley.NetworkImageViewRound;
import com.zalteno.ccoocity.widget.MyGridView;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;
import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import m.framework.utils.Utils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子内容页面
 */
public class BbsTieInformation extends BaseActivity {

    /**
     * Static so the static setInfo can add child replies to a row from another screen. Every
     * instance of this screen shares this list, so initMain and onDestroy clear it. Page responses
     * for the latest-reply tab are appended here, and the best-answer item may be inserted at
     * index 0.
     */
    private static List<BbsHuifuInfo> dataReply = new ArrayList<>();
    /**
     * Static list of daka-tab replies, filled by parserReplyData when isDaka is true. BbsAdapter
     * reads it whenever listType is 1, using position minus one because row 0 is the topic header.
     */
    private static List<BbsHuifuInfo> dataDakaReply = new ArrayList<>();
    /**
     * Static because setInfo and the static MyHandler call notifyDataSetChanged on it directly.
     * initMain creates a new adapter each time the screen is created, which replaces the one every
     * instance shares.
     */
    private static BbsAdapter adapter;
    private RelativeLayout titleBar;
    private TextView topTitle;
    private ImageView topBack;
    private ImageView topEdit;
    private ImageView topMore;
    private LinearLayout layoutFail;
    private LinearLayout layoutLoad;
    private XListView listview;
    ImageView popup_bg;
    private MyProgressDialog dialog;
    private ListviewTool listTool;//下拉刷新工具
    private MyClick myClick;//点击事件
    private MyMore myMore;//上拉加载
    private PopupWindow popupWindow;
    private MyHttpClient client;
    private SmileyParser parser;
    private ShareDialogTool shareDialogTool;
    private InputMethodManager imm;
    private CollectBrowseDao collDao;

    private String shareTitle;
    private String shareMemo;
    private String shareImage;
    private String shareUrl;
    private String Vmemo;
    private String Vdays;

    private SocketManager2 manager;
    private SharedPreferences spf;
    private SharedPreferences spfTime;

    /**
     * Topic id sent as topicID in almost every request. It comes from the "id" extra, or from the
     * "push" preferences when the screen is opened with typepush 1.
     */
    private int id;
    /**
     * Set from the cover profile's ClassId. The value 2 makes both cover header layouts use their
     * alternate label set and different openPri indexes.
     */
    private int coverType = 0;
    /**
     * Chooses the view type of row 0 in getItemViewType and the title branch in setData: 0 is the
     * normal topic header, and 1 and 2 are the two cover-profile headers.
     */
    private int bbsType = 0;
    /**
     * IsPrivate from the cover profile, split at commas. A contact field is shown only when its
     * entry at a fixed index equals "0". For example, openPri[6] gates the phone number.
     */
    private String[] openPri;
    private String louName = "";
    /**
     * Sort order sent as "order" in reply-list requests. The order menu item flips it between 0
     * and 1 and reloads page 1.
     */
    private int order = 0;
    private BbsInformationInfo bbsInformation;
    private ShowInformationInfo showInformationInfo;
    private BbsBaomingInfo baomingInfo;
    private BbsQianglouInfo qianglouInfo;
    /**
     * 1-based page number of the latest-reply tab. It is incremented before a scroll-triggered
     * request and decremented in onFailure, so the next scroll asks for the same page again.
     */
    private int page = 1;
    private DisplayImageOptions options;
    private ImageFetcher fetcher;
    private int imageNum = 0;
    /**
     * Like count from the topic's SUP field. addZan raises it locally by 9 or 1 without reloading,
     * and the headers show it as "N赞" or in the liker summary.
     */
    private int upNum = 0;
    private boolean isRefresh;
    private boolean isRefreshDaka;
    /**
     * True once a latest-reply page returned fewer than 10 items. MyMore then stops requesting
     * more pages, and a new reply refetches the last page (case 3).
     */
    private boolean isAll;
    /**
     * True when the vote's Vdays is 0 or less. All vote bindings then show results and the ended
     * state instead of the choice controls.
     */
    private boolean isOver;
    private String[] smileyTexts = null;
    /**
     * A reply carries the device location only while this is true. Tapping the view with id
     * delete_location clears it for the rest of the session.
     */
    private boolean isPosition = true;
    /**
     * Set after the first topic detail is handled. Until then, the more button only shows a
     * loading toast.
     */
    private boolean isLoaded = false;
    /**
     * Set after the first follow-status response (case 4). Later taps on the more button open the
     * popup directly instead of requesting the status again.
     */
    private boolean isPostMenu = false;
    private PublicUtils utils;
    private String imageName = "";
    private List<Bitmap> listBitmap = new ArrayList<>();
    private List<String> listBitUrl = new ArrayList<>();
    /**
     * When true, the next latest-reply response clears dataReply before parsing, so a changed
     * filter or sort order replaces the list instead of appending to it. Both the success and
     * failure callbacks reset it.
     */
    private boolean isTerm = false;

    /**
     * Callback objects for the Post-based requests, created in initPostHandler before anything can
     * send a Post.
     */
    private HttpParamsTool.PostHandler handlerReplyList;
    private HttpParamsTool.PostHandler handlerReplyDashangList;
    private HttpParamsTool.PostHandler handlerReplyDakaList;
    private HttpParamsTool.PostHandler handlerDashang;

    private int typepush = 0;

    private boolean isZan = false;
    private boolean isShang = false;

    /**
     * Current tab: 0 for latest replies, 1 for daka replies, 2 for rewards. It picks the list in
     * getCount and getView, the paging branch in MyMore, and the highlighted tab title in row 0.
     */
    private int listType = 0;
    private List<TiebaDashangInfo> dashangList = new ArrayList<>();
    private boolean isDaShangAll = false;
    private int pageDaka = 1;
    private int pageDashang = 1;

    /**
     * Starts true and is cleared in every list handler's onFinish. MyMore loads the next page only
     * while it is false, so one scroll can't send overlapping requests. The first list response
     * therefore enables paging.
     */
    private boolean isLoad = true;
    private TiebaDashangDialog dashangDialog;
    /**
     * User-name filter sent as ruserName. The only-author menu item sets it to the topic author's
     * user name, and an empty value means all replies.
     */
    private String ruserName = "";
    private boolean isDakaAll = false;

    /**
     * Counts bindings of row 0 while vote data exists. On first entry the result bars animate only
     * when it equals 2, and on other bindings they start at 0.
     */
    int toupiaoBindCount = 0;
    private ValueAnimator anim;

    private TextView zanTextview;

    /**
     * Single-choice vote when the first option's OptionType is "0", multiple-choice when it is
     * "1". It is left unchanged when the user has already voted.
     */
    private boolean isDanXuan;
    /**
     * Topic body split at [img] markers. Segment i is drawn above image i of listPhoto, and the
     * last segment has no image.
     */
    private List<String> listString = new ArrayList<>();
    private List<String> listPhoto = new ArrayList<>();
    private List<BbsToupiaoInfo> dataToupiao = new ArrayList<>();

    /**
     * Passed to BbsFaTieDialog when composing a new post. It comes from the "isWenShi" extra and
     * is forced to true when the topic has WenDaInfo.
     */
    private boolean isWenShi;
    /**
     * Vote id sent with PHSocket_SetTouPiao. Each parsed option overwrites it, and tapping a text
     * option sets it again from that option.
     */
    private int toupiaoID = 0;

    private boolean isWenda = false;
    /**
     * Floor of the chosen best answer, 0 while none is chosen. It is compared with adapter
     * positions, set optimistically when the author picks an answer, and reset by case 11 if the
     * server refuses.
     */
    private int wenFloor = 0;
    /**
     * Selected vote options as a string like "|0|2", sent as postvote. It is static, so onDestroy
     * resets it to keep one screen's selection from leaking into the next.
     */
    private static String xuanxiang = "";

    private List<MainAdvbanInfo> advBan = new ArrayList<>();
    private List<MainAdcShortinfo> advShort = new ArrayList<>();

    private List<TiebaFriendInfo> selFriend = new ArrayList<>();

    /**
     * True once the user has voted (IsVoteUser 1 or after case 10). Bindings then show results
     * instead of choice controls.
     */
    private boolean isVoted;
    /**
     * True when Vtype is "0": options are drawn as text rows in tpLayAdd. Otherwise they are drawn
     * as an image grid by PicVoteGridViewAdapter.
     */
    private boolean isTextVote = true;

    /**
     * Selection state per option index for multiple-choice text votes. It is recreated on every
     * bind of row 0, every option starts false, and the choice click listeners read and update it.
     */
    private Map<Integer, Boolean> fuxuanMap;

    /**
     * Coin values appended by each topic parse, so reloads add entries. Row 0 reads index 0
     * through its position, so it shows the first value parsed.
     */
    private List<String> xuanShangzhi = new ArrayList<>();
    /**
     * Best-answer reply built from WdReplyList. parserReplyData inserts it at the front of
     * dataReply once per cycle of isAdd.
     */
    private BbsHuifuInfo info1 = null;
    /**
     * Allows info1 to be inserted into dataReply only once. Case 11 sets it back to true when the
     * lists are reloaded.
     */
    private boolean isAdd = true;

    /**
     * Sum of every option's VoteNum, reset on each parse. The image-vote layout shows it as the
     * participant count.
     */
    private int voteTotals;

    private List<Integer> imgIDs = new ArrayList<>();

    private PicVoteGridViewAdapter picVoteGridViewAdapter = null;//图片投票Adapter

    private PicVoteViewHolder holder = null;//图片投票holder

    RelativeLayout zanLayout;
    TextView zanType;
    TextView zanText;
    ImageView zan2;


    /**
     * Child views of one image-vote grid cell, inflated from bbs_pic_toupiao and stored as the
     * cell's tag.
     */
    class PicVoteViewHolder {
        ImageView pic_vote_gridview_item_img;
        TextView baifenbi;
        TextView piaoshu;
        TextView xuanze_btn;
        TextView content_discription;
        ProgressBar toupiao_jindubar;
    }

    /**
     * Selection state of each image-vote option, keyed by option index. Parsing sets each entry to
     * false, and the grid's choice button toggles it.
     */
    private Map<Integer, Boolean> picVote_xuanxiang = new HashMap<>();

    private boolean isFirstVoted = false;
    /**
     * True during the first second after the first detail response. MyHandler's case 0 starts a
     * Timer that clears it, and vote bars bound during this window follow the toupiaoBindCount
     * rule.
     */
    private boolean isFirstComeIn = true;

    private Map<Integer, Integer> map = new HashMap<>();

    private int count = 0;

    /**
     * Receives the SocketManager2 results. It holds the activity through a weak reference, and
     * onDestroy drops pending messages and nulls this field.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * Lets parserResultInformation post the first reply-list page only once per load. Case 11 sets
     * it back so a reload requests page 1 again.
     */
    private boolean isFirstListPost = true;
    /**
     * Running total of friends @-mentioned in the reply box, passed to ReplyBottomTool after each
     * selection.
     */
    private int atFridendsNum = 0;
    /**
     * Set by addZan so that the next bind of row 0 animates zanLayout once and then clears it.
     */
    private boolean isZaning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: the reward dialog's listener and every later HttpParamsTool.Post read
        // the handler fields it creates.
        initPostHandler();
        // Loaded before initMain because ReplyBottomTool and SmileyParser.init both receive this
        // array.
        smileyTexts = getResources().getStringArray(R.array.default_smiley_name);
        setContentView(R.layout.layout_bbs_information);
        collDao = new CollectBrowseDao(this);
        spf = getSharedPreferences("push", MODE_PRIVATE);
        // Writes the field's initial false into the "isFirstVoted" preference, so a flag left by
        // an earlier visit can't start the vote-bar animation here.
        spf.edit().putBoolean("isFirstVoted", isFirstVoted).commit();
        // initMain creates the views, adapter, listeners and managers, and setMain attaches them.
        // setMain would find null fields if the order were swapped.
        initMain();
        setMain();
        isWenShi = getIntent().getBooleanExtra("isWenShi", false);
        System.out.println("" + isWenShi);
        typepush = 0;
        // typepush 1 means the screen was opened from a push message. The topic id is then read
        // from the "push" preferences, and the message is marked read with request code 100, which
        // MyHandler's switch sends to its default branch.
        typepush = getIntent().getExtras().getInt("typepush", 0);
        if (typepush == 1) {
            id = spf.getInt("id", 0);
            manager.request(creatParamsPush(id), 100);
        } else {
            id = getIntent().getExtras().getInt("id");
        }
        dashangDialog = new TiebaDashangDialog(this);
        // The dialog reports the chosen coin amount. The request goes out only when a connection
        // is available, and handlerDashang's onFinish dismisses the progress dialog.
        dashangDialog.setOnDashangListener(new TiebaDashangDialog.onDashangListener() {

            @Override
            public void onDashang(int number) {
                if (utils.isCanConnect()) {
                    dialog.show();
                    HttpParamsTool.Post(createParamsDaShang(number), handlerDashang, getApplicationContext());
                }
            }
        });
        // Loads the ad banners for this screen. On success they are added to advBan and advShort,
        // and the adapter is refreshed so row 0 rebuilds its ad view. Failure leaves the lists
        // empty.
        new AdvTool(this, 1).sendMessage(2565, 1, new AdvTool.AdvHanlder() {

            @Override
            public void onSuccess(List<MainAdvbanInfo> dataBan,
                                  List<MainAdcShortinfo> dataShort, View view) {
                advBan.addAll(dataBan);
                advShort.addAll(dataShort);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure() {
            }
        });
        // Topic detail request. The reply is handled by MyHandler case 0, which parses it and
        // posts the first reply page.
        manager.request(creatParams(), 0);
    }

    @Override
    protected void onDestroy() {
        SmileyParser.delInstance();
        if (handler != null) {
            // Dropping queued socket results first keeps handleMessage from touching views after
            // this point.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        smileyTexts = null;
        // xuanxiang and dataReply are static and outlive the activity, so they are reset here for
        // the next topic screen.
        xuanxiang = "";
        super.onDestroy();
        dataReply.clear();

    }

    private RelativeLayout showTopMain;
    private LinearLayout showMain;
    private LinearLayout perLayout;
    private TextView perName;
    private TextView perCity;
    private TextView perNum;
    private RoundImageView perImage;
    private LinearLayout bottomLayout;
    private LinearLayout showList;
    private ViewPager showTopViewpager;
    private TextView showTopName;
    private TextView showTopNum;
    private TextView showTopCity;
    private TextView showTopType;
    private ImageView showTopBack;
    private ImageView showTopMore;
    private ImageView showTopTou;
    private EditText edittext;
    private TextView bottomNum;
    private TextView bottomType;

    private View bottomMessageView;

    private ReplyBottomTool replyBottomTool;

    private LinearLayout tpLayAdd;

    private void initMain() {
        // Both lists are static and may still hold another topic's replies, so they are emptied
        // before the adapter is created.
        dataReply.clear();
        dataDakaReply.clear();
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        topTitle = (TextView) findViewById(R.id.tv_title);
        topBack = (ImageView) findViewById(R.id.btn_back);
        topEdit = (ImageView) findViewById(R.id.btn_edit);
        topMore = (ImageView) findViewById(R.id.btn_more);
        layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
        layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
        listview = (XListView) findViewById(R.id.list);
        popup_bg = (ImageView) findViewById(R.id.popup_bg);
        popup_bg.setVisibility(View.GONE);
        dialog = new MyProgressDialog(this, "操作进行中...");
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        showTopMain = (RelativeLayout) findViewById(R.id.per_top_main);
        showMain = (LinearLayout) findViewById(R.id.showmain);
        perLayout = (LinearLayout) findViewById(R.id.per_layout);
        perName = (TextView) findViewById(R.id.person_name);
        perCity = (TextView) findViewById(R.id.person_city);
        perNum = (TextView) findViewById(R.id.person_num);
        perImage = (RoundImageView) findViewById(R.id.person_tou);
        showList = (LinearLayout) findViewById(R.id.showlist);
        showTopViewpager = (ViewPager) findViewById(R.id.per_top_viewpager);
        showTopName = (TextView) findViewById(R.id.per_top_name);
        showTopNum = (TextView) findViewById(R.id.per_top_num);
        showTopCity = (TextView) findViewById(R.id.per_top_city);
        showTopType = (TextView) findViewById(R.id.per_top_type);
        showTopBack = (ImageView) findViewById(R.id.per_top_back);
        showTopMore = (ImageView) findViewById(R.id.per_top_more);
        showTopTou = (ImageView) findViewById(R.id.per_top_tou);

        utils = new PublicUtils(this);
        fetcher = utils.getFetcherShow();

        // ReplyBottomTool owns the reply bar inside bottomLayout. Its edit text and message view
        // are kept because getCount updates bottomNum and bottomType on every refresh.
        replyBottomTool = new ReplyBottomTool(BbsTieInformation.this, smileyTexts);
        replyBottomTool.set(bottomLayout);
        replyBottomTool.hideLocationLayout();
        edittext = replyBottomTool.getEditText();
        bottomMessageView = replyBottomTool.getMessageView();
        bottomNum = (TextView) bottomMessageView.findViewById(R.id.num_textview);
        bottomType = (TextView) bottomMessageView.findViewById(R.id.type_textview);

        bottomMessageView.setVisibility(View.VISIBLE);
        // setBottom uses replyBottomTool and edittext, so it must come after both are assigned.
        setBottom();

        // The handler field is assigned at declaration, so it is not null here. SocketManager2
        // reports every request result through it.
        manager = new SocketManager2(handler);
        client = MyHttpClient.getInstanse(this);
        listTool = new ListviewTool(listview, this);
        myMore = new MyMore();
        // Created here but attached to the list in setMain. Assigning it replaces the static
        // adapter left by any earlier instance.
        adapter = new BbsAdapter();
        //Smiley
        SmileyParser.init(this, smileyTexts);
        // SmileyParser is a process-wide instance initialised with this screen's smiley names.
        // onDestroy releases it with delInstance.
        parser = SmileyParser.getInstance();


        shareDialogTool = new ShareDialogTool(BbsTieInformation.this, this, 229, id);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        spfTime = getSharedPreferences("time", MODE_PRIVATE);

        myClick = new MyClick();

        // Image options for the cover-profile header, which show a placeholder while photos load.
        options = ImageLoaderTools.getImageLoaderOptions()
                .showImageOnLoading(R.drawable.show_main_image_moren2)
                .build();
    }

    // 底部回复栏：输入框、点赞与提交回复
    private void setBottom() {
        // Touching the input hides the reply-count badge. Returning false lets the touch still
        // reach the edit text.
        replyBottomTool.getEditText().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bottomMessageView.setVisibility(View.GONE);
                return false;
            }
        });
        replyBottomTool.getZanImageview().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (utils.isCanConnect()) {
                    addZan();
                }
            }
        });
        // list holds the uploaded photo URLs. It is copied into listBitUrl, which creatParamsReply
        // joins into the images field.
        replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {

            @Override
            public void onSubmit(String content, List<String> list) {
                listBitUrl = list;
                // The photo row counts one view more than the number of photos, so fewer URLs than
                // that means uploads are still in progress. Example: 3 photo views and 1 URL gives
                // 1 < 2, so the uploading toast is shown.
                if (list.size() < replyBottomTool.getPhotoViewCount() - 1) {
                    CustomToast.showToast(activity, getString(R.string.upload_pic_ing));
                } else if (edittext.getText().toString().length() > 2000) {
                    Toast.makeText(BbsTieInformation.this, "回帖内容限制在2000以内",
                            Toast.LENGTH_SHORT).show();

                } else if (edittext.getText().toString().replace("\n", "")
                        .replace(" ", "").equals("")) {
                    Toast.makeText(BbsTieInformation.this, "内容不能为空~",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(edittext.getText().toString().trim())) {
                        // 评论内容为空

                        Toast.makeText(BbsTieInformation.this, "请说点什么吧~",
                                Toast.LENGTH_SHORT).show();

                    } else if (edittext.getText().toString().trim().length() == 0) {
                        Toast.makeText(BbsTieInformation.this, "请输入评论内容后回复",
                                Toast.LENGTH_SHORT).show();
                        // 隐藏软键盘
                        imm.hideSoftInputFromWindow(
                                edittext.getWindowToken(),
                                0);
                        listBitUrl.clear();
                        listBitmap.clear();
                        edittext.setText("");
                        imageNum = 0;
                    } else {

                        // IsNMReply "1" allows anonymous replies: the request goes out without a
                        // login check, and creatParamsReply substitutes the anonymous name. The
                        // result is handled by MyHandler case 3.
                        if (bbsInformation.getIsNMReply().equals("1")) {
                            manager.request(creatParamsReply(), 3, 1);
                            dialog.showProgressDialog();
                        } else {
                            // An empty user name means not logged in, so the login screen is
                            // opened instead of sending the reply.
                            if (!utils.getUserName().equals("")) {
                                if (utils.isCanConnect()) {
                                    // 执行回复
                                    manager.request(creatParamsReply(), 3, 1);
                                    dialog.showProgressDialog();
                                }

                            } else {
                                Toast.makeText(BbsTieInformation.this,
                                        "请先登录~", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(
                                        BbsTieInformation.this,
                                        UsernameLogin.class);
                                startActivity(intent);
                            }

                        }
                    }

                }
            }
        });
    }

    private void setMain() {
        topBack.setOnClickListener(myClick);
        topEdit.setOnClickListener(myClick);
        topMore.setOnClickListener(myClick);
        // The adapter reports zero rows until bbsInformation exists, so the list stays empty until
        // the detail is parsed.
        listview.setAdapter(adapter);
        listview.setOnScrollListener(myMore);
        // Pull-to-refresh is disabled. New pages come only from the scroll listener MyMore.
        listview.setPullRefreshEnable(false);
        // Hides the keyboard when the list is touched. Returning false leaves scrolling and clicks
        // to the list.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏键盘
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                return false;
            }
        });
        // Retry after a network error: show the loading view again and repeat the detail request,
        // which again lands in case 0.
        layoutFail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.VISIBLE);
                manager.request(creatParams(), 0);
            }
        });
    }
	

	private void setData() {
		// Called from case 0 after parsing. Branches 1 and 2 read showInformationInfo, which
		// exists only when the response had CoverInfo.
		if (bbsType == 0) {
			topTitle.setText("帖子详情");

		} else if (bbsType == 1) {
			topTitle.setText(showInformationInfo.getRealName() + "的生活秀");

		} else if (bbsType == 2) {
			showTopMain.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);
			perLayout.setVisibility(View.VISIBLE);

			// Header text uses the issue number from Nper. The avatar is the first of the
			// comma-separated photo URLs.
			perNum.setText("第" + showInformationInfo.getNper() + "期");
			perName.setText(showInformationInfo.getRealName());
			perCity.setText(utils.getCityName());
			ImageLoaderTools.loadCommenImage(showInformationInfo.getPhoto()
					.split(",")[0], perImage);
			showTopNum.setText("第" + showInformationInfo.getNper() + "期");
			showTopName.setText(showInformationInfo.getRealName());
			showTopCity.setText(utils.getCityName());
			showTopType.setText("《封面人物》");
			String[] imageStr = showInformationInfo.getPhoto().split(",");
			ImageLoaderTools.loadCommenImage(showInformationInfo.getPhoto()
					.split(",")[0], showTopTou);

			// One NetworkImageView per photo URL. The list is captured by the pager adapter, which
			// adds and removes these same view instances.
			final List<View> data = new ArrayList<View>();
			for (int i = 0; i < imageStr.length; i++) {
				NetworkImageView image = (NetworkImageView) LayoutInflater.from(
						this).inflate(R.layout.show_imageview2, null);
				client.loadImage(imageStr[i], image);

				data.add(image);
			}

			// An upward swipe over the pager hides the cover header
			showTopViewpager.setOnTouchListener(new View.OnTouchListener() {
				float oldY = 0;

				float nowY = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						oldY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						nowY = event.getY();
						// An upward swipe of more than 300 pixels between ACTION_DOWN and
						// ACTION_UP collapses the cover header. Example: down at 900 and up at 550
						// gives 350, so it hides. Returning false lets the pager still handle the
						// swipe.
						if (oldY - nowY > 300) {
							MoveTool.slideview1(showTopMain);
							showTopMain.setVisibility(View.GONE);
						}
						break;
					default:
						break;
					}
					return false;
				}
			});
			// Each page is the prebuilt view at its index: instantiateItem adds it to the
			// container, destroyItem removes it, and isViewFromObject compares by identity.
			showTopViewpager.setAdapter(new PagerAdapter() {

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0 == arg1;
				}

				@Override
				public int getCount() {
					return data.size();
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView(data.get(position));
				}

				@Override
				public int getItemPosition(Object object) {
					return super.getItemPosition(object);
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {

					container.addView(data.get(position));
					return data.get(position);
				}

			});

			// Tapping the list area collapses the cover header, and tapping the main area slides
			// it back in.
			showList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MoveTool.slideview1(showTopMain);
					showTopMain.setVisibility(View.GONE);
				}
			});
			showMain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MoveTool.slideview2(showTopMain);
					showTopMain.setVisibility(View.VISIBLE);
				}
			});
			showTopBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			showTopMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMore();
				}
			});

		}
	}
	
	
	private String creatParams() {
		// Builds the PHSocket_GetBBSTopicInfo request. A JSONException is only printed, and the
		// params are still built from the fields put so far.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("topicID", id);
			jo.put("userName", new PublicUtils(getApplicationContext())
					.getUserName());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSTopicInfo",
				jo);
		return params;
	}

	public String creatParamsList(int page, int isDaka) {
		JSONObject jo = new JSONObject();
		// Any value other than 1 is sent as isDaka 0.
		if (isDaka == 1) {
			isDaka = 1;
		} else {
			isDaka = 0;
		}
		try {

			jo.put("siteID", utils.getCityId());
			jo.put("topicID", id);
			jo.put("order", order);
			jo.put("ruserName", ruserName);
			jo
			.put("curPage", (isDaka == 1) ? pageDaka : page);
			jo.put("pageSize", 10);
			jo.put("isDaka", isDaka);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSReplyList",
				jo);
		return params;
	}

	private String creatParamsIsGuan() {
		// Asks for the user's follow status. MyHandler case 4 handles the reply by opening the
		// more popup.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("followID", id);
			jo.put("usiteID", utils.getuSiteID());
			jo.put("userName", utils.getUserName());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetUserFollowBoard", jo);
		return params;
	}

	private String creatParamsGuanAndCanl() {
		// Toggles following the topic. Case 5 shows the resulting message and closes the popup.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("topicID", id);
			jo.put("usiteID", utils.getuSiteID());
			jo.put("userName", utils.getUserName());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetUserFollowTopic", jo);
		return params;
	}

	private String creatParamsPush(int bjId) {
		// Marks the push message with this id as read.
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", bjId);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetUserPushMsgUpRead", jo);
		return params;
	}

	private String creatParamsToupiao(int voteId, String postvote) {
		// postvote is the xuanxiang selection string, for example "|0|2". The result arrives in
		// case 7.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());
			jo.put("voteId", voteId);
			jo.put("postvote", postvote);
			jo.put("username", utils.getUserName());
			jo.put("nick", utils.getRoleName());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetTouPiao", jo);
		return params;
	}

	private String creatParamsWenda(int position) {
		// up is the adapter position of the chosen reply row. It is stored in wenFloor, and case
		// 11 handles the result.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("topicID", id);
			jo.put("up", position);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetSetAnswer", jo);
		return params;
	}

	
	
	
	private void parserReplyData(String result, boolean isDaka) {
		// Parses one page of replies into dataReply, or into dataDakaReply when isDaka is true. An
		// empty result changes nothing.
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int count = jsonObject.getInt("Count");
				// Fewer than 10 items means this was the last page. The tab's all-loaded flag is
				// set and the footer switches to the end text. Example: Count 7 sets isAll, so
				// MyMore stops paging that tab.
				if (count < 10) {
					if (isDaka) {
						isDakaAll = true;
					} else {
						isAll = true;
					}
					listTool.removeFootView();
					listTool.addAllFootView();
				}
				// A ServerInfo of "null" means the page has no items. The count check above has
				// already been applied.
				if (!jsonObject.getString("ServerInfo").equals("null")) {
					JSONArray newsarray = jsonObject
							.getJSONArray("ServerInfo");
					BbsHuifuInfo info = null;
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray
									.optJSONObject(i);

							String Rtitle = specialinfo.optString("Rtitle");
							String RoleName = specialinfo.optString("RoleName");
							String RoleImg = specialinfo.optString("RoleImg");
							String AddTime = specialinfo.optString("AddTime");
							// "[img]" is padded with spaces and the memo split at each marker into
							// text segments that alternate with Images. Example: "hi[img]bye"
							// becomes "hi ", " bye" with one image between them.
							String ReplyMemo = specialinfo
									.optString("ReplyMemo").replace("[img]",
											" [img] ");
							String UserName = specialinfo
									.optString("UserName");
							String Clild = specialinfo.optString("Clild");
							String ReplyID = specialinfo.optString("ReplyID");

							String Level = specialinfo.optString("Level");
							String MapName = specialinfo.optString("MapName");
							String MapPoint = specialinfo.optString("MapPoint");

							info = new BbsHuifuInfo(Rtitle, RoleName,
									RoleImg, AddTime, ReplyMemo, Level);
							// Medal image names are joined with commas and empty entries skipped.
							// Example: ["a", "", "b"] gives "a,b". A missing MedalInfo throws, and
							// the outer catch then stops parsing the remaining items.
							JSONArray arr = specialinfo
									.getJSONArray("MedalInfo");
							String MedalInfo = "";
							if (arr != null && arr.length() > 0) {
								for (int x = 0; x < arr.length(); x++) {
									if (!TextUtils.isEmpty(arr
											.getString(x))) {
										if (MedalInfo.equals("")) {
											MedalInfo = arr.getString(x);
										} else {
											MedalInfo += ","
													+ arr.getString(x);
										}
									}
								}
							}
							info.setMedalInfo(MedalInfo);
							info.setUserID(specialinfo.optInt("UserID"));
							info.setMapName(MapName);
							info.setMapPoint(MapPoint);
							info.setUserName(UserName);
							String[] str;
							List<String> listzi = new ArrayList<String>();
							str = ReplyMemo.split("\\[img\\]");
							for (int j = 0; j < str.length; j++) {
								listzi.add(str[j]);
							}

							List<String> list = new ArrayList<String>();
							if (specialinfo.has("Images")
									&& !TextUtils.isEmpty(specialinfo
											.getString("Images"))) {
								JSONArray aa = specialinfo
										.getJSONArray("Images");

								for (int x = 0; x < aa.length(); x++) {
									list.add(aa.getString(x));
								}
							}
							info.setListzi(listzi);
							info.setList(list);
							// An empty child count is stored as "0" so Integer.parseInt in setInfo
							// and getView always gets a number.
							if (Utils.isNullOrEmpty(Clild)) {
								info.setClild("0");

							} else {
								info.setClild(Clild);
							}
							info.setReplyID(ReplyID);
							if (!Utils.isNullOrEmpty(specialinfo
									.getString("ClildReplyList"))) {
								JSONArray arrayChild = specialinfo
										.getJSONArray("ClildReplyList");
								// Only the first two child replies are kept as info1 and info2 for
								// the preview. The rest are represented only by the Clild count.
								for (int j = 0; j < arrayChild.length(); j++) {
									if (j == 0) {
										JSONObject jb = arrayChild
												.getJSONObject(j);
										String ReplyID1 = jb
												.getString("ReplyID");
										String UserName1 = jb
												.getString("UserName");
										String RoleName1 = jb
												.getString("RoleName");
										String AddTime1 = jb
												.getString("AddTime");
										String ReplyMemo1 = jb
												.getString("ReplyMemo")
												.replace("[img]", " [img] ");
										BbsChildInfo cInfo = new BbsChildInfo(
												ReplyID1, UserName1,
												RoleName1, AddTime1,
												ReplyMemo1);
										cInfo.setUserID(jb.has("UserID") ? jb
												.getInt("UserID") : 0);
										info.setInfo1(cInfo);

									}
									if (j == 1) {
										JSONObject jb = arrayChild
												.getJSONObject(j);
										String ReplyID1 = jb
												.getString("ReplyID");
										String UserName1 = jb
												.getString("UserName");
										String RoleName1 = jb
												.getString("RoleName");
										String AddTime1 = jb
												.getString("AddTime");
										String ReplyMemo1 = jb
												.getString("ReplyMemo")
												.replace("[img]", " [img] ");
										BbsChildInfo cInfo = new BbsChildInfo(
												ReplyID1, UserName1,
												RoleName1, AddTime1,
												ReplyMemo1);
										cInfo.setUserID(jb.has("UserID") ? jb
												.getInt("UserID") : 0);
										info.setInfo2(cInfo);
									}
								}
							}
							// Normal replies also get the best answer inserted at the front the
							// first time this runs with info1 set. Case 11 sets isAdd back so a
							// reload inserts it again.
							if (isDaka) {
								dataDakaReply.add(info);
							} else {
								dataReply.add(info);
								if(info1!=null && isAdd){
									dataReply.add(0, info1);
									isAdd=false;
								}
								
							}

						}
					} else {

							// An empty array also shows the end footer, but it sets no all-loaded
							// flag.
							listTool.removeFootView();
							listTool.addAllFootView();
						
					}

				}

			} catch (Exception e) {
				// Any parse error ends this page. Items already added stay in the list.
				e.printStackTrace();
			}

		}
	}

    /*----------------Content----------------*/

    /**
     * Parses the topic detail response
     * @param result
     */
    private void parserResultInformation(String result) {
        // Request the reply list once
        if (isFirstListPost) {
            // Runs for each detail response, from case 0 and case 10. It rebuilds bbsInformation
            // and the side models, and every key it reads with getString or getJSONObject must
            // exist.
            HttpParamsTool.Post(creatParamsList(page, 0), handlerReplyList, getApplicationContext());
            isFirstListPost = false;
        }
        // Hide the progress dialog
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            if (result != null) {
                JSONObject newsobject = new JSONObject(result);
                // An empty ServerInfo is treated as an error reply. The message from MessageList
                // is shown and the screen closes.
                if (Utils.isNullOrEmpty(newsobject.getString("ServerInfo"))) {
                    Toast.makeText(this, newsobject.getJSONObject("MessageList").getString("message"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Q&A best answer data
                    if (!"null".equals(newsobject.getJSONObject("ServerInfo").getString("WdReplyList"))) {
                        JSONObject jsonObject1 = newsobject.getJSONObject("ServerInfo");
                        JSONArray array2 = jsonObject1.getJSONArray("WdReplyList");
                        if (array2 != null) {
                            // Only the first element is used. Its Rtitle gets the best-answer
                            // suffix, which lets the reply row recognise it, cut its floor label
                            // to the first two characters, and refuse replies to it.
                            JSONObject bestInfo = array2.optJSONObject(0);
                            String Rtitle1 = bestInfo.optString("Rtitle") + "最佳答案";
                            String RoleName1 = bestInfo.optString("RoleName");
                            String RoleImg1 = bestInfo.optString("RoleImg");
                            String AddTime1 = bestInfo.optString("AddTime");
                            String ReplyMemo1 = bestInfo.optString("ReplyMemo").replace("[img]", " [img] ");
                            String UserName1 = bestInfo.optString("UserName");
                            String ReplyID1 = bestInfo.optString("ReplyID");
                            String Level1 = bestInfo.optString("Level");
                            String MapName1 = bestInfo.optString("MapName");
                            String MapPoint1 = bestInfo.optString("MapPoint");

                            info1 = new BbsHuifuInfo(Rtitle1, RoleName1, RoleImg1, AddTime1, ReplyMemo1, Level1);
                            JSONArray arr1 = bestInfo.getJSONArray("MedalInfo");
                            String MedalInfo1 = "";
                            if (arr1 != null && arr1.length() > 0) {
                                for (int x = 0; x < arr1.length(); x++) {
                                    if (!TextUtils.isEmpty(arr1.getString(x))) {
                                        if (MedalInfo1.equals("")) {
                                            MedalInfo1 = arr1.getString(x);
                                        } else {
                                            MedalInfo1 = MedalInfo1 + "," + arr1.getString(x);
                                        }
                                    }
                                }
                            }
                            info1.setMedalInfo(MedalInfo1);
                            info1.setUserID(bestInfo.optInt("UserID"));
                            info1.setMapName(MapName1);
                            info1.setMapPoint(MapPoint1);
                            info1.setUserName(UserName1);
                            info1.setReplyID(ReplyID1);

                            List<String> listzi1 = new ArrayList<String>();
                            final String[] str1 = ReplyMemo1.split("\\[img\\]");

                            for (int j = 0; j < str1.length; j++) {
                                listzi1.add(str1[j]);
                            }
                            List<String> list1 = new ArrayList<String>();
                            if (bestInfo.has("Images") && !TextUtils.isEmpty(bestInfo.getString("Images"))) {
                                JSONArray aa1 = bestInfo.getJSONArray("Images");
                                for (int x = 0; x < aa1.length(); x++) {
                                    list1.add(aa1.getString(x));
                                }
                            }
                            info1.setListzi(listzi1);
                            info1.setList(list1);
                        }
                    }

                    JSONObject jsObject = newsobject.optJSONObject("ServerInfo");

                    // Server-provided share content. While shareUrl stays empty, every share
                    // action falls back to the topic URL built from the site address and id.
                    if (newsobject.has("Extend")) {
                        JSONObject extend = newsobject.optJSONObject("Extend");
                        if (extend != null && extend.has("reShare")) {
                            JSONObject fx = extend.getJSONObject("reShare");
                            shareTitle = fx.getString("title");
                            shareMemo = fx.getString("memo");
                            shareImage = fx.getString("image");
                            shareUrl = fx.getString("url");
                        }
                    }

                    // Whether currently liked
                    int IsFollow = jsObject.getInt("IsFollow");
                    // isZan is only ever set to true here, so once a topic shows as liked it stays
                    // liked until the screen is recreated.
                    if (IsFollow == 1) {
                        isZan = true;
                        replyBottomTool.getZanImageview().setImageResource(R.drawable.cover_main_zan_d);
                    }
                    JSONObject infoObject = jsObject.optJSONObject("TopicInfo");
                    // A new object on each parse, so a reload from case 10 or 11 replaces every
                    // topic field at once.
                    bbsInformation = new BbsInformationInfo();
                    // Hidden flag
                    bbsInformation.setIsHide(infoObject.optInt("IsHide"));
                    // @ user
                    if (infoObject.has("atUser")) {
                        bbsInformation.setAtUser(infoObject.getString("atUser"));
                    }
                    // Map location
                    if (infoObject.has("MapName")) {
                        bbsInformation.setMapName(infoObject.optString("MapName"));
                    }
                    // Map coordinates
                    if (infoObject.has("MapPoint")) {
                        bbsInformation.setMapPoint(infoObject.optString("MapPoint"));
                    }
                    // Coin
                    if (infoObject.has("Coin")) {
                        xuanShangzhi.add(infoObject.optString("Coin"));
                    }
                    // Reward count
                    if (jsObject.has("RewardCount")) {
                        bbsInformation.setRewardCount(jsObject.getInt("RewardCount"));
                    }
                    // Punch in count
                    if (jsObject.has("DakaNum")) {
                        bbsInformation.setDakaNum(jsObject.getString("DakaNum"));
                    }
                    //字符串内容分组
                    String xiangxi = infoObject.optString("Tbody").replace("[img]", " [img] ");
                    // Tbody is the default body. When the topic is not hidden and Memo is not
                    // empty, Memo is shown instead.
                    if (bbsInformation.getIsHide() != 1) {
                        if (!TextUtils.isEmpty(infoObject.optString("Memo"))) {
                            // Use Memo as content when the topic is not hidden
                            xiangxi = infoObject.optString("Memo").replace("[img]", " [img] ");
                        }
                    }
                    List<String> ll = new ArrayList<String>();
                    if (infoObject.has("Images") && !TextUtils.isEmpty(infoObject.getString("Images"))) {
                        JSONArray aa = infoObject.getJSONArray("Images");
                        for (int x = 0; x < aa.length(); x++) {
                            ll.add(aa.getString(x));
                        }
                    }
                    bbsInformation.setImagesList(ll);
                    bbsInformation.setTitle(infoObject.optString("Title"));
                    bbsInformation.setTbody(xiangxi);
                    bbsInformation.setMemo(infoObject.has("Memo") ? infoObject.optString("Memo") : "");
                    bbsInformation.setUsername(infoObject.optString("UserName"));
                    bbsInformation.setUserID(infoObject.optInt("UserID"));
                    bbsInformation.setRole(infoObject.optString("Role"));
                    bbsInformation.setReply(infoObject.optString("Reply"));
                    bbsInformation.setImages(infoObject.optString("Images"));
                    bbsInformation.setHits(infoObject.optString("Hits"));
                    bbsInformation.setBoardName(infoObject.optString("BoardName"));
                    bbsInformation.setBoardID(infoObject.optString("BoardID"));
                    bbsInformation.setAddtime(infoObject.optString("Addtime"));
                    bbsInformation.setRoleImg(infoObject.optString("RoleImg"));
                    bbsInformation.setLev(infoObject.optString("Level"));
                    bbsInformation.setIsNMReply(infoObject.optString("IsNMReply"));
                    //顶
                    bbsInformation.setDingCount(infoObject.optInt("DingCount"));
                    // The raw JSON string is kept for the cover headers, which parse it again,
                    // while dingUsers below feeds the normal header's liker names.
                    bbsInformation.setDingUserList(jsObject.getString("DingUserList"));
                    //顶用户头像
                    List<DingUser> dingUsers = new ArrayList<>();
                    if (jsObject.has("DingUserList")) {
                        JSONArray array = jsObject.getJSONArray("DingUserList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            DingUser du = new DingUser(jo.getString("RoleName"), jo.getString("RoleImg"), jo.getString("UserName"));
                            dingUsers.add(du);
                        }
                    }

                    bbsInformation.setDingUsers(dingUsers);
                    // Upvote count
                    upNum = infoObject.getInt("SUP");
                    // The first video URL drives the play icon, and the full list is stored as an
                    // array. A missing Videos key throws and ends the parse at the catch below.
                    if (infoObject.getJSONArray("Videos").length() > 0) {
                        bbsInformation.setVideo(infoObject.getJSONArray("Videos").getString(0));
                        JSONArray arr = infoObject.getJSONArray("Videos");
                        String[] ss = new String[arr.length()];
                        for (int i = 0; i < arr.length(); i++) {
                            ss[i] = arr.getString(i);
                        }
                        bbsInformation.setVideos(ss);
                    }
                    JSONObject callObject = jsObject.getJSONObject("Advert");
                    bbsInformation.setIsDefault(callObject.getString("IsDefault"));
                    bbsInformation.setHref(callObject.getString("Href"));
                    bbsInformation.setImage(callObject.getString("Image"));
                    bbsInformation.setTitleCall(callObject.getString("Title"));
                    // Body segments are rebuilt in listString. listPhoto then points at the same
                    // list object as the model's image list.
                    final String[] xiangqing = xiangxi.split("\\[img\\]");
                    listString.clear();
                    for (int i = 0; i < xiangqing.length; i++) {
                        listString.add(xiangqing[i]);
                    }
                    listPhoto = bbsInformation.getImagesList();
                    JSONArray TpArr = jsObject.getJSONArray("VoteList");
                    // Every option carries the same VoteId, Vmemo, Vdays and Vtype, so the last
                    // option's values remain. picVote_xuanxiang and voteTotals are reset because a
                    // reload parses the options again.
                    if (TpArr.length() > 0) {
                        dataToupiao.clear();
                        picVote_xuanxiang.clear();
                        voteTotals = 0;
                        int isVoteUser = jsObject.optInt("IsVoteUser");
                        String types = TpArr.getJSONObject(0).getString("OptionType");

                        // IsVoteUser 1 shows results. Otherwise OptionType "0" means single choice
                        // and "1" means multiple choice.
                        if (isVoteUser == 1) {
                            isVoted = true;
                        } else {
                            if (types != null) {
                                if (types.equals("0")) {
                                    isDanXuan = true;
                                } else if (types.equals("1")) {
                                    isDanXuan = false;
                                }
                            }
                            isVoted = false;
                        }
                        for (int i = 0; i < TpArr.length(); i++) {
                            JSONObject tpobObject = TpArr.getJSONObject(i);
                            String VoteId = tpobObject.getString("VoteId");
                            if (VoteId != null) {
                                try {
                                    toupiaoID = Integer.parseInt(VoteId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            String Option = tpobObject.getString("Option");
                            String VoteNum = tpobObject.getString("VoteNum");
                            // Running total for the image layout. Example: VoteNum 3 and 5 give
                            // voteTotals 8. A non-numeric VoteNum throws and ends the parse.
                            voteTotals += Integer.parseInt(VoteNum);
                            String Vtype = tpobObject.getString("Vtype");
                            try {
                                Vmemo = tpobObject.getString("Vmemo");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Vdays = tpobObject.getString("Vdays");
                            // Vdays greater than 0 means the vote is still open. Vdays is also
                            // shown as the remaining days in the vote header.
                            if (Integer.parseInt(Vdays) > 0) {
                                isOver = false;
                            } else {
                                isOver = true;
                            }
                            System.out.print(isOver);
                            if ("0".equals(Vtype)) {
                                isTextVote = true;
                            } else {
                                isTextVote = false;
                            }
                            String OptionType = tpobObject.getString("OptionType");
                            double Percentum = tpobObject.getDouble("Percentum");
                            BbsToupiaoInfo info = new BbsToupiaoInfo(VoteId, Option, VoteNum, OptionType, Percentum);
                            dataToupiao.add(info);
                            // Every option starts unselected for the image grid.
                            picVote_xuanxiang.put(i, false);
                            map.put(i, 1);
                        }

                        // Refresh screen
                        if (picVoteGridViewAdapter != null) {
                            picVoteGridViewAdapter.notifyDataSetChanged();
                        }
                    }

                    // Signup information
                    if (jsObject.getString("BmInfo") != null && !Utils.isNullOrEmpty(jsObject.getString("BmInfo"))) {
                        JSONObject baoming = jsObject.getJSONObject("BmInfo");
                        String Photo = baoming.getString("PHOTO");
                        String Title = baoming.getString("TITLE");
                        String BeginTime = baoming.getString("BEGINTIME");
                        String EndTime = baoming.getString("ENDTIME");
                        String BmendTime = baoming.getString("BMENDTIME");
                        String Nick = baoming.getString("NICK");
                        String BmTotal = baoming.getString("BMTOTAL");
                        //控制器
                        String Controller = baoming.getString("Controller");
                        String Other = baoming.getString("CustomTit1") + ","
                                + baoming.getString("CustomTit2") + ","
                                + baoming.getString("CustomTit3") + ","
                                + baoming.getString("CustomTit4") + ","
                                + baoming.getString("CustomTit5");
                        String MustItem = baoming.getString("MustItem");
                        baomingInfo = new BbsBaomingInfo(Photo, Title, BeginTime, EndTime, BmendTime, Nick, BmTotal, MustItem);
                        baomingInfo.setKaiguan(Controller);
                        baomingInfo.setOther(Other);
                    }
                    // Floor-grabbing information
                    if (jsObject.getString("RobFloorInfo") != null && !Utils.isNullOrEmpty(jsObject.getString("RobFloorInfo"))) {
                        JSONObject qianglou = jsObject.getJSONObject("RobFloorInfo");
                        String BeginTime = qianglou.getString("BeginTime");
                        String EndTime = qianglou.getString("EndTime");
                        String EndFloor = qianglou.getString("EndFloor");
                        String GroupName = qianglou.getString("GroupName");
                        String ContinuousNum = qianglou.getString("ContinuousNum");
                        String SingleMaxNum = qianglou.getString("SingleMaxNum");
                        String MustContent = qianglou.getString("MustContent");
                        qianglouInfo = new BbsQianglouInfo(BeginTime, EndTime, EndFloor, GroupName, ContinuousNum, SingleMaxNum, MustContent);
                    }
                    // Question and answer
                    if (jsObject.getString("WenDaInfo") != null && !Utils.isNullOrEmpty(jsObject.getString("WenDaInfo"))) {
                        // A Q&A topic. wenFloor comes from "up", where 0 means unresolved. WenDaUp
                        // is fixed at 2, the adapter row that case 0 and the view-answer button
                        // scroll to.
                        isWenda = true;
                        isWenShi = true;
                        wenFloor = jsObject.getJSONObject("WenDaInfo").getInt("up");
                        bbsInformation.setWenDaRnick(jsObject.getJSONObject("WenDaInfo").optString("Rnick"));
                        bbsInformation.setWenDaUp(2);
                    }
                    if (jsObject.getString("CoverInfo") != null && !Utils.isNullOrEmpty(jsObject.getString("CoverInfo"))) {
                        JSONObject show = jsObject.getJSONObject("CoverInfo");
                        String ID = show.getString("ID");
                        String SiteID = show.getString("SiteID");
                        String TopicID = show.getString("TopicID");
                        String RealName = show.getString("RealName");
                        String RealAge = show.getString("RealAge");
                        String Height = show.getString("Height");
                        String Occupation = show.getString("Occupation");
                        String Constellation = show.getString("Constellation");
                        String EducationLevel = show.getString("EducationLevel");
                        String Hobby = show.getString("Hobby");
                        String WeChatCode = show.getString("WeChatCode");
                        String QQCode = show.getString("QQCode");
                        String PetPhrase = show.getString("PetPhrase");
                        String SelfEvaluation = show.getString("SelfEvaluation");
                        String Expectations = show.getString("Expectations");
                        String SelfIntroduction = show.getString("SelfIntroduction");
                        String CustomCon1 = show.getString("CustomCon1");
                        String CustomCon2 = show.getString("CustomCon2");
                        String CustomCon3 = show.getString("CustomCon3");
                        String AddTime = show.getString("AddTime");
                        String WeChatID = show.getString("WeChatID");
                        String Photo = show.getString("Photo");
                        String State = show.getString("State");
                        String FromUserName = show.getString("FromUserName");
                        String FromNickName = show.getString("FromNickName");
                        String FromUserFace = show.getString("FromUserFace");
                        String FromIP = show.getString("FromIP");
                        String Tel = show.getString("Tel");
                        String Voice = show.getString("Voice");
                        String FromType = show.getString("FromType");
                        String IsFigure = show.getString("IsFigure");
                        String FigureImg = show.getString("FigureImg");
                        String VoteID = show.getString("VoteID");
                        String VoteName = show.getString("VoteName");
                        String VoteLink = show.getString("VoteLink");
                        String HotNum = show.getString("HotNum");
                        String ClassId = show.getString("ClassId");
                        String Nper = show.getString("Nper");
                        // ClassId is kept as a number in coverType to choose the header labels,
                        // and IsPrivate is split into openPri for the contact-field checks.
                        coverType = show.getInt("ClassId");
                        String pri = show.getString("IsPrivate");
                        openPri = pri.split(",");
                        showInformationInfo = new ShowInformationInfo(ID, SiteID, TopicID, RealName,
                                RealAge, Height, Occupation, Constellation, EducationLevel, Hobby, WeChatCode,
                                QQCode, PetPhrase, SelfEvaluation, Expectations, SelfIntroduction, CustomCon1,
                                CustomCon2, CustomCon3, AddTime, WeChatID, Photo, State, FromUserName, FromNickName,
                                FromUserFace, FromIP, Tel, Voice, FromType, IsFigure, FigureImg, VoteID, VoteName, null);
                        showInformationInfo.setVoteLink(VoteLink);
                        showInformationInfo.setHotNum(HotNum);
                        showInformationInfo.setClassId(ClassId);
                        showInformationInfo.setNper(Nper);
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error the footer is removed. Fields assigned before the failing key keep
            // their new values.
            listTool.removeFootView();
            e.printStackTrace();
        }
    }

    private String creatParamsReply() {
        JSONObject jo = new JSONObject();
        String image = "";
        // Photo URLs are joined with "|". Example: [a, b, c] gives "a|b|c", and an empty list
        // sends "".
        for (int i = 0; i < listBitUrl.size(); i++) {
            if (i == listBitUrl.size() - 1) {
                image += listBitUrl.get(i);
            } else {
                image += listBitUrl.get(i) + "|";
            }
        }
        try {
            jo.put("siteID", utils.getCityId());
            // Anonymous posting substitutes a fixed display name only when the topic allows it and
            // nobody is logged in.
            if (bbsInformation.getIsNMReply().equals("1") && utils.getUserName().equals("")) {
                jo.put("userName", "匿名游客");
            } else {
                jo.put("userName", utils.getUserName());
            }
            jo.put("usiteID", utils.getuSiteID());
            jo.put("roleName", utils.getRoleName());
            jo.put("topicID", id);
            jo.put("content", edittext.getText().toString().trim());
            // lastTime is the server time saved by the previous successful reply (case 3), with a
            // fixed default before any reply has been sent.
            jo.put("lastTime", spfTime.getString("time", "2014-02-10 11:54:01"));
            jo.put("images", image);
            jo.put("replyUserLou", 0);
            jo.put("replyUser", "");
            jo.put("replyID", 0);
            jo.put("isMobile", 2);
            // The location is attached only when the app has a latitude and the user has not
            // removed it with delete_location.
            if (!CcooApp.lat.equals("")) {
                if (isPosition) {
                    jo.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
                    jo.put("mapName", CcooApp.address);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetTopicInfoReply", jo);
        return params;
    }//@好友数量

    // 创建点赞参数
    private String creatParamsZan(int tlid) {
        // Builds the like request for topic tlid. addZan and the cover header's like button both
        // send it.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteId", utils.getCityId());
            jo.put("userName", utils.getUserName());
            jo.put("topicId", tlid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetTopic_Sup", jo);
        return params;
    }

    // 创建举报参数
    private String createParamsJubao(String memo) {
        // Builds a complaint about this topic. The chosen reason goes into both title and
        // Description, and the two type fields are fixed.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("VID", id);
            jo.put("title", memo);
            jo.put("Description", memo);
            jo.put("FirstType", 1);
            jo.put("SecondType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetTComplaintAdd", jo);
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 0 (camera) and 1 (gallery) each resolve a file path and pass it to
        // ImageCreateActivity with request code 200. The camera path is the shangchuan folder on
        // external storage plus imageName and ".jpg".
        if (resultCode == RESULT_OK) {
            String path = "";
            switch (requestCode) {
                case 0:
                    // 拍照
                    path = Environment.getExternalStorageDirectory().getPath()
                            + File.separator + "shangchuan" + File.separator + imageName + ".jpg";
                    Intent intent = new Intent(BbsTieInformation.this, ImageCreateActivity.class);
                    intent.putExtra("imagefile", path);
                    startActivityForResult(intent, 200);
                    break;
                case 1:
                    // 相册
                    Uri uri = data.getData();
                    path = getPath(uri);
                    Intent galleryIntent = new Intent(BbsTieInformation.this, ImageCreateActivity.class);
                    galleryIntent.putExtra("imagefile", path);
                    startActivityForResult(galleryIntent, 200);
                    break;
                default:
                    break;
            }

        }

        // These result codes are checked whatever the requestCode: RESULT_IMAGE carries one
        // processed photo, 1000 carries several, and 100 with data carries selected friends.
        if (resultCode == ImageCreateActivity.RESULT_IMAGE) {
            replyBottomTool.setOnePhoto(data);
        }
        if (resultCode == 1000) {
            replyBottomTool.setSomePhoto(data);
        }

        // Each selected friend is appended as "@name " to the input, and the count is added to the
        // running mention total for ReplyBottomTool.
        if (resultCode == 100 && data != null) {
            selFriend.clear();
            selFriend.addAll((ArrayList<TiebaFriendInfo>) data.getExtras().getSerializable("data"));
            for (int i = 0; i < selFriend.size(); i++) {
                replyBottomTool.getEditText().append("@" + selFriend.get(i).getRoleName() + " ");
            }
            atFridendsNum += selFriend.size();
            replyBottomTool.setAtFridendsNum(atFridendsNum);
            selFriend.clear();
        }
    }

    private String getPath(Uri uri) {
        // Resolves a content Uri to a file path through the DATA column. loadInBackground runs the
        // query on the calling thread, and only the first row is read.
        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(BbsTieInformation.this, uri, projection, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String string = cursor.getString(column_index);
        cursor.close();
        return string;
    }

    @SuppressLint("InlinedApi")
    private void showMore() {
        // Builds a new popup on every call. Its icons reflect the current collect, author-filter
        // and order state, and each item dismisses the popup when used.
        LayoutInflater inflaters = LayoutInflater.from(this);
        View view = inflaters.inflate(R.layout.tieba_information_top_pop, null);

        LinearLayout shareLayout = (LinearLayout) view
                .findViewById(R.id.share_layout);
        LinearLayout collectLayout = (LinearLayout) view
                .findViewById(R.id.collect_layout);

        final LinearLayout louLayout = (LinearLayout) view.findViewById(R.id.louzhu_layout);

        final LinearLayout orderLayout = (LinearLayout) view.findViewById(R.id.order_layout);

        final LinearLayout jubaoLayout = (LinearLayout) view.findViewById(R.id.jubao_layout);

        View guanzhuLayout = view.findViewById(R.id.bbsinformation_more_guanzhu);
        guanzhuLayout.setVisibility(View.VISIBLE);
        guanzhuLayout.setOnClickListener(new MoreClick());

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String imageUrl = "";
                if (listPhoto.size() != 0) {
                    imageUrl = listPhoto.get(0);
                }
                if (TextUtils.isEmpty(shareUrl)) {
                    shareDialogTool.show(bbsInformation.getTitle(), "http://" + utils.getUserInfo().getSiteSqURL()
                            + "/bbs/topic.aspx?id=" + id, imageUrl, bbsInformation.getTitle());
                } else {
                    shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo);
                }
            }
        });

        final ImageView collect_image = (ImageView) view
                .findViewById(R.id.collect_image);
        TextView collectText = (TextView) view.findViewById(R.id.collect_text);
        // Uses the field post id, the same as sharing and reporting.
        int id = this.id;

        // Collect state is stored in the local database, keyed by city id, user id and topic id.
        if (!collDao.bbsCollBool("" + utils.getCityId(), utils.getUserID(), "" + id)) {

            collect_image.setImageResource(R.drawable.ccoo_icon_collect_noral);
            collectText.setText("我要收藏");
        } else {
            collect_image.setImageResource(R.drawable.ccoo_icon_collect_press);
            collectText.setText("取消收藏");
        }

        final ImageView image = (ImageView) view.findViewById(R.id.louzhu_iv);
        if (ruserName.equals("")) {
            image.setImageResource(R.drawable.ccoo_icon_zklouzhu_noral);
        } else {
            image.setImageResource(R.drawable.ccoo_icon_zklouzhu_press);
        }

        ImageView orderImage = (ImageView) orderLayout.getChildAt(0);
        if (order == 0) {//默认正序
            orderImage.setImageResource(R.drawable.ccoo_icon_daoxut_noral);
        } else {
            orderImage.setImageResource(R.drawable.ccoo_icon_daoxu_press);
        }

        // Collecting toggles the local record: it inserts the current title, body, author and
        // counters, or deletes the saved entry.
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                if (!collDao.bbsCollBool("" + utils.getCityId(), utils.getUserID(), "" + BbsTieInformation.this.id)) {
                    collDao.bbsInsert("" + utils.getCityId(), utils.getUserID(), "" + BbsTieInformation.this.id, bbsInformation.getRoleImg(), bbsInformation.getRole(), bbsInformation.getAddtime(), bbsInformation.getTitle(), bbsInformation.getTbody(), "", "" + bbsInformation.getDingCount(), bbsInformation.getReply());
                    CustomToast.showToast(activity, "收藏成功", 1000);
                } else {
                    collDao.bbsDelOne("" + utils.getCityId(), utils.getUserID(), "" + BbsTieInformation.this.id);
                    CustomToast.showToast(activity, "取消成功", 1000);
                }
            }
        });

        louLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only-author filter toggles ruserName between the author's user name and "".
                // Paging is reset and isTerm makes the response replace the list. The latest tab
                // is selected.
                listType = 0;
                ImageView image = (ImageView) louLayout.getChildAt(0);
                if (ruserName.equals("")) {
                    ruserName = bbsInformation.getUsername();
                    image.setImageResource(R.drawable.ccoo_icon_zklouzhu_press);
                } else {
                    ruserName = "";
                    image.setImageResource(R.drawable.ccoo_icon_zklouzhu_noral);
                }
                page = 1;
                isAll = false;
                isTerm = true;
                dialog.show();
                HttpParamsTool.Post(creatParamsList(page, listType), handlerReplyList, getApplicationContext());
                popupWindow.dismiss();
            }
        });

        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView image = (ImageView) orderLayout.getChildAt(0);
                // Flips order and reloads page 1 of the latest tab, replacing the list through
                // isTerm.
                if (order == 0) {
                    image.setImageResource(R.drawable.ccoo_icon_daoxu_press);
                    order = 1;
                } else {
                    image.setImageResource(R.drawable.ccoo_icon_daoxut_noral);
                    order = 0;
                }
                page = 1;
                isAll = false;
                listType = 0;
                isTerm = true;
                dialog.show();
                HttpParamsTool.Post(creatParamsList(page, listType), handlerReplyList, getApplicationContext());
                popupWindow.dismiss();
            }
        });

        jubaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TiebaJubaoDialog jubaoDialog = new TiebaJubaoDialog(activity);
                jubaoDialog.setOnJuBaoSubmit(new TiebaJubaoDialog.onJuBaoSubmit() {
                    @Override
                    public void onSubmit(String memo) {
                        // An empty memo means no reason was picked. A result2 of 1000 counts as
                        // success, and any other value shows the server message.
                        if (memo.equals("")) {
                            CustomToast.showToast(activity, "请选择举报内容");
                        } else {
                            if (utils.isCanConnect()) {
                                dialog.show();
                                HttpParamsTool.Post(createParamsJubao(memo), new HttpParamsTool.PostHandler() {
                                    @Override
                                    public void onSuccess(String t) {
                                        super.onSuccess(t);
                                        dialog.dismiss();
                                        int result2 = utils.getResult2(t);
                                        String message = utils.getResult(t);
                                        if (result2 == 1000) {
                                            utils.setMessageShow(t, "举报成功");
                                        } else {
                                            CustomToast.showToast(getApplicationContext(), message);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        dialog.dismiss();
                                        CustomToast.showToast(getApplicationContext(), "举报失败");
                                    }
                                }, activity);
                            }
                        }
                    }
                });
                jubaoDialog.show();
                popupWindow.dismiss();
            }
        });

        // A 140 dp wide focusable popup. The transparent background and outside-touchable setting
        // let a tap outside close it.
        popupWindow = new PopupWindow(view, utils.dip2px(140), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent));
        // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        adapter.notifyDataSetChanged();
        // Shown under the more button, or dismissed if already showing.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(topMore, 0, 1);
        } else {
            popupWindow.dismiss();
        }
    }

    public String getSome(String str) {
        // Empty profile fields are replaced by the "none" placeholder.
        if (str.equals("")) {
            return "无";
        }
        return str;
    }


    public static void setInfo(String usname, String uscon, String ustime, int uspostion, int userId) {
        // Called from other screens after a child reply is posted. uspostion is an index into
        // dataReply, which is the adapter position minus one. Clild is increased and the reply
        // fills the first empty preview slot. A bad index or count is caught, and the adapter is
        // still refreshed.
        BbsChildInfo bbscInfo = new BbsChildInfo();
        bbscInfo.setRoleName(usname);
        bbscInfo.setReplyMemo(uscon);
        bbscInfo.setAddTime(ustime);
        bbscInfo.setUserID(userId);
        if (dataReply != null) {
            try {
                dataReply.get(uspostion).setClild("" + (Integer.parseInt(dataReply.get(uspostion).getClild()) + 1));
                if (dataReply.get(uspostion).getInfo1() == null) {
                    dataReply.get(uspostion).setInfo1(bbscInfo);
                } else if (dataReply.get(uspostion).getInfo2() == null) {
                    dataReply.get(uspostion).setInfo2(bbscInfo);
                }
            } catch (Exception e) {
                adapter.notifyDataSetChanged();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void addZan() {
        // Liking your own topic, or liking twice, is refused. Otherwise the request is sent and
        // the header is updated at once, without waiting for the server's answer.
        if (String.valueOf(bbsInformation.getUserID()).equals(utils.getUserID())) {
            CustomToast.showToast(getApplicationContext(), "不能给自己点赞！");
        } else {
            if (isZan) {
                CustomToast.showToast(getApplicationContext(), "你已点赞过了~");
            } else {
                if (utils.isCanConnect()) {

                    isZaning = true;
                    HttpParamsTool.Post(creatParamsZan(id), new HttpParamsTool.PostHandler() {
                        @Override
                        public void onSuccess(int t, String backInformation) {
                            super.onSuccess(t, backInformation);
                            String message = utils.getResult(backInformation);
                            if (utils.getResult2(backInformation) == 1000) {
                                utils.setMessageShow(backInformation, "点赞成功");
                            } else {
                                CustomToast.showToast(getApplicationContext(), message);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);
                        }
                    }, getApplicationContext());


                    DingUser du = null;

                    boolean flag = false;

                    DingUser bean = null;
                    // Looks for the current user's nick among the likers shown.
                    for (DingUser d : bbsInformation.getDingUsers()) {

                        if (d.getRoleName().equals(utils.getUserInfo().getNick())) {
                            flag = true;
                            bean = d;
                            break;
                        }
                    }

                    du = new DingUser(utils.getUserInfo().getNick(), utils.getRoleImg(), "");
                    List<DingUser> ll = bbsInformation.getDingUsers();
                    // The current user is moved to the front. With fewer than 6 likers the user is
                    // prepended only if absent. With 6 or more, any existing entry is removed
                    // first. Example: 6 likers without the user become 7, of which only the first
                    // 6 are named.
                    if (bbsInformation.getDingUsers().size() < 6) {
                        if (!flag) {
                            ll.add(0, du);
                        }
                    } else {
                        if (flag) {
                            ll.remove(bean);
                        }
                        ll.add(0, du);
                    }
                    bbsInformation.setDingUsers(ll);

                    // Level 22 or higher adds 9 to the count, otherwise 1. Example: upNum 10 at
                    // level 25 becomes 19.
                    if (!TextUtils.isEmpty(utils.getUserInfo().getLevel()) && Integer.parseInt(utils.getUserInfo().getLevel()) >= 22) {
                        upNum += 9;
                    } else {
                        upNum += 1;
                    }

                    // zanTextview and zanText are assigned when row 0 is bound, so this needs the
                    // header to have been drawn.
                    zanTextview.setText(upNum + "赞");
                    isZan = true;

                    // 设置点赞加载的数量
                    int num = 0;
                    String zanName = "";
                    // Names the first six likers, comma-separated, followed by " 等N人赞过".
                    if (ll.size() < 6) {
                        num = ll.size();
                    } else {
                        num = 6;
                    }
                    LogUtils.showErrorLog(getClass(), "-------array+++" + ll.size());
                    for (int i = 0; i < num; i++) {
                        String name = ll.get(i).getRoleName();
                        if (i == 0) {
                            zanName = name;
                        } else {
                            zanName += "," + name;
                        }
                    }

                    if (upNum <= 0) {
                        zanText.setText(getSpanDing("觉得不错就给个赞~"));
                    } else {
                        zanText.setText(getSpan(zanName, " 等" + upNum + "人赞过"));
                    }

                    // Animates the bar icon now. isZaning makes the next header bind animate
                    // zanLayout as well.
                    utils.startAnim(replyBottomTool.getZanImageview());
                    replyBottomTool.getZanImageview().setImageResource(R.drawable.cover_main_zan_d);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // 多彩字体体验
    private SpannableString getSpan(String zanName, String zanNumber) {
        // Two styles: names use zan_name_span and the count text uses ding_span. Example: "A,B"
        // plus " 等5人赞过" styles 0..3 as names and 3..10 as the count.
        SpannableString spanString = new SpannableString(zanName + zanNumber);
        TextAppearanceSpan span2 = new TextAppearanceSpan(this, R.style.zan_name_span);
        spanString.setSpan(span2, 0, zanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span3 = new TextAppearanceSpan(this, R.style.ding_span);
        spanString.setSpan(span3, zanName.length(), zanName.length() + zanNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    // 多彩字体体验
    private SpannableString getSpanDing(String zanName) {
        // The whole prompt text gets the ding_span style.
        SpannableString spanString = new SpannableString(zanName);
        TextAppearanceSpan span3 = new TextAppearanceSpan(this, R.style.ding_span);
        spanString.setSpan(span3, 0, zanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

	private boolean isPoints(String memo) {
		// True only when the memo splits at a comma into two floats. Example: "30.1,120.5" is
		// true, "abc" is false, and "30" is false because s[1] is out of range.
		boolean flag = true;
		try {
			String[] s = memo.split(",");
			Float.parseFloat(s[0]);
			Float.parseFloat(s[1]);
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	
	private void openOtherView(String url) {
		// Opens the URL with any app that handles ACTION_VIEW. An empty URL does nothing.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		}
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean re = true;
        // While the emoji panel is open, a touch outside bottomLayout closes it and is consumed
        // without dispatch, so the view under the finger gets nothing. Touches inside the bar are
        // dispatched normally.
        if (replyBottomTool.isBiaoqingLayoutVisible()) {
            if (!PointTools.isInChangeImageZone(bottomLayout, (int) ev.getX(), (int) ev.getY())) {
                replyBottomTool.hideAll();
                re = false;
            } else {
                re = super.dispatchTouchEvent(ev);
            }
        } else {
            re = super.dispatchTouchEvent(ev);
        }
        return re;
    }

	/**
	 * 组装参数 --打赏
	 * 
	 * @param coin
	 */
	private String createParamsDaShang(int coin) {
		// Builds the reward request from the current user to the topic author with the chosen coin
		// amount.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("tid", id);
			jo.put("userID", utils.getUserID());
			jo.put("userName", utils.getUserName());
			jo.put("nick", utils.getRoleName());
			jo.put("tuserID", bbsInformation.getUserID());
			jo.put("tuserName", bbsInformation.getUsername());
			jo.put("coinNum", coin);
			jo.put("usiteID", utils.getouSiteID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetBBSReward", jo);
		return params;
	}

	/**
	 * 组装参数 --打赏列表
	 */
	private String createParamsReplyListDashang() {
		// Requests page pageDashang of the reward list, 10 per page.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("tID", id);
			jo.put("curPage", pageDashang);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSReward", jo);
		return params;
	}

	/**
	 * 初始化网络请求操作 --打赏、
	 */
	private void initPostHandler() {
		// A reward succeeded: switch to the reward tab, mark the icon, and add 1 to the count. If
		// no rewards are loaded yet, fetch page 1.
		handlerDashang = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(int statusCode, String body) {
				super.onSuccess(statusCode, body);
				String message = utils.getResult(body);
				if (utils.getResult2(body) == 1000) {
					utils.setMessageShow(body, "打赏成功");
					listType = 2;
					isShang = true;
					bbsInformation.setRewardCount(bbsInformation
						.getRewardCount() + 1);// 打赏数自增加1

					// 如果 list 中有数据则不应该再添加数据
					if (dashangList.size() == 0 && isDaShangAll == false) {
						listTool.removeFootView();
						listTool.addFootView();
						HttpParamsTool.Post(createParamsReplyListDashang(),
							handlerReplyDashangList, getApplicationContext());
					}
					// 全部拉取下来后的操作
					if (isDaShangAll) {
						// When all rewards are loaded, the last partial page is dropped and
						// refetched so the new reward appears. Example: 23 rewards on page 3 loses
						// 3 to leave 20, then page 3 is requested again.
						int num = dashangList.size() % 10;
						for (int j = 0; j < num; j++) {
							dashangList.remove(dashangList.size() - 1);
						}
						HttpParamsTool.Post(createParamsReplyListDashang(),
							handlerReplyDashangList,
							getApplicationContext());
					}
					adapter.notifyDataSetChanged();

				} else {
					CustomToast.showToast(getApplicationContext(), message);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The progress dialog is closed in onFinish so success and failure both dismiss
				// it.
				dialog.dismiss();
			}

		};
		handlerReplyList = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String body) {
				super.onSuccess(body);
				// After a filter or order change, the old list is cleared only once the new page
				// has arrived, so it stays visible while loading.
				if (isTerm) {
					dataReply.clear();
					isTerm = false;
					BbsTieInformation.this.dialog.dismiss();
				}
				parserReplyData(body, false);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				listTool.removeFootView();
				if (isTerm) {
					isTerm = false;
					BbsTieInformation.this.dialog.dismiss();
				}
				// A failed page is rolled back so the next scroll asks for it again. Example: page
				// 4 fails and page becomes 3.
				if (page > 1) {
					page -= 1;
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Releasing isLoad here covers both success and failure, so paging can continue.
				isLoad = false;

			}
		};
		handlerReplyDakaList = new HttpParamsTool.PostHandler() {
			// Same flow as handlerReplyList for the daka tab, without the isTerm replace step.
			@Override
			public void onSuccess(String body) {
				super.onSuccess(body);

				parserReplyData(body, true);
				adapter.notifyDataSetChanged();

			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				listTool.removeFootView();
				if (pageDaka > 1) {
					pageDaka -= 1;
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				isLoad = false;

			}
		};
		handlerReplyDashangList = new HttpParamsTool.PostHandler() {
			// Parses a reward page into dashangList. A failed page rolls pageDashang back the same
			// way.
			@Override
			public void onSuccess(String body) {
				super.onSuccess(body);
				parserResultReplyDashang(body);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				utils.showConnectFail(error);
				listTool.removeFootView();
				if (pageDashang > 1) {
					pageDashang -= 1;
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				isLoad = false;
			}
		};
	}

	/**
	 * 解析打赏回复 数据 每页 10 条数据
	 * 
	 * @param result
	 */
	private void parserResultReplyDashang(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Fewer than 10 rewards marks the end and shows the end footer. Items are
				// appended, never replaced.
				if (jsonObject.getInt("Count") < 10) {
					isDaShangAll = true;
					listTool.removeFootView();
					listTool.addAllFootView();
				}
				if (!jsonObject.getString("ServerInfo").equals("null")) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					for (int i = 0; i < infoArr.length(); i++) {
						JSONObject info = infoArr.getJSONObject(i);
						String UserName = info.getString("UserName");
						String Nick = info.getString("Nick");
						String Userface = info.getString("Userface");
						String CoinNum = info.getString("CoinNum");
						String CreateTime = info.getString("CreateTime");
						String UserID = info.getString("UserID");
						TiebaDashangInfo dashang = new TiebaDashangInfo(
							UserName, Nick, Userface, CoinNum, CreateTime,
							UserID);
						dashangList.add(dashang);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}




	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}






	/**
	 * 显示内容：第一个 GIF 表情放进 WebView，其余文字加上表情 spans
	 * 
	 * @param content
	 */
	private void addBiaoqing(String content, View view, TextView tv) {
		WebView wv = new WebView(BbsTieInformation.this);
		wv.setEnabled(false);
		boolean flag = false;
		for (int i = 188; i < smileyTexts.length; i++) {
			if (content.contains(smileyTexts[i])) {
				String gifPath = "file:///android_asset/"
					+ smileyTexts[i].split("\\.")[0] + ".gif";
				wv.setVisibility(View.VISIBLE);
				wv.loadUrl(gifPath);
				flag = true;
				content = content.replace(smileyTexts[i], "");
				break;
			}
		}
		if (flag) {
			((LinearLayout) view).addView(wv);
		}
		// When nothing remains after removing the GIF, the text view is hidden. Otherwise the
		// remaining smileys are turned into spans.
		if (content.equals("")) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(parser.addSmileySpans(content, true),
				TextView.BufferType.SPANNABLE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets ReplyBottomTool refresh its state when the screen returns to the foreground.
		replyBottomTool.setCurrent();
	}

	/**
	 * Grid adapter for image votes, one cell per dataToupiao entry. Choices are kept in
	 * picVote_xuanxiang and turned into the static xuanxiang string while binding.
	 */
	class PicVoteGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataToupiao.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataToupiao.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
			ViewGroup parent) {
			// The holder is stored in the activity field, so each call overwrites it. The button
			// background and the result-versus-choice visibility are set only when a cell is first
			// inflated, and recycled cells keep them.
			if (convertView == null) {
				holder = new PicVoteViewHolder();
				convertView = LayoutInflater.from(BbsTieInformation.this)
					.inflate(R.layout.bbs_pic_toupiao, null);
				holder.pic_vote_gridview_item_img = (ImageView) convertView
					.findViewById(R.id.pic_vote_gridview_item_img);

				holder.xuanze_btn = (TextView) convertView
					.findViewById(R.id.xuanze_btn);
				if (isDanXuan) {
					holder.xuanze_btn
						.setBackgroundResource(R.drawable.btn_choose_photo_n);
				} else {
					holder.xuanze_btn
						.setBackgroundResource(R.drawable.xuanze);
				}
				holder.xuanze_btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							/*
							 * 表明单选的情况
							 */
							if (isDanXuan) {
								// Single choice: tapping the selected option clears it and
								// xuanxiang; tapping another selects it and clears all others.
								// Multiple choice simply toggles. The rebind rewrites xuanxiang
								// from these flags.
								if (picVote_xuanxiang.get(position)) {
									picVote_xuanxiang.put(position, false);
									xuanxiang = "";
								} else {
									picVote_xuanxiang.put(position, true);
									for (int i = 0; i < picVote_xuanxiang
										.size(); i++) {
										if (i != position) {
											picVote_xuanxiang.put(i,
												false);
										}
									}
								}
							} else {

								if (picVote_xuanxiang.get(position)) {
									picVote_xuanxiang.put(position, false);
								} else {
									picVote_xuanxiang.put(position, true);
								}

							}

							notifyDataSetChanged();
						}
					});
				holder.piaoshu = (TextView) convertView
					.findViewById(R.id.piaoshu);
				holder.baifenbi = (TextView) convertView
					.findViewById(R.id.baifenbi);
				holder.toupiao_jindubar = (ProgressBar) convertView
					.findViewById(R.id.toupiao_jindubar);
				holder.content_discription = (TextView) convertView
					.findViewById(R.id.content_discription);
				if (isOver) {
					holder.toupiao_jindubar.setVisibility(View.VISIBLE);
					holder.piaoshu.setVisibility(View.VISIBLE);
					holder.baifenbi.setVisibility(View.VISIBLE);
					holder.xuanze_btn.setVisibility(View.INVISIBLE);
				} else {

					if (isVoted) {// 是否投票的判断
						holder.toupiao_jindubar.setVisibility(View.VISIBLE);
						holder.piaoshu.setVisibility(View.VISIBLE);
						holder.baifenbi.setVisibility(View.VISIBLE);
						holder.xuanze_btn.setVisibility(View.INVISIBLE);
					} else {
						holder.xuanze_btn.setVisibility(View.VISIBLE);
						holder.toupiao_jindubar
							.setVisibility(View.INVISIBLE);
						holder.piaoshu.setVisibility(View.INVISIBLE);
						holder.baifenbi.setVisibility(View.INVISIBLE);
					}
				}

				convertView.setTag(holder);
			} else {
				holder = (PicVoteViewHolder) convertView.getTag();
			}

			BbsToupiaoInfo info = dataToupiao.get(position);

			/*
			 * 设置每个item的长宽比例
			 */
			int _width = (CcooApp.mScreenWidth - utils.dip2px(25.0F)) / 2;// 根据屏幕长度动态生成子view的高度
			ViewGroup.LayoutParams lp = holder.pic_vote_gridview_item_img
				.getLayoutParams();
			// Cells are square. Example: a 1080 px screen with 25 dp equal to 75 px gives (1080 -
			// 75) / 2 = 502 px.
			lp.width = _width;
			lp.height = _width;
			holder.pic_vote_gridview_item_img.setLayoutParams(lp);
			final double percentum = dataToupiao.get(position)
				.getPercentum();
			dataToupiao.get(position).getVoteNum();

			if (holder.toupiao_jindubar.getVisibility() == View.VISIBLE) {
				if (isFirstComeIn) {

					// On first entry, bars animate only when toupiaoBindCount equals 2. Otherwise
					// they start empty.
					if (toupiaoBindCount == 2) {
						progressAnimator(holder.toupiao_jindubar, percentum);
						Log.i("动画", "zhixing l");
					} else {
						holder.toupiao_jindubar.setProgress(0);
						Log.i("动画没有执行", "meiyouzhixing l");

					}

					// 根据是否是第一次投票来判断
				} else {

					// After a successful vote the "isFirstVoted" preference animates the bars
					// once. It is cleared when the last option binds, so later rebinds show a
					// static bar.
					if (spf.getBoolean("isFirstVoted", false)) {
						Toast.makeText(BbsTieInformation.this, "肯德基是付款",
							Toast.LENGTH_SHORT).show();

						progressAnimator(holder.toupiao_jindubar, percentum);
						if (position == dataToupiao.size() - 1) {
							spf.edit().putBoolean("isFirstVoted", false)
								.commit();
						}

					} else {

						holder.toupiao_jindubar.setProgress((int) percentum);
					}

				}
			} else {
				System.out.println("kdfjksdjfjsfjsd");
			}

			System.out.println("isFirstVoted=" + isFirstVoted
				+ "isFirstComeIn=" + isFirstComeIn);

			holder.piaoshu.setText(info.getVoteNum());
			holder.baifenbi.setText(info.getPercentum() + "%");
			String option = info.getOption();
			int index = option.indexOf("http");
			String suburl = option.substring(index);
			fetcher.loadImage(suburl,
				holder.pic_vote_gridview_item_img);
			holder.pic_vote_gridview_item_img.setBackgroundResource(0);
			String discription = option.substring(0, index - 1);
			holder.content_discription.setText(discription);

			// Single choice writes "|position" for the selected cell. Multiple choice appends
			// "|position" when it is not already in the string.
			if (isDanXuan) {
				if (picVote_xuanxiang.get(position)) {
					holder.xuanze_btn
						.setBackgroundResource(R.drawable.btn_choose_photo_s);
					xuanxiang = "|" + position;
				} else {
					holder.xuanze_btn
						.setBackgroundResource(R.drawable.btn_choose_photo_n);
				}
			} else {// 多选的情况下
				if (picVote_xuanxiang.get(position)) {
					holder.xuanze_btn
						.setBackgroundResource(R.drawable.xuanzhong);
					if (xuanxiang.contains("" + position)) {
						xuanxiang = xuanxiang;
					} else {
						xuanxiang = xuanxiang + "|" + position;
					}
				} else {
					holder.xuanze_btn
						.setBackgroundResource(R.drawable.xuanze);
					// 取消选中时从选项串中删除该项
					if (xuanxiang != null && xuanxiang.contains("" + position)) {
						// Removes a deselected option by splitting at "|" and rebuilding. Example:
						// "|1|3" with position 1 becomes "1 3", then ["1", "3"], then "|3".
						xuanxiang = xuanxiang.replaceAll("\\|", " ").trim();
						String[] temp = xuanxiang.split(" ");
						xuanxiang = "";
						for (int j = 0; j < temp.length; j++) {
							if (!(position + "").equals(temp[j])) {
								xuanxiang = xuanxiang + "|" + temp[j];

							}
						}
					} else {
						xuanxiang = xuanxiang;
					}

				}

			}

			return convertView;
		}

	}

	private void progressAnimator(final ProgressBar view,
		final double percentum) {
		// Animates a bar from 0 to percentum over 500 ms. Example: 40 percent halfway shows 20.
		// The animator is kept in anim, which the back button clears.
		anim = ValueAnimator.ofFloat(0f, 1f);
		anim.setDuration(500);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float current = (Float) animation.getAnimatedValue();
				Log.i("TAG", "cuurent value is " + current);
				view.setProgress((int) (percentum * current));
			}

		});
		anim.start();

	}

	/**
	 * Views of one reply row, inflated from bbs_item_noral_reply and kept as its tag.
	 */
	public class HolderReply {
		TextView address;
		LinearLayout bestanswer_xiahuaxian;
		LinearLayout child1;
		LinearLayout child2;
		TextView childcongtent2;
		TextView childcontent1;
		TextView childcontent1_name;
		TextView childcontent2_name;
		TextView childtime1;
		TextView childtime2;
		TextView dengji;
		LinearLayout donglayout;
		TextView huitie;
		ImageView image;
		LinearLayout isLou;
		LinearLayout layChi;
		LinearLayout layHui;
		LinearLayout layoutAddress;
		LinearLayout layoutHuifu;
		RelativeLayout layoutWenda;
		TextView layoutWendaZhuiwen;
		ImageView line;
		TextView lou;
		ImageView medal_image1;
		ImageView medal_image2;
		ImageView medal_image3;
		TextView more;
		TextView name;
		TextView tiezi_huifu_answer_xiahuaxian;
		TextView time;
		TextView wendaZuijia;
		ImageView zuijiahuifu_img;
	}

	// 更多弹出窗监听
	public class MoreClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Follow toggles through socket code 5. The sort and only-author items reload page 1
			// through socket code 1, with isRefresh set so case 1 stops the list refresh.
			switch (v.getId()) {
			case R.id.bbsinformation_more_guanzhu:	// 关注或取消关注
				manager.request(creatParamsGuanAndCanl(), 5, 1);
				dialog.showProgressDialog();
				break;
			case R.id.bbsinformation_more_share:
				// 分享
				String sharePicture = "";
				if (listPhoto.size()!=0) {
					sharePicture = listPhoto.get(0);
				}

				if(TextUtils.isEmpty(shareUrl)){
					shareDialogTool.show(bbsInformation.getTitle(), "http://" +
							utils.getUserInfo().getSiteSqURL() + "/bbs/topic.aspx?id=" +
							id, sharePicture, bbsInformation.getTitle());
				}else{//如果返回的link不为空，则用返回的分享内容
					shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo);
				}
				break;
			case R.id.lay_shunxu:	// 只看顺序
				if (order == 0) {
					order = 1;
				} else {
					order = 0;
				}
				isRefresh = true;
				isAll = false;
				page = 1;
				String paramsa = creatParamsList(page,listType);
				manager.request(paramsa, 1);
				dialog.show();
				popupWindow.dismiss();
				break;
			case R.id.lay_louzhu:	// 只看楼主
				if (louName.equals("")) {
					louName = bbsInformation.getUsername();
				} else {
					louName = "";
				}
				isRefresh = true;
				isAll = false;
				page = 1;
				String paramsb = creatParamsList(page,listType);
				manager.request(paramsb, 1);
				dialog.show();
				popupWindow.dismiss();
				break;
			default:
				break;
			}

		}
	}

	// ListView滑动监听
	private class MyMore implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page when the last row is visible and no load is in flight. Each tab
		// increments its own page before the request and sets isLoad so repeated scroll events
		// wait.
		if (view.getLastVisiblePosition()==view.getCount()-1 && !isLoad) {
			LogUtils.showErrorLog(this.getClass(), "---LISTVIEW上滑监听---");
			switch (listType) {
			case 0:
				if (!isAll) {
					page++;

					listTool.removeFootView();
					listTool.addFootView();

					HttpParamsTool.Post(creatParamsList(page, 0), handlerReplyList, getApplicationContext());
					isLoad = true;
				}
				break;
			case 1:
				if (!isDakaAll) {
					pageDaka++;
					listTool.removeFootView();
					listTool.addFootView();

					// Daka pages are counted in pageDaka, which creatParamsList uses for curPage
					// whenever isDaka is 1.
					HttpParamsTool.Post(creatParamsList(page, 1), handlerReplyDakaList, getApplicationContext());
					isLoad = true;
				}
				break;
			case 2:
				if (!isDaShangAll) {
					pageDashang++;
					listTool.removeFootView();
					listTool.addFootView();

					HttpParamsTool.Post(createParamsReplyListDashang(), handlerReplyDashangList, getApplicationContext());
					isLoad =true;
				}
				break;
			default:
				break;
			}
		}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
		}
	}

	// 整个界面的专用点击事件
	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Back clears the vote animation flag so it doesn't carry over. Edit opens the
			// new-post dialog for this board, with "0" when the board id is missing.
			switch (v.getId()) {
			case R.id.btn_back: // 返回
				anim = null;
				spf.edit().putBoolean("isFirstVoted", false).commit();
				finish();
				break;
			case R.id.btn_edit:	// 回帖

				String boardid = bbsInformation.getBoardID();
				if (boardid == null) {
					boardid = "0";
				}
				BbsFaTieDialog mDialog = new BbsFaTieDialog(BbsTieInformation.this, boardid, bbsInformation.getBoardName(),
						isWenShi);
				mDialog.showDialog();
				break;
			case R.id.btn_more:	// 更多
				try {
					// The menu needs the parsed topic. The first opening goes through the
					// follow-status request (case 4), and later ones open directly. Any exception
					// is swallowed.
					if (isLoaded == false) {
						CustomToast.showLoad(activity);
						return;
					}
					if (isPostMenu==true) {
						showMore();
						return;
					}
					manager.request(creatParamsIsGuan(), 4);
					dialog.showProgressDialog();
				} catch (Exception e) {
				}
				break;

			case R.id.delete_location:	// 关闭定位
				isPosition = false;
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Multi-type list adapter: row 0 is the topic header, and every later row comes from the list
	 * selected by listType.
	 */
	private class BbsAdapter extends BaseAdapter{

		@Override
		public int getViewTypeCount() {
			// Five types: 0 normal header, 1 and 2 cover headers, 3 reply row, 4 reward row.
			return 5;
		}

		@Override
		public int getItemViewType(int position) {
			// Rows after the header use the reward layout on the reward tab, and the reply layout
			// on both reply tabs.
			if (position==0) {
				return bbsType;
			}else {
				if (listType==2) {
					return 4;
				}else {
					return 3;
				}
			}
		}

		@Override
		public int getCount() {

			// No rows until the topic has been parsed.
			if (bbsInformation == null) {
				return 0;
			}
			// getCount also updates the reply bar and footer text on every refresh. With fewer
			// than 3 replies the badge is hidden and the label invites the next floor. Otherwise
			// the Reply count is shown and capped, for example "150" shows "99+". Reply must be
			// numeric.
			if (dataReply.size() < 3) {
				edittext.setHint("回复楼主");
				bottomNum.setVisibility(View.GONE);
				if (dataReply.size() == 0) {
					bottomType.setText("抢沙发");
				}else if (dataReply.size() == 1) {
					bottomType.setText("抢板凳");
				}else if (dataReply.size() == 2) {
					bottomType.setText("抢马扎");
				}
			}else{
				bottomNum.setVisibility(View.VISIBLE);
				if (Integer.parseInt(bbsInformation.getReply()) <= 99) {
					bottomNum.setText(bbsInformation.getReply());
				}else{
					bottomNum.setText("99+");
				}
				
				bottomType.setText("已有回复");
				
				if (dataReply.size() == 1) {
					edittext.setHint("回复楼主");
				}else{
					edittext.setHint("回复楼主");
				}
			}


			if (dataReply.size() == 0) {
				listTool.setAllText("没有任何回帖 回复抢沙发~");
			} else if (dataReply.size() == 1) {
				listTool.setAllText("参与评论 抢占板凳~");
			} else if (dataReply.size() == 2) {
				listTool.setAllText("参与评论 抢占马扎~");
			} else {
				listTool.setAllText("没有更多内容了~");
			}
			int num = 0;
			// The count is the header plus the current tab's list. Example: 10 rewards on tab 2
			// gives 11 rows.
			switch (listType) {
			case 0:

				if (dataReply.size() == 0) {
					listTool.setAllText("没有任何回帖 回复抢沙发~");
				} else if (dataReply.size() == 1) {
					listTool.setAllText("参与回复，抢占板凳~");
				} else if (dataReply.size() == 2) {
					listTool.setAllText("参与回复，抢占马扎~");
				} else {
					listTool.setAllText("没有更多内容了~");
				}

				num = dataReply.size()+1;
				break;
			case 1:

				if (dataDakaReply.size() == 0) {
					listTool.setAllText("还没有大咖参与回复~");
				} else {
					listTool.setAllText("没有更多内容了~");
				}

				num = dataDakaReply.size()+1;
				break;

			case 2:

				if (dashangList.size() == 0) {
					listTool.setAllText("暂未收到任何打赏~ ");
				} else {
					listTool.setAllText("没有更多内容了~");
				}

				num = dashangList.size()+1;
				break;

			default:
				num = dataReply.size()+1;
				break;
			}
			return num;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderNormal holderNormal = null;
			HolderShowMm holderShowMm = null;
			HolderShowMmPer holShowMmPer = null;
			HolderReply holderReply = null;
			ViewHolderCoin holderCoin = null;
			int type = getItemViewType(position);
			// New views are inflated per type. The header also stores zan2, zanText and zanType in
			// activity fields, which addZan writes to later.
			if(convertView == null){
				switch (type) {
					case 0:
						convertView = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.bbs_item_noral_top, parent, false);
						holderNormal = new HolderNormal();
						holderNormal.title = (TextView)convertView.findViewById(R.id.title);
						holderNormal.xuanshang_log = (TextView) convertView.findViewById(R.id.xuanshang_log);
						holderNormal.boadrname = (TextView)convertView.findViewById(R.id.boardname);
						holderNormal.toptime = (TextView)convertView.findViewById(R.id.toptime);
						holderNormal.huitie = (TextView)convertView.findViewById(R.id.huitie);
						holderNormal.name = (TextView)convertView.findViewById(R.id.name);
						holderNormal.time = (TextView)convertView.findViewById(R.id.time);
						holderNormal.content = (TextView)convertView.findViewById(R.id.content);
						holderNormal.image = (ImageView)convertView.findViewById(R.id.image_tou);
						holderNormal.donglayout = (LinearLayout)convertView.findViewById(R.id.dongLayout);
						holderNormal.dengji = (TextView)convertView.findViewById(R.id.dengji);
						holderNormal.layHui = (LinearLayout)convertView.findViewById(R.id.layout_huifu);
						holderNormal.textHui = (TextView)convertView.findViewById(R.id.text_huifu);
						holderNormal.videoImg = (ImageView)convertView.findViewById(R.id.bbs_video);
						holderNormal.video_layout = (LinearLayout)convertView.findViewById(R.id.video_layout);
						holderNormal.more = (TextView)convertView.findViewById(R.id.replymore);
						holderNormal.bbsCall = (RelativeLayout) convertView.findViewById(R.id.bbs_call);
						holderNormal.imageBar = (ImageView)convertView.findViewById(R.id.image_bar);
						holderNormal.address = (TextView) convertView.findViewById(R.id.text_address);
						holderNormal.layoutAddress = (LinearLayout) convertView.findViewById(R.id.lay_address);
						holderNormal.showZanAdd = (LinearLayout)convertView.findViewById(R.id.show_zan_add);
						holderNormal.ZanNum = (TextView)convertView.findViewById(R.id.show_zan_num);
						holderNormal.layHuodong = (LinearLayout) convertView.findViewById(R.id.lay_huodong);
						holderNormal.layToupiao = (LinearLayout) convertView.findViewById(R.id.lay_toupiao);
						holderNormal.layQianglou = (LinearLayout) convertView.findViewById(R.id.lay_qianglou);

						holderNormal.question_state = (TextView) convertView.findViewById(R.id.question_state);
						holderNormal.question_jianjie = (LinearLayout)convertView.findViewById(R.id.question_jianjie);
						holderNormal.diyiceng1 = (LinearLayout)convertView.findViewById(R.id.diyiceng);
						holderNormal.diyiceng2 = (LinearLayout)convertView.findViewById(R.id.diyiceng2);
						holderNormal.daan_btn = (TextView) convertView.findViewById(R.id.daan_btn);
						holderNormal.huidazhuangtai_tips = (TextView)convertView.findViewById(R.id.huidazhuangtai_tips);
						holderNormal.xuanshang_number = (LinearLayout) convertView.findViewById(R.id.xuanshang_number);
						holderNormal.xuanshang_number2 = (LinearLayout) convertView.findViewById(R.id.xuanshang_number2);
						holderNormal.xuanshang_number_text2 = (TextView) convertView.findViewById(R.id.xuanshang_number_text2);
						holderNormal.xuanshang_number_text = (TextView) convertView.findViewById(R.id.xuanshang_number_text);
						holderNormal.huidazhuangtai_tips2 = (TextView)convertView.findViewById(R.id.huidazhuangtai_tips2);
						holderNormal.question_tiezi_log = (RelativeLayout)convertView.findViewById(R.id.question_tiezi_log);
						holderNormal.dashang_textview = (TextView)convertView.findViewById(R.id.dashang_textview);
						holderNormal.dashang_imageview = (ImageView)convertView.findViewById(R.id.dashang_imageview);
						holderNormal.dashang_imageview1 = (ImageView)convertView.findViewById(R.id.dashang_imageview1);

						holderNormal.scan1TextView = (TextView)convertView.findViewById(R.id.scan1_textview);
						holderNormal.scan2TextView = (TextView)convertView.findViewById(R.id.scan2_textview);
						holderNormal.scan3TextView = (TextView)convertView.findViewById(R.id.scan3_textview);
						holderNormal.scanLine = (TextView)convertView.findViewById(R.id.scan_line);
						holderNormal.bottomLine = (TextView)convertView.findViewById(R.id.bottom_line);
						holderNormal.scanLayout = (LinearLayout)convertView.findViewById(R.id.scan_layout);
						zan2 = (ImageView)convertView.findViewById(R.id.zan_imageview);
						holderNormal.zan1 = (ImageView)convertView.findViewById(R.id.zan_imageview1);
						holderNormal.pinglun = (ImageView) convertView.findViewById(R.id.pinglun_imageview);
						holderNormal.pinglun1 = (ImageView)convertView.findViewById(R.id.pinglun_imageview1);
						holderNormal.share = (ImageView)convertView.findViewById(R.id.share_imageview);
						holderNormal.share1 = (ImageView)convertView.findViewById(R.id.share_imageview1);
						zanText = (TextView)convertView.findViewById(R.id.zan_name_textview);
						zanType = (TextView)convertView.findViewById(R.id.zan_num_textview);
						holderNormal.advLayout = (LinearLayout)convertView.findViewById(R.id.adv_layout);
						convertView.setTag(holderNormal);
						break;
					case 1:
						convertView = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.show_information_top_item, parent,false);
						holderShowMm = new HolderShowMm();
						holderShowMm.showName = (TextView)convertView.findViewById(R.id.show_name);
						holderShowMm.showRenqi = (TextView)convertView.findViewById(R.id.show_renqi);
						holderShowMm.showZanNum = (TextView)convertView.findViewById(R.id.show_zan_num);
						holderShowMm.showPlay = (ImageView)convertView.findViewById(R.id.show_sound);
						holderShowMm.imageCall = (ImageView)convertView.findViewById(R.id.image_call);
						holderShowMm.showAdd = (LinearLayout)convertView.findViewById(R.id.show_layout_photo_add);
						holderShowMm.showZanAdd = (LinearLayout)convertView.findViewById(R.id.show_zan_add);
						holderShowMm.showLayZan = (LinearLayout)convertView.findViewById(R.id.show_layout_zan);
						holderShowMm.showBg = (ImageView)convertView.findViewById(R.id.show_image_bg);
						holderShowMm.showTou = (ImageView)convertView.findViewById(R.id.show_image_tou);
						holderShowMm.personContent = (TextView)convertView.findViewById(R.id.person_content);
						holderShowMm.personJieshao = (TextView)convertView.findViewById(R.id.person_jieshao);
						convertView.setTag(holderShowMm);
						break;
					case 2:
						convertView = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.show_person_item_top, parent,false);
						holShowMmPer = new HolderShowMmPer();
						holShowMmPer.personZanNum = (TextView)convertView.findViewById(R.id.person_zan_num);
						holShowMmPer.personZanAdd = (LinearLayout)convertView.findViewById(R.id.person_zan_add);
						holShowMmPer.personContent = (TextView)convertView.findViewById(R.id.person_content);
						holShowMmPer.personJieshao = (TextView)convertView.findViewById(R.id.person_jieshao);
						holShowMmPer.personTou = (NetworkImageViewRound)convertView.findViewById(R.id.person_tou);
						convertView.setTag(holShowMmPer);
						break;
					case 3:
						convertView = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.bbs_item_noral_reply, parent, false);
						holderReply = new HolderReply();
						holderReply.huitie = (TextView)convertView.findViewById(R.id.huitie);
						holderReply.name = (TextView)convertView.findViewById(R.id.name);
						holderReply.time = (TextView)convertView.findViewById(R.id.time);
						holderReply.lou = (TextView)convertView.findViewById(R.id.lou);
						holderReply.zuijiahuifu_img = (ImageView)convertView.findViewById(R.id.zuijiahuida_img);
						holderReply.bestanswer_xiahuaxian = (LinearLayout) convertView.findViewById(R.id.bestanswer_xiahuaxian);
						holderReply.tiezi_huifu_answer_xiahuaxian = (TextView)convertView.findViewById(R.id.tiezi_huifu_answer_xiahuaxian);
						holderReply.image = (ImageView)convertView.findViewById(R.id.image_tou);
						holderReply.donglayout = (LinearLayout)convertView.findViewById(R.id.dongLayout);
						holderReply.dengji = (TextView)convertView.findViewById(R.id.dengji);
						holderReply.layHui = (LinearLayout)convertView.findViewById(R.id.layout_huifu);
						holderReply.isLou = (LinearLayout)convertView.findViewById(R.id.isLou);
						holderReply.layChi = (LinearLayout)convertView.findViewById(R.id.ChildLayout);
						holderReply.child1 = (LinearLayout)convertView.findViewById(R.id.child1);
						holderReply.child2 = (LinearLayout)convertView.findViewById(R.id.child2);
						holderReply.more = (TextView)convertView.findViewById(R.id.replymore);

						holderReply.childcontent1 = (TextView)convertView.findViewById(R.id.childcontent1);
						holderReply.childcongtent2 = (TextView)convertView.findViewById(R.id.childcontent2);
						holderReply.childcontent1_name = (TextView)convertView.findViewById(R.id.childcontent1_name);
						holderReply.childcontent2_name = (TextView)convertView.findViewById(R.id.childcontent2_name);
						holderReply.childtime1 = (TextView)convertView.findViewById(R.id.childtime1);
						holderReply.childtime2 = (TextView)convertView.findViewById(R.id.childtime2);
						holderReply.address = (TextView) convertView.findViewById(R.id.text_address);
						holderReply.layoutAddress = (LinearLayout) convertView.findViewById(R.id.lay_address);
						holderReply.layoutHuifu = (LinearLayout) convertView.findViewById(R.id.layout_huifu);
						holderReply.wendaZuijia = (TextView) convertView.findViewById(R.id.wenda_zuijia);
						holderReply.layoutWenda = (RelativeLayout)convertView.findViewById(R.id.layout_wenda);
						holderReply.layoutWendaZhuiwen = (TextView) convertView.findViewById(R.id.layout_wenda_zhuiwen);
						holderReply.line = (ImageView)convertView.findViewById(R.id.childline);
						holderReply.medal_image1 = (ImageView)convertView.findViewById(R.id.medal_image1);
						holderReply.medal_image2= (ImageView)convertView.findViewById(R.id.medal_image2);
						holderReply.medal_image3 = (ImageView)convertView.findViewById(R.id.medal_image3);
						convertView.setTag(holderReply);
						break;
					case 4:
						convertView = View.inflate(BbsTieInformation.this, R.layout.tieba_item_coin, null);
						holderCoin = new ViewHolderCoin();
						holderCoin.image = (ImageView) convertView.findViewById(R.id.head_imageview);
						holderCoin.name = (TextView) convertView.findViewById(R.id.name);
						holderCoin.time = (TextView) convertView.findViewById(R.id.time);
						holderCoin.coin = (TextView) convertView.findViewById(R.id.coin);
						convertView.setTag(holderCoin);
						break;
				}
			}else{
				switch (type) {
					case 0:
						holderNormal = (HolderNormal)convertView.getTag();
						break;
					case 1:
						holderShowMm = (HolderShowMm)convertView.getTag();
						break;
					case 2:
						holShowMmPer = (HolderShowMmPer)convertView.getTag();
						break;
					case 3:
						holderReply = (HolderReply)convertView.getTag();
						break;
					case 4:
					holderCoin = (ViewHolderCoin) convertView.getTag();
						break;
				}
			}
			switch (type) {
				case 0:
					// Signup panel. The end date is cut at the first space, parsed as yyyy-MM-dd
					// and compared with now. When it has passed, the button shows the ended text
					// and a tap only shows a toast. A parse failure leaves d null.
					if(baomingInfo!=null){
						holderNormal.layHuodong.setVisibility(View.VISIBLE);
						holderNormal.title.setVisibility(View.GONE);
						ImageView hdImage = (ImageView)convertView.findViewById(R.id.huodong_image);
						TextView hdTitle = (TextView)convertView.findViewById(R.id.huodong_title);
						TextView hdtime1 = (TextView)convertView.findViewById(R.id.huodong_time);
						TextView hdtime2 = (TextView)convertView.findViewById(R.id.huodong_time2);
						TextView hdPerson = (TextView)convertView.findViewById(R.id.huodong_person);
						TextView hdNum = (TextView)convertView.findViewById(R.id.huodong_num);
						TextView hdSubmit = (TextView)convertView.findViewById(R.id.huodong_submit);
						hdTitle.setText(baomingInfo.getTitle());
						hdtime1.setText("活动时间："+baomingInfo.getBeginTime().split(" ")[0]+"至"+baomingInfo.getEndTime().split(" ")[0]);
						hdtime2.setText("报名截止时间："+baomingInfo.getBmEndTime().split(" ")[0]);
						hdPerson.setText("发起人："+baomingInfo.getNick());
						hdNum.setText(baomingInfo.getBmTotal());
						ImageLoaderTools.loadCommenImage(baomingInfo.getPhoto(), hdImage);
						Date nowdate=new Date();
						SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
						Date d = null;
						try {
							d = sdf.parse(baomingInfo.getBmEndTime().split(" ")[0]);
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						boolean flag = d.before(nowdate);
						if(flag){
							hdSubmit.setText("已结束");
						}
						hdSubmit.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(flag){
									Toast.makeText(BbsTieInformation.this,"报名已经结束",Toast.LENGTH_SHORT).show();
									return;
								}
								try {
									Intent intent = new Intent(BbsTieInformation.this,
											BbsHuodongBmActivity.class);
									intent.putExtra("kaiguan", baomingInfo.getKaiguan());
									intent.putExtra("other", baomingInfo.getOther());
									intent.putExtra("id",id);
									intent.putExtra("must", baomingInfo.getMustItem());
									startActivity(intent);
								} catch (Exception e) {
								}
							}
						});
					}
					// Vote panel, rebuilt on every bind. The bind counter drives the first-entry
					// animation, and text multiple-choice votes get a fresh fuxuanMap.
					if(dataToupiao.size()>0){
						toupiaoBindCount++;
						holderNormal.layToupiao.setVisibility(View.VISIBLE);
						tpLayAdd = (LinearLayout)convertView.findViewById(R.id.toupiao_add);
						final MyGridView tpGridViewAdd = (MyGridView)convertView.findViewById(R.id.pic_toupiao_add);
						tpGridViewAdd.setSelector(new ColorDrawable(0));
						final TextView vote_shuoming = (TextView)convertView.findViewById(R.id.vote_shuoming);
						if("".equals(Vmemo)||Vmemo == null||"null".equals(Vmemo)){
							vote_shuoming.setVisibility(View.GONE);
						}else{
							vote_shuoming.setVisibility(View.VISIBLE);
							vote_shuoming.setText("投票结果说明："+Vmemo);
						}
						final TextView vote_time = (TextView)convertView.findViewById(R.id.vote_time);
						final TextView vote_text_state = (TextView)convertView.findViewById(R.id.vote_text_state);
						final ImageView vote_image_btn = (ImageView)convertView.findViewById(R.id.vote_image_btn);
						TextView vote_count = (TextView)convertView.findViewById(R.id.vote_count);
						int num = 0;
						tpLayAdd.removeAllViews();
						if(!isDanXuan&&isTextVote){
							fuxuanMap = new HashMap<Integer, Boolean>();
						}
						for (int i = 0; i < dataToupiao.size(); i++) {
							tpGridViewAdd.setVisibility(View.GONE);
							tpLayAdd.setVisibility(View.VISIBLE);
							final int positton = i;
							if(isTextVote){
								View view = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.bbs_toupiao_item,null);
								TextView vote_content = (TextView)view.findViewById(R.id.vote_content);
								TextView choice_danxuan = (TextView)view.findViewById(R.id.choice_danxuan);
								TextView  view1= (TextView)view.findViewById(R.id.xiahuaxian);
								RelativeLayout before_vote = (RelativeLayout)view.findViewById(R.id.before_vote);
								LinearLayout after_vote = (LinearLayout)view.findViewById(R.id.after_vote);
								TextView tpTitle = (TextView) view.findViewById(R.id.toupiao_title);
								final ProgressBar toupiao_jindubar = (ProgressBar)view.findViewById(R.id.toupiao_jindubar);
								TextView toupiao_content = (TextView)view.findViewById(R.id.toupiao_content);
								double d = dataToupiao.get(i).getPercentum();
								// A finished vote shows each option's count and percentage.
								// Otherwise the remaining days are shown when Vdays is greater
								// than 1, and the ends-tonight text when it is 1 or less.
								if(isVoted) {//判断是否投完票啦
									before_vote.setVisibility(View.GONE);
									after_vote.setVisibility(View.VISIBLE);
									choice_danxuan.setVisibility(View.GONE);
									tpTitle.setText(dataToupiao.get(i).getOption());
										toupiao_content.setText(dataToupiao.get(i).getVoteNum() + "票  "
												+ dataToupiao.get(i).getPercentum() + "%");
									if(isOver){
										vote_text_state.setText("已结束");
										vote_time.setVisibility(View.VISIBLE);
										vote_time.setText("投票活动已结束");
										vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
									}else{
										vote_text_state.setText("已投");
										vote_time.setVisibility(View.VISIBLE);
										if (Integer.parseInt(Vdays) > 1) {
											vote_time.setText("距离投票截止还有" + Vdays + "天");
										} else if (Integer.parseInt(Vdays) <= 1) {
											vote_time.setText("投票将在今晚结束");
										}
									vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
									}
									vote_text_state.setTextColor(Color.parseColor("#999999"));
								}else{
									// Before voting the choice control is shown, with a different
									// checkbox style for single choice. An ended vote still
									// switches to results.
									before_vote.setVisibility(View.VISIBLE);
									after_vote.setVisibility(View.GONE);
									vote_content.setText(dataToupiao.get(i).getOption());
									if(isDanXuan){
										choice_danxuan.setVisibility(View.VISIBLE);
										choice_danxuan.setBackgroundResource(R.drawable.checkbox_style);
									}else{
										choice_danxuan.setVisibility(View.VISIBLE);
										choice_danxuan.setBackgroundResource(R.drawable.checkbox_style2);
									}
									System.out.print(isOver);
									if(isOver){
										before_vote.setVisibility(View.GONE);
										after_vote.setVisibility(View.VISIBLE);
										tpTitle.setText(dataToupiao.get(i).getOption());
										toupiao_content.setText(dataToupiao.get(i).getVoteNum() + "票  "
												+ dataToupiao.get(i).getPercentum() + "%");
										vote_text_state.setText("已结束");
										vote_text_state.setTextColor(Color.parseColor("#999999"));
										vote_time.setVisibility(View.VISIBLE);
										vote_time.setText("投票活动已结束");
										vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
									}else{
										if (Integer.parseInt(Vdays) > 1) {
											vote_time.setText("距离投票截止还有" + Vdays + "天");
										} else if (Integer.parseInt(Vdays) <= 1) {
											vote_time.setText("投票将在今晚结束");
										}
										vote_text_state.setText("投票");
										vote_text_state.setTextColor(Color.parseColor("#ffffff"));
										vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention);
									}
									tpTitle.setText(dataToupiao.get(i).getOption());
								}
								// The result bars are filled only when the after-vote block is
								// visible. On first entry they animate only on the second binding
								// (toupiaoBindCount == 2), and until then they start at 0. Later,
								// the "isFirstVoted" preference makes one binding animate, and the
								// flag is cleared after the last option so later rebinds do not
								// replay the animation.
								if (after_vote.getVisibility() == View.VISIBLE) {
									if (isFirstComeIn) {
										if (toupiaoBindCount==2){
											progressAnimator(toupiao_jindubar, dataToupiao.get(i).getPercentum());
											Log.i("动画执行","zhixing l");
										}else{
											toupiao_jindubar.setProgress(0);
											Log.i("动画没有执行","meiyouzhixing l");
										}
									}else{
									if(spf.getBoolean("isFirstVoted",false)){
										Toast.makeText(BbsTieInformation.this,"肯德基是付款",Toast.LENGTH_SHORT).show();
										progressAnimator(toupiao_jindubar, d);
									if(i==(dataToupiao.size()-1)){
										spf.edit().putBoolean("isFirstVoted",false).commit();
									}
									}else{
										toupiao_jindubar.setProgress((int) d);
									}
									}
								}else{
									System.out.println("ksdfksjfkjsfj");
								}
							Log.i("张三","isFirstComeIn的值"+isFirstComeIn);

									// Adds up the counts for the participant line. Example:
									// options with 3 and 5 votes show 8.
									num+= Integer.parseInt(dataToupiao.get(i).getVoteNum());
									choice_danxuan.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Walks every option row in tpLayAdd and finds its
											// choice control as child 1 of the row's first
											// RelativeLayout, so it depends on that layout
											// structure.
											toupiaoID = Integer.parseInt(dataToupiao.get(positton).getVoteId());
											for (int j = 0; j < tpLayAdd.getChildCount(); j++) {
												LinearLayout layout  = (LinearLayout) tpLayAdd.getChildAt(j);
												RelativeLayout layout2 = (RelativeLayout) layout.getChildAt(0);
												TextView radio = (TextView) layout2.getChildAt(1);
												if(null==xuanxiang){
													xuanxiang = "";
												}
												// Single choice keeps only the tapped option and
												// sets xuanxiang to "|j".
												if (isDanXuan == true) {
													if (positton == j) {
														radio.setPressed(true);
														xuanxiang ="";
														xuanxiang += "|" + j;
														radio.setBackgroundResource(R.drawable.btn_choose_photo_s);
													} else {
														radio.setPressed(false);
														radio.setBackgroundResource(R.drawable.btn_choose_photo_n);
													}
												} else {
													// Multiple choice toggles the tapped option in
													// fuxuanMap and in xuanxiang, and reasserts the
													// others from fuxuanMap. Example: selecting 0 and 2
													// gives "|0|2", and tapping 0 again gives "|2".
													if (positton != j) {
														if (fuxuanMap.get(j) == true) {
															radio.setPressed(true);
															fuxuanMap.put(j,true);
															if (xuanxiang.contains(j + "") == false) {
																xuanxiang += "|" + j;
															} else {
																xuanxiang += "";
															}
															Log.i("kdjfkjd", xuanxiang);
															radio.setBackgroundResource(R.drawable.xuanzhong);
														} else {
															fuxuanMap.put(j,false);
															radio.setPressed(false);
															radio.setBackgroundResource(R.drawable.xuanze);
															Log.i("kdjfkjd", xuanxiang);
														}
													} else {
														if (fuxuanMap.get(j) == true) {
														fuxuanMap.put(j,false);
															radio.setPressed(false);
															String[] str = xuanxiang.replaceAll("\\|", " ").trim().split(" ");
															xuanxiang = "";
															for (int i = 0; i < str.length; i++) {
																if (!(j + "").equals(str[i])) {
																	xuanxiang += "|" + str[i];
																}
															}
															Log.i("kdjfkjd", xuanxiang);
															radio.setBackgroundResource(R.drawable.xuanze);
														} else {
															fuxuanMap.put(j,true);
															radio.setPressed(true);
															radio.setBackgroundResource(R.drawable.xuanzhong);
															if (xuanxiang.contains(j + "") == false) {
																xuanxiang += "|" + j;
															} else {
																xuanxiang += "";
															}
															Log.i("kdjfkjd", xuanxiang);
														}
													}
												}
											}
										}
									});
									tpLayAdd.addView(view, i);
									// Every text option starts unselected in the fresh map.
									if(!isDanXuan&&isTextVote){
										fuxuanMap.put(i,false);
									}
								vote_count.setText(num + "人参与投票");
								}else{
									tpLayAdd.setVisibility(View.GONE);
									tpGridViewAdd.setVisibility(View.VISIBLE);
									// Image votes use the grid with a new adapter, and the
									// participant count comes from voteTotals.
									picVoteGridViewAdapter = new PicVoteGridViewAdapter();
									tpGridViewAdd.setAdapter(picVoteGridViewAdapter);
									vote_time.setVisibility(View.VISIBLE);
									vote_count.setText(voteTotals+"人参与投票");
									if(isOver == false){
									if (Integer.parseInt(Vdays) > 1) {
										vote_time.setText("距离投票截止还有" + Vdays + "天");
									} else if (Integer.parseInt(Vdays) <= 1) {
										vote_time.setText("投票将在今晚结束");
									}
									if(isVoted){
										vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
										vote_text_state.setText("已投");
										vote_text_state.setTextColor(Color.parseColor("#999999"));
									}else{
										vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention);
										vote_text_state.setText("投票");
										vote_text_state.setTextColor(Color.parseColor("#ffffff"));
									}
									}else{
										vote_time.setText("投票活动已经结束");
										vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
										vote_text_state.setText("已结束");
										vote_text_state.setTextColor(Color.parseColor("#999999"));
									}
								}
							}
							vote_image_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The state is read from the label text: the voted and ended
									// labels only show toasts.
									if (vote_text_state.getText().toString().trim().equals("已投")) {
										Toast.makeText(activity,"你已经投过票了~",Toast.LENGTH_SHORT).show();
									}else if(vote_text_state.getText().toString().trim().equals("已结束")){
										Toast.makeText(activity,"投票活动已结束~",Toast.LENGTH_SHORT).show();
									} else {
										if (utils.isCanConnect()){
											// A selection saved while offline is restored once
											// when the current selection is empty and the
											// justmoment flag is set.
											String xiang = spf.getString("xiang","");
											boolean justmoment = spf.getBoolean("justmoment",false);
											if(!"".equals(xiang)){
												if ("".equals(xuanxiang)&&justmoment){
													spf.edit().putBoolean("justmoment",false).commit();
													xuanxiang = xiang;
												}
											}
											if (isDanXuan == true){
												if (xuanxiang.equals("")){
													CustomToast.showToast(activity, "请至少选择1个投票选项~");
												}else {
													manager.request(creatParamsToupiao(toupiaoID, xuanxiang),7);
													dialog.show();

												}
											} else {
												// Single choice needs any selection. Multiple choice
												// needs more than 2 characters, for example "|0|1"
												// passes while "|3" is refused. Accepted votes go
												// out as socket code 7.
												if (xuanxiang.length() <= 2){
													CustomToast.showToast(activity, "请至少选择2个投票选项~");
												}else {
													manager.request(creatParamsToupiao(toupiaoID, xuanxiang),7);
													dialog.show();
												}
											}
										}else {
											// Offline, the selection is saved to preferences for
											// the next tap.
											spf.edit().putString("xiang", xuanxiang).commit();
											spf.edit().putBoolean("justmoment",true).commit();
											//断网时保存已选的选项，联网后再次投票时恢复
											if (picVoteGridViewAdapter != null){
												picVoteGridViewAdapter.notifyDataSetChanged();
											}
										}
									}
								}
							});
						}
						if(qianglouInfo!=null){
							// The floor-grab panel shows the dates without their time part, plus
							// the end floor, group, streak count and required content.
							holderNormal.layQianglou.setVisibility(View.VISIBLE);
							TextView qlTime = (TextView)convertView.findViewById(R.id.qianglou_time);
							TextView qlFloor = (TextView)convertView.findViewById(R.id.qianglou_floor);
							TextView qlDengji = (TextView)convertView.findViewById(R.id.qianglou_quanxian);
							TextView qlCengshu = (TextView)convertView.findViewById(R.id.qianglou_cengshu);
							TextView qlContent = (TextView)convertView.findViewById(R.id.qianglou_content);
							qlTime.setText(qianglouInfo.getBeginTime().split(" ")[0]+"至"+ qianglouInfo.getEndTime().split(" ")[0]);
							qlFloor.setText(qianglouInfo.getEndFloor());
							qlDengji.setText(qianglouInfo.getGroupName());
							qlCengshu.setText(qianglouInfo. getContinuousNum());
							qlContent.setText(qianglouInfo.getMustContent());
						}
					//问答帖开始
					if(isWenda){
						// Q&A header. The intro is as wide as the screen minus 151 dp, and
						// position 0 reads the first Coin value.
						holderNormal.question_tiezi_log.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams lp = holderNormal.question_jianjie.getLayoutParams();
						lp.width = CcooApp.mScreenWidth - utils.dip2px(151f);
						holderNormal.question_jianjie.setLayoutParams(lp);
						if(null!=xuanShangzhi&&!xuanShangzhi.get(position).equals("0")){
							holderNormal.xuanshang_log.setVisibility(View.GONE);
							holderNormal.xuanshang_log.setText("悬赏" + xuanShangzhi.get(position));
						}else{
							holderNormal.xuanshang_log.setVisibility(View.GONE);
						}
						//尚未选出最佳答案
						if (wenFloor == 0) {
							// Unresolved: show the answer prompt and the reward. On screens under
							// 360 dp the reward moves to the second line. The answer button
							// focuses the reply input.
							holderNormal.diyiceng1.setVisibility(View.VISIBLE);
							holderNormal.diyiceng2.setVisibility(View.GONE);
							holderNormal.diyiceng1.setGravity(Gravity.CENTER_VERTICAL);
							TextPaint tp = holderNormal.question_state.getPaint();
							tp.setFakeBoldText(true);
							holderNormal.question_state.setText("未解决");
							holderNormal.question_state.setTextColor(Color.parseColor("#333333"));
							holderNormal.xuanshang_number.setVisibility(View.VISIBLE);
							if(null!=xuanShangzhi&&!xuanShangzhi.get(position).equals("0")){
								holderNormal.huidazhuangtai_tips.setText("马上帮楼主解答！");
								holderNormal.huidazhuangtai_tips.setTextColor(Color.parseColor("#999999"));
								if(utils.px2dip(CcooApp.mScreenWidth)< 360){
									holderNormal.xuanshang_number.setVisibility(View.GONE);
									holderNormal.xuanshang_number_text.setText("");
									holderNormal.diyiceng2.setVisibility(View.VISIBLE);
									holderNormal.huidazhuangtai_tips2.setVisibility(View.GONE);
									holderNormal.xuanshang_number2.setVisibility(View.VISIBLE);
									holderNormal.xuanshang_number_text2.setText("悬赏"+xuanShangzhi.get(position));
								}else{
									holderNormal.xuanshang_number.setVisibility(View.VISIBLE);
									holderNormal.xuanshang_number_text.setText("悬赏"+xuanShangzhi.get(position));
									holderNormal.diyiceng2.setVisibility(View.GONE);
									holderNormal.huidazhuangtai_tips2.setVisibility(View.GONE);
									holderNormal.xuanshang_number2.setVisibility(View.GONE);
								}
							}else{
								holderNormal.xuanshang_number.setVisibility(View.GONE);
								holderNormal.huidazhuangtai_tips.setText("马上帮楼主解答！");
								holderNormal.huidazhuangtai_tips.setTextColor(Color.parseColor("#999999"));
							}
							//回答
							holderNormal.daan_btn.setText("我要回答");
							holderNormal.daan_btn.setBackgroundResource(R.drawable.shape_baoming_4);
							holderNormal.daan_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									edittext.requestFocus();
									edittext.setFocusable(true);
									edittext.setFocusableInTouchMode(true);
									imm.showSoftInput(edittext, 0);
								}
							});
						} else {
							// Resolved: the responder's name is coloured starting at index 5, the
							// length of the fixed prefix "最佳答案由". The view-answer button scrolls
							// to WenDaUp when the list has that many rows.
							holderNormal.diyiceng1.setVisibility(View.VISIBLE);
							TextPaint tp = holderNormal.question_state.getPaint();
							tp.setFakeBoldText(false);
							holderNormal.question_state.setText("已解决");
							holderNormal.question_state.setTextColor(Color.parseColor("#333333"));
							String str = "最佳答案由"+bbsInformation.getWenDaRnick()+"给出";
							SpannableStringBuilder style = new SpannableStringBuilder(str);
							style.setSpan(new ForegroundColorSpan(Color.parseColor("#1873CF")), 5, 5+bbsInformation.getWenDaRnick().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
							holderNormal.huidazhuangtai_tips.setText(style);
							if(null!=xuanShangzhi&&!xuanShangzhi.get(position).equals("0")){
								holderNormal.diyiceng1.setGravity(Gravity.NO_GRAVITY);
								holderNormal.diyiceng2.setVisibility(View.VISIBLE);
								holderNormal.huidazhuangtai_tips2.setVisibility(View.VISIBLE);
								holderNormal.xuanshang_number2.setVisibility(View.GONE);
								String str2 = "获得楼主悬赏"+xuanShangzhi.get(position);
								SpannableStringBuilder style1 = new SpannableStringBuilder(str2);
								// Colours the coin amount at the end of the text. Example: a 7
								// character text ending in "50" colours 5..7.
								style1.setSpan(new ForegroundColorSpan(Color.parseColor("#FD990F")), str2.length()-xuanShangzhi.get(position).length(), str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
								holderNormal.huidazhuangtai_tips2.setText(style1);
							}else{
								holderNormal.huidazhuangtai_tips2.setVisibility(View.VISIBLE);
								holderNormal.xuanshang_number2.setVisibility(View.GONE);
								holderNormal.diyiceng2.setVisibility(View.GONE);
							}
							holderNormal.xuanshang_number.setVisibility(View.GONE);
							holderNormal.daan_btn.setText("查看答案");
							holderNormal.daan_btn.setBackgroundResource(R.drawable.shape_baoming_5);
							holderNormal.daan_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if(bbsInformation.getWenDaUp()>=0){
										if (listview.getAdapter().getCount()>bbsInformation.getWenDaUp()) {
											listview.setSelection(bbsInformation.getWenDaUp());
										}
									}
								}
							});
						}
					}
					holderNormal.title.setText(bbsInformation.getTitle());
					holderNormal.boadrname.setText(bbsInformation.getBoardName());
					holderNormal.toptime.setText(bbsInformation.getHits());
					// The address is hidden when the name or point is missing, or the name holds a
					// failure marker.
					if(TextUtils.isEmpty(bbsInformation.getMapName())||TextUtils.isEmpty(bbsInformation.getMapPoint())||bbsInformation.getMapName().contains("(null)")||bbsInformation.getMapName().contains("位置失败")){
						holderNormal.layoutAddress.setVisibility(View.GONE);
					}else{
						holderNormal.layoutAddress.setVisibility(View.VISIBLE);
						holderNormal.address.setText(bbsInformation.getMapName());
					}
					TimeTool.setTime(holderNormal.time, bbsInformation.getAddtime());
					holderNormal.huitie.setText(PublicUtils.dealNumber(bbsInformation.getReply()));
					holderNormal.name.setText(bbsInformation.getRole());
					holderNormal.dengji.setText("Lv." + bbsInformation.getLev());
					utils.loadImage2(bbsInformation.getRoleImg(), holderNormal.image);
					// The level badge background needs a numeric Lev.
					holderNormal.dengji.setBackgroundResource(utils.getLevelBg(Integer.parseInt(bbsInformation.getLev())));
					holderNormal.image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(BbsTieInformation.this, MyPageMainActivity.class);
							intent.putExtra("UID", bbsInformation.getUserID());
							intent.putExtra("flag", "论坛");
							startActivity(intent);
						}
					});
					holderNormal.boadrname.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BbsTieInformation.this,
									BbsBankuaiInformationActivity.class);
							Bundle b = new Bundle();
							b.putInt("ID", Integer.parseInt(bbsInformation.getBoardID()));
							intent.putExtras(b);
							startActivity(intent);
						}
					});
					holderNormal.name.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BbsTieInformation.this, MyPageMainActivity.class);
							intent.putExtra("UID", bbsInformation.getUserID());
							intent.putExtra("flag", "论坛");
							startActivity(intent);
						}
					});
					holderNormal.textHui.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							edittext.requestFocus();
							edittext.setFocusable(true);
							edittext.setFocusableInTouchMode(true);
							imm.showSoftInput(edittext, 0);
						}
					});
					//显示主内容
					if(bbsInformation.getIsHide()==1){
						holderNormal.donglayout.setVisibility(View.VISIBLE);
						holderNormal.content.setVisibility(View.VISIBLE);
						holderNormal.content.setText("该内容已经设置隐藏，回复可见!");
					}else{
						holderNormal.donglayout.setVisibility(View.VISIBLE);
						holderNormal.content.setVisibility(View.GONE);
					}
					// The body container is rebuilt on each bind: @-mentions first, then text and
					// image segments.
					holderNormal.donglayout.removeAllViews();
					if(!TextUtils.isEmpty(bbsInformation.getAtUser())){
						// atUser entries are separated by "|" and split at commas, where field 0
						// is the user id and field 2 the display name. Example: "12,x,Ann" shows
						// "@Ann" and opens user 12.
						String[] aite = bbsInformation.getAtUser().split("\\|");
						for (int i = 0; i < aite.length; i++) {
							final String[] aiteMemo = aite[i].split(",");
							TextView text = new TextView(activity);
							text.setText("@"+aiteMemo[2]);
							text.setTextColor(getResources().getColor(R.color.blue));
							text.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(activity, MyPageMainActivity.class);
									intent.putExtra("UID", Integer.parseInt(aiteMemo[0]));
									intent.putExtra("flag","论坛");
									startActivity(intent);
								}
							});
							holderNormal.donglayout.addView(text);
						}
					}
					// Segment i is followed by image i, and the last segment has no image.
					// Example: 3 segments and 2 photos gives text, image, text, image, text. A
					// segment with neither text nor image is not added.
					for (int i = 0; i < listString.size(); i++) {
						View view = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.layout_add,null);
						final int num = i;
						final TextView text;
						final NetworkImageViewBbs imageView;
						if(i==listString.size()-1){
							text = (TextView) view.findViewById(R.id.textView);
							imageView = (NetworkImageViewBbs) view.findViewById(R.id.imageview);
							imageView.setVisibility(View.GONE);
							text.setTextSize(utils.getluntanTex());
							text.setText(parser.addSmileySpans(listString.get(i).trim(),true));
							view.findViewById(R.id.zhanwei_tv).setVisibility(View.GONE);
						}else{
							text = (TextView) view.findViewById(R.id.textView);
							text.setTextSize(utils.getluntanTex());
							text.setText(parser.addSmileySpans(listString.get(i).trim(),true));
							imageView = (NetworkImageViewBbs) view.findViewById(R.id.imageview);
							if(i<listPhoto.size()){
								client.loadImage(listPhoto.get(i),imageView,0,0);
								imageView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent=new Intent(BbsTieInformation.this,BbsPhotoShowActivity.class);
										intent.putExtra("num",num);
										intent.putExtra("list",(Serializable)listPhoto);
										intent.putExtra("title","帖子图片");
										startActivity(intent);
									}
								});
							}else{
								imageView.setVisibility(View.GONE);
							}
						}
						if(!TextUtils.isEmpty(listString.get(i))&&!listString.get(i).trim().equals("")){
							text.setVisibility(View.VISIBLE);
						}else{
							text.setVisibility(View.GONE);
						}
						if(text.getVisibility() == View.GONE&&imageView.getVisibility() == View.GONE){

						}else{
							//至少有一项不为空
							if(text.getVisibility() == View.GONE){
								text.setVisibility(View.GONE);
								holderNormal.donglayout.addView(view);
							}else{
								holderNormal.donglayout.addView(view);
							}
						}
					}
					//视频播放
					try {
						// The play icon opens the first video URL in an external viewer.
						if(bbsInformation.getVideo() != null){
							if(bbsInformation.getVideo().equals("")){
								holderNormal.videoImg.setVisibility(View.GONE);
							}else{
								holderNormal.videoImg.setVisibility(View.VISIBLE);
								holderNormal.videoImg.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setAction("android.intent.action.VIEW");
										String str = bbsInformation.getVideo();
										Uri content_url = Uri.parse(str);
										Log.i("视频地址", str + "地址");
										intent.setData(content_url);
										startActivity(intent);
									}
								});
							}
						}else{
							holderNormal.videoImg.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
					if(isShang){
						holderNormal.dashang_imageview.setImageResource(R.drawable.ccoo_icon_shang_press1);
					}
					//底部  打赏   dashangDialog
					holderNormal.dashang_imageview1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (String.valueOf(bbsInformation.getUserID()).equals(utils.getUserID())){
								CustomToast.showToast(getApplicationContext(),"不能给自己打赏！");
							} else {
								dashangDialog.show();
							}
						}
					});
					// The tab titles carry the reply, daka and reward counts. The tab bar and its
					// lines are hidden when all three are zero.
					holderNormal.scan1TextView.setText("最新 "+PublicUtils.dealNumber(bbsInformation.getReply()));
					holderNormal.scan2TextView.setText("大咖说 "+PublicUtils.dealNumber(bbsInformation.getDakaNum()));
					holderNormal.scan3TextView.setText("打赏  "+PublicUtils.dealNumber(bbsInformation.getRewardCount()+""));
					if(bbsInformation.getReply().equals("0")&&bbsInformation.getDakaNum().equals("0")&&bbsInformation.getRewardCount()<=0){
						holderNormal.scanLayout.setVisibility(View.GONE);
						holderNormal.scanLine.setVisibility(View.GONE);
						holderNormal.bottomLine.setVisibility(View.GONE);
					}else{
						holderNormal.scanLayout.setVisibility(View.VISIBLE);
						holderNormal.scanLine.setVisibility(View.VISIBLE);
						holderNormal.bottomLine.setVisibility(View.VISIBLE);
					}
					// Each tab cell has a title as child 0 and an underline as child 1, and the
					// cell at index listType is highlighted. Picking a tab whose list is empty and
					// not finished loads its first page.
					for(int i=0;i<holderNormal.scanLayout.getChildCount();i++){
						LinearLayout layout = (LinearLayout) holderNormal.scanLayout.getChildAt(i);
						TextView title = (TextView) layout.getChildAt(0);
						TextView line = (TextView)layout.getChildAt(1);
						title.setTextColor(getResources().getColor(R.color.color_333));
						line.setBackgroundColor(getResources().getColor(R.color.white));
						if(i == listType){
							title.setTextColor(getResources().getColor(R.color.red_text));
							line.setBackgroundColor(getResources().getColor(R.color.red_text));
						}
						final int num = i;
						title.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								listType = num;
								adapter.notifyDataSetChanged();
								if(num==0&&dataReply.size()==0&&!isAll){
									listTool.removeFootView();
									listTool.addFootView();
									HttpParamsTool.Post(creatParamsList(page,0), handlerReplyList,getApplicationContext());
								}
								if(num==1&&dataDakaReply.size()==0&&!isDakaAll){
									listTool.removeFootView();
									listTool.addFootView();
									HttpParamsTool.Post(creatParamsList(page,1), handlerReplyDakaList,getApplicationContext());
								}
								if(num==2){
									if(dashangList.size()==0&&isDaShangAll==false){
										listTool.removeFootView();
										listTool.addFootView();
										HttpParamsTool.Post(createParamsReplyListDashang(), handlerReplyDashangList,getApplicationContext());
									}else{
										listTool.removeFootView();
										listTool.addAllFootView();
									}
								}
							}
						});
					}
					//赞一个
					if(isZan){
						zan2.setImageResource(R.drawable.ccoo_icon_zan_press1);
					}
					zanLayout = (RelativeLayout)convertView.findViewById(R.id.zan_layout);
					// Plays the like animation once after addZan and clears the flag.
					if(isZaning){
						utils.startAnim(zanLayout);
						isZaning= false;
					}
					//显示点赞用户名
					if(bbsInformation.getDingUsers().size()>=0){
						// Names up to six likers. Without likes the prompt text is shown instead.
						String zanName = "";
						int num = 0;
						if(bbsInformation.getDingUsers().size()<6){
							num = bbsInformation.getDingUsers().size();
						}else {
							num = 6;
						}
						for (int i = 0; i < num; i++) {
							String name = bbsInformation.getDingUsers().get(i).getRoleName();
							if(i==0){
								zanName = name;
							}else{
								zanName +=","+name;
							}
						}
						if(upNum<=0){
							zanText.setText(getSpanDing("觉得不错就给个赞~"));
						}else {
							zanText.setText(getSpan(zanName," 等"+upNum+"人赞过"));
						}
					}
					holderNormal.zan1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							addZan();
						}
					});
					holderNormal.pinglun1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							edittext.requestFocus();
							edittext.setFocusable(true);
							edittext.setFocusableInTouchMode(true);
							imm.showSoftInput(edittext, 0);
						}
					});
					holderNormal.share1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String imageUrl = "";
							if(listPhoto.size()!=0){
								imageUrl = listPhoto.get(0);
							}
							if (TextUtils.isEmpty(shareUrl)){
								shareDialogTool.show(bbsInformation.getTitle(),"http://"+utils.getUserInfo().getSiteSqURL()+"/bbs/topic.aspx?id="+id,imageUrl,bbsInformation.getTitle());
							} else {
								shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo);
							}
						}
					});
					// The like and reply counters on the action bar are updated only when their
					// values are non-zero.
					zanTextview = (TextView)convertView.findViewById(R.id.zan_textview);
					TextView huifuTextview = (TextView)convertView.findViewById(R.id.huifu_textview);
					if(!TextUtils.isEmpty(bbsInformation.getReply())&&!bbsInformation.getReply().equals("0")){
						huifuTextview.setText(bbsInformation.getReply()+"回复");
					}
					if(upNum!=0){
						zanTextview.setText(upNum+"赞");
					}
					// The ad view is rebuilt from the current ad lists on every bind.
					holderNormal.advLayout.removeAllViews();
					AdvTool advTool = new AdvTool(activity);
					View adview  = advTool.setAdvView(advBan,advShort);
					holderNormal.advLayout.addView(adview);
					break;
				//显示
				case 1:
					// Cover header type 1. coverType 2 uses the alternate labels and openPri
					// indexes 6, 13 and 12. Other covers use fixed lines plus indexes 6, 9 and 10.
					// Empty fields are skipped.
					holderShowMm.showName.setText(showInformationInfo.getRealName());
					holderShowMm.showRenqi.setText(upNum+"人气");
					String perContent;
					if(coverType==2){
						perContent = "";
						if(!showInformationInfo.getOccupation().equals("")){
							perContent += "宝宝小名："+showInformationInfo.getOccupation();
						}if(!showInformationInfo.getHeight().equals("")){
							perContent += "\n宝宝身高："+showInformationInfo.getHeight()+"cm";
						}if(!showInformationInfo.getTel().equals("")&&openPri[6].equals("0")){
							perContent += "\n家长电话："+showInformationInfo.getTel();
						}if(!showInformationInfo.getHobby().equals("")){
							perContent += "\n兴趣爱好："+showInformationInfo.getHobby();
						}if(!showInformationInfo.getEducationLevel().equals("")){
							perContent += "\n出生日期："+showInformationInfo.getEducationLevel();
						}if(!showInformationInfo.getWeChatCode().equals("")&&openPri[13].equals("0")){
							perContent += "\n家长微信："+showInformationInfo.getWeChatCode();
						}if(!showInformationInfo.getQQCode().equals("")&&openPri[12].equals("0")){
							perContent += "\n家长QQ："+showInformationInfo.getQQCode();
						}if(!showInformationInfo.getPetPhrase().equals("")){
							perContent += "\n宝宝性别："+showInformationInfo.getPetPhrase();
						}if(!showInformationInfo.getSelfEvaluationm().equals("")){
							perContent += "\n宝宝体重："+showInformationInfo.getSelfEvaluationm()+"kg";
						}if(!showInformationInfo.getSelfIntroduction().equals("")){
							perContent += "\n宝宝血型："+showInformationInfo.getSelfIntroduction();
						}if(!showInformationInfo.getExpectations().equals("")){
							perContent += "\n宝宝宣言："+showInformationInfo.getExpectations();
						}
						holderShowMm.personJieshao.setText(showInformationInfo.getExpectations());
					}else{
						perContent = "年龄："+getSome(showInformationInfo.getRealAge())+"岁\n身高："+getSome(showInformationInfo.getHeight()+"cm")+"\n星座："+getSome(showInformationInfo.getConstellation())+"\n职业："+getSome(showInformationInfo.getOccupation())+"\n兴趣爱好："+getSome(showInformationInfo.getHobby());
						if(!showInformationInfo.getTel().equals("")&&openPri[6].equals("0")){
							perContent += "\n电话："+showInformationInfo.getTel();
						}if(!showInformationInfo.getEducationLevel().equals("")){
							perContent += "\n学历："+showInformationInfo.getEducationLevel();
						}if(!showInformationInfo.getWeChatCode().equals("")&&openPri[9].equals("0")){
							perContent += "\n微信："+showInformationInfo.getWeChatCode();
						}if(!showInformationInfo.getQQCode().equals("")&&openPri[10].equals("0")){
							perContent += "\nQQ："+showInformationInfo.getQQCode();
						}if(!showInformationInfo.getPetPhrase().equals("")){
							perContent += "\n口头禅："+showInformationInfo.getPetPhrase();
						}if(!showInformationInfo.getSelfEvaluationm().equals("")){
							perContent += "\n觉得自己好看/漂亮的部位："+showInformationInfo.getSelfEvaluationm();
						}if(!showInformationInfo.getExpectations().equals("")){
							perContent += "\n对我们的寄语："+showInformationInfo.getExpectations();
						}
						holderShowMm.personJieshao.setText(showInformationInfo.getSelfIntroduction());
					}
					holderShowMm.personContent.setText(perContent);
					holderShowMm.showLayZan.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view)
						{
							// Likes through socket code 6. Case 6 reloads the detail on success.
							manager.request(creatParamsZan(id),6);
							dialog.showProgressDialog();
						}
					});
					holderShowMm.imageCall.setVisibility(View.GONE);
					// The first photo is used as avatar and background. The strip uses each URL
					// with "s." replaced by ".". Example: "a/bs.jpg" becomes "a/b.jpg". All photos
					// open in the viewer.
					String[] imageStr = showInformationInfo.getPhoto().split(",");
					if(imageStr.length>0){
						ImageLoaderTools.loadCommenImage(imageStr[0],holderShowMm.showTou);
						holderShowMm.showAdd.removeAllViews();
						ImageLoaderTools.loadCommenImage(imageStr[0], holderShowMm.showBg, options);
						final List<String> list = new ArrayList<String>();
						for (int i = 0; i < imageStr.length; i++) {
							list.add(imageStr[i]);
						}
						for (int i = 0; i < imageStr.length; i++) {
							View view = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.show_imageview,null);
							ImageView image = (ImageView)view.findViewById(R.id.image);
							ImageLoaderTools.loadCommenImage(imageStr[i].replace("s.", "."), image, options);
							final int num = i;
							image.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(BbsTieInformation.this, BbsPhotoShowActivity.class);
									intent.putExtra("num", num);
									intent.putExtra("list", (Serializable)list);
									startActivity(intent);
								}
							});
							holderShowMm.showAdd.addView(view);
						}
						holderShowMm.showTou.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(BbsTieInformation.this, BbsPhotoShowActivity.class);
								intent.putExtra("num", 0);
								intent.putExtra("list", (Serializable) list);
								startActivity(intent);
							}
						});
					}else{
						utils.loadImage2(bbsInformation.getRoleImg(), holderShowMm.showTou);
					}
					//显示点赞用户
					if(bbsInformation.getDingUserList()!=null){
						try {
							holderShowMm.showZanAdd.removeAllViews();
							JSONArray array = new JSONArray(bbsInformation.getDingUserList());
							int num1;
							// Shows at most 5 liker avatars: fewer than 6 shows them all, and 6 or
							// more shows 5.
							if(array.length()<6){
								num1 = array.length();
							}else{
								num1 = 5;
							}
							for (int i = 0; i < num1; i++) {
								View view = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.show_imageview_zan_layout,null);
								ImageView image = (ImageView)view.findViewById(R.id.round_image);
								ImageLoaderTools.loadCommenImage(array.getJSONObject(i).getString("RoleImg"), image);
								image.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								});
								holderShowMm.showZanAdd.addView(view);
							}
							if(upNum == 0){
								holderShowMm.showZanNum.setText("还没有人赞过");
							}else{
								holderShowMm.showZanNum.setText("等"+upNum+"人赞过");
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					if(showInformationInfo.getVoice().equals("")){
						holderShowMm.showPlay.setVisibility(View.GONE);
					}else{
						holderShowMm.showPlay.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					String perContent1;
					// Cover header type 2 builds the same profile text. Its alternate set reads
					// openPri indexes 6, 13 and 12, and the default set 4, 9 and 10.
					if(coverType == 2){
						perContent1 = "年龄："+getSome(showInformationInfo.getRealAge())+"岁\n身高："+getSome(showInformationInfo.getHeight()+"cm")+"\n星座："+getSome(showInformationInfo.getConstellation())+"\n宝宝小名："+getSome(showInformationInfo.getOccupation())+"\n兴趣爱好："+getSome(showInformationInfo.getHobby());
						if(!showInformationInfo.getTel().equals("")&&openPri[6].equals("0")){
							perContent1 += "\n家长电话："+showInformationInfo.getTel();
						}if(!showInformationInfo.getEducationLevel().equals("")){
							perContent1 += "\n出生日期："+showInformationInfo.getEducationLevel();
						}if(!showInformationInfo.getWeChatCode().equals("")&&openPri[13].equals("0")){
							perContent1 += "\n家长微信："+showInformationInfo.getWeChatCode();
						}if(!showInformationInfo.getQQCode().equals("")&&openPri[12].equals("0")){
							perContent1 += "\n家长QQ："+showInformationInfo.getQQCode();
						}if(!showInformationInfo.getPetPhrase().equals("")){
							perContent1 += "\n宝宝性别："+showInformationInfo.getPetPhrase();
						}if(!showInformationInfo.getSelfEvaluationm().equals("")){
							perContent1 += "\n宝宝体重："+showInformationInfo.getSelfEvaluationm();
						}if(!showInformationInfo.getSelfIntroduction().equals("")){
							perContent1 += "\n宝宝血型："+showInformationInfo.getSelfIntroduction();
						}if(!showInformationInfo.getExpectations().equals("")){
							perContent1 += "\n宝宝宣言："+showInformationInfo.getExpectations();
						}
						holShowMmPer.personJieshao.setText(showInformationInfo.getExpectations());
					}else{
						perContent1 = "年龄："+getSome(showInformationInfo.getRealAge())+"岁\n身高："+getSome(showInformationInfo.getHeight()+"cm")+"\n星座："+getSome(showInformationInfo.getConstellation())+"\n职业："+getSome(showInformationInfo.getOccupation())+"\n兴趣爱好："+getSome(showInformationInfo.getHobby());
						if(!showInformationInfo.getTel().equals("")&&openPri[4].equals("0")){
							perContent1 += "\n电话："+showInformationInfo.getTel();
						}if(!showInformationInfo.getEducationLevel().equals("")){
							perContent1 += "\n出生日期："+showInformationInfo.getEducationLevel();
						}if(!showInformationInfo.getWeChatCode().equals("")&&openPri[9].equals("0")){
							perContent1 += "\n微信："+showInformationInfo.getWeChatCode();
						}if(!showInformationInfo.getQQCode().equals("")&&openPri[10].equals("0")){
							perContent1 += "\nQQ："+showInformationInfo.getQQCode();
						}if(!showInformationInfo.getPetPhrase().equals("")){
							perContent1 += "\n口头禅："+showInformationInfo.getPetPhrase();
						}if(!showInformationInfo.getSelfEvaluationm().equals("")){
							perContent1 += "\n觉得自己好看/漂亮的部位："+showInformationInfo.getSelfEvaluationm();
						}if(!showInformationInfo.getExpectations().equals("")){
							perContent1 += "\n对我们的寄语："+showInformationInfo.getExpectations();
						}
						holShowMmPer.personJieshao.setText(showInformationInfo.getSelfIntroduction());
					}
					holShowMmPer.personContent.setText(perContent1);
					if(bbsInformation.getDingUserList()!=null){
						try {
							holShowMmPer.personZanAdd.removeAllViews();
							JSONArray array = new JSONArray(bbsInformation.getDingUserList());
							int num1;
							if(array.length()<6){
								num1 = array.length();
							}else{
								num1 = 5;
							}
							for (int i = 0; i < num1; i++) {
								View view = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.show_imageview_zan_layout,null);
								ImageView image = (ImageView)view.findViewById(R.id.round_image);
								utils.loadImage2(array.getJSONObject(i).getString("RoleImg"), image);
								image.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								});
								holShowMmPer.personZanAdd.addView(view);
							}
							if(upNum == 0){
								holShowMmPer.personZanNum.setText("还没有人赞过");
							}else{
								holShowMmPer.personZanNum.setText("等"+upNum+"人赞过");
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					break;
				case 3:
					BbsHuifuInfo bean ;
					// The reply index is position minus one because row 0 is the header. The daka
					// list is used on every tab other than 0.
					if(listType == 0){
						bean = dataReply.get(position-1);
					}else{
						bean = dataDakaReply.get(position-1);
					}

					String louCeng = bean.getRtitle();
					// Best-answer titles carry the suffix added in parsing, so the floor label
					// keeps only the first two characters.
					if(louCeng.contains("最佳答案")){
						 louCeng = louCeng.substring(0,2);
					}
					holderReply.lou.setText(louCeng);
					ImageView louchengImageView = (ImageView)convertView.findViewById(R.id.loucheng_imageview);
					holderReply.more.setTextColor(getResources().getColor(R.color.blue));
					// The first three named floors get their floor images, and the best answer
					// gets its marker. Other rows hide both.
					if(bean.getRtitle().equals("沙发")){
						holderReply.zuijiahuifu_img.setVisibility(View.GONE);
						holderReply.tiezi_huifu_answer_xiahuaxian.setVisibility(View.VISIBLE);
						holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
						louchengImageView.setVisibility(View.VISIBLE);
						louchengImageView.setImageResource(R.drawable.news_discuss_image1);
					}else if(bean.getRtitle().equals("板凳")){
						holderReply.zuijiahuifu_img.setVisibility(View.GONE);
						holderReply.tiezi_huifu_answer_xiahuaxian.setVisibility(View.VISIBLE);
						holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
						louchengImageView.setVisibility(View.VISIBLE);
						louchengImageView.setImageResource(R.drawable.news_discuss_image2);
					}else if(bean.getRtitle().equals("马扎")){
						holderReply.zuijiahuifu_img.setVisibility(View.GONE);
						holderReply.tiezi_huifu_answer_xiahuaxian.setVisibility(View.VISIBLE);
						holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
						louchengImageView.setVisibility(View.VISIBLE);
						louchengImageView.setImageResource(R.drawable.news_discuss_image3);
					}else if(bean.getRtitle().contains("最佳答案")){
						louchengImageView.setVisibility(View.GONE);
						holderReply.zuijiahuifu_img.setVisibility(View.VISIBLE);
						holderReply.bestanswer_xiahuaxian.setVisibility(View.VISIBLE);
						holderReply.tiezi_huifu_answer_xiahuaxian.setVisibility(View.GONE);
					} else {
						holderReply.tiezi_huifu_answer_xiahuaxian.setVisibility(View.VISIBLE);
						holderReply.bestanswer_xiahuaxian.setVisibility(View.GONE);
						holderReply.zuijiahuifu_img.setVisibility(View.GONE);
						louchengImageView.setVisibility(View.GONE);
					}
					holderReply.name.setText(bean.getRoleName());
					TimeTool.setTime(holderReply.time,bean.getAddTime());
					holderReply.dengji.setText("Lv."+bean.getLevel());
					holderReply.dengji.setBackgroundResource(utils.getLevelBg(Integer.parseInt(bean.getLevel())));
					utils.loadImage2(bean.getRoleImg(), holderReply.image);
					holderReply.medal_image1.setVisibility(View.GONE);
					holderReply.medal_image2.setVisibility(View.GONE);
					holderReply.medal_image3.setVisibility(View.GONE);
					// Up to three medal images, split from the comma-joined MedalInfo.
					String str = bean.getMedalInfo();
					if(!TextUtils.isEmpty(str)){
						String array[] = Tools.imageMethod2(str,',');
						if (!array[0].equals("")) {
							ImageLoaderTools.loadCommenImage(array[0], holderReply.medal_image1);
							holderReply.medal_image1.setVisibility(View.VISIBLE);
							if (array.length >= 2) {
								ImageLoaderTools.loadCommenImage(array[1], holderReply.medal_image2);
								holderReply.medal_image2.setVisibility(View.VISIBLE);
								if (array.length >= 3) {
									ImageLoaderTools.loadCommenImage(array[2], holderReply.medal_image3);
									holderReply.medal_image3.setVisibility(View.VISIBLE);
								}
							}
						}
					}
					// A final copy of the row's data for the listeners. It hides the activity's
					// info1 field inside this branch.
					final BbsHuifuInfo info1 = bean;
					try {
						holderReply.image.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(BbsTieInformation.this, MyPageMainActivity.class);
								intent.putExtra("UID", info1.getUserID());
								intent.putExtra("flag", "论坛");
								startActivity(intent);
							}
						});
						holderReply.name.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(BbsTieInformation.this, MyPageMainActivity.class);
								intent.putExtra("UID", info1.getUserID());
								intent.putExtra("flag", "论坛");
								startActivity(intent);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// The author badge appears when the reply's RoleName matches the topic
						// author's Role.
						if(bean.getRoleName().equals(bbsInformation.getRole())){
							holderReply.isLou.setVisibility(View.VISIBLE);
						}else{
							holderReply.isLou.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if(bean.getMapName().equals("")){
							holderReply.layoutAddress.setVisibility(View.GONE);
						}else{
							holderReply.layoutAddress.setVisibility(View.VISIBLE);
							holderReply.address.setText(bean.getMapName());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					holderReply.donglayout.removeAllViews();
					// Reply segments and images, laid out as in the header. The first segment's
					// empty text is hidden before an image, and text-only rows hide the
					// placeholder view.
					for (int i = 0; i < bean.getListzi().size(); i++) {
						View view = LayoutInflater.from(BbsTieInformation.this).inflate(R.layout.layout_add,null);
						final int num = i;
						final TextView text;
						final NetworkImageViewBbs imageView;
						if(i==bean.getListzi().size()-1){
							text = (TextView) view.findViewById(R.id.textView);
							imageView = (NetworkImageViewBbs) view.findViewById(R.id.imageview);
							text.setTextSize(utils.getluntanTex());
							FaceTools.addBiaoqing(bean.getListzi().get(i), view,text, BbsTieInformation.this,smileyTexts,parser);
							imageView.setVisibility(View.GONE);
						}else{
							text = (TextView) view.findViewById(R.id.textView);
							imageView = (NetworkImageViewBbs) view.findViewById(R.id.imageview);
							text.setTextSize(utils.getluntanTex());
							FaceTools.addBiaoqing(bean.getListzi().get(i), view,text, BbsTieInformation.this,smileyTexts,parser);
							imageView.setVisibility(View.GONE);
							if(i<bean.getList().size()){
								if(i == 0){
									if(TextUtils.isEmpty(text.getText().toString())){
										text.setVisibility(View.GONE);
									}
								}
								imageView.setVisibility(View.VISIBLE);
								client.loadImage(bean.getList().get(i),imageView,0,0);
								final BbsHuifuInfo info = bean;
								imageView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent=new Intent(BbsTieInformation.this,BbsPhotoShowActivity.class);
										intent.putExtra("num",num);
										intent.putExtra("list",(Serializable)info.getList());
										startActivity(intent);
									}
								});
							}
						}
						if(!TextUtils.isEmpty(bean.getListzi().get(i))&&!bean.getListzi().get(i).trim().equals("")){
							text.setVisibility(View.VISIBLE);
						}else{
							text.setVisibility(View.GONE);
						}
						if(text.getVisibility() == View.GONE&&imageView.getVisibility() == View.GONE){
						}else{
							//至少有一项不为空
							if(text.getVisibility() == View.GONE){
								text.setVisibility(View.GONE);
								holderReply.donglayout.addView(view);
							}else{
								if(imageView.getVisibility() == View.GONE){
									view.findViewById(R.id.zhanwei_tv).setVisibility(View.GONE);
									holderReply.donglayout.addView(view);
								}else{
									holderReply.donglayout.addView(view);
								}
							}
						}
					}
					holderReply.layoutHuifu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// Replies to the best-answer row are refused. Other rows open the
							// child reply screen. The first three named floors are passed as "1楼",
							// "2楼" and "3楼", and postion is the dataReply index that setInfo
							// expects.
							if(info1.getRtitle().contains("最佳")){
								Toast.makeText(BbsTieInformation.this,"最佳答案楼层不做回复~",Toast.LENGTH_SHORT).show();
							}else{
							Intent intent = new Intent(BbsTieInformation.this,
									BbsChildMore.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("info", info1);
							intent.putExtra("data", bundle);
							intent.putExtra("id", id);
							intent.putExtra("userId",info1.getUserID());
							intent.putExtra("count", info1.getClild());
							if(info1.getRtitle().equals("沙发")){
								intent.putExtra("lou","1楼");
							}else if(info1.getRtitle().equals("板凳")){
								intent.putExtra("lou","2楼");
							}else if(info1.getRtitle().equals("马扎")){
								intent.putExtra("lou","3楼");
							}else{
								intent.putExtra("lou", info1.getRtitle());
							}
							intent.putExtra("user", info1.getUserName());
							intent.putExtra("replyid", info1.getReplyID());
							intent.putExtra("demo","回复  "+info1.getRoleName()+":");
							intent.putExtra("bool", "0");
							intent.putExtra("louname", bbsInformation.getRole());
							intent.putExtra("postion", position - 1);
							startActivity(intent);
							}
						}
					});
					// Only the author sees the pick-best and follow-up buttons on other users'
					// replies while none is chosen. Picking sends code 11 and sets wenFloor before
					// the server answers.
					if (isWenda){
						if (utils.getRoleName().equals(bbsInformation.getRole())){
							if (wenFloor == 0 && !bean.getRoleName().equals(bbsInformation.getRole())){
								holderReply.layoutWenda.setVisibility(View.VISIBLE);
								holderReply.wendaZuijia.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										manager.request(creatParamsWenda(position),11);
										wenFloor = position;
										dialog.show();
									}
								});
								holderReply.layoutWendaZhuiwen.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(BbsTieInformation.this,
												BbsChildMore.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable("info", info1);
										intent.putExtra("data", bundle);
										intent.putExtra("id", id);
										intent.putExtra("count", info1.getClild());
										if(info1.getRtitle().equals("沙发")){
											intent.putExtra("lou","1楼");
										}else if(info1.getRtitle().equals("板凳")){
											intent.putExtra("lou","2楼");
										}else if(info1.getRtitle().equals("马扎")){
											intent.putExtra("lou","3楼");
										}else{
											intent.putExtra("lou", info1.getRtitle());
										}
										intent.putExtra("user", info1.getUserName());
										intent.putExtra("replyid", info1.getReplyID());
										intent.putExtra("demo","回复  "+info1.getRoleName()+":");
										intent.putExtra("bool", "0");
										intent.putExtra("louname", bbsInformation.getRole());
										intent.putExtra("postion", position - 1);
										startActivity(intent);
									}
								});
							} else if (wenFloor != 0){
								holderReply.layoutWenda.setVisibility(View.GONE);
								if (wenFloor == position){
									holderReply.layoutWenda.setVisibility(View.VISIBLE);
									holderReply.layoutWendaZhuiwen.setVisibility(View.GONE);
									holderReply.wendaZuijia.setText("最佳答案");
								}
							}
						}
						// The chosen floor shows the best-answer label and hides its buttons.
						if (wenFloor != 0 && wenFloor == position){
							holderReply.layoutWenda.setVisibility(View.VISIBLE);
							holderReply.layoutWendaZhuiwen.setVisibility(View.GONE);
							holderReply.wendaZuijia.setText("最佳答案");
							holderReply.wendaZuijia.setVisibility(View.GONE);
						}
					}
					// The child preview appears when Clild is greater than 0 and the first child
					// exists. The second line needs Clild greater than 1 and a second child. Taps
					// on a child pass "bool" "1" and that child's name.
					if(bean.getClild()!=null&&Integer.parseInt(bean.getClild())>0&&bean.getInfo1()!=null){
						holderReply.layChi.setVisibility(View.VISIBLE);
						holderReply.child1.setVisibility(View.VISIBLE);
						holderReply.child1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(BbsTieInformation.this,
										BbsChildMore.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("info", info1);
								intent.putExtra("data", bundle);
								intent.putExtra("id", id);
								intent.putExtra("count", info1.getClild());
								if(info1.getRtitle().equals("沙发")){
									intent.putExtra("lou","1楼");
								}else if(info1.getRtitle().equals("板凳")){
									intent.putExtra("lou","2楼");
								}else if(info1.getRtitle().equals("马扎")){
									intent.putExtra("lou","3楼");
								}else{
									intent.putExtra("lou", info1.getRtitle());
								}
								intent.putExtra("user", info1.getUserName());
								intent.putExtra("replyid", info1.getReplyID());
								intent.putExtra("demo","回复  "+info1.getInfo1().getRoleName()+":");
								intent.putExtra("bool", "1");
								intent.putExtra("louname", bbsInformation.getRole());
								intent.putExtra("postion", position - 1);
								startActivity(intent);
							}
						});
						String name = bean.getInfo1().getRoleName();
						String info = ":" + bean.getInfo1().getReplyMemo() + " ";
						String date = TimeTool.getTime(bean.getInfo1().getAddTime());
						info =  JTools.ArrayMethod1(info, smileyTexts);
						// Styled ranges of name, memo and date. Example: name "Ann" (3) and info
						// ":hi " (4) give spans 0..3, 3..7 and 7 to the end.
						SpannableString styledText = new SpannableString(name + info + date);
						styledText.setSpan(new TextAppearanceSpan(getApplicationContext(),
								R.style.reply_namestyle), 0, name.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						styledText.setSpan(new TextAppearanceSpan(getApplicationContext(),
								R.style.reply_infostyle), name.length(), name.length()
								+ info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						styledText.setSpan(new TextAppearanceSpan(getApplicationContext(),
								R.style.reply_datestyle), name.length() + info.length(), name
								.length() + info.length() + date.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holderReply.childcontent1.setText(parser.addSmileySpans(styledText,false), BufferType.SPANNABLE);
						TimeTool.setTime(holderReply.childtime1, bean.getInfo1().getAddTime());
						holderReply.childcontent1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(BbsTieInformation.this,
										BbsChildMore.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("info", info1);
								intent.putExtra("data", bundle);
								intent.putExtra("id", id);
								intent.putExtra("count", info1.getClild());
								if(info1.getRtitle().equals("沙发")){
									intent.putExtra("lou","1楼");
								}else if(info1.getRtitle().equals("板凳")){
									intent.putExtra("lou","2楼");
								}else if(info1.getRtitle().equals("马扎")){
									intent.putExtra("lou","3楼");
								}else{
									intent.putExtra("lou", info1.getRtitle());
								}
								intent.putExtra("user", info1.getInfo1().getUserName());
								intent.putExtra("replyid", info1.getReplyID());
								intent.putExtra("demo","回复  "+info1.getInfo1().getRoleName()+":");
								intent.putExtra("bool", "1");
								intent.putExtra("louname", bbsInformation.getRole());
								intent.putExtra("postion", position - 1);
								startActivity(intent);
							}
						});
						holderReply.childcontent1_name.setText(name);
						holderReply.childcontent1_name.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent(activity,
											MyPageMainActivity.class);
									intent.putExtra("UID",
											info1.getInfo1().getUserID());
									intent.putExtra("flag", "论坛");
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						if(Integer.parseInt(bean.getClild())>1&&bean.getInfo2()!=null){
							holderReply.child2.setVisibility(View.VISIBLE);
							holderReply.child2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(BbsTieInformation.this,
											BbsChildMore.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("info", info1);
									intent.putExtra("data", bundle);
									intent.putExtra("id", id);
									intent.putExtra("count", info1.getClild());
									if(info1.getRtitle().equals("沙发")){
										intent.putExtra("lou","1楼");
									}else if(info1.getRtitle().equals("板凳")){
										intent.putExtra("lou","2楼");
									}else if(info1.getRtitle().equals("马扎")){
										intent.putExtra("lou","3楼");
									}else{
										intent.putExtra("lou", info1.getRtitle());
									}
									intent.putExtra("user", info1.getUserName());
									intent.putExtra("replyid", info1.getReplyID());
									intent.putExtra("demo","回复  "+info1.getInfo2().getRoleName()+":");
									intent.putExtra("bool", "1");
									intent.putExtra("louname", bbsInformation.getRole());
									intent.putExtra("postion", position - 1);
									startActivity(intent);
								}
							});
							String name2 = bean.getInfo2().getRoleName();
							String info2 = ":" + bean.getInfo2().getReplyMemo() + " ";
							String date2 = TimeTool.getTime(bean.getInfo2().getAddTime());
							info2 = JTools.ArrayMethod1(info2, smileyTexts);
							SpannableString styledText2 = new SpannableString(name2 + info2 + date2);
							styledText2.setSpan(new TextAppearanceSpan(getApplicationContext(),
									R.style.reply_namestyle), 0, name2.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							styledText2.setSpan(new TextAppearanceSpan(getApplicationContext(),
									R.style.reply_infostyle), name2.length(), name2.length()
									+ info2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							styledText2.setSpan(new TextAppearanceSpan(getApplicationContext(),
									R.style.reply_datestyle), name2.length() + info2.length(), name2
									.length() + info2.length() + date2.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holderReply.childcongtent2.setText(parser.addSmileySpans(styledText2,false), BufferType.SPANNABLE);
							TimeTool.setTime(holderReply.childtime2, bean.getInfo2().getAddTime());
							holderReply.childcongtent2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(BbsTieInformation.this,
											BbsChildMore.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("info", info1);
									intent.putExtra("data", bundle);
									intent.putExtra("id", id);
									intent.putExtra("count", info1.getClild());
									if(info1.getRtitle().equals("沙发")){
										intent.putExtra("lou","1楼");
									}else if(info1.getRtitle().equals("板凳")){
										intent.putExtra("lou","2楼");
									}else if(info1.getRtitle().equals("马扎")){
										intent.putExtra("lou","3楼");
									}else{
										intent.putExtra("lou", info1.getRtitle());
									}
									intent.putExtra("user", info1.getInfo2().getUserName());
									intent.putExtra("replyid", info1.getReplyID());
									intent.putExtra("demo","回复  "+info1.getInfo2().getRoleName()+":");
									intent.putExtra("bool", "1");
									intent.putExtra("louname", bbsInformation.getRole());
									intent.putExtra("postion", position - 1);
									startActivity(intent);
								}
							});
							holderReply.childcontent2_name.setText(name2);
							holderReply.childcontent2_name.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent(activity,
												MyPageMainActivity.class);
										intent.putExtra("UID",
												info1.getInfo2().getUserID());
										intent.putExtra("flag", "论坛");
										startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}else{
							holderReply.child2.setVisibility(View.GONE);
							holderReply.line.setVisibility(View.GONE);
						}
						// Beyond three child replies a "more" link shows the rest. Example: Clild
						// 5 shows 3 more.
						if(Integer.parseInt(bean.getClild())>3){
							holderReply.more.setVisibility(View.VISIBLE);
							holderReply.more.setText("更多"+(Integer.parseInt(bean.getClild())-2)+"条回复");
							holderReply.more.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(BbsTieInformation.this,
											BbsChildMore.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("info", info1);
									intent.putExtra("data", bundle);
									intent.putExtra("id", id);
									intent.putExtra("count", info1.getClild());
									if(info1.getRtitle().equals("沙发")){
										intent.putExtra("lou","1楼");
									}else if(info1.getRtitle().equals("板凳")){
										intent.putExtra("lou","2楼");
									}else if(info1.getRtitle().equals("马扎")){
										intent.putExtra("lou","3楼");
									}else{
										intent.putExtra("lou", info1.getRtitle());
									}
									intent.putExtra("user", info1.getUserName());
									intent.putExtra("replyid", info1.getReplyID());
									intent.putExtra("demo","");
									intent.putExtra("bool", "0");
									intent.putExtra("louname", bbsInformation.getRole());
									intent.putExtra("postion", position - 1);
									startActivity(intent);
								}
							});
						}else{
							holderReply.more.setVisibility(View.GONE);
						}
					}else{
						holderReply.layChi.setVisibility(View.GONE);
					}
					break;
				case 4: {
					// Reward row: index position minus one in dashangList, and a tap opens the
					// rewarder's page.
					final TiebaDashangInfo coinInfo = dashangList.get(position - 1);
					holderCoin.name.setText(coinInfo.getNick());
					holderCoin.time.setText(TimeTool.getTime(coinInfo.getCreateTime()));
					holderCoin.coin.setText(coinInfo.getCoinNum());
					ImageLoaderTools.loadCommenImage(coinInfo.getUserface(), holderCoin.image);
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(BbsTieInformation.this, MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(coinInfo.getUserID()));
							intent.putExtra("flag", "论坛");
							startActivity(intent);
						}
					});
					break;
				}
			}
			return convertView;
		}
	}

	/**
	 * Views of the normal topic header, inflated from bbs_item_noral_top and kept as its tag.
	 */
	public class HolderNormal {

		ImageView image;
		TextView name;
		TextView time;
		ImageView zan1;
		TextView ZanNum;// 赞
		
		TextView toptime;// 时间
		TextView dengji;//等级
		TextView address;// 位置
		LinearLayout layoutAddress;//地址


		ImageView pinglun;
		ImageView pinglun1;	// 评论细线
		LinearLayout showZanAdd;//赞布局
		TextView title;//标题

		RelativeLayout question_tiezi_log;//问答等log的背景
		TextView question_state;//问答状态
		TextView xuanshang_log;//悬赏log		

		ImageView videoImg;//视频显示图片
		TextView content;// 内容
		ImageView imageBar;// 分页内容

		// 分享
		ImageView share;
		ImageView share1;

		// 回帖
		TextView textHui;
		ImageView dashang_imageview;// 打赏
		LinearLayout layHui;// 回帖
		LinearLayout question_jianjie;// 问答简介

		RelativeLayout bbsCall;	// 吧姐来了

		LinearLayout advLayout;	// 广告布局
		LinearLayout adv_layout;
		TextView boadrname;// 字拦目名称
		
		ImageView dashang_imageview1;// 打赏
		TextView dashang_textview;
		// 投票
		LinearLayout layToupiao;

		LinearLayout donglayout;//大卡布局
		TextView more;// 更多

		TextView scanLine;
		TextView scan1TextView;
		TextView scan2TextView;
		TextView scan3TextView;
		LinearLayout scanLayout;

		TextView bottomLine;//底部的细线

		TextView daan_btn;
		LinearLayout diyiceng1;
		LinearLayout diyiceng2;
		TextView huidazhuangtai_tips;
		TextView huidazhuangtai_tips2;
		TextView huitie;
		LinearLayout layHuodong;
		LinearLayout layQianglou;
		LinearLayout layWenda;
		LinearLayout layWendaContent;
		LinearLayout video_layout;
		TextView wendaAnswer;
		TextView wendaContent;
		TextView wendaState;
		LinearLayout xuanshang_number;
		LinearLayout xuanshang_number2;
		TextView xuanshang_number_text;
		TextView xuanshang_number_text2;
	}

	/**
	 * Views of one reward row.
	 */
	private class ViewHolderCoin {
		ImageView image;
		TextView name;
		TextView time;
		TextView coin;
	}
	public class HolderShowMmPer {
		TextView personContent;
		TextView personJieshao;
		LinearLayout personZanAdd;
		TextView personZanNum;
		NetworkImageViewRound personTou;
		TextView personTitle;
	}
	public class HolderShowMm {
		TextView showName;
		ImageView imageCall;
		TextView showRenqi;
		TextView showZanNum;

		LinearLayout showLayZan;
		LinearLayout showZanAdd;
		LinearLayout showAdd;
		ImageView showBg;
		ImageView showTou;

		ImageView showPlay;
		TextView personContent;
		TextView personJieshao;
	}
	/**
	 * Static handler with a weak reference, so queued socket results don't keep the activity
	 * alive. It uses the static adapter directly.
	 */
	private static class MyHandler extends Handler {
		WeakReference<BbsTieInformation> ref;
		
		public MyHandler(BbsTieInformation theThis){
			ref = new WeakReference<BbsTieInformation>(theThis);
		}
		
		@Override
		public void handleMessage(Message msg) {
			final BbsTieInformation theThis = ref.get();
			if(theThis != null) {
				// Every result first closes the progress dialog.
				theThis.dialog.closeProgressDialog();
				switch (msg.what) {
				// Both network failures hide the loader, show a toast and show the retry view.
				case -2:
					theThis.layoutLoad.setVisibility(View.GONE);
					Toast.makeText(theThis, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					break;
				case -1:
					theThis.layoutLoad.setVisibility(View.GONE);
					Toast.makeText(theThis, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					break;
				case 0:
					// Detail loaded: parse, fill the title and cover header, scroll to the Q&A
					// row, and refresh. After one second a Timer thread clears isFirstComeIn.
					// Exceptions are swallowed.
					try {
						String result = (String) msg.obj;
						theThis.layoutLoad.setVisibility(View.GONE);
						theThis.parserResultInformation(result);
						theThis.isLoaded = true;
						theThis.setData();
						theThis.listview.setSelection(theThis.bbsInformation.getWenDaUp());
						System.out.println("执行了................."+theThis.listview.getSelectedItemPosition());
						adapter.notifyDataSetChanged();
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								theThis.isFirstComeIn = false;
							}
						}, 1000);
					} catch (Exception e) {
					}
					break;
				case 7:
					String result = (String) msg.obj;
					String state = "";
					String code = "";
					try {
						JSONObject jsonObject = new JSONObject(result);
						state = jsonObject.getJSONObject("MessageList").getString("message");
						code = jsonObject.getJSONObject("MessageList").getString("code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Code 1000 is success: arm the one-time bar animation and reload the detail
					// with code 10. An already-voted message also reloads.
					if (code.equals("1000")) {
						Toast.makeText(theThis, "投票成功，感谢参与~", Toast.LENGTH_SHORT).show();
						theThis.spf.edit().putBoolean("isFirstVoted", true).commit();
						theThis.manager.request(theThis.creatParams(), 10);
						
					}
					else {
						Toast.makeText(theThis, state, Toast.LENGTH_SHORT).show();
						if(state.contains("投过票")){
							theThis.manager.request(theThis.creatParams(), 10);
						}
					}
					break;
				case 10:
					// Reloads the detail after a vote or like, then marks the user as having
					// voted.
					String result10 = (String) msg.obj;
					theThis.parserResultInformation(result10);
					theThis.isVoted = true;
					adapter.notifyDataSetChanged();
					break;
				case 1:
					// A reply page from the socket menu path. isRefresh stops the list refresh
					// first.
					try {
						String str = (String) msg.obj;
						if (theThis.isRefresh) {
							theThis.listview.stopRefresh();
							theThis.isRefresh = false;
						}
						theThis.parserReplyData(str,false);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
					break;
				case 3: {
					String result3 = (String) msg.obj;
					String state3 = null;
					boolean isDk = false;
					try {
						JSONObject jsonObject = new JSONObject(result3);
						state3 = jsonObject.getJSONObject("MessageList").getString("message");
						// IsDk 1 means the reply counts as a daka reply. On success the server's
						// NowTime is saved as the next lastTime.
						if(jsonObject.getJSONObject("ServerInfo").getInt("IsDk")==1){
							isDk = true;
						}else {
							isDk =false;
						}
						if(state3.equals("回帖成功")){
							SharedPreferences.Editor editor = theThis.spfTime.edit();
							editor.putString("time", jsonObject.getJSONObject("ServerInfo").getString("NowTime"));
							editor.commit();
							theThis.bbsInformation.setIsHide(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						// Success clears the input, photos and mentions and adds 1 to Reply. A
						// daka reply also adds 1 to DakaNum and switches to tab 1.
						if (state3.equals("回帖成功")) {
							theThis.utils.setMessageShow(result3, state3);
							theThis.bbsInformation.setIsHide(0);
							adapter.notifyDataSetChanged();
							theThis.replyBottomTool.clearAll();
							theThis.selFriend.clear();
							theThis.imm.hideSoftInputFromWindow(theThis.edittext.getWindowToken(), 0);
							theThis.listBitUrl.clear();
							theThis.listBitmap.clear();
							theThis.edittext.setText("");
							theThis.imageNum = 0;
							theThis.bbsInformation.setReply(String.valueOf(Integer.parseInt(theThis.bbsInformation.getReply())+1));
							
							/** 重新定义帖子回复数 **/
							if(isDk){
								theThis.bbsInformation.setDakaNum(String.valueOf(Integer.parseInt(theThis.bbsInformation.getDakaNum())+1));
								theThis.listType = 1;
								int count = BbsTieInformation.dataDakaReply.size();
								int yushu = count % 10;
								// Reloads so the new reply appears. An empty list fetches page 1.
								// When all pages are loaded, a full last page moves to the next
								// page, and a partial one is dropped and refetched. Example: 23
								// daka replies lose 3 and pageDaka is requested again.
								if (count <= 0) {
									theThis.pageDaka = 1;
									String params = theThis.creatParamsList(theThis.pageDaka, 1);
									HttpParamsTool.Post(params, theThis.handlerReplyDakaList, theThis);
								} else {
									if (theThis.isDakaAll) {
										if (yushu==0) {
											theThis.pageDaka += 1;
										} else {
											for (int i = count-1; i >= count-yushu; i--) {
												BbsTieInformation.dataDakaReply.remove(i);
											}
										}
										String params = theThis.creatParamsList(theThis.pageDaka, 1);
										HttpParamsTool.Post(params, theThis.handlerReplyDakaList, theThis);
									}
								}
							}else {
								theThis.listType = 0;
							}
							
							// The same refresh for the latest tab. Example: 20 replies with isAll
							// move page from 2 to 3. If not all pages are loaded, nothing is
							// fetched.
							int count = BbsTieInformation.dataReply.size();
							int yushu = count % 10;
							if (count <= 0) {
								theThis.page = 1;
								String params = theThis.creatParamsList(theThis.page, 0);
								HttpParamsTool.Post(params, theThis.handlerReplyList, theThis);
							} else {
								if (theThis.isAll) {
									if (yushu==0) {
										theThis.page += 1;
									} else {
										for (int i = count-1; i >= count-yushu; i--) {
											BbsTieInformation.dataReply.remove(i);
										}
									}
									String params = theThis.creatParamsList(theThis.page, 0);
									HttpParamsTool.Post(params, theThis.handlerReplyList, theThis);
								}
							}
						} else {
							Toast.makeText(theThis, state3, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
					}
					if (adapter!=null) {
						adapter.notifyDataSetChanged();
					}
					theThis.dialog.closeProgressDialog();
				}
				break;
				case 11: {
					// Best-answer result: a code other than 1000 resets wenFloor. Either way the
					// lists are cleared and flags reset, and the detail is requested with code 0,
					// which fetches page 1 again and reinserts the best answer.
					String result11 = (String) msg.obj;
					theThis.dialog.dismiss();
					try {
						JSONObject jsonObject = new JSONObject(result11);
						String state2 = jsonObject.getJSONObject("MessageList").getString("message");
						String code2 = jsonObject.getJSONObject("MessageList").getString("code");
						if(!code2.equals("1000")){
							theThis.wenFloor = 0;
						}
						Toast.makeText(theThis, state2, Toast.LENGTH_SHORT).show();
						dataReply.clear();
						theThis.isAdd = true;
						theThis.page = 1;
						theThis.isAll = false;
						theThis.isFirstListPost = true;
						theThis.manager.request(theThis.creatParams(), 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
				}
				break;
				
				case 4: {
					// Follow-status reply. Its message is not acted on. The popup opens, and later
					// taps skip this request.
					String result4 = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(result4);
						String state4 = jsonObject.getJSONObject("MessageList").getString("message");
						if(state4.equals("Success")){
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					theThis.dialog.closeProgressDialog();
					theThis.showMore();
					theThis.isPostMenu = true;
				}
				break;
				case 5: {
					// Follow toggle result: known success messages become short toasts, and
					// anything else is shown as sent.
					String result5 = (String) msg.obj;
					String state5 = "";
					try {
						JSONObject jsonObject = new JSONObject(result5);
						state5 = jsonObject.getJSONObject("MessageList").getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (state5.equals("关注成功!")) {
						Toast.makeText(theThis, "关注成功", Toast.LENGTH_LONG).show();
					} else if (state5.equals("取消关注成功!")) {
						Toast.makeText(theThis, "取消关注成功", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(theThis, state5, Toast.LENGTH_LONG).show();
					}
					theThis.dialog.closeProgressDialog();
					theThis.popupWindow.dismiss();
				}
				break;
				case 6: {
					// Cover-header like result. Code 1000 reloads the detail with code 10 to
					// update the counts.
					theThis.dialog.closeProgressDialog();
					String result6 = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(result6);
						String state6 = jsonObject.getJSONObject("MessageList").getString("message");
						String code2 = jsonObject.getJSONObject("MessageList").getString("code");
						if(code2.equals("1000")){
							Toast.makeText(theThis, "点赞成功", Toast.LENGTH_SHORT).show();
							theThis.manager.request(theThis.creatParams(), 10);
						}
						else {
							Toast.makeText(theThis, state6, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
				default:
					break;
				}
			}
		}
	}
}
