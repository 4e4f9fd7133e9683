/*
 * Shows one baby cover photo in detail: it fetches the record from the server, fills the header
 * and profile views from it, and lets the user like, share, add an impression, send a gift or open
 * related pages. onCreate sets up the image loader, views and response handlers, then posts the
 * detail request built by infoCreateParams. requestHandler passes a good reply to setListData2,
 * which builds the shared CoverBean and calls setInfo. Every action reads that bean, so most click
 * listeners are attached only once it exists. When the page closes through the back key or back
 * text, the like flag in the bean becomes the result code for the caller.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.my.JshowMore;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.usermainpage.MyPageGiftChoseActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 宝宝信息
 */
public class BabyInfoActivity extends BaseActivity implements View.OnClickListener {
    /** 上下文 */
    private Context context;
    /** 返回 */
    private TextView backText;
    /** 标题 */
    private TextView titleText;
    /** 搜索 */
    private ImageView btnSearch;
    /** 地图 */
    private ImageView btnMap;
    /**
     * Like button icon and count; the icon switches between two drawables according to the bean's
     * isDZ flag.
     */
    private ImageView topZanImage;
    private TextView topZanText;
    /** 顶部的图像 */
    private ImageView bgImage;
    private ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * Detail record parsed by setListData2; null until a reply parses fully, and read by setInfo
     * and every click handler after that.
     */
    private CoverBean bean;
    /**
     * Cover photo id; initTool overwrites this default with the "id" intent extra, which is null
     * when the extra is absent, so every use checks for null and empty first.
     */
    private String cameraId = "0";
    private PopupWindow popupWindow;
    private MyProgressDialog dialog;
    // 下面的控件
    private TextView infoText;
    private TextView addressText;
    private TextView dateText;
    private TextView fatherText;
    private TextView motherText;
    private ImageView headImage;
    private TextView nameText;
    private TextView ageText;
    private TextView impressionText;
    /**
     * Receives the detail reply, both for the first load and for each retry from the failure
     * layout.
     */
    private HttpParamsTool.PostHandler requestHandler;
    private HttpParamsTool.PostHandler zanHandler;// 点赞
    private LinearLayout layoutLoad;
    private LinearLayout layoutFail;
    private LinearLayout sexLay;
    private ImageView sexImage;
    private ImageView submit2;
    private ImageView submit3;
    private ImageView submit4;
    private View views;
    private RelativeLayout topRelay1;
    private RelativeLayout homeRelay;// 点击头像跳到宝宝首页
    private Handler activityHandler;// 更新印象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_main_layout);
        initTool();
        initView();
        // initHandler has to run before the post, otherwise a null requestHandler would be handed
        // to HttpParamsTool.Post.
        initHandler();
        HttpParamsTool.Post(infoCreateParams(), requestHandler, getApplicationContext());
    }

    public void initTool() {
        context = this;
        cameraId = getIntent().getStringExtra("id");
        loader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so it is set up only the first time any screen
        // needs it.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(this));
        }
        // The same loading drawable serves as the placeholder, the empty-URI image and the failure
        // image; RGB_565 stores 2 bytes per pixel instead of 4, which halves bitmap memory for the
        // large header photo.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_loading).showImageForEmptyUri(R.drawable.bg_loading).showImageOnFail(R.drawable.bg_loading).cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void initView() {
        backText = (TextView) findViewById(R.id.tv_back);
        backText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        // Left blank until setInfo writes the nick here.
        titleText.setText("");
        btnSearch = (ImageView) findViewById(R.id.btn_search);
        btnSearch.setVisibility(View.INVISIBLE);
        btnMap = (ImageView) findViewById(R.id.btn_map);
        // Only the icon is set here; the click listener is attached in setInfo, so the button does
        // nothing before data arrives.
        btnMap.setBackgroundResource(R.drawable.pointpop_select);
        dialog = new MyProgressDialog(this);
        homeRelay = (RelativeLayout) findViewById(R.id.home_relay);
        // top1
        topRelay1 = (RelativeLayout) findViewById(R.id.toprelay1);
        submit2 = (ImageView) findViewById(R.id.submit2);
        submit3 = (ImageView) findViewById(R.id.submit3);
        submit4 = (ImageView) findViewById(R.id.submit4);
        topZanImage = (ImageView) findViewById(R.id.topzan_image); // 点赞
        topZanText = (TextView) findViewById(R.id.topzan_text);
        infoText = (TextView) findViewById(R.id.top_info_text);
        addressText = (TextView) findViewById(R.id.top_address_text);
        dateText = (TextView) findViewById(R.id.top_date_text);
        // top2
        nameText = (TextView) findViewById(R.id.bottom_name_text);
        ageText = (TextView) findViewById(R.id.age_text);// 年龄
        fatherText = (TextView) findViewById(R.id.father_text);// 爸爸
        motherText = (TextView) findViewById(R.id.mother_text);// 妈妈
        impressionText = (TextView) findViewById(R.id.impression_text);// 印象
        bgImage = (ImageView) findViewById(R.id.topbg_image);
        headImage = (ImageView) findViewById(R.id.head_image);// 头像
        sexLay = (LinearLayout) findViewById(R.id.sex_lay);
        sexImage = (ImageView) findViewById(R.id.sex_image);
        views = findViewById(R.id.views); // 父亲母亲中间的分割线
        layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
        layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
        // Retry: shows the loading layout again and reposts the same request; its result goes
        // through requestHandler like the first load.
        layoutFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                layoutLoad.setVisibility(View.VISIBLE);
                layoutFail.setVisibility(View.GONE);
                HttpParamsTool.Post(infoCreateParams(), requestHandler, getApplicationContext());
            }
        });
    }

    public void initHandler() {
        // A reply passes on to setListData2 only when JTools reports success; a rejected reply or
        // a network failure both end on the failure layout.
        requestHandler = new HttpParamsTool.PostHandler() {
            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                Log.i("log", arg0);
                if (new JTools(context, utils).success(arg0)) {
                    setListData2(arg0);
                } else {
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable arg0) {
                utils.showConnectFail(arg0);
                layoutLoad.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.i("完成", "請求完畢");
            }

        };
        // Only reports the outcome through utils.getConnectState; the count and icon were already
        // changed in setInfo's click handler before posting, and nothing here changes them back.
        zanHandler = new HttpParamsTool.PostHandler() {
            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                utils.getConnectState(arg0, "点赞成功");
            }

            @Override
            public void onFailure(Throwable arg0) {
                utils.showConnectFail(arg0);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.i("完成", "請求完畢");
            }
        };
        // Messages whose what is 1000 replace the impression line with "印象：" plus msg.obj; other
        // codes are ignored. This handler is given to BabyImpressionDialog in onClick.
        activityHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1000) {
                    impressionText.setText("印象：" + msg.obj);
                }
            };
        };
    }

    /**
     * Needs a non-null bean; it is called only from setListData2 once every field is set, which is
     * why the action listeners are attached here rather than in initView.
     */
    public void setInfo() {
        loader.displayImage(bean.getPhoto(), bgImage, options);
        btnMap.setOnClickListener(this);
        submit2.setOnClickListener(this);
        submit3.setOnClickListener(this);
        submit4.setOnClickListener(this);
        homeRelay.setOnClickListener(this);
        // top点赞
        if (bean.getIsDZ().equals("1")) {
            topZanImage.setImageResource(R.drawable.baby_mouth2);
        } else {
            topZanImage.setImageResource(R.drawable.baby_mouth);
        }
        topZanText.setText(bean.getLikeTotal());
        topZanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checks run in order: the viewer's own photo, already liked, then connectivity;
                // only after all three pass is the like applied.
                if (bean.getUserID().equals(utils.getUserID())) {
                    CustomToast.showToast(getApplicationContext(), "不能给自己点赞！");
                } else {
                    if (bean.getIsDZ().equals("1")) {
                        CustomToast.showToast(context, "你已点赞过啦~");
                    } else {
                        if (utils.isCanConnect()) {
                            int zan;
                            // Users at level 22 or above add 9 likes, others add 1; for example,
                            // with LikeTotal "5", level 22 shows 14 and level 21 shows 6.
                            if (Integer.parseInt(utils.getUserInfo().getLevel()) >= 22) {
                                zan = Integer.parseInt(bean.getLikeTotal()) + 9;
                            } else {
                                zan = Integer.parseInt(bean.getLikeTotal()) + 1;
                            }
                            // The view and the bean change before the request is posted, so a
                            // second tap reaches the "already liked" branch even while the request
                            // is still pending.
                            topZanImage.setImageResource(R.drawable.baby_mouth2);
                            topZanText.setText(zan + "");
                            bean.setLikeTotal(zan + "");
                            bean.setIsDZ("1");
                            utils.startAnim(topZanImage);
                            HttpParamsTool.Post(zanCreatParams(), zanHandler, context);
                        }
                    }
                }
            }
        });

        // 其他
        if (bean.getDescription().trim().equals("")) {
            infoText.setVisibility(View.GONE);
        } else {
            infoText.setText("描述:" + bean.getDescription());
        }

        // A blank map name shows fixed text instead of an empty address.
        if (bean.getMapName().trim().equals("")) {
            addressText.setText("暂未共享位置");
        } else {
            addressText.setText(bean.getMapName());
        }

        dateText.setText(TimeTool.getTime(bean.getCreateTime()));
        loader.displayImage(bean.getUserface(), headImage, options);
        nameText.setText(bean.getNick());
        titleText.setText(bean.getNick());
        // Only the exact value "女" picks the female icon and background; any other gender value
        // falls to the male style.
        if (bean.getGender().equals("女")) {
            sexImage.setImageResource(R.drawable.my_main_women);
            sexLay.setBackgroundResource(R.drawable.level_bg2);
        } else {
            sexImage.setImageResource(R.drawable.my_main_man);
            sexLay.setBackgroundResource(R.drawable.sex_bg2);
        }
        ageText.setText(bean.getBirthday());

        // Each parent name is shown and clickable only when its nick is non-empty; a click opens
        // that parent's page in onClick, using the matching ID.
        if (bean.getBbMotherNick().equals("")) {
            motherText.setVisibility(View.GONE);
        } else {
            motherText.setText(bean.getBbMotherNick());
            motherText.setOnClickListener(this);
        }
        if (bean.getBbFatherNick().equals("")) {
            fatherText.setVisibility(View.GONE);
        } else {
            fatherText.setText(bean.getBbFatherNick());
            fatherText.setOnClickListener(this);
        }
        // The separator is hidden when either parent is missing; for example, with only a father's
        // nick, the father line and the separator would otherwise leave a stray divider.
        if (bean.getBbFatherNick().equals("") || bean.getBbMotherNick().equals("")) {
            views.setVisibility(View.GONE);
        }
        // impression_text
        if (bean.getImName().equals("")) {
            impressionText.setVisibility(View.GONE);
        } else {
            impressionText.setText("印象：" + bean.getImName());
        }
    }

    /** 获得json串 */
    private String infoCreateParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            if (cameraId != null && !cameraId.equals("")) {
                jo.put("ID", cameraId);
            }
            if (utils.isLogin()) {
                jo.put("userID", utils.getUserID());
            }
        } catch (JSONException e1) {
            // A JSONException here is only logged, and the request is still built from the keys
            // already put.
            e1.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetBaoBaoCoverPhotoDetails", jo);
        return params;
    }

    /**
     * The reply nests JSON as strings: ServerInfo, then GetBaoBaoCoverPhotoDetails, then a string
     * holding an array, so each level is parsed again from getString, and only the first array
     * element is used.
     */
    private void setListData2(String arg0) {
        if (arg0 != null && !arg0.equals("")) {
            try {
                JSONObject jsonMain = new JSONObject(arg0);
                JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
                JSONObject serverJson2s = new JSONObject(serverJson.getString("GetBaoBaoCoverPhotoDetails"));
                JSONArray ljson = new JSONArray(serverJson2s.getString("GetBaoBaoCoverPhotoDetails"));
                JSONObject json = null;
                // An empty array makes optJSONObject return null, so the next line throws; that
                // exception and any missing key are caught below and shown as the failure layout.
                json = ljson.optJSONObject(0);
                // The bean is replaced only when parsing reaches this point, but if a later key is
                // missing it stays half-filled while the failure layout is shown.
                bean = new CoverBean();
                bean.setId(json.get("Id").toString());
                bean.setBBID(json.get("BBID").toString());
                bean.setUserID(json.get("UserID").toString());
                bean.setDescription(json.get("Description").toString());
                bean.setPhoto(json.get("Photo").toString());
                bean.setUserface(json.get("userface").toString());
                bean.setMapName(json.get("MapName").toString());
                bean.setCreateTime(json.get("CreateTime").toString());
                bean.setLikeTotal(json.get("LikeTotal").toString());
                bean.setReplyTotal(json.get("ReplyTotal").toString());
                bean.setNick(json.get("nick").toString());
                bean.setIsDZ(json.get("isDZ").toString());
                bean.setGender(json.get("gender").toString());
                bean.setBirthday(json.get("birthday").toString());
                bean.setImName(json.get("ImName").toString());
                bean.setBbFatherNick(json.get("bbFather").toString()); // 爸爸
                bean.setBbFatherID(json.get("bbFatherID").toString()); // 爸爸ID
                bean.setBbMotherNick(json.get("bbMother").toString()); // 妈妈
                bean.setBbMotherID(json.get("bbMotherID").toString()); // 妈妈ID

                // Share title, memo, image and url come from Extend.reShare; the share and btn_map
                // actions read them later.
                JSONObject extendsJson = new JSONObject(jsonMain.getString("Extend"));
                JSONObject shareJson = new JSONObject(extendsJson.getString("reShare"));
                bean.setTitle(shareJson.getString("title"));
                bean.setMemo(shareJson.getString("memo"));
                bean.setImage(shareJson.getString("image"));
                bean.setUrl(shareJson.getString("url"));

                // Both layouts are hidden only after every field has parsed, so the content shows
                // only when the record is complete.
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.GONE);
                setInfo();

            } catch (Exception e) {
                e.printStackTrace();
                layoutLoad.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
            }
        } else {
            // A null or empty reply counts as a failure and also shows an error toast.
            layoutLoad.setVisibility(View.GONE);
            layoutFail.setVisibility(View.VISIBLE);
            CustomToast.showToastError2(context);
        }
    }

    /**
     * Builds the like request for the baby id (BBID) as toUserID, plus the photo id when present
     * and the current user's id, all as integers, with TypeId fixed at 1.
     */
    private String zanCreatParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("toUserID", Integer.parseInt(bean.getBBID()));
            if (cameraId != null && !cameraId.equals("")) {
                jo.put("ID", Integer.parseInt(cameraId));
            }
            jo.put("userId", Integer.parseInt(utils.getUserID()));
            jo.put("TypeId", 1);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetBaoBaoCoverInfoDing", jo);
        return params;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (bean != null && bean.getIsDZ() != null && !bean.getIsDZ().equals("")) {
                setResult(Integer.parseInt(bean.getIsDZ()), getIntent());
            }
            finish();
            isBack = true;
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mother_text:
                try {
                    Intent intent1 = new Intent(context, MyPageMainActivity.class);
                    // A non-numeric parent ID throws inside the try and shows the user-id error
                    // toast instead of opening the page.
                    intent1.putExtra("UID", Integer.parseInt(bean.getBbMotherID()));
                    intent1.putExtra("flag", "萌宝");
                    context.startActivity(intent1);
                } catch (Exception e) {
                    CustomToast.showToastUserIdError(context);
                }
                break;
            case R.id.father_text:
                try {
                    Intent intent = new Intent(context, MyPageMainActivity.class);
                    intent.putExtra("UID", Integer.parseInt(bean.getBbFatherID()));
                    intent.putExtra("flag", "萌宝");
                    startActivity(intent);
                } catch (Exception e) {
                    CustomToast.showToastUserIdError(context);
                }

                break;
            case R.id.submit2:
                // The share id is cameraId when it is non-empty, otherwise the bean's own Id; the
                // share url gets a scheme prefix because the server sends it without one.
                ShareDialogTool dialog = new ShareDialogTool(context, (Activity) context, 153, Integer.parseInt(cameraId != null && !cameraId.equals("") ? cameraId : bean.getId()));
                dialog.show(bean.getTitle(), "http://" + bean.getUrl(), bean.getImage(), bean.getMemo());
                break;
            case R.id.submit3:
                // Adding an impression needs a login; the dialog gets activityHandler so the
                // impression line can be updated.
                if (utils.isLogin()) {
                    new BabyImpressionDialog(context, cameraId, bean.getBBID(), "baby", activityHandler);
                } else {
                    CustomToast.showToastLogin(context);

                }
                break;
            case R.id.submit4:
                // Opens gift selection with the owner's user id, the baby id and TYPE 4, only when
                // a connection is available.
                if (utils.isCanConnect()) {
                    Intent intent = new Intent(context, MyPageGiftChoseActivity.class);
                    intent.putExtra("UID", Integer.parseInt(bean.getUserID()));
                    intent.putExtra("BID", Integer.parseInt(bean.getBBID()));
                    intent.putExtra("TYPE", 4);
                    startActivity(intent);
                }
                break;
            case R.id.home_relay: // 点击头像跳到宝宝首页
                // The baby home page receives the BBID as a string extra, not parsed to int like
                // the other ids.
                Intent intent = new Intent(this, BabyHomeActivity.class);
                intent.putExtra("bbid", bean.getBBID());
                startActivity(intent);
                break;
            case R.id.tv_back:
                // Same result handling as the back key in onKeyDown, so both ways of leaving
                // report the like state.
                if (bean != null && bean.getIsDZ() != null && !bean.getIsDZ().equals("")) {
                    setResult(Integer.parseInt(bean.getIsDZ()), getIntent());
                }
                finish();
                break;
            case R.id.btn_map:
                // Guards against a null bean even though the listener is attached only in setInfo;
                // otherwise it passes the share fields and cameraId on to JshowMore.
                if (bean == null) {
                    CustomToast.showLoad(context);
                } else {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add("1");
                    list.add("2");
                    new JshowMore(context, utils, 3, 8, cameraId, list, new String[] { bean.getTitle(), bean.getUrl(), bean.getImage(), bean.getMemo() }, btnMap, 153);
                }
                break;

            default:
                break;
        } // switch_end

    }

}
