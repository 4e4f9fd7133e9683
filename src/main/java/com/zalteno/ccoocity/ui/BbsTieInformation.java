package com.zalteno.ccoocity.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaDashangInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaDashangDialog;
import com.zalteno.ccoocity.unity.BbsBaomingInfo;
import com.zalteno.ccoocity.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.unity.BbsInformationInfo;
import com.zalteno.ccoocity.unity.BbsQianglouInfo;
import com.zalteno.ccoocity.unity.BbsToupiaoInfo;
import com.zalteno.ccoocity.unity.ShowInformationInfo;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子内容页面
 */
public class BbsTieInformation extends BaseActivity {

    /**
     * Static, so the reply list is shared by every instance of this screen. initMain() clears it
     * on create and onDestroy() clears it again, so a second open copy of this page empties the
     * first one's list.
     */
    private static List<BbsHuifuInfo> dataReply = new ArrayList<>();
    private static List<BbsHuifuInfo> dataDakaReply = new ArrayList<>();
    /**
     * Static and replaced by a new BbsAdapter each time initMain() runs. The ad callback in
     * onCreate() always notifies the most recently created adapter.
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

    private int id;
    private int coverType = 0;
    private int bbsType = 0;
    private String[] openPri;
    private String louName = "";
    private int order = 0;
    private BbsInformationInfo bbsInformation;
    private ShowInformationInfo showInformationInfo;
    private BbsBaomingInfo baomingInfo;
    private BbsQianglouInfo qianglouInfo;
    private int page = 1;
    private DisplayImageOptions options;
    private ImageFetcher fetcher;
    private int imageNum = 0;
    private int upNum = 0;
    private boolean isRefresh;
    private boolean isRefreshDaka;
    private boolean isAll;
    private boolean isOver;
    private String[] smileyTexts = null;
    private boolean isPosition = true;
    private boolean isLoaded = false;
    private boolean isPostMenu = false;
    private PublicUtils utils;
    private String imageName = "";
    private List<Bitmap> listBitmap = new ArrayList<>();
    private List<String> listBitUrl = new ArrayList<>();
    private boolean isTerm = false;

    private HttpParamsTool.PostHandler handlerReplyList;
    private HttpParamsTool.PostHandler handlerReplyDashangList;
    private HttpParamsTool.PostHandler handlerReplyDakaList;
    private HttpParamsTool.PostHandler handlerDashang;

    private int typepush = 0;

    private boolean isZan = false;
    private boolean isShang = false;

    private int listType = 0;
    private List<TiebaDashangInfo> dashangList = new ArrayList<>();
    private boolean isDaShangAll = false;
    private int pageDaka = 1;
    private int pageDashang = 1;

    private boolean isLoad = true;
    private TiebaDashangDialog dashangDialog;
    private String ruserName = "";
    private boolean isDakaAll = false;

    int a = 0;
    private ValueAnimator anim;

    private TextView zanTextview;

    private boolean isDanXuan;
    private List<String> listString = new ArrayList<>();
    private List<String> listPhoto = new ArrayList<>();
    private List<BbsToupiaoInfo> dataToupiao = new ArrayList<>();

    private boolean isWenShi;
    private int toupiaoID = 0;

    private boolean isWenda = false;
    private int wenFloor = 0;
    /**
     * Static. onDestroy() resets it to "" so a later instance does not start with an old vote
     * selection.
     */
    private static String xuanxiang = "";

    private List<MainAdvbanInfo> advBan = new ArrayList<>();
    private List<MainAdcShortinfo> advShort = new ArrayList<>();

    private List<TiebaFriendInfo> selFriend = new ArrayList<>();

    private boolean isVoted;
    private boolean isTextVote = true;

    private Map<Integer, Boolean> fuxuanMap;

    private List<String> xuanShangzhi = new ArrayList<>();
    private BbsHuifuInfo info1 = null;
    private boolean isAdd = true;

    private int voteTotals;

    private List<Integer> imgIDs = new ArrayList<>();

    private PicVoteGridViewAdapter picVoteGridViewAdapter = null;//图片投票Adapter

    private PicVoteViewHolder holder = null;//图片投票holder

    RelativeLayout zanLayout;
    TextView zanType;
    TextView zanText;
    ImageView zan2;


    class PicVoteViewHolder {
        ImageView pic_vote_gridview_item_img;
        TextView baifenbi;
        TextView piaoshu;
        TextView xuanze_btn;
        TextView content_discription;
        ProgressBar toupiao_jindubar;
    }

    private Map<Integer, Boolean> picVote_xuanxiang = new HashMap<>();

    private boolean isFirstVoted = false;
    private boolean isFirstComeIn = true;

    private Map<Integer, Integer> map = new HashMap<>();

    private int count = 0;

