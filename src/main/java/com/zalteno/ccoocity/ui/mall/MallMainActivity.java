/*
 * Runs the city-coin mall home screen. It shows a loading overlay, then an advertising pager, a
 * rotating order notice, a recommended-goods grid and a three-tab pager of goods lists. onCreate
 * builds the views, handlers and bottom pager, then posts the index request; dataHandler passes
 * the reply to setData, which fills the notice and grid and only then posts the advertising
 * request, whose reply setTopViewPager shows. Categories are fetched on the first tap of the first
 * tab and cached in choiceData, and picking one rebuilds all three goods pages for that category.
 * choiceRelayFlag records the selected tab and is shared by the page listener, onClick and
 * setChoiceView, while per-item countdown timers and the notice thread run until onDestroy stops
 * them.
 */
package com.zalteno.ccoocity.ui.mall;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.huodong.HuodongCjActivity;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.TaskCenterActivity;
import com.zalteno.ccoocity.ui.task.TaskMycityMoneyActivity;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.view.MyGridView1;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName MallMainActivity
 * @Description 城市商城主页面
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MallMainActivity extends BaseFragmentActivity implements OnClickListener {

    /**
     * 返回按钮
     */
    private TextView backText;
    /**
     * 城市商城文本
     */
    private TextView titleText;
    /**
     * 滚动控件
     */
    private UsermainScrollivew scrollView;

    /**
     * 排行按钮
     */
    private TextView rankingText;
    /**
     * 顶部滚动ViewPager说明文本
     */
    private TextView topViewPagerText;
    /**
     * 圆点的数组
     */
    private ImageView[] roundImage;
    /**
     * 圆点1
     */
    private ImageView roundImage1;
    /**
     * 圆点2
     */
    private ImageView roundImage2;
    /**
     * 圆点3
     */
    private ImageView roundImage3;
    /**
     * 圆点4
     */
    private ImageView roundImage4;
    /**
     * 圆点5
     */
    private ImageView roundImage5;
    /**
     * 顶部滚动控件
     */
    private ViewPager viewPager;

    /**
     * GridView控件
     */
    private MyGridView1 topgv;
    /**
     * 顶部GridView控件适配器
     */
    private TopGridViewAdapter topGridViewAdapter;

    /**
     * 滚动通知下一条文本的序号（从1开始）
     */
    private int textFlag = 2;
    /**
     * Sort direction of the second tab: true pairs with orderType 1 and arrow mall_bottom_arrow2,
     * false with orderType 2 and mall_bottom_arrow1. onClick flips it, and the category picker
     * passes the matching order type to the new second page.
     */
    private boolean choiceArrowFlag1 = true;
    /**
     * Same direction flag for the third tab, read by setChoiceView and by the category picker when
     * it builds the third page.
     */
    private boolean choiceArrowFlag2 = true;
    /**
     * 分类选择下拉布局
     */
    RelativeLayout choiceRelay;
    private int choiceFlag = 0;
    /**
     * 精品推荐选择文本
     */
    private TextView relay1Text;
    /**
     * Labels of the second and third tabs, recoloured by setChoiceView whenever the selected tab
     * changes.
     */
    private TextView relay2Text;
    private TextView relay3Text;
    /**
     * Clickable containers of the three tabs; onClick either acts on the already selected tab or
     * switches the bottom pager to the tapped one.
     */
    RelativeLayout choiceRelay1;
    RelativeLayout choiceRelay2;
    RelativeLayout choiceRelay3;
    /**
     * 精品推荐下拉箭头
     */
    private ImageView dowmArrowImage;
    /**
     * 精品推荐GridView
     */
    private MyGridView1 choiceGridView1;
    /**
     * Adapter for the category dropdown grid, backed by choiceData and refreshed by choiceMethod.
     */
    private GvAdapter choiceGvAdapter;
    /**
     * 下划线1
     */
    private TextView redline1;
    /**
     * 下划线2
     */
    private TextView redline2;
    /**
     * 下划线3
     */
    private TextView redline3;


    /**
     * Both bottom entries open MallMyChangeActivity, and only when utils.isCanConnect() returns
     * true.
     */
    private RelativeLayout bottomRelay1;
    private RelativeLayout bottomRelay2;
    /**
     * 数据参数
     */
    private int cType = 0;
    private int orderBy = 0;
    /**
     * Last order type handed to a sort listener, 1 or 2. The second and third tabs share it, so it
     * holds whichever direction was toggled most recently.
     */
    private int orderType = 1;
    /**
     * 开启滚动标记
     */
    private boolean scrollFlag = true;
    /**
     * 广告数据
     */
    private List<MallMainBean> viewPagerData = new ArrayList<MallMainBean>();
    /**
     * 通知数据
     */
    private List<MallMainBean> promptData = new ArrayList<MallMainBean>();
    /**
     * GridView数据
     */
    private List<MallMainBean> gridViewData = new ArrayList<MallMainBean>();
    /**
     * 精品推荐数据
     */
    private List<MallMainBean> choiceData = new ArrayList<MallMainBean>();

    private List<MallMainBean> bottomLvData = new ArrayList<MallMainBean>();
    /**
     * 精品推荐标记
     */
    private int choiceRelayFlag = 1;
    /**
     * 底部viewpager控件
     */
    private ViewPager bottomViewPager;
    /**
     * The three goods pages served by ViewAdapter; index 0 to 2 matches choiceRelayFlag minus one.
     * The category picker clears and refills it in place.
     */
    private ArrayList<MyPageFragment> dataFra = new ArrayList<MyPageFragment>();

    /**
     * Set in initTools and used by every adapter here to inflate rows, cells and pages.
     */
    private LayoutInflater inflater;
    /**
     * Taken from utils.getFetcherShow() and used to load grid and advertising images by URL.
     */
    private ImageFetcher imageFetcher;
    /**
     * Points at this activity; the inner listeners and adapters use it to start activities, show
     * toasts and send requests.
     */
    private Context context;
    /**
     * hangler对象
     */
    private HttpParamsTool.PostHandler dataHandler;
    /**
     * Handlers for the advertising and category requests; unlike dataHandler, a reply that JTools
     * rejects is dropped without touching the loading or failure layouts.
     */
    private HttpParamsTool.PostHandler guanggaoHandler;
    private HttpParamsTool.PostHandler choiceHandler;
    /**
     * 对话框
     */
    private MyProgressDialog smallDialog;
    /**
     * 加载失败布局
     */
    private LinearLayout layoutFail;
    /**
     * 加载布局
     */
    private LinearLayout layoutLoad;

    /**
     * Registered through setOnMallListener and told the new orderType when the already selected
     * second tab is tapped again; it must be set before that tap, since onClick calls it directly.
     */
    private OnMallListener onMallListener;
    /**
     * Registered through setOnMallListener2 and told the new orderType when the already selected
     * third tab is tapped again; it must be set before that tap.
     */
    private OnMallListener2 onMallListener2;

    /**
     * Every Timer and countdown task started by TopGridViewAdapter, kept so onDestroy can cancel
     * them all.
     */
    List<Timer> timerList = new ArrayList<Timer>();
    List<TimerTask> timerTaskList = new ArrayList<TimerTask>();
    /**
     * The countdown task started for each grid position, so a later getView reuses it.
     */
    private SparseArray<MyTask> positionTasks = new SparseArray<MyTask>();

    /**
     * The setup steps depend on their order. initView finds scrollView, which initBottomViewPager
     * passes to each page; initScrollView sizes bottomViewPager, which exists only after
     * initBottomViewPager; the index request goes last because dataHandler is built in
     * initHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The goods pages hold this screen's scroll view and cannot be rebuilt on their own, so a
        // re-created screen restores neither them nor the pager's list of them:
        // initBottomViewPager adds them again.
        super.onCreate(null);
        setContentView(R.layout.mall_main_layout);
        initTools();
        initView();
        initHandler();
        initBottomViewPager();
        initScrollView();
        HttpParamsTool.Post(dataCreateParams(), dataHandler, context);
    }

    /**
     * 工具初始化
     */
    public void initTools() {
        // context is set first because the progress dialog below and the listeners wired in
        // initView use it.
        context = this;
        imageFetcher = utils.getFetcherShow();
        inflater = LayoutInflater.from(this);
        smallDialog = new MyProgressDialog(context);
    }

    /**
     * Looks up every view and wires the listeners. The grid adapter is created here but attached
     * in setView, after the index data arrive.
     */
    public void initView() {
        backText = (TextView) findViewById(R.id.back_text);
        backText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.toptitle_text);
        titleText.setText("城市币商城");
        scrollView = (UsermainScrollivew) findViewById(R.id.scrollview);
        rankingText = (TextView) findViewById(R.id.ranking_text);
        rankingText.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        topViewPagerText = (TextView) findViewById(R.id.top_viewpager_text);
        roundImage1 = (ImageView) findViewById(R.id.round_image1);
        roundImage2 = (ImageView) findViewById(R.id.round_image2);
        roundImage3 = (ImageView) findViewById(R.id.round_image3);
        roundImage4 = (ImageView) findViewById(R.id.round_image4);
        roundImage5 = (ImageView) findViewById(R.id.round_image5);
        roundImage = new ImageView[]{roundImage1, roundImage2, roundImage3, roundImage4, roundImage5};
        topgv = (MyGridView1) findViewById(R.id.gv);
        // Opens the detail screen for the tapped recommended item, passing its ID as the "id"
        // extra; the position indexes gridViewData directly.
        topgv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adp, View v, int i, long l) {
                Intent intent = new Intent(context, MallInfoActivity.class);
                intent.putExtra("id", gridViewData.get(i).getID());
                startActivity(intent);
            }
        });
        choiceGridView1 = (MyGridView1) findViewById(R.id.choice_gv);
        choiceGvAdapter = new GvAdapter();
        choiceGridView1.setAdapter(choiceGvAdapter);
        choiceGridView1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adp, View v, int i, long l) {
                // Picking a category hides the dropdown, shows the category name on the first tab
                // and rebuilds all three pages for the new cType. Each page keeps its tab index
                // (0, 1, 2); pages 1 and 2 take order type 1 or 2 from their tab's arrow flag, so
                // chosen sort directions survive the change, and page 0 always uses 1.
                if (Tools.isNetworkConnected(context)) {
                    smallDialog.show();
                    choiceRelay.setVisibility(View.GONE);
                    relay1Text.setText(choiceData.get(i).getName());
                    // cType comes from the category's string id, so a non-numeric id makes
                    // parseInt throw here.
                    cType = Integer.parseInt(choiceData.get(i).getId());
                    MyPageFragment f1 = new MallMainFragment(scrollView, cType, 0, 1, MallMainActivity.this);
                    MyPageFragment f2;
                    if (choiceArrowFlag1) {
                        f2 = new MallMainFragment(scrollView, cType, 1, 1, MallMainActivity.this);
                    } else {
                        f2 = new MallMainFragment(scrollView, cType, 1, 2, MallMainActivity.this);
                    }
                    MyPageFragment f3;
                    if (choiceArrowFlag2) {
                        f3 = new MallMainFragment(scrollView, cType, 2, 1, MallMainActivity.this);
                    } else {
                        f3 = new MallMainFragment(scrollView, cType, 2, 2, MallMainActivity.this);
                    }
                    // The list is emptied and refilled before a new adapter is set, because
                    // ViewAdapter reads dataFra by position and the pager asks the new adapter for
                    // its pages again.
                    dataFra.clear();
                    dataFra.add(f1);
                    dataFra.add(f2);
                    dataFra.add(f3);
                    bottomViewPager.setAdapter(new ViewAdapter(getSupportFragmentManager()));
                    smallDialog.dismiss();
                } else {
                    CustomToast.showToastError1(context);
                }
            }
        });

        arrowImage1 = (ImageView) findViewById(R.id.arrow_image1);
        arrowImage2 = (ImageView) findViewById(R.id.arrow_image2);
        redline1 = (TextView) findViewById(R.id.redline1);
        redline2 = (TextView) findViewById(R.id.redline2);
        redline3 = (TextView) findViewById(R.id.redline3);

        relay1Text = (TextView) findViewById(R.id.text1);
        choiceRelay1 = (RelativeLayout) findViewById(R.id.relay1);
        choiceRelay1.setOnClickListener(this);
        relay2Text = (TextView) findViewById(R.id.text2);
        choiceRelay2 = (RelativeLayout) findViewById(R.id.relay2);
        choiceRelay2.setOnClickListener(this);
        relay3Text = (TextView) findViewById(R.id.text3);
        choiceRelay3 = (RelativeLayout) findViewById(R.id.relay3);
        choiceRelay3.setOnClickListener(this);
        choiceRelay = (RelativeLayout) findViewById(R.id.choice_relay);

        dowmArrowImage = (ImageView) findViewById(R.id.downarrow_image);
        bottomRelay1 = (RelativeLayout) findViewById(R.id.bottom_relay1);
        bottomRelay1.setOnClickListener(this);
        bottomRelay2 = (RelativeLayout) findViewById(R.id.bottom_relay2);
        bottomRelay2.setOnClickListener(this);

        topGridViewAdapter = new TopGridViewAdapter();

        // layoutLoad is visible while the index request runs and layoutFail replaces it on
        // failure; tapping layoutFail retries through onClick.
        layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
        layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
        layoutFail.setOnClickListener(this);

    }

    public void initHandler() {
        dataHandler = new HttpParamsTool.PostHandler() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.i("log", t);
                if (new JTools(context, utils).success(t)) {
                    setData(t);
                } else {
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.i("失败", "失败" + t);
                utils.showConnectFail(t);
                layoutLoad.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.i("完成", "請求完畢");
            }

        };
        // Fills the category dropdown; network failures only show the connection message, leaving
        // the dropdown closed.
        choiceHandler = new HttpParamsTool.PostHandler() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.i("log", t);
                if (new JTools(context, utils).success(t)) {
                    choiceSetData(t);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.i("失败", "失败" + t);
                utils.showConnectFail(t);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.i("完成", "請求完畢");
            }
        };
        // Fills the advertising pager; a failed or rejected reply leaves the top pager without an
        // adapter.
        guanggaoHandler = new HttpParamsTool.PostHandler() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.i("log", t);
                if (new JTools(context, utils).success(t)) {
                    setGuangGaoData(t);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.i("失败", "失败" + t);
                utils.showConnectFail(t);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.i("完成", "請求完畢");
            }
        };
    }

    /**
     * Builds the three goods pages for category 0 and ties page changes to tab state. An offscreen
     * limit of 3 keeps every one of the three pages attached, so switching tabs does not destroy
     * and rebuild a page.
     */
    public void initBottomViewPager() {
        bottomViewPager = (ViewPager) findViewById(R.id.bottom_viewpager);
        bottomViewPager.setSaveEnabled(false);
        bottomViewPager.setOffscreenPageLimit(3);
        // Initial pages use category 0, tab indices 0 to 2 and order type 1, matching the default
        // true arrow flags.
        MyPageFragment f1 = new MallMainFragment(scrollView, 0, 0, 1, MallMainActivity.this);
        MyPageFragment f2 = new MallMainFragment(scrollView, 0, 1, 1, MallMainActivity.this);
        MyPageFragment f3 = new MallMainFragment(scrollView, 0, 2, 1, MallMainActivity.this);
        dataFra.add(f1);
        dataFra.add(f2);
        dataFra.add(f3);
        bottomViewPager.setAdapter(new ViewAdapter(getSupportFragmentManager()));
        bottomViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // The shown page is told it was selected, then choiceRelayFlag becomes the page
                // index plus one. For pages 1 and 2 the dropdown is closed because it belongs to
                // the first tab. Example: swiping to page 2 sets choiceRelayFlag to 3, so the
                // third tab turns red and its arrow follows choiceArrowFlag2.
                dataFra.get(arg0).onSelect();
                if (arg0 == 0) {
                    choiceRelayFlag = 1;
                    setChoiceView();
                } else if (arg0 == 1) {
                    dowmArrowImage.setImageResource(R.drawable.task_arrow2);
                    choiceRelay.setVisibility(View.GONE);
                    choiceRelayFlag = 2;
                    setChoiceView();
                } else if (arg0 == 2) {
                    dowmArrowImage.setImageResource(R.drawable.task_arrow2);
                    choiceRelay.setVisibility(View.GONE);
                    choiceRelayFlag = 3;
                    setChoiceView();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    /**
     * Gives bottomViewPager the screen height left after the fixed parts. The scroll view is told
     * 50 dp + status bar + 50 dp as its outer height, and the pager gets screen height minus 42
     * dp, 50 dp, status bar and 50 dp. If dip2px gives 150 for 50 and 126 for 42, with a 72-pixel
     * status bar on a 1920-pixel screen, the pager is 1920 - 126 - 150 - 72 - 150 = 1422 pixels
     * tall.
     */
    public void initScrollView() {
        int dip40 = utils.dip2px(50);
        int dip50 = utils.dip2px(42);
        int stateHeight = utils.getStatusBarHeight();
        int dip60 = utils.dip2px(50);
        scrollView.setWaiHeight(dip40 + stateHeight + dip60);
        LayoutParams layoutParams = new LayoutParams(CcooApp.mScreenWidth, CcooApp.mScreenHeight - dip50 - dip40 - stateHeight - dip60);
        bottomViewPager.setLayoutParams(layoutParams);
        // Both position callbacks are empty, so reaching the bottom or leaving it triggers nothing
        // on this screen.
        scrollView.setOnPositionListener(new UsermainScrollivew.OnPositionListener() {
            @Override
            public void onOther() {

            }

            @Override
            public void onBottom() {
            }
        });
    }

    /**
     * Request body for the index call: the city's siteID wrapped by Parameter.createnewsParam
     * under the index method name.
     */
    private String dataCreateParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_APP_TCommodityIndex", jo);
        return params;
    }

    /**
     * Parses the index reply and shows it. ServerInfo, OrderList and RecommendList are each read
     * as strings and parsed again, with each list under a Content key; notices are shortened by
     * utils.getTextSplit, and grid items copy eleven fields. A missing key or malformed JSON
     * throws into the catch, which shows the failure layout. A ServerInfo of "null" leaves both
     * lists as they were but still shows the screen and continues.
     */
    public void setData(String t) {
        if (t != null && !t.equals("")) {
            try {
                JSONObject jsonMain = new JSONObject(t);
                if (jsonMain.get("ServerInfo") != null && !jsonMain.getString("ServerInfo").equals("null")) {
                    JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
                    JSONObject promptJson = new JSONObject(serverJson.getString("OrderList"));
                    JSONArray promptJsonArray = new JSONArray(promptJson.getString("Content"));
                    for (int i = 0; i < promptJsonArray.length(); i++) {
                        JSONObject json = promptJsonArray.optJSONObject(i);
                        MallMainBean promptBean = new MallMainBean();
                        promptBean.setProductName(utils.getTextSplit(json.get("OrderMessage").toString(), 12, 14, 16, "...").trim());
                        promptData.add(promptBean);
                    }
                    JSONObject gridViewJson = new JSONObject(serverJson.getString("RecommendList"));
                    JSONArray gridViewArray = new JSONArray(gridViewJson.getString("Content"));
                    for (int i = 0; i < gridViewArray.length(); i++) {
                        JSONObject json = gridViewArray.optJSONObject(i);
                        MallMainBean gridViewBean = new MallMainBean();
                        gridViewBean.setID(json.get("ID").toString());
                        gridViewBean.setImages(json.get("Images").toString());
                        gridViewBean.setShowImages(json.get("ShowImages").toString());
                        gridViewBean.setTitle(json.get("Title").toString());
                        gridViewBean.setSCoin(json.get("SCoin").toString());
                        gridViewBean.setETime(json.get("ETime").toString());
                        gridViewBean.setShowSum(json.get("ShowSum").toString());
                        gridViewBean.setBuySum(json.get("BuySum").toString());
                        gridViewBean.setRealSum(json.get("RealSum").toString());
                        gridViewBean.setSType(json.get("SType").toString());
                        gridViewBean.setCTypeName(json.get("CTypeName").toString());
                        gridViewData.add(gridViewBean);
                    }
                }
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.GONE);
                setView();
                // The advertising request is chained here, so it is sent only after the index
                // reply parsed without error and setView ran.
                HttpParamsTool.Post(guanggaoCreateParams(), guanggaoHandler, context);
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToastError2(context);
                layoutFail.setVisibility(View.VISIBLE);
                layoutLoad.setVisibility(View.GONE);
            }
        } else {
            CustomToast.showToastError2(context);
            layoutFail.setVisibility(View.VISIBLE);
            layoutLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Advertising request body: siteID plus fixed btype and rtype values, under
     * PHSocket_GetDivInfo.
     */
    private String guanggaoCreateParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("btype", 2570);
            jo.put("rtype", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetDivInfo", jo);
        return params;
    }

    /**
     * Copies each entry of DivBrandInfoList into viewPagerData, then sets up the top pager.
     * setTopViewPager runs only inside the ServerInfo branch, so with a "null" ServerInfo the top
     * pager gets no adapter.
     */
    public void setGuangGaoData(String t) {
        if (t != null && !t.equals("")) {
            try {
                JSONObject jsonMain = new JSONObject(t);
                if (jsonMain.get("ServerInfo") != null && !jsonMain.getString("ServerInfo").equals("null")) {
                    JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
                    JSONArray contentJsonArray = new JSONArray(serverJson.getString("DivBrandInfoList"));
                    for (int i = 0; i < contentJsonArray.length(); i++) {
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
                    setTopViewPager();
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
     * Category request body: siteID only, under the categories method name.
     */
    private String choiceCreateParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_APP_GetCommodityCategories", jo);
        return params;
    }

    private void choiceSetData(String t) {
        // The reply is used only while choiceData is empty, so a second reply cannot add the
        // categories twice. choiceMethod then opens the dropdown even when ServerInfo was "null"
        // and the list stays empty.
        if (choiceData.size() == 0) {
            if (t != null && !t.equals("")) {
                try {
                    JSONObject jsonMain = new JSONObject(t);
                    if (jsonMain.get("ServerInfo") != null && !jsonMain.getString("ServerInfo").equals("null")) {
                        JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
                        JSONObject lvJson = new JSONObject(serverJson.getString("Commoditycategories"));
                        JSONArray lvArray = new JSONArray(lvJson.getString("Content"));
                        for (int i = 0; i < lvArray.length(); i++) {
                            JSONObject json = lvArray.optJSONObject(i);
                            MallMainBean lvBean = new MallMainBean();
                            lvBean.setId(json.get("Id").toString());
                            lvBean.setName(json.get("Name").toString());
                            choiceData.add(lvBean);
                        }
                    }
                    choiceMethod();
                } catch (Exception e) {
                    CustomToast.showToastError2(context);
                    e.printStackTrace();
                }
            } else {
                CustomToast.showToastError2(context);
            }
        }

    }

    public void setTopViewPager() {
        // Hides dots beyond the page count. With two ads, dots 3 to 5 are hidden; with no ads the
        // adapter shows three built-in pages, so dots 4 and 5 are hidden. With more than five ads
        // every dot stays visible, and on the sixth page or later no dot is highlighted.
        if (viewPagerData.size() != 0) {
            for (int i = 1; i <= 5; i++) {
                if (i > viewPagerData.size()) {
                    roundImage[i - 1].setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 1; i <= 5; i++) {
                if (i > 3) {
                    roundImage[i - 1].setVisibility(View.GONE);
                }
            }
        }
        viewPager.setAdapter(new MyPagerAdapater());
        if (viewPagerData.size() > 0) {
            topViewPagerText.setText(viewPagerData.get(0).getTitle());
        }
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // Highlights the dot whose index equals the page and dims the rest. The title
                // changes only when that page has ad data, so the built-in pages keep whatever
                // text was there.
                for (int j = 0; j <= 4; j++) {
                    if (j == i) {
                        roundImage[j].setImageResource(R.drawable.main_tuan_dian1);
                    } else {
                        roundImage[j].setImageResource(R.drawable.main_tuan_dian2);
                    }
                }
                if (viewPagerData.size() > i) {
                    topViewPagerText.setText(viewPagerData.get(i).getTitle());
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Starts the rotating notice and attaches the grid adapter. With notices a, b, c, a is shown
     * first; every 2 seconds the handler shows array[textFlag - 1] and advances textFlag, giving b
     * (2 to 3), c (3 wraps to 1), a (1 to 2), and so on. With a single notice textFlag is forced
     * to 1, so the same text repeats.
     */
    public void setView() {
        final String[] array = new String[promptData.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = promptData.get(i).getProductName();
        }
        final int max = array.length;
        final AutoTextView mTextView02 = (AutoTextView) findViewById(R.id.switcher02);
        if (array.length > 0) {
            if (array.length == 1) {
                textFlag = 1;
            }
            mTextView02.setText(array[0]);
            // TextHandler is created with no looper argument, so it binds to the looper of the
            // thread that runs setView and the text changes run there rather than on the worker
            // thread.
            class TextHandler extends Handler {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    mTextView02.next();
                    mTextView02.setText(array[textFlag - 1]);
                    if (textFlag != max) {
                        textFlag++;
                    } else {
                        textFlag = 1;
                    }
                }

            }
            ;
            final TextHandler handler = new TextHandler();
            // The worker ticks every 2 seconds until onDestroy clears scrollFlag. The flag is
            // checked only before each sleep, so one more message can follow after it is cleared.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (scrollFlag) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = textFlag;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
        // setChoiceView paints the starting tab state once the data are in.
        topgv.setAdapter(topGridViewAdapter);
        setChoiceView();
    }

    /**
     * 设置精品推荐的显示状态
     */
    public void setChoiceView() {
        // Each branch colours the selected tab label and underline red and greys the other two.
        // Tab 1 resets the dropdown arrow, while tabs 2 and 3 show their sort arrow from the
        // matching flag. A value outside 1 to 3 changes nothing.
        if (choiceRelayFlag == 1) {
            relay1Text.setTextColor(getResources().getColor(R.color.red_text));
            relay2Text.setTextColor(getResources().getColor(R.color.color_666));
            relay3Text.setTextColor(getResources().getColor(R.color.color_666));
            redline1.setBackgroundResource(R.color.red_text);
            redline2.setBackgroundResource(R.color.transparent);
            redline3.setBackgroundResource(R.color.transparent);
            dowmArrowImage.setImageResource(R.drawable.task_arrow2);
        } else if (choiceRelayFlag == 2) {
            relay1Text.setTextColor(getResources().getColor(R.color.color_666));
            relay2Text.setTextColor(getResources().getColor(R.color.red_text));
            relay3Text.setTextColor(getResources().getColor(R.color.color_666));
            redline1.setBackgroundResource(R.color.transparent);
            redline2.setBackgroundResource(R.color.red_text);
            redline3.setBackgroundResource(R.color.transparent);
            if (choiceArrowFlag1) {
                arrowImage1.setImageResource(R.drawable.mall_bottom_arrow2);
            } else {
                arrowImage1.setImageResource(R.drawable.mall_bottom_arrow1);
            }
        } else if (choiceRelayFlag == 3) {
            relay1Text.setTextColor(getResources().getColor(R.color.color_666));
            relay2Text.setTextColor(getResources().getColor(R.color.color_666));
            relay3Text.setTextColor(getResources().getColor(R.color.red_text));
            redline1.setBackgroundResource(R.color.transparent);
            redline2.setBackgroundResource(R.color.transparent);
            redline3.setBackgroundResource(R.color.red_text);
            if (choiceArrowFlag2) {
                arrowImage2.setImageResource(R.drawable.mall_bottom_arrow2);
            } else {
                arrowImage2.setImageResource(R.drawable.mall_bottom_arrow1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();

                break;
            case R.id.bottom_relay1:
            case R.id.bottom_relay2:
                if (utils.isCanConnect()) {
                    startActivity(new Intent(this, MallMyChangeActivity.class));
                }
                break;
            case R.id.ranking_text:
                startActivity(new Intent(this, MallRankingActivity.class));
                break;
            case R.id.relay1:
                // First tab: when it is already selected, a tap opens or closes the category
                // dropdown, sending the category request on first use and reusing choiceData after
                // that. Otherwise the tap only switches the pager, whose listener then updates
                // choiceRelayFlag.
                if (choiceRelayFlag == 1) {
                    if (Tool.isNetworkConnected(context)) {
                        if (choiceRelay.getVisibility() == View.VISIBLE) {
                            choiceRelay.setVisibility(View.GONE);
                            dowmArrowImage.setImageResource(R.drawable.task_arrow2);
                        } else {
                            if (choiceData.size() == 0) {
                                HttpParamsTool.Post(choiceCreateParams(), choiceHandler, getApplicationContext());
                            } else {
                                choiceMethod();
                            }
                        }
                    } else {
                        CustomToast.showToastError1(context);
                    }
                } else {
                    bottomViewPager.setCurrentItem(0);
                }
                break;
            case R.id.relay2:
                // Second tab: when it is already selected and online, a tap flips the sort
                // direction, repaints the arrow and passes the new orderType (2 after the first
                // flip, then 1) to onMallListener. Otherwise the tap only switches to page 1.
                if (choiceRelayFlag == 2) {
                    if (Tool.isNetworkConnected(context)) {
                        if (choiceArrowFlag1) {
                            choiceArrowFlag1 = false;
                            orderType = 2;
                        } else {
                            choiceArrowFlag1 = true;
                            orderType = 1;
                        }
                        setChoiceView();
                        onMallListener.onSuccess(orderType);
                    } else {
                        CustomToast.showToastError1(context);
                    }

                } else {
                    bottomViewPager.setCurrentItem(1);
                }
                break;
            case R.id.relay3:
                // Third tab: the same flip as the second tab, using choiceArrowFlag2 and
                // onMallListener2; otherwise the tap only switches to page 2.
                if (choiceRelayFlag == 3) {
                    if (Tool.isNetworkConnected(context)) {
                        if (choiceArrowFlag2) {
                            choiceArrowFlag2 = false;
                            orderType = 2;
                        } else {
                            choiceArrowFlag2 = true;
                            orderType = 1;
                        }
                        setChoiceView();
                        onMallListener2.onSuccess(orderType);
                    } else {
                        CustomToast.showToastError1(context);
                    }

                } else {
                    bottomViewPager.setCurrentItem(2);
                }
                break;
            case R.id.change_text:
                startActivity(new Intent(this, MallMyChangeActivity.class));
                break;
            case R.id.layout_fail:
                // Retry works only with a network connection: it swaps the failure layout for the
                // loading one and sends the index request again through dataHandler.
                if (Tool.isNetworkConnected(context)) {
                    layoutFail.setVisibility(View.GONE);
                    layoutLoad.setVisibility(View.VISIBLE);
                    HttpParamsTool.Post(dataCreateParams(), dataHandler, context);
                } else if (!Tool.isNetworkConnected(context)) {
                    CustomToast.showToastError2(context);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Refreshes the category grid so it reflects choiceData and the current cType, opens the
     * dropdown and shows task_arrow1; closing the dropdown restores task_arrow2.
     */
    public void choiceMethod() {
        choiceGvAdapter.notifyDataSetChanged();
        choiceRelay.setVisibility(View.VISIBLE);
        dowmArrowImage.setImageResource(R.drawable.task_arrow1);
    }

    private ImageView arrowImage2;
    private ImageView arrowImage1;

    /**
     * Category cells. getItem and getItemId return null and 0, so the click listener reads
     * choiceData by position instead.
     */
    class GvAdapter extends BaseAdapter {

        public GvAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return choiceData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Each call inflates a fresh cell and ignores the recycled view.
            View view = inflater.inflate(R.layout.mall_main_choice_item, null);
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(choiceData.get(arg0).getName());
            // The cell whose id equals cType as text is highlighted. For example, after picking id
            // "5" cType is 5 and only that cell turns white on btn_userlogin; at the start cType
            // is 0, so only an id of "0" would be highlighted.
            if ((cType + "").equals(choiceData.get(arg0).getId())) {
                text.setBackgroundResource(R.drawable.btn_userlogin);
                text.setTextColor(getResources().getColor(R.color.white));
            } else {
                text.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
                text.setTextColor(getResources().getColor(R.color.color_666));
            }
            return view;
        }

    }

    ;

    public void setOnMallListener(OnMallListener onMallListener) {
        this.onMallListener = onMallListener;
    }

    /**
     * Callback for the second tab's sort change; receives the new order type, 1 or 2.
     */
    public interface OnMallListener {
        void onSuccess(int i);
    }

    public void setOnMallListener2(OnMallListener2 onMallListener2) {
        this.onMallListener2 = onMallListener2;
    }

    /**
     * Callback for the third tab's sort change; receives the new order type, 1 or 2.
     */
    public interface OnMallListener2 {
        void onSuccess(int i);
    }

    /**
     * Serves fragments straight from dataFra by position, so the list must hold exactly the pages
     * to show before an adapter is set.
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

    /**
     * Recommended-goods cells built from gridViewData. Items marked type 2 get a live countdown
     * driven by MyTask and MyDateHandler; other items show RealSum instead.
     */
    class TopGridViewAdapter extends BaseAdapter {

        public TopGridViewAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return gridViewData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Each call inflates a fresh cell, so a countdown must be re-pointed at the new text
            // views whenever a position is drawn again.
            View view = inflater.inflate(R.layout.mall_main_gv_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            ImageView topImage = (ImageView) view.findViewById(R.id.top_image);
            TextView text = (TextView) view.findViewById(R.id.image_info_text);
            TextView priceText = (TextView) view.findViewById(R.id.price_text2);
            ImageView dateImage = (ImageView) view.findViewById(R.id.date_image);
            TextView dateText1 = (TextView) view.findViewById(R.id.date_text1);
            TextView dateText2 = (TextView) view.findViewById(R.id.date_text2);
            TextView dateText3 = (TextView) view.findViewById(R.id.date_text3);
            TextView dateText4 = (TextView) view.findViewById(R.id.date_text4);
            TextView dateText5 = (TextView) view.findViewById(R.id.date_text5);
            TextView dateText6 = (TextView) view.findViewById(R.id.date_text6);
            // Only the first entry that Tools.imageMethod returns from ShowImages is loaded as the
            // picture.
            imageFetcher.loadImage(Tools.imageMethod(gridViewData.get(arg0).getShowImages())[0], image);
            text.setText(gridViewData.get(arg0).getTitle());
            priceText.setText(gridViewData.get(arg0).getSCoin() + "币");
            String type = "1";
            // SType markers: "2" wins at once and ends the loop, while "3" is kept unless a later
            // "2" appears. For example ["3","2"] gives "2" and ["1","3"] gives "3". A single empty
            // entry means no markers, and type stays "1".
            String[] sTypeArray = Tools.imageMethod(gridViewData.get(arg0).getSType());
            if (sTypeArray.length == 1 && sTypeArray[0].equals("")) {
                topImage.setVisibility(View.INVISIBLE);
            } else {
                for (int i = 0; i < sTypeArray.length; i++) {
                    if (sTypeArray[i].equals("2")) {
                        type = "2";
                        break;
                    } else if (sTypeArray[i].equals("3")) {
                        type = "3";
                    }
                }
            }

            // Type 2 shows the mall_rightangle3 badge and a countdown, hiding shengyu_text1 and
            // showing the date image.
            if (type.equals("2")) {
                topImage.setImageResource(R.drawable.mall_rightangle3);
                topImage.setVisibility(View.VISIBLE);
                view.findViewById(R.id.shengyu_text1).setVisibility(View.GONE);
                dateImage.setVisibility(View.VISIBLE);
                // An ETime of "-1" or "0" shows a zero countdown and starts no timer.
                if (gridViewData.get(arg0).getETime().equals("-1")) {
                    dateText1.setText("00");
                    dateText3.setText("00");
                    dateText5.setText("00");
                } else if (gridViewData.get(arg0).getETime().equals("0")) {
                    dateText1.setText("00");
                    dateText3.setText("00");
                    dateText5.setText("00");
                } else {
                    try {
                        // Elements 1 to 3 of Tools.format's result are shown and parsed as hours,
                        // minutes and seconds; a non-numeric ETime or part lands in the catch,
                        // which shows zeros.
                        String[] date = Tools.format(Long.parseLong(gridViewData.get(arg0).getETime()));
                        dateText1.setText(date[1]);
                        dateText3.setText(date[2]);
                        dateText5.setText(date[3]);
                        int hour = Integer.parseInt(date[1]);
                        int min = Integer.parseInt(date[2]);
                        int seconds = Integer.parseInt(date[3]);
                        // A timer starts only when some time remains, so an expired item shows the
                        // formatted zeros and nothing ticks.
                        if (hour > 0 || min > 0 || seconds > 0) {
                            // getView can run many times for one position. The first task keeps
                            // counting, and here it is pointed at the new cell's text views
                            // through a fresh handler, so each position runs one timer. The early
                            // return keeps the task's running time rather than the value just
                            // parsed from ETime.
                            MyTask oldTask = positionTasks.get(arg0);
                            if (oldTask != null) {
                                dateText1.setText(oldTask.hour + "");
                                dateText3.setText(oldTask.min + "");
                                dateText5.setText(oldTask.second + "");
                                oldTask.handler = new MyDateHandler(dateText1, dateText3, dateText5);
                                return view;
                            }
                            // One Timer per counting item, ticking every second from now; it is
                            // recorded for onDestroy and in positionTasks for later redraws.
                            Timer timer = new Timer();
                            MyTask myTask = new MyTask(hour, min, seconds, new MyDateHandler(dateText1, dateText3, dateText5));
                            timer.schedule(myTask, 0, 1000);
                            timerList.add(timer);
                            timerTaskList.add(myTask);
                            positionTasks.put(arg0, myTask);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dateText1.setText("00");
                        dateText3.setText("00");
                        dateText5.setText("00");
                    }
                }
            } else {
                // Type 3 gets the mall_rightangle2 badge; otherwise the badge is GONE, which also
                // replaces the INVISIBLE set above for an empty SType.
                if (type.equals("3")) {
                    topImage.setImageResource(R.drawable.mall_rightangle2);
                    topImage.setVisibility(View.VISIBLE);
                } else {
                    topImage.setVisibility(View.GONE);
                }
                dateImage.setVisibility(View.GONE);
                dateText1.setText(gridViewData.get(arg0).getRealSum());
                dateText2.setVisibility(View.GONE);
                dateText3.setVisibility(View.GONE);
                dateText4.setVisibility(View.GONE);
                dateText5.setVisibility(View.GONE);
                dateText6.setVisibility(View.GONE);

            }
            return view;
        }

    }

    ;

    /**
     * Top advertising pages: one per entry of viewPagerData, or three built-in pages when there
     * are no ads.
     */
    class MyPagerAdapater extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // With no ads the count is 3, matching the three built-in pages in instantiateItem and
            // the three dots setTopViewPager leaves visible.
            return viewPagerData.size() != 0 ? viewPagerData.size() : 3;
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
            image.setScaleType(ScaleType.CENTER_CROP);
            if (viewPagerData.size() != 0) {
                imageFetcher.loadImage(viewPagerData.get(position).getPic(), image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(viewPagerData.get(position).getNId(), viewPagerData.get(position).getUrlType(), viewPagerData.get(position).getWeburl(), viewPagerData.get(position).getTitle(), context);
                    }
                });
            } else {
                if (position == 0) {
                    image.setImageResource(R.drawable.mall_guanggao1);
                    image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, TaskMycityMoneyActivity.class));
                        }
                    });
                } else if (position == 1) {
                    image.setImageResource(R.drawable.mall_guanggao2);
                    image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, TaskCenterActivity.class));
                        }
                    });
                } else {
                    image.setImageResource(R.drawable.mall_guanggao3);
                    image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (utils.isLogin()) {
                                startActivity(new Intent(context, HuodongCjActivity.class));
                            } else {
                                startActivity(new Intent(context, UsernameLogin.class));
                            }
                        }
                    });
                }
            }
            ((ViewPager) container).addView(view);
            // The view itself is the page key, which is what isViewFromObject compares against.
            return view;
        }
    }

    ;

    @Override
    protected void onDestroy() {
        // Stops the notice worker by clearing scrollFlag, then cancels and purges each Timer and
        // cancels each countdown task, and empties both lists.
        super.onDestroy();
        scrollFlag = false;
        for (int i = 0; i < timerList.size(); i++) {
            if (timerList.get(i) != null) {
                timerList.get(i).cancel();
                timerList.get(i).purge();
                timerList.set(i, null);
            }
        }
        for (int i = 0; i < timerTaskList.size(); i++) {
            if (timerTaskList.get(i) != null) {
                timerTaskList.get(i).cancel();
                timerList.set(i, null);
            }
        }
        timerList.clear();
        timerTaskList.clear();
    }

    /**
     * Countdown state for one grid item, advanced once per second on its Timer thread; each tick
     * is sent to handler for display.
     */
    class MyTask extends TimerTask {
        /**
         * Volatile because getView writes it on rebinding a cell while the Timer thread reads it
         * in run, so the next tick uses the newest handler.
         */
        volatile MyDateHandler handler;
        int hour;
        int min;
        int second;

        public MyTask(int hour, int min, int second, MyDateHandler handler) {
            super();
            this.hour = hour;
            this.min = min;
            this.second = second;
            this.handler = handler;
        }

        @Override
        public void run() {
            // Borrows across units. For example 1:00:00 becomes 0:59:59, and 0:01:00 becomes
            // 0:00:59. From 0:00:00 every field would go negative, so all three are clamped to
            // zero and zeros are sent each second until the task is cancelled.
            second--;
            if (second < 0) {
                second = 59;
                min--;
                if (min < 0) {
                    min = 59;
                    hour--;
                    if (hour < 0) {
                        second = 0;
                        min = 0;
                        hour = 0;
                    }
                }
            }
            // A new array per tick means each message carries its own values and later ticks
            // cannot change one already sent.
            int[] array = {hour, min, second};
            Message msg = handler.obtainMessage();
            msg.obj = array;
            handler.sendMessage(msg);
        }

    }

    /**
     * Writes a countdown tick into the three time fields of one grid cell, on the looper of the
     * thread that created it. Values are written without zero padding, so 5 minutes shows as "5".
     */
    class MyDateHandler extends Handler {
        TextView text1;
        TextView text3;
        TextView text5;

        public MyDateHandler(TextView text1, TextView text3, TextView text5) {
            super();
            this.text1 = text1;
            this.text3 = text3;
            this.text5 = text5;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int[] array = (int[]) msg.obj;
            text1.setText(array[0] + "");

            text3.setText(array[1] + "");

            text5.setText(array[2] + "");
        }

    }

    ;
}
