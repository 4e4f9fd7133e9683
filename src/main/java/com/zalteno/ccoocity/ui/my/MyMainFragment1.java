/*
 * Builds a personal-centre screen that shows the user's profile twice, as an inner header and a
 * top header, both filled from stored user info when logged in or with guest defaults otherwise.
 * onCreateView must run initView first, because it creates context and utils, which initTool and
 * initHandler read. It then requests a banner list whose reply fills viewPagerData and rebuilds
 * the top ViewPager once the request finishes, and it embeds a MyMainFragment in add_layout whose
 * success callback supplies the resident count and the gift bean. Tapping a sign layout posts a
 * sign request, and its reply refreshes the stored sign flag and the top sign label.
 */
package com.zalteno.ccoocity.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * 个人中心
 **/
public class MyMainFragment1 extends Fragment implements View.OnClickListener{
    /**
     * Child fragment created in set() and added to add_layout; onResume forwards to it directly,
     * so set() must have run before the first onResume.
     */
    private MyMainFragment fragment;
    /**
     * Gift shown by the gift icon; an empty or null id means there is no gift to open, and the
     * click then goes to the exchange list instead.
     */
    private MallMainBean giftBean;
    private GiftDao Dao;//数据库存取感兴趣的类
    private Context context;
    private MainNavAddTool mainAddTool;
    private MyProgressDialog dialog;
    private MainTopScroScrollview scrollview;
    private UserInfo info;
    TextView nickTextView;
    TextView coinTextView;
    private LinearLayout addLayout;
    private LinearLayout addNavLayout;
    private SignDialog signDialog;
    //没登录布局
    LinearLayout noLoginLayout;
    TextView dengluTextView,juminTextView1,juminTextView2;
    RelativeLayout loginedLayout;
    ImageView sexImageView;
    TextView paimingTextView;
    //礼品图标
    private LinearLayout giftLayout;
    private ImageView giftCircleImage;
    //等级
    TextView dengjiTextView,tagTextView;
    //勋章
    private LinearLayout xunzhangLayout;
    private TextView medalNullText;
    //签到
    LinearLayout signLayout;
    //抽奖
    LinearLayout choujiangLayout;
    //赚币
    LinearLayout zhuanbiLayout;
    //花币
    LinearLayout huabiLayout;
    /**
     * Handles the sign reply; built in initTool and used only by the sign click in onClick.
     */
    private HttpParamsTool.PostHandler signHandler;
    private HttpParamsTool.PostHandler guanggaoHandler;
    private PublicUtils utils;
    //top viewpager
    private TextView topSignText,toppaimingTextView;
    private ImageView topSignImage;
    private TextView topPositionText,topNameText;
    private RelativeLayout toploginedLayout;
    private LinearLayout topnoLoginLayout;
    private LinearLayout topSignLay;
    private TextView topdengluTextView;
    private TextView top_juming_textview1,top_juming_textview2;
    private ViewPager topViewPager;
    LayoutInflater inflater;
    private ImageView roundImage1,roundImage2,roundImage3,roundImage4,roundImage5;
    /**
     * The five page-indicator dots, indexed 0 to 4 to match ViewPager positions.
     */
    private ImageView[] roundImage;
    /**
     * Banner entries shared by setGuangGaoData (writer), MyPagerAdapter and setTopViewPager
     * (readers); when empty the pager falls back to four built-in pictures.
     */
    private List<MallMainBean> viewPagerData = new ArrayList<>();
    private ImageView topSexImage;
    private TextView topLevelText,topnumText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        giftBean = new MallMainBean();//为其邦定实体类
        // Inflated with a null parent, so the root's XML layout params are not applied here.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_main_layout1,null);
        // Must come first: it sets context, utils and inflater, which initTool, initHandler and
        // the request params all use.
        initView(view);//初始化视图
        initTool();//初始化工具类
        initHandler();//关联handler
        set();//设置控件样式
        //广告
        HttpParamsTool.Post(guanggaoCreateParams(), guanggaoHandler, context);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes set() already created fragment during onCreateView.
        fragment.onResume();
        // Both headers are rebuilt on every resume so login, sign and profile changes made on
        // other screens show up.
        setRed();
        setWhite();
        //礼品有商品时展示
        if (giftBean != null && giftBean.getId() != null && !giftBean.getId().equals("")){
            giftCircleImage.setVisibility(View.VISIBLE);
        }else{
            giftCircleImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a sign dialog still open from a sign reply, so it is not left over the paused
        // screen.
        if(signDialog!=null){
            signDialog.dismiss();
        }
    }
    /*
      解析签到信息
     */
    private void parserResultSign(String result){
        // A null reply is ignored silently; any missing key or bad JSON below is caught and only
        // logged, so the dialog is then not shown and the sign flag is not saved.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws when ServerInfo is missing, which lands in the catch rather
                // than the else.
                if (jsonObject.getString("ServerInfo") != null) {
                    JSONObject serverObject = jsonObject.getJSONObject("ServerInfo");
                    JSONObject object = serverObject.getJSONObject("SignInfo");
                    int Coin = object.getInt("Coin");           //今日签到赠送的城市币
                    int Integral = object.getInt("Integral");   //今日签到赠送的积分
                    int Continuous = object.getInt("Continuous");//连续签到天数
                    int LXCoin = object.getInt("LXCoin");       //连续签到赠送的城市币
                    int LXIntegral = object.getInt("LXIntegral"); //连续签到赠送的积分
                    int UserSignday = object.getInt("UserSignday");//共签到
                    signDialog.show();
                    // Example: Continuous = 3 and LXCoin = 5 give "连续签到3天将额外获得5城市币" and
                    // "第4天开始重新计算签到天数".
                    signDialog.showDialog(Coin,Integral,UserSignday,
                            "连续签到" + Continuous + "天将额外获得" + LXCoin + "城市币","第" + (Continuous +1) + "天开始重新计算签到天数");
                    // Reloads the stored user, marks it signed and saves it back, so later clicks
                    // see "1" and show the already-signed toast without posting.
                    info = utils.getUserInfo();
                    info.setIsQian("1");
                    utils.saveUserInfo(info);
                    // Reads the flag just saved, so the top label and icon switch to the signed
                    // state here.
                    if (utils.getUserInfo().getIsQian().equals("0")){
                        topSignText.setText("未签到");
                        topSignText.setTextColor(getResources().getColor(R.color.color_09f));
                        topSignImage.setImageResource(R.drawable.my_main_sign3);
                    }else{
                        topSignText.setText("已签到");
                        topSignText.setTextColor(getResources().getColor(R.color.color_999));
                        topSignImage.setImageResource(R.drawable.my_main_sign2);
                    }
                }
            } catch (Exception e) {
                Log.i("签到数据解析异常", "" + e.toString());
            }
        }
    }
    /**
     * 初始化工具类
     */
    public void initTool(){
        // Requires utils, which initView creates.
        info = utils.getUserInfo();
        signDialog = new SignDialog(getActivity());
        dialog = new MyProgressDialog(getActivity());
        //签到
        signHandler = new HttpParamsTool.PostHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // Result codes: 1000 parses and shows the sign dialog, 1002 and 1003 show their
                // own toasts, and any other code is reported as already signed.
                int code = utils.getResult2(content);
                if (code == 1000) {
                    //解析
                    parserResultSign(content);
                }else if(code == 1002){
                    CustomToast.showToast(MyMainFragment1.this.getActivity(),"不是本站用户，不能签到");
                }else if (code == 1003){
                    CustomToast.showToast(MyMainFragment1.this.getActivity(),"正在升级中...");
                } else{
                    CustomToast.showToast(MyMainFragment1.this.getActivity(),"已签到过");
                }
            }
            @Override
            public void onFailure(Throwable throwable) {
                CustomToast.showToast(MyMainFragment1.this.context, " 网络无法连接，请检查网络~ ");
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the progress dialog that onClick shows right after posting the sign
                // request.
                dialog.dismiss();
            }
        };
    }
    /*
    初始化控件
     */
    private void initView(View view) {
        context = getActivity();
        Dao = new GiftDao(context);
        inflater = LayoutInflater.from(context);
        addLayout = (LinearLayout) view.findViewById(R.id.add_layout);
        addNavLayout = (LinearLayout) view.findViewById(R.id.add_nav_layout);
        scrollview = (MainTopScroScrollview) view.findViewById(R.id.scrollview);
        utils = new PublicUtils(getActivity());
        mainAddTool = new MainNavAddTool(addNavLayout,getActivity());
        //没登陆布局
        noLoginLayout = (LinearLayout) view.findViewById(R.id.nologin_layout);
        dengluTextView = (TextView) view.findViewById(R.id.denglu_textview);
        juminTextView1 = (TextView) view.findViewById(R.id.juming_textview1);
        //已登陆布局
        loginedLayout = (RelativeLayout) view.findViewById(R.id.logined_layout);
        nickTextView = (TextView) view.findViewById(R.id.nick_textview);
        nickTextView.setOnClickListener(this);
        sexImageView = (ImageView) view.findViewById(R.id.sex_imageview);
        paimingTextView = (TextView) view.findViewById(R.id.paiming_textview);
        juminTextView2 = (TextView) view.findViewById(R.id.jumin_textview2);
        //礼品图标
        giftLayout = (LinearLayout) view.findViewById(R.id.gift_layout);
        giftCircleImage = (ImageView) view.findViewById(R.id.gift_circle);
        //城市币
        coinTextView = (TextView) view.findViewById(R.id.coin_textview);
        coinTextView.setOnClickListener(this);
        dengjiTextView = (TextView) view.findViewById(R.id.dengji_textview);
        dengjiTextView.setOnClickListener(this);//等级
        tagTextView = (TextView) view.findViewById(R.id.tag_textview);
        xunzhangLayout = (LinearLayout) view.findViewById(R.id.xunzhang_layout);
        xunzhangLayout.setOnClickListener(this);//勋章
        medalNullText = (TextView) view.findViewById(R.id.medal_null_text);
        addLayout = (LinearLayout) view.findViewById(R.id.add_layout);
        signLayout = (LinearLayout) view.findViewById(R.id.sign_layout);
        choujiangLayout = (LinearLayout) view.findViewById(R.id.choujiang_layout);
        zhuanbiLayout = (LinearLayout) view.findViewById(R.id.zhuanbi_layout);
        huabiLayout = (LinearLayout) view.findViewById(R.id.huabi_layout);
        //top
        topnoLoginLayout = (LinearLayout) view.findViewById(R.id.top_nologin_layout);
        topdengluTextView = (TextView) view.findViewById(R.id.top_denglu_textview);
        top_juming_textview1 = (TextView) view.findViewById(R.id.top_juming_textview1);
        toploginedLayout = (RelativeLayout) view.findViewById(R.id.top_logined_layout);
        topNameText = (TextView) view.findViewById(R.id.name_text);
        topSexImage = (ImageView) view.findViewById(R.id.sex_image);
        topLevelText = (TextView) view.findViewById(R.id.level_text);
        topPositionText = (TextView) view.findViewById(R.id.position_text);
        toppaimingTextView = (TextView) view.findViewById(R.id.ranking_text);
        top_juming_textview2 = (TextView) view.findViewById(R.id.num_text);
        topSignImage = (ImageView) view.findViewById(R.id.top_sign_image);
        topSignText = (TextView) view.findViewById(R.id.top_sign_text);
        topSignLay = (LinearLayout) view.findViewById(R.id.top_sign_layout);
        //广告
        topViewPager = (ViewPager) view.findViewById(R.id.top_viewpager);
        roundImage1 = (ImageView) view.findViewById(R.id.round_image1);
        roundImage2 = (ImageView) view.findViewById(R.id.round_image2);
        roundImage3 = (ImageView) view.findViewById(R.id.round_image3);
        roundImage4 = (ImageView) view.findViewById(R.id.round_image4);
        roundImage5 = (ImageView) view.findViewById(R.id.round_image5);
        roundImage = new ImageView[]{roundImage1, roundImage2, roundImage3, roundImage4, roundImage5};
    }
    /**
     * 获取消息handler
     */
    public void initHandler(){
        //广告
        guanggaoHandler = new HttpParamsTool.PostHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("log",content);
                // The reply is parsed into banners only when JTools.success accepts it; otherwise
                // viewPagerData keeps its previous contents.
                JTools jTools = new JTools(MyMainFragment1.this.context,utils);
                boolean isTrue = jTools.success(content);
                if (isTrue){
                    setGuangGaoData(content);
                }
            }
            @Override
            public void onFailure(Throwable throwable) {
                Log.i("失败","失败"+throwable);
                utils.showConnectFail(throwable);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                Log.i("完成","請求完畢");
                // The pager is built once the request finishes, so it uses whatever viewPagerData
                // holds then: the parsed banners, or four built-in pictures when nothing was
                // parsed.
                setTopViewPager();
            }
        };


    }
    private String guanggaoCreateParams() {
        JSONObject jo = new JSONObject();
        try {
            // Builds the banner request body: site id from utils plus the fixed btype and rtype
            // values, wrapped with the PHSocket_GetDivInfo method name by
            // Parameter.createnewsParam.
            jo.put("siteID", utils.getCityId());//社区id
            jo.put("btype", 2561);
            jo.put("rtype", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetDivInfo", jo);
        return params;
    }
    /**
     * Empties viewPagerData, then appends one bean per DivBrandInfoList entry. A null or empty
     * reply and any parse error both show the generic error toast.
     */
    public void setGuangGaoData(String jsonStr) {
        // Cleared first, so a failed parse leaves an empty list and the pager falls back to its
        // built-in pictures.
        viewPagerData.clear();
        if (jsonStr != null && !jsonStr.equals("")) {
            try {
                JSONObject jsonMain = new JSONObject(jsonStr);
                // get throws when ServerInfo is absent, which is caught below; a JSON null value
                // reads back as the string "null" and is skipped without any toast.
                if(jsonMain.get("ServerInfo")!=null && !jsonMain.getString("ServerInfo").equals("null")){
                    JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
                    JSONArray contentJsonArray = new JSONArray(serverJson.getString("DivBrandInfoList"));
                    for (int i = 0; i < contentJsonArray.length(); i++) {
                        // optJSONObject returns null for a non-object entry; the get calls below
                        // then throw, and entries added before it stay in the list.
                        JSONObject json = contentJsonArray.optJSONObject(i);
                        MallMainBean viewPagerBean = new MallMainBean();
                        // get throws when a key is missing, which aborts the loop and shows the
                        // error toast.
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
    public void setTopViewPager(){
        // Hides dots beyond the number of pages; for example 3 banners hide dots 4 and 5, and with
        // no banners only dot 5 is hidden, matching the four fallback pages.
        if (viewPagerData.size() != 0){
            for(int i = 1;i <= 5;i++){
                if (i > viewPagerData.size()){
                    roundImage[i-1].setVisibility(View.GONE);
                }
            }
        }else{
            for(int i = 1;i <= 5;i++){
                if (i > 4){
                    roundImage[i-1].setVisibility(View.GONE);
                }
            }
        }

        // A new adapter is set each time, so getCount and the pages reflect the current
        // viewPagerData.
        topViewPager.setAdapter(new MyPagerAdapter());
        topViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Highlights only the dot whose index equals the selected page; for example page 2
                // lights roundImage[2] and dims the other four.
                for (int j = 0; j <= 4; j++) {
                    if (j == i) {
                        roundImage[j].setImageResource(R.drawable.main_tuan_dian1);
                    }else{
                        roundImage[j].setImageResource(R.drawable.main_tuan_dian2);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
    /**
     * Supplies the top banner pages from viewPagerData, or four fixed pictures when the list is
     * empty.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match view
            // and key.
            return view == object;
        }
        @Override
        public int getCount() {
            // Returns the banner count, or 4 for the fallback pictures when no banners were
            // parsed.
            if (viewPagerData.size() != 0){
                return viewPagerData.size();
            }else{
                return 4;
            }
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
            // A fresh view is inflated per page and added to the container before it is returned
            // as the page key.
            View view = inflater.inflate(R.layout.mall_main_viewpager_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (viewPagerData.size() != 0){
                ImageLoaderTools.loadCommenImage(viewPagerData.get(position).getPic(),image);
                // The click reads the entry at this page's position and passes its NId, UrlType,
                // Weburl and Title to PageTurnUtils.turnPage, which opens the target.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(viewPagerData.get(position).getNId(),viewPagerData.get(position).getUrlType(),viewPagerData.get(position).getWeburl(),viewPagerData.get(position).getTitle(),context);
                    }
                });
            }else{
                // Fallback pictures by position: 0 to 2 get their own picture, and position 3 gets
                // the fourth through the else branch.
                if (position == 0){
                    image.setImageResource(R.drawable.my_main_advice1);
                }else if (position == 1){
                    image.setImageResource(R.drawable.my_main_advice2);
                }else if (position == 2){
                    image.setImageResource(R.drawable.my_main_advice3);
                }else{
                    image.setImageResource(R.drawable.my_main_advice4);
                }
            }
            ((ViewPager) container).addView(view);
            return view;
        }
    }

    /**
     * 设置控件样式
     */
    private void set(){
        // Sized first so add_layout has its final height before the child fragment is added into
        // it.
        setViewpagerHeight();//设置viewpager布局高度
        fragment = new MyMainFragment(scrollview);
        fragment.setOnPostSuccessListener(new MyMainFragment.OnPostSuccessListener() {
            @Override
            public void onSuccess(MallMainBean bean) {
                // Both headers show the resident count from the child fragment's bean; for example
                // a count of 1200 gives "(本城居民1200人)".
                juminTextView1.setText("欢迎来到"+utils.getName()+"社区(本城居民"+bean.getUserCount()+"人)");
                juminTextView2.setText("(本城居民"+bean.getUserCount()+"人)");
                //白
                top_juming_textview1.setText("欢迎来到"+utils.getName()+"社区(本城居民"+bean.getUserCount()+"人)");
                top_juming_textview2.setText("(本城居民"+bean.getUserCount()+"人)");
                // Replaces the gift with the bean the child fragment reported; onResume and the
                // gift click both read it later.
                giftBean = bean;
                // A gift already recorded for this user in GiftDao has its id cleared, so the
                // badge hides and the gift click opens the exchange list instead of the gift
                // dialog.
                if (Dao.isGiftZan(utils.getUserID(), giftBean.getId())) {
                    giftBean.setId("");
                    giftCircleImage.setVisibility(View.GONE);
                } else if (giftBean.getId() != null && !giftBean.getId().equals("")) {
                    giftCircleImage.setVisibility(View.VISIBLE);
                } else {
                    giftCircleImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Uses this fragment's FragmentManager and commits at once, placing the child inside
        // add_layout.
        getFragmentTransaction().add(R.id.add_layout,fragment).commit();
        mainAddTool.addView();
    }
    /**
     * Fills the inner header from the stored UserInfo: login or guest layout, nickname, sex icon,
     * rank, coins, level, title and up to three medals.
     */
    public void setRed(){
        if (utils.isLogin()){
            UserInfo info = utils.getUserInfo();
            loginedLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            nickTextView.setText(info.getNick());
            sexImageView.setVisibility(View.VISIBLE);
            // Only "男" and "女" get an icon; any other value hides it.
            if (info.getSex().equals("男")){
                sexImageView.setImageResource(R.drawable.my_main_man);
            }else if (info.getSex().equals("女")){
                sexImageView.setImageResource(R.drawable.my_main_women);
            }else{
                sexImageView.setVisibility(View.GONE);
            }
            // The two no-rank texts are shown as they are; a numeric rank such as "12" becomes
            // "排名：第12名".
            if (info.getIntegralRank().equals("无") || info.getIntegralRank().equals("暂无排名")){
                paimingTextView.setText("排名：" + info.getIntegralRank());
            }else{
                paimingTextView.setText("排名：第" + info.getIntegralRank() + "名");
            }
            // Gift click only acts when utils.isCanConnect allows it: an id opens the gift dialog
            // with the badge view, and an empty id opens MallMyChangeActivity with flag "myhome".
            giftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (utils.isCanConnect()) {
                        if (giftBean.getId() != null && !giftBean.getId().equals("")) {
                            new giftDialog(context).giftDialog(context,giftBean,giftCircleImage);
                        } else {
                            Intent intent = new Intent(context,MallMyChangeActivity.class);
                            intent.putExtra("flag","myhome");
                            startActivity(intent);
                        }
                    }
                }
            });
            //城市币
            coinTextView.setText("财富：" + info.getCoin() + "城市币");
            //等级
            dengjiTextView.setText("Lv." + info.getLevel());
            try {
                // A non-numeric level throws from parseInt and is swallowed, leaving the text set
                // but the background unchanged.
                dengjiTextView.setBackgroundResource(utils.getLevelBg(Integer.parseInt(info.getLevel())));
            }catch (Exception e){}
            tagTextView.setText(info.getHonorName());
            //勋章
            xunzhangLayout.setVisibility(View.VISIBLE);
            String xunImags = info.getMedalImags();
            // Medal images come as a comma-separated string; for example "a,b" shows the first two
            // and hides the third, and an empty string splits to [""], which hides all three and
            // shows the no-medal text.
            String[] strs = xunImags.split(",");
            // Assumes the medal layout's first three children are ImageViews.
            ImageView image1 = (ImageView) xunzhangLayout.getChildAt(0);
            ImageView image2 = (ImageView) xunzhangLayout.getChildAt(1);
            ImageView image3 = (ImageView) xunzhangLayout.getChildAt(2);
            if (strs[0] != null && !strs[0].equals("")){
                ImageLoaderTools.loadCommenImage(strs[0],image1);
                image1.setVisibility(View.VISIBLE);
                medalNullText.setVisibility(View.GONE);
                if (strs.length >= 2){
                    ImageLoaderTools.loadCommenImage(strs[1], image2);
                    image2.setVisibility(View.VISIBLE);
                    if (strs.length >= 3){
                        ImageLoaderTools.loadCommenImage(strs[2], image3);
                        image3.setVisibility(View.VISIBLE);
                    }else{
                        image3.setVisibility(View.GONE);
                    }
                }else{
                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);
                }
            }else{
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
                medalNullText.setVisibility(View.VISIBLE);
            }
            //签到 赚币等
            signLayout.setOnClickListener(this);
            choujiangLayout.setOnClickListener(this);
            zhuanbiLayout.setOnClickListener(this);
            huabiLayout.setOnClickListener(this);
        }else{
            // Guest state: login prompt, zero coins, level 0, a guest title and no medals.
            loginedLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            dengluTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),UsernameLogin.class);
                    startActivity(intent);
                }
            });
            coinTextView.setText("财富：0城市币");
            dengjiTextView.setText("Lv.0");
            tagTextView.setText("游客");
            //勋章
            ImageView image1 = (ImageView) xunzhangLayout.getChildAt(0);
            ImageView image2 = (ImageView) xunzhangLayout.getChildAt(1);
            ImageView image3 = (ImageView) xunzhangLayout.getChildAt(2);
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            medalNullText.setVisibility(View.VISIBLE);
            //签到 赚币等
            signLayout.setOnClickListener(this);
            choujiangLayout.setOnClickListener(this);
            zhuanbiLayout.setOnClickListener(this);
            huabiLayout.setOnClickListener(this);
        }
    }
    //白
    public void setWhite(){
        if (utils.isLogin()){
            UserInfo info = utils.getUserInfo();
            toploginedLayout.setVisibility(View.VISIBLE);
            topnoLoginLayout.setVisibility(View.GONE);
            topNameText.setText(info.getNick());
            topNameText.setOnClickListener(this);
            topSexImage.setVisibility(View.VISIBLE);
            // As in setRed, only "男" and "女" get an icon, and any other value hides it.
            if (info.getSex().equals("男")){
                topSexImage.setImageResource(R.drawable.ccoo_icon_boy);
            }else if (info.getSex().equals("女")){
                topSexImage.setImageResource(R.drawable.ccoo_icon_girl);
            }else{
                topSexImage.setVisibility(View.GONE);
            }
            topLevelText.setText("Lv." + info.getLevel());
            try {
                topLevelText.setBackgroundResource(utils.getLevelBg(Integer.parseInt(info.getLevel())));
            }catch (Exception e){}
            topPositionText.setText(info.getHonorName());
            if (info.getIntegralRank().equals("无") || info.getIntegralRank().equals("暂无排名")){
                toppaimingTextView.setText("排名：" + info.getIntegralRank());
            }else{
                toppaimingTextView.setText("排名：第" + info.getIntegralRank() + "名");
            }

            // "0" means not signed today and shows the prompt colour and icon; any other value
            // shows the signed state.
            if (utils.getUserInfo().getIsQian().equals("0")){
                topSignText.setText("未签到");
                topSignText.setTextColor(getResources().getColor(R.color.color_09f));
                topSignImage.setImageResource(R.drawable.my_main_sign3);
            }else{
                topSignText.setText("已签到");
                topSignText.setTextColor(getResources().getColor(R.color.color_999));
                topSignImage.setImageResource(R.drawable.my_main_sign2);
            }
            topSignLay.setOnClickListener(this);
        }else{
            toploginedLayout.setVisibility(View.GONE);
            topnoLoginLayout.setVisibility(View.VISIBLE);
            // The rank text is set even while the logged-in layout is hidden.
            toppaimingTextView.setText("排名：暂无排名");
            topdengluTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),UsernameLogin.class);
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * 设置viewpager布局高度
     */
    private void setViewpagerHeight(){
        // Reserves 50dp for the title bar, 50dp for the bottom navigation and the status bar
        // height; topMenuHeight stays 0.
        int titleHeight  = utils.dip2px(50.0F);//標題
        int topMenuHeight = 0;//菜单加广告
        int stateHeight = utils.getStatusBarHeight();//状态栏
        int bottomHeight = utils.dip2px(50.0F);//底部导航
        //通知scrollview 没有刷新的listview高度
        scrollview.setWaiHeight(titleHeight + topMenuHeight + stateHeight + bottomHeight);
        int face_height = CcooApp.mScreenHeight - titleHeight - topMenuHeight - stateHeight - bottomHeight;
        addLayout.setLayoutParams(new LinearLayout.LayoutParams(CcooApp.mScreenWidth,face_height));
    }
    /**
     * Starts a new transaction on each call; the caller must commit it.
     */
    private FragmentTransaction getFragmentTransaction() {
        return this.getFragmentManager().beginTransaction();
    }
    //签到参数
    private String creatParamsSign(){
        // Sign request body: site id and user id, wrapped with the PHSocket_GetUserSign method
        // name.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("userID", utils.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_GetUserSign",jo);
        return param;
    }

    @Override
    public void onClick(View v) {
        // Entries that need a user either check utils.isLogin or treat an empty user name as
        // logged out, and send logged-out users to UsernameLogin.
        switch (v.getId()){
            case R.id.name_text:
            case R.id.nick_textview:
                // A user id that is not an integer throws from parseInt and is swallowed, so the
                // tap does nothing.
                try{
                if (utils.isLogin()) {
                    Intent intent = new Intent(context, MyPageMainActivity.class);
                    intent.putExtra("UID", Integer.parseInt(utils.getUserID()));
                    context.startActivity(intent);
                }
                }catch (Exception e){

                }
                break;
            case R.id.coin_textview://城市币
                // An empty user name counts as logged out here, rather than utils.isLogin.
                if (utils.getUserName().equals("")){
                    Intent intentLogin = new Intent(context,UsernameLogin.class);
                    context.startActivity(intentLogin);
                }else{
                    Intent intent11 = new Intent(context, TaskMycityMoneyActivity.class);
                    context.startActivity(intent11);
                }
                break;
            case R.id.dengji_textview://等级
                if (utils.getUserName().equals("")){
                    Intent intentLogin = new Intent(context,UsernameLogin.class);
                    context.startActivity(intentLogin);
                }else{
                    Intent intent1 = new Intent(context, TaskMyLevelActivity.class);
                    context.startActivity(intent1);
                }
                break;
            case R.id.xunzhang_layout: //勋章
                if (utils.getUserName().equals("")){
                    Intent intent = new Intent(context,UsernameLogin.class);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, TaskMyMedalActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.sign_layout:
            case R.id.top_sign_layout://签到
                // Posts the sign request only when logged in and the stored flag is "0"; the
                // progress dialog shown here is closed by signHandler.onFinish.
                if (utils.isLogin()){
                    if (utils.getUserInfo().getIsQian().equals("0")){
                        HttpParamsTool.Post(creatParamsSign(), signHandler, getActivity());
                        dialog.show();
                    }else{
                        CustomToast.showToast(context,"你今天已签过了~");
                    }
                }else{
                    Intent intentLogin = new Intent(getActivity(),UsernameLogin.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.choujiang_layout:
               //抽奖
                if (utils.isLogin()){
                    startActivity(new Intent(getActivity(),HuodongCjActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),UsernameLogin.class));
                }
                break;
            case R.id.zhuanbi_layout:
                //赚币
                if (utils.getUserName().equals("")){
                    Intent intentLogin = new Intent(getActivity(),UsernameLogin.class);
                    startActivity(intentLogin);
                }else {
                    Intent intent = new Intent(getActivity(),TaskCenterActivity.class);
                    // Opens the task centre with the extra "num" set to 6.
                    intent.putExtra("num",6);
                    startActivity(intent);
                }
                break;
            case R.id.huabi_layout:
                //花币
                if (utils.isLogin()){
                    startActivity(new Intent(getActivity(),MallMainActivity.class));
                }else{
                    Intent intentLogin = new Intent(getActivity(),UsernameLogin.class);
                    startActivity(intentLogin);
                }
                break;
        }
    }
}