    /**
     * Passed to SocketManager2 in initMain(), so socket replies for request codes 0, 3 and 100
     * come back through this handler. onDestroy() clears its messages and sets it to null.
     */
    private MyHandler handler = new MyHandler(this);
    private boolean isFirstListPost = true;
    private int atFridendsNum = 0;
    private boolean isZaning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPostHandler();
        // Must be loaded before initMain(), which hands these names to ReplyBottomTool and
        // SmileyParser.init().
        smileyTexts = getResources().getStringArray(R.array.default_smiley_name);
        setContentView(R.layout.layout_bbs_information);
        collDao = new CollectBrowseDao(this);
        spf = getSharedPreferences("push", MODE_PRIVATE);
        // Writes false into the "push" preferences on every create, resetting this flag for each
        // newly opened post.
        spf.edit().putBoolean("isFirstVoted", isFirstVoted).commit();
        // initMain() builds the views, adapter and manager that setMain() and the requests below
        // depend on, so it must run first.
        initMain();
        setMain();
        isWenShi = getIntent().getBooleanExtra("isWenShi", false);
        System.out.println("" + isWenShi);
        typepush = 0;
        // getExtras() is dereferenced directly, so the launching Intent must carry extras even
        // when typepush is absent.
        typepush = getIntent().getExtras().getInt("typepush", 0);
        // Opened from a push: the post id comes from the "push" preferences (0 if unset), and
        // request 100 is sent as well as request 0 at the end of onCreate().
        if (typepush == 1) {
            id = spf.getInt("id", 0);
            manager.request(creatParamsPush(id), 100);
        } else {
            id = getIntent().getExtras().getInt("id");
        }
        dashangDialog = new TiebaDashangDialog(this);
        dashangDialog.setOnDashangListener(new TiebaDashangDialog.onDashangListener() {

            @Override
            public void onDashang(int number) {
                // The reward amount is sent only when a connection is available; otherwise the tap
                // does nothing here.
                if (utils.isCanConnect()) {
                    dialog.show();
                    HttpParamsTool.Post(createParamsDaShang(number), handlerDashang, getApplicationContext());
                }
            }
        });
        // Ad results are appended, not replaced, so each successful callback adds to advBan and
        // advShort before the list redraws.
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
        // Sent last, after id has been assigned on both branches above.
        manager.request(creatParams(), 0);
    }

    @Override
    protected void onDestroy() {
        // Pairs with SmileyParser.init() in initMain().
        SmileyParser.delInstance();
        if (handler != null) {
            // Drops queued messages so no socket reply is delivered to this activity after it is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        smileyTexts = null;
        xuanxiang = "";
        super.onDestroy();
        // Clears the static reply list after teardown. Any other live instance loses its replies
        // too.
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

    /**
     * Clears the static reply list first so replies left by an earlier instance are not shown with
     * this post.
     */
    private void initMain() {
        dataReply.clear();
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

        replyBottomTool = new ReplyBottomTool(BbsTieInformation.this, smileyTexts);
        replyBottomTool.set(bottomLayout);
        replyBottomTool.hideLocationLayout();
        edittext = replyBottomTool.getEditText();
        bottomMessageView = replyBottomTool.getMessageView();
        bottomNum = (TextView) bottomMessageView.findViewById(R.id.num_textview);
        bottomType = (TextView) bottomMessageView.findViewById(R.id.type_textview);

        // Shown until the user touches the input box (see setBottom()).
        bottomMessageView.setVisibility(View.VISIBLE);
        setBottom();

        manager = new SocketManager2(handler);
        client = MyHttpClient.getInstanse(this);
        listTool = new ListviewTool(listview, this);
        myMore = new MyMore();
        adapter = new BbsAdapter();
        //Smiley
        SmileyParser.init(this, smileyTexts);
        parser = SmileyParser.getInstance();


        // Built with the current value of id. On the push path it is assigned later in onCreate().
        shareDialogTool = new ShareDialogTool(BbsTieInformation.this, this, 229, id);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        spfTime = getSharedPreferences("time", MODE_PRIVATE);

        myClick = new MyClick();

        options = ImageLoaderTools.getImageLoaderOptions()
                .showImageOnLoading(R.drawable.show_main_image_moren2)
                .build();
    }

    // 底部回复栏：输入框、点赞与提交回复
    private void setBottom() {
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
                // A like is sent only when a connection is available.
                if (utils.isCanConnect()) {
                    addZan();
                }
            }
        });
        replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {

            @Override
            public void onSubmit(String content, List<String> list) {
                listBitUrl = list;
                // Blocks sending while photos are still uploading. For example, with a photo view
                // count of 4, at least 3 uploaded URLs are needed.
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

                        // "1" allows anonymous replies. This branch skips both the login check and
                        // the connectivity check.
                        if (bbsInformation.getIsNMReply().equals("1")) {
                            // Request code 3 is the reply submission. The spinner is shown after
                            // the request is queued.
                            manager.request(creatParamsReply(), 3, 1);
                            dialog.showProgressDialog();
                        } else {
                            // An empty user name means not logged in, so the login screen opens
                            // instead of sending.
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
        // The adapter must already exist; initMain() creates it.
        listview.setAdapter(adapter);
        listview.setOnScrollListener(myMore);
        // Pull-down refresh is off. More replies load only through the scroll listener myMore.
        listview.setPullRefreshEnable(false);
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏键盘
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                return false;
            }
        });
        layoutFail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry swaps the failure view for the loading view and re-sends the main request,
                // code 0.
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.VISIBLE);
                manager.request(creatParams(), 0);
            }
        });
    }
}
