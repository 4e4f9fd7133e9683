/*
 * Runs an Android screen for posting a car-rental listing. The user picks a source, a vehicle type
 * and an area, fills in text and contact fields, optionally sets a deletion password, and attaches
 * photos. Requests go out through SocketManager2 and their replies come back on MyHandler, which
 * dispatches on the request code: 5 loads the user's contact data, 0 is the publish reply, 1 is
 * the area list, and -1/-2 are network errors. Photos arrive from ImageChoseActivity, or from the
 * camera followed by ImageCreateActivity, and each one is uploaded by HttpMultipartPost3 into
 * mapUrl. Leaving a non-empty form can save it as a draft in SharedPreferences, and onCreate
 * restores that draft for the same city and user.
 */
package com.zalteno.ccoocity.ui.release;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.HttpMultipartPost3;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.releaseinfo.Port_Analysis;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.MemoryUserInfo;
import com.zalteno.ccoocity.util.ParserUserInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cardeal_LeasecarFragment extends BaseActivity implements View.OnClickListener {
    private TextView rec_tv_back;
    private TextView rec_tv_title;

    /**
     * load_layout_house is the loading panel and news_ll_fault_house is the failure panel, which
     * retries when tapped. flagload stays true until the user-data reply arrives. While it is
     * true, back just finishes the screen and network errors show the failure panel.
     */
    private LinearLayout load_layout_house, news_ll_fault_house;// 页面加载
    private boolean flagload = true;

    private SharedPreferences spf;
    private TiebaReturnDialog returnDialog;
    private UtispopupWindow popWindow;
    private View rec_pop_view;
    private PublicUtils utils;
    /**
     * Passed to every UtispopupWindow.setMesgge call; it is never changed from 0 in this class.
     */
    int popupStyle = 0;

    private View addView;
    /**
     * Shared with every HttpMultipartPost3 upload. Submission treats its size as the number of
     * finished uploads, and creatParamsjie joins its values into the image list.
     */
    private Map<Integer, String> mapUrl;
    /**
     * Timestamp file name of the pending camera shot. It is kept in the saved instance state so
     * the camera result can rebuild the file path even if the activity was recreated meanwhile.
     */
    private String imagename = "";
    /**
     * Incremented once per added photo and handed to its upload; it is never reset or decremented
     * here.
     */
    private int imageNum = 0;
    private List<Bitmap> listbit = new ArrayList<Bitmap>();

    private LinearLayout sortlinear_rec;
    private LinearLayout linear_rec_full01, linear_rec_full02;// 来源、出租类型
    private LinearLayout linear_rec_full03;// 所在地
    private LinearLayout linear_password;// 删除密码
    private TextView textView_rec_full01, textView_rec_full02, textView_rec_full03;// 所选内容
    private EditText editText_rec_full01, editText_rec_full02, editText_rec_full03, editText_rec_full04, editText_rec_full05;// 公司名称、车辆品牌、所在地
    private EditText editText_rec_full06, editText_rec_full07, editText_rec_full08, editText_rec_full09;// 联系人、电话、邮箱、qq号码
    private EditText editText_password01, editText_password02;// 删除密码
    private TextView editText_rec_full011;
    private LinearLayout editText_rec_full012;
    private Button button_user_recfull;

    private SocketManager2 manager;
    private MyProgressDialog pdDialog;
    private Port_Analysis portanalysis;
    private int cityId;
    private String userID;
    private ParserUserInfo info;
    private recintfce recintfces;

    /**
     * pinpais2 has "全部" at index 0 and pairs by index with leixingIDs. pinpais omits "全部", so
     * pinpais[i] has type id i + 1. For example, "面包车" is pinpais[2], its id is 3, and pinpais2[3]
     * is also "面包车".
     */
    static String[] pinpais2 = {"全部", "大巴(30座以上)", "中巴(10-30座)", "面包车", "商务车MPV", "越野车SUV", "轿车", "货车", "工程车", "拖拉机", "收割机", "皮卡", "其他"};
    static int[] leixingIDs = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    String[] pinpais = new String[]{"大巴(30座以上)", "中巴(10-30座)", "面包车", "商务车MPV", "越野车SUV", "轿车", "货车", "工程车", "拖拉机", "收割机", "皮卡", "其他"};

    /**
     * Parallel arrays built from MenuFragment.datapic with its first entry skipped. Both stay null
     * until an area list is available.
     */
    String[] quyus;// 城市区域列表
    int[] quyusid;// 城市区域列表

    /**
     * Created at field initialisation so it already exists when onCreate hands it to
     * SocketManager2.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Marks which source option is selected. Index 1 selected makes the source dialog open with
     * the second item checked. This starts at index 0 even when a draft restored a different
     * label.
     */
    boolean[] singleFlags01 = new boolean[]{true, false};// 来源显示列表

    /**
     * Tells recintfce what the popup's selected position refers to: 1 means vehicle type and 2
     * means area.
     */
    private int danx = -1;// 1表示选择车型 2 选择地区
    /**
     * Comes from the "releaseKID" intent extra; it is 0 when the extra is absent. It is sent as
     * class1 when publishing.
     */
    private int class1 = 0;// 顶级类别ID
    private int brand = 0;// 品牌id
    private int areaID = 0;// 区域ID

    @Override
    public void onDestroy() {
        // Dropping queued messages stops replies that arrive after destruction from touching the
        // views. exit is cleared as well, which MyHandler also checks before handling anything.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        exit = false;
    }


    /**
     * 防内存泄漏
     */
    private static class MyHandler extends Handler {
        WeakReference<Cardeal_LeasecarFragment> ref;

        public MyHandler(Cardeal_LeasecarFragment activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Cardeal_LeasecarFragment activity = ref.get();
            // Messages are ignored once the activity has been collected or exit is false. Every
            // handled message dismisses the progress dialog, including reply 5, whose request
            // never showed it.
            if (activity == null || !activity.exit) return;
            activity.pdDialog.dismiss();
            String result;
            switch (msg.what) {
                // User-data reply. Contact name and phone overwrite whatever the draft or
                // MenuFragment defaults put there. Both panels are hidden, and flagload becomes
                // false, which turns on the draft prompt for back.
                case 5:
                    result = (String) msg.obj;
                    MemoryUserInfo userinfo = activity.info.parserYongHuInfo(result, activity);
                    if (userinfo != null) {
                        String lianxiren = userinfo.getLianxiren();
                        String tel = userinfo.getTel();
                        activity.editText_rec_full06.setText(lianxiren);
                        activity.editText_rec_full07.setText(tel);
                    }
                    activity.load_layout_house.setVisibility(View.GONE);
                    activity.news_ll_fault_house.setVisibility(View.GONE);
                    activity.flagload = false;
                    break;
                // Publish reply. Clearing flag01 re-enables the submit button. Port_Analysis then
                // handles the result, given the full type table and the value 7.
                case 0:
                    activity.flag01 = true;
                    result = (String) msg.obj;
                    activity.portanalysis.setparJson(result, activity, pinpais2, leixingIDs, 7);
                    break;
                // Area-list reply. Clearing flag02 allows another area request; parsernewszone
                // builds the lists and opens the popup.
                case 1:
                    activity.flag02 = true;
                    result = (String) msg.obj;
                    activity.parsernewszone(result);
                    break;
                // Both error codes reset the two in-flight flags so the user can retry. The
                // failure panel replaces the loading panel only while the initial user-data load
                // has not yet succeeded.
                case -1:
                    activity.flag01 = true;
                    activity.flag02 = true;
                    Toast.makeText(activity, "网络链接错误，请检查网络~", Toast.LENGTH_SHORT).show();
                    if (activity.flagload) {
                        activity.load_layout_house.setVisibility(View.GONE);
                        activity.news_ll_fault_house.setVisibility(View.VISIBLE);
                    }
                    break;
                case -2:
                    activity.flag01 = true;
                    activity.flag02 = true;
                    Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
                    if (activity.flagload) {
                        activity.load_layout_house.setVisibility(View.GONE);
                        activity.news_ll_fault_house.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imagename is restored before anything else so a camera result delivered after recreation
        // still finds its file.
        if (savedInstanceState != null)
            imagename = savedInstanceState.getString("imagename", "");
        setContentView(R.layout.lease_car_fragment);

        load_layout_house = (LinearLayout) this.findViewById(R.id.load_layout_house);
        news_ll_fault_house = (LinearLayout) this.findViewById(R.id.news_ll_fault_house);
        load_layout_house.setOnClickListener(this);
        news_ll_fault_house.setOnClickListener(this);

        info = new ParserUserInfo();

        recintfces = new recintfce();
        Intent intent = getIntent();
        if (null != intent) {
            class1 = intent.getIntExtra("releaseKID", 0);
        }

        popWindow = new UtispopupWindow(this);
        rec_pop_view = this.findViewById(R.id.rec_pop_view);
        rec_tv_back = (TextView) this.findViewById(R.id.rec_tv_back);
        rec_tv_title = (TextView) this.findViewById(R.id.rec_tv_title);
        rec_tv_title.setText("汽车租赁");

        editText_rec_full011 = (TextView) this.findViewById(R.id.editText_rec_full011);
        editText_rec_full012 = (LinearLayout) this.findViewById(R.id.editText_rec_full012);
        sortlinear_rec = (LinearLayout) this.findViewById(R.id.sortlinear_rec);// 待添加

        linear_rec_full01 = (LinearLayout) this.findViewById(R.id.linear_rec_full01);// 来源
        linear_rec_full02 = (LinearLayout) this.findViewById(R.id.linear_rec_full02);// 出租类型
        linear_rec_full03 = (LinearLayout) this.findViewById(R.id.linear_rec_full03);// 所在地区

        textView_rec_full01 = (TextView) this.findViewById(R.id.textView_rec_full01);// 编辑后的内容
        textView_rec_full02 = (TextView) this.findViewById(R.id.textView_rec_full02);// 编辑后的内容
        textView_rec_full03 = (TextView) this.findViewById(R.id.textView_rec_full03);// 编辑后的内容

        editText_rec_full01 = (EditText) this.findViewById(R.id.editText_rec_full01);// 公司名称
        editText_rec_full02 = (EditText) this.findViewById(R.id.editText_rec_full02);// 车辆品牌
        editText_rec_full03 = (EditText) this.findViewById(R.id.editText_rec_full03);// 所在地

        editText_rec_full04 = (EditText) this.findViewById(R.id.editText_rec_full04);// 标题
        editText_rec_full05 = (EditText) this.findViewById(R.id.editText_rec_full05);// 补充说明

        editText_rec_full06 = (EditText) this.findViewById(R.id.editText_rec_full06);// 联系人
        editText_rec_full07 = (EditText) this.findViewById(R.id.editText_rec_full07);// 联系电话
        editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText_rec_full08 = (EditText) this.findViewById(R.id.editText_rec_full08);// 电子邮箱
        editText_rec_full09 = (EditText) this.findViewById(R.id.editText_rec_full09);// qq号码
        editText_rec_full09.setInputType(InputType.TYPE_CLASS_NUMBER);

        button_user_recfull = (Button) this.findViewById(R.id.button_user_recfull);// 提交发布

        // Drafts live in the "qichezupin" preferences. The keys read here are the same ones
        // written by the back-handling code.
        spf = this.getSharedPreferences("qichezupin", Context.MODE_PRIVATE);
        utils = new PublicUtils(this);
        cityId = utils.getCityId();
        userID = utils.getUserID();
        returnDialog = new TiebaReturnDialog(this);
        int memoryCityId = spf.getInt("memoryCityId", 0);
        String memeoryUserId = spf.getString("memeoryUserId", "");
        // The draft is restored only when it was saved for the current city and user. Missing keys
        // fall back to "个人", "选择车型" and "请选择"; submission rejects "选择车型" as an unchosen type.
        if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
            textView_rec_full01.setText(spf.getString("laiyuan", "个人"));
            textView_rec_full02.setText(spf.getString("chuzuleibie", "选择车型"));
            textView_rec_full03.setText(spf.getString("suozaidiqu", "请选择"));
            editText_rec_full01.setText(spf.getString("gongsimingcheng", ""));
            editText_rec_full02.setText(spf.getString("cheliangpinpai", ""));
            editText_rec_full03.setText(spf.getString("suozaidi", ""));
            editText_rec_full04.setText(spf.getString("biaoti", ""));
            editText_rec_full05.setText(spf.getString("buchongshuoming", ""));
            editText_rec_full06.setText(spf.getString("lianxiren", ""));
            editText_rec_full07.setText(spf.getString("lianxidianhua", ""));
            editText_rec_full08.setText(spf.getString("dianziyouxiang", ""));
            editText_rec_full09.setText(spf.getString("QQhaoma", ""));
        }

        linear_password = (LinearLayout) this.findViewById(R.id.linear_password);
        editText_password01 = (EditText) this.findViewById(R.id.editText_password01);
        editText_password02 = (EditText) this.findViewById(R.id.editText_password02);
        // Without a stored user name, the poster must choose a deletion password. passfalg then
        // turns on the password checks in submission and sends the password in creatParamsjie.
        boolean isNullOrEmpty = Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName());
        if (isNullOrEmpty) {
            passfalg = true;
            linear_password.setVisibility(View.VISIBLE);
        }

        // The add tile always sits last in sortlinear_rec, so the child count minus one is the
        // number of photo tiles. Only its inner image has a listener, which is handled as
        // R.id.image in onClick.
        addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
        ImageView img = (ImageView) addView.findViewById(R.id.image);
        img.setOnClickListener(this);
        mapUrl = new HashMap<Integer, String>();
        sortlinear_rec.addView(addView);

        // These defaults apply only to fields still empty after the draft restore, so draft values
        // win. Reply 5 later overwrites name and phone anyway when it returns user info.
        if (editText_rec_full06.length() == 0) {
            editText_rec_full06.append(MenuFragment.USERNAME);
        }
        if (editText_rec_full07.length() == 0) {
            editText_rec_full07.append(MenuFragment.USERTEL);
        }

        if (editText_rec_full08.length() == 0) {
            editText_rec_full08.append(MenuFragment.USEREMLE);
        }
        if (editText_rec_full09.length() == 0) {
            editText_rec_full09.append(MenuFragment.USERQQ);
        }

        rec_tv_back.setOnClickListener(this);
        linear_rec_full01.setOnClickListener(this);
        linear_rec_full02.setOnClickListener(this);// 编辑 其他信息
        linear_rec_full03.setOnClickListener(this);// 编辑 其他信息
        button_user_recfull.setOnClickListener(this);

        // Entry 0 of the shared list is skipped. A list of 5 entries gives 4 areas, with quyus[0]
        // taken from entry 1.
        if (MenuFragment.datapic != null && MenuFragment.datapic.size() > 0) {
            quyus = new String[MenuFragment.datapic.size() - 1];
            quyusid = new int[MenuFragment.datapic.size() - 1];
            for (int i = 1; i < MenuFragment.datapic.size(); i++) {
                quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
                quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
            }
        }

        // A restored draft shows only labels, so the ids behind them are looked up again here.
        brand = UtispopupWindow.indexOf(pinpais, textView_rec_full02.getText().toString()) + 1;
        // The area id is only resolved when the restored label is found in quyus; otherwise areaID
        // keeps its current value.
        int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full03.getText().toString());
        if (quyuIndex >= 0) {
            areaID = quyusid[quyuIndex];
        }
        // The manager must be built after handler exists, because every reply is posted to it.
        // Request code 5 below is what routes the reply to the user-data case.
        manager = new SocketManager2(handler);
        pdDialog = new MyProgressDialog(this);
        portanalysis = new Port_Analysis();

        manager.request(info.RequestEditData(utils, 9),
                5);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore at the top of onCreate.
        outState.putString("imagename", imagename);
    }

    /**
     * Installs a click handler on the whole add tile that offers camera or album. The camera
     * writes to "shangchuan/<timestamp>.jpg" on external storage, and the album opens
     * ImageChoseActivity with the remaining slot count.
     */
    private void setListener() {
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child count includes the add tile, so 9 children means 8 photos and triggers
                // the limit message.
                if (sortlinear_rec.getChildCount() > 8) {
                    Toast.makeText(Cardeal_LeasecarFragment.this, "最多上传8张图片", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Cardeal_LeasecarFragment.this);
                    builder.setTitle("图片来源");
                    builder.setNegativeButton("取消", null);
                    builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case PHOTO_CAMERA:
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    imagename = DateFormat.format("yyyyMMddkkmmss", new Date()).toString();
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        File pFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan");
                                        if (!pFile.exists()) {
                                            pFile.mkdirs();
                                        }
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + imagename + ".jpg")));
                                        // The camera result comes back with request code
                                        // PHOTO_CAMERA, and onActivityResult rebuilds the same
                                        // path from imagename.
                                        startActivityForResult(intent, PHOTO_CAMERA);
                                    } else {
                                        Toast.makeText(Cardeal_LeasecarFragment.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case 1:
                                    // 选择相册
                                    Intent pickIntent = new Intent(Cardeal_LeasecarFragment.this, ImageChoseActivity.class);
                                    // The slot count is 9 minus the children. With 2 photos plus
                                    // the tile, that gives 9 − 3 = 6, which is 8 − 2.
                                    pickIntent.putExtra("number", 9 - sortlinear_rec.getChildCount());
                                    Cardeal_LeasecarFragment.this.startActivityForResult(pickIntent, 1000);
                                    break;
                            }
                        }
                    });
                    builder.create().show();
                }
            }
        });

    }

    /**
     * exit stays true while the screen is alive. flag01 and flag02 are true when no publish or
     * area request is in flight, and each is cleared when its request is sent.
     */
    private boolean exit = true;

    private boolean flag01 = true;
    private boolean flag02 = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flagload) {
                finish();
            } else {
                returnDialog.show();
                if (textView_rec_full01.getText().toString().equals("")
                        && textView_rec_full02.getText().toString().equals("")
                        && textView_rec_full03.getText().toString().equals("")
                        && editText_rec_full01.getText().toString().equals("")
                        && editText_rec_full02.getText().toString().equals("")
                        && editText_rec_full03.getText().toString().equals("")
                        && editText_rec_full04.getText().toString().equals("")
                        && editText_rec_full05.getText().toString().equals("")
                        && editText_rec_full06.getText().toString().equals("")
                        && editText_rec_full07.getText().toString().equals("")
                        && editText_rec_full08.getText().toString().equals("")
                        && editText_rec_full09.getText().toString().equals("")) {
                    spf.edit().clear().commit();
                    finish();
                } else {
                    returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
                        @Override
                        public void onSubmit() {
                            // commit writes synchronously, so the draft is stored before finish
                            // tears the screen down.
                            SharedPreferences.Editor edit = spf.edit();
                            edit.putInt("memoryCityId", cityId);
                            edit.putString("memeoryUserId", userID);
                            edit.putString("chuzuleibie", textView_rec_full02.getText().toString().trim());
                            edit.putString("laiyuan", textView_rec_full01.getText().toString().trim());
                            edit.putString("suozaidiqu", textView_rec_full03.getText().toString().trim());
                            edit.putString("gongsimingcheng", editText_rec_full01.getText().toString().trim());
                            edit.putString("cheliangpinpai", editText_rec_full02.getText().toString().trim());
                            edit.putString("suozaidi", editText_rec_full03.getText().toString().trim());
                            edit.putString("biaoti", editText_rec_full04.getText().toString().trim());
                            edit.putString("buchongshuoming", editText_rec_full05.getText().toString().trim());
                            edit.putString("lianxiren", editText_rec_full06.getText().toString().trim());
                            edit.putString("lianxidianhua", editText_rec_full07.getText().toString().trim());
                            edit.putString("dianziyouxiang", editText_rec_full08.getText().toString().trim());
                            edit.putString("QQhaoma", editText_rec_full09.getText().toString().trim());
                            edit.commit();
                            finish();
                        }
                    });
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Applies the same draft logic as the hardware back key in onKeyDown.
            case R.id.rec_tv_back:
                if (flagload) {
                    finish();
                } else {
                    returnDialog.show();
                    if (textView_rec_full01.getText().toString().equals("")
                            && textView_rec_full02.getText().toString().equals("")
                            && textView_rec_full03.getText().toString().equals("")
                            && editText_rec_full01.getText().toString().equals("")
                            && editText_rec_full02.getText().toString().equals("")
                            && editText_rec_full03.getText().toString().equals("")
                            && editText_rec_full04.getText().toString().equals("")
                            && editText_rec_full05.getText().toString().equals("")
                            && editText_rec_full06.getText().toString().equals("")
                            && editText_rec_full07.getText().toString().equals("")
                            && editText_rec_full08.getText().toString().equals("")
                            && editText_rec_full09.getText().toString().equals("")) {
                        spf.edit().clear().commit();
                        finish();
                    } else {
                        returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
                            @Override
                            public void onSubmit() {
                                SharedPreferences.Editor edit = spf.edit();
                                edit.putInt("memoryCityId", cityId);
                                edit.putString("memeoryUserId", userID);
                                edit.putString("chuzuleibie", textView_rec_full02.getText().toString().trim());
                                edit.putString("laiyuan", textView_rec_full01.getText().toString().trim());
                                edit.putString("suozaidiqu", textView_rec_full03.getText().toString().trim());
                                edit.putString("gongsimingcheng", editText_rec_full01.getText().toString().trim());
                                edit.putString("cheliangpinpai", editText_rec_full02.getText().toString().trim());
                                edit.putString("suozaidi", editText_rec_full03.getText().toString().trim());
                                edit.putString("biaoti", editText_rec_full04.getText().toString().trim());
                                edit.putString("buchongshuoming", editText_rec_full05.getText().toString().trim());
                                edit.putString("lianxiren", editText_rec_full06.getText().toString().trim());
                                edit.putString("lianxidianhua", editText_rec_full07.getText().toString().trim());
                                edit.putString("dianziyouxiang", editText_rec_full08.getText().toString().trim());
                                edit.putString("QQhaoma", editText_rec_full09.getText().toString().trim());
                                edit.commit();
                                finish();
                            }
                        });
                    }
                }
                break;
            case R.id.linear_rec_full01:// 编辑你的from
                int type;
                // Converts the current source flags into the index to preselect in the dialog.
                if (singleFlags01[1]) {
                    type = 1;

                } else {
                    type = 0;
                }
                dialogstr(singleFlags01, textView_rec_full01, R.array.singleLaiyuanArray, "选择来源", type);
                break;
            case R.id.linear_rec_full02:// 编辑其他信息
                // rec_pop_view is shown while the popup is open. danx = 1 makes the selection
                // callback store a type id.
                rec_pop_view.setVisibility(View.VISIBLE);
                danx = 1;
                popWindow.setMesgge(pinpais, null, "", rec_pop_view, v, "选择类别", textView_rec_full02.getText()
                        .toString(), "", recintfces, textView_rec_full02, "", popupStyle);
                break;
            case R.id.linear_rec_full03:// 编辑其他信息
                danx = 2;
                // Without an area list, one request is sent, guarded by flag02. Its reply reaches
                // parsernewszone, which opens the popup itself.
                if (quyus != null) {
                    rec_pop_view.setVisibility(View.VISIBLE);
                    popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择地区", textView_rec_full03.getText()
                            .toString(), "", recintfces, textView_rec_full03, "", popupStyle);
                } else {
                    if (flag02) {
                        flag02 = false;
                        pdDialog.show();
                        manager.request(portanalysis.creatParamsQian(cityId), 1);
                    }
                }
                break;
            case R.id.button_user_recfull:// 提交发布

                // Checks run in order, and the first failure focuses its field, shows a toast and
                // stops. Company name is required only when the source is "商家". The title must be
                // 5–50 characters after trimming, so "abcd" fails and "abcde" passes. Email and QQ
                // are validated only when non-empty.
                if (Tool.isNetworkConnected(this)) {
                    if (textView_rec_full02.getText().toString().equals("选择车型")) {
                        getFocus(textView_rec_full02);
                        Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full01.getText().toString().trim().length() == 0
                            && textView_rec_full01.getText().toString().equals("商家")) {
                        getFocus(textView_rec_full01);
                        Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full04.getText().toString().trim().length() == 0) {
                        getFocus(editText_rec_full04);
                        Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full04.getText().toString().trim().length() < 5 || editText_rec_full04.getText().toString().trim().length() > 50) {
                        getFocus(editText_rec_full04);
                        Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full05.getText().toString().trim().length() == 0) {
                        getFocus(editText_rec_full05);
                        Toast.makeText(this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full05.getText().toString().trim().length() < 4) {
                        getFocus(editText_rec_full05);
                        Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full05.getText().toString().trim().length() > 2000) {
                        getFocus(editText_rec_full05);
                        Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full06.getText().toString().trim().length() == 0) {
                        getFocus(editText_rec_full06);

                        Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full07.getText().toString().trim().length() == 0) {
                        getFocus(editText_rec_full07);

                        Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                    } else if (!Formattojudge.isMobileNO(editText_rec_full07.getText().toString().trim())) {
                        getFocus(editText_rec_full07);
                        Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
                    } else if (!Formattojudge.isEmail(editText_rec_full08.getText().toString().trim())
                            && editText_rec_full08.getText().toString().trim().length() > 0) {
                        getFocus(editText_rec_full08);

                        Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();

                    } else if (!Formattojudge.isPost(editText_rec_full09.getText().toString().trim())
                            && editText_rec_full09.getText().toString().trim().length() > 0) {
                        getFocus(editText_rec_full09);
                        Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
                    } else if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
                        Toast.makeText(Cardeal_LeasecarFragment.this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
                    } else if (passfalg && editText_password01.getText().toString().trim().length() < 3) {
                        getFocus(editText_password01);
                        Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
                    } else if (passfalg && !Formattojudge.password(editText_password01.getText()
                            .toString().trim())) {
                        getFocus(editText_password01);
                        Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
                    } else if (passfalg && !editText_password01.getText().toString().trim().equals
                            (editText_password02.getText().toString().trim())) {
                        getFocus(editText_password01);
                        Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        // flag01 blocks a second publish until reply 0 or an error reply resets
                        // it.
                        if (flag01) {
                            flag01 = false;
                            pdDialog.show();
                            // Must run first, because SetesPort builds the request from the fields
                            // it fills on portanalysis.
                            creatParamsjie();// 添加提交的内容
                            manager.request(portanalysis.SetesPort(), 0);
                        } else {
                            Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.news_ll_fault_house:// 提示界面的

                // Retry from the failure panel re-sends the user-data request and shows the
                // loading panel again.
                manager.request(info.RequestEditData(utils, 9),

                        5);
                load_layout_house.setVisibility(View.VISIBLE);
                news_ll_fault_house.setVisibility(View.GONE);
                break;

            case R.id.image:
                Intent pickIntent = new Intent(this, ImageChoseActivity.class);
                // Same remaining-slot calculation as in the album branch of setListener.
                pickIntent.putExtra("number", 9 - sortlinear_rec.getChildCount());
                startActivityForResult(pickIntent, 1000);
                break;
        }

    }

    boolean passfalg = false;

    /**
     * Copies the validated form into portanalysis. ID and class2 are fixed at 0. The source is 1
     * with an empty shop name for "个人", and 2 with the company name otherwise. brand and areaID
     * are the ids kept in step with the two popups.
     */
    private void creatParamsjie() {
        String imgurls = "";
        portanalysis.ID = 0;
        portanalysis.siteID = cityId;
        portanalysis.userName = new PublicUtils(getApplicationContext()).getUserName();
        portanalysis.class1 = class1;
        portanalysis.class2 = 0;
        portanalysis.title = editText_rec_full04.getText().toString().trim();
        if (textView_rec_full01.getText().toString().equals("个人")) {
            portanalysis.source = 1;
            portanalysis.shopName = "";
        } else {
            portanalysis.shopName = editText_rec_full01.getText().toString().trim();
            portanalysis.source = 2;
        }
        Set<Integer> set = mapUrl.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            Object object = mapUrl.get(next);
            // String.replace changes every occurrence of "m." to ".", so "p/1m.jpg" becomes
            // "p/1.jpg". URLs are joined with "|" in the map's iteration order.
            if (object.toString().contains("m.")) {
                object = object.toString().replace("m.", ".");// 去除前面的m
            }
            if (imgurls.length() > 0) {
                imgurls += "|" + object;
            } else {
                imgurls += object;
            }
        }
        portanalysis.brand = brand;// 品牌id
        portanalysis.areaID = areaID;// 区域
        portanalysis.brandn = editText_rec_full02.getText().toString().trim();// 品牌
        portanalysis.htmlArea = editText_rec_full03.getText().toString().trim();// 所在地区
        portanalysis.into = editText_rec_full05.getText().toString().trim();// 补充说明
        portanalysis.linkMan = editText_rec_full06.getText().toString().trim();
        portanalysis.tel = editText_rec_full07.getText().toString().trim();
        portanalysis.email = editText_rec_full08.getText().toString().trim();
        portanalysis.qq = editText_rec_full09.getText().toString().trim();
        portanalysis.images = imgurls;
        if (passfalg) {
            portanalysis.passWord = editText_password01.getText().toString().trim();
        } else {
            portanalysis.passWord = "";
        }
    }

    /**
     * Success requires MessageList.code == 1000 and a non-empty ServerInfo array. The parsed areas
     * replace the shared MenuFragment.datapic after the old list is cleared, and the area arrays
     * are rebuilt without entry 0. Every failure path, including a missing key that makes
     * getJSONObject throw, shows the same download-failed toast.
     */
    private void parsernewszone(String result) {
        if (null != result) {
            try {
                JSONObject newsobject = new JSONObject(result);
                JSONObject newsarray = newsobject.getJSONObject("MessageList");
                if (newsarray.getInt("code") == 1000) {
                    JSONArray picarray = newsobject.optJSONArray("ServerInfo");
                    if (picarray != null && picarray.length() > 0) {
                        List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
                        if (datapic1 != null && datapic1.size() > 0) {
                            if (MenuFragment.datapic != null) {
                                MenuFragment.datapic.clear();
                            }
                            MenuFragment.datapic = datapic1;
                            if (MenuFragment.datapic != null) {
                                // A list with a single entry gives empty arrays, which leads to
                                // the "无地区列表信息" toast below.
                                quyus = new String[MenuFragment.datapic.size() - 1];
                                quyusid = new int[MenuFragment.datapic.size() - 1];
                                for (int i = 1; i < MenuFragment.datapic.size(); i++) {
                                    quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
                                    quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
                                }
                            }
                            if (quyus != null && quyus.length > 0) {
                                rec_pop_view.setVisibility(View.VISIBLE);
                                popWindow.setMesgge(quyus, null, "", rec_pop_view, linear_rec_full03, "选择地区",
                                        textView_rec_full03.getText().toString(), "", recintfces, textView_rec_full03,
                                        "", popupStyle);
                            } else {
                                Toast.makeText(this, "无地区列表信息", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {// picarray.length() == 0
                        Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
                    }

                } else {// code != 1000
                    Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {// result == null
            Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 品牌 地区 点击事件
    public class recintfce implements UtispopupWindow.RecPositionInterface {

        @Override
        public void danxuan(int danxuan) {
            switch (danx) {
                case 0:

                    break;
                case 1:
                    brand = danxuan;
                    break;
                case 2:
                    areaID = quyusid[danxuan - 1];
                    break;
            }
        }

        @Override
        public void jobPostionCallBack(String jobPositon) {

        }
    }

    /**
     * Builds a single-choice dialog from a string-array resource with typeint preselected. A pick
     * sets only that flag to true, shows the chosen string, and reveals the company-name rows only
     * for "商家". The dialog is stored in mSingleDialog before it is shown, so the listener can
     * dismiss it.
     */
    private void dialogstr(final boolean[] singleFlags, final TextView textView_rec_ful, final int singleArrayid,
                           String title, int typeint) {

        AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
        singleBuilder.setTitle(title);
        singleBuilder.setSingleChoiceItems(singleArrayid, typeint, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String result = "";
                for (int i = 0; i < singleFlags.length; i++) {
                    if (i == which) {
                        singleFlags[i] = true;
                        result = getResources().getStringArray(singleArrayid)[i];
                    } else {
                        singleFlags[i] = false;
                    }

                }
                textView_rec_ful.setText(result);
                if (textView_rec_full01.getText().toString().equals("商家")) {
                    editText_rec_full011.setVisibility(View.VISIBLE);
                    editText_rec_full012.setVisibility(View.VISIBLE);
                } else {
                    editText_rec_full011.setVisibility(View.GONE);
                    editText_rec_full012.setVisibility(View.GONE);

                }
                mSingleDialog.dismiss();
            }
        });
        mSingleDialog = singleBuilder.create();
        mSingleDialog.show();

    }

    private Dialog mSingleDialog;// 单选弹框

    /**
     * Used both as the "拍照" item index in the source dialog and as the camera request code.
     */
    public static final int PHOTO_CAMERA = 0;

    /**
     * Camera success opens ImageCreateActivity with the rebuilt file path. The two image branches
     * below are matched on result code alone, whatever the request code. Each photo increments
     * imageNum, stores a compressed bitmap in listbit, and removes the last child, which is the
     * add tile. It then inflates a tile with a progress bar and starts an HttpMultipartPost3 that
     * receives the container, the add tile and mapUrl.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_CAMERA:
                    String fileName = Environment.getExternalStorageDirectory().getPath() + File.separator
                            + "shangchuan" + File.separator
                            + imagename + ".jpg";
                    Intent intent = new Intent(this, ImageCreateActivity.class);
                    intent.putExtra("imagefile", fileName);
                    startActivityForResult(intent, 200);
                    break;
                default:
                    break;
            }
        }

        if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
            imageNum++;
            Bitmap bt = BitmapCompress.getimage1(data.getExtras().getString("file"));
            listbit.add(bt);
            sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
            ProgressBar bar = (ProgressBar) inflate.findViewById(R.id.progressBar);
            HttpMultipartPost3 up = new HttpMultipartPost3(this,
                    data.getExtras().getString("file"),
                    bar, mapUrl, addView,
                    sortlinear_rec, imageNum, listbit, inflate);
            up.execute("");
        }
        if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
            // The chooser returns a serializable map; only its values, the file paths, are used,
            // and one upload starts per entry.
            Map<String, String> map = (Map<String, String>) data.getExtras().getSerializable("map");
            Set<String> set = map.keySet();
            for (String key : set) {
                imageNum++;
                Bitmap bt = BitmapCompress.getimage1(map.get(key));
                listbit.add(bt);
                sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
                ProgressBar bar = (ProgressBar) inflate.findViewById(R.id.progressBar);
                HttpMultipartPost3 up = new HttpMultipartPost3(this,
                        map.get(key),
                        bar, mapUrl, addView,
                        sortlinear_rec, imageNum, listbit, inflate);
                up.execute("");
            }
        }
    }

}
