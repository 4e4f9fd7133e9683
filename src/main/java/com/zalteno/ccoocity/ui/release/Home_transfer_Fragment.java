/*
 * Runs a form screen for posting a shop-transfer listing and sends it over a socket connection.
 * onCreate binds the views and restores a saved draft when the city and user match the ones stored
 * with it. It then fills empty contact fields, builds the area arrays from MenuFragment.datapic
 * and sends request code 5 for the user's profile. MyHandler routes each reply by msg.what: 0 is
 * the publish result, 1 the area list, 5 the profile, and -1 and -2 are network failures. Picker
 * callbacks in recintfce store the chosen ids, using danx to know which row opened the picker.
 * onClick checks every field in a fixed order before creatParamsjie builds the publish request,
 * and leaving with unsaved input offers to save a draft to SharedPreferences.
 */
package com.zalteno.ccoocity.ui.release;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.HttpMultipartPost3;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺转让
 */
public class Home_transfer_Fragment extends BaseActivity implements OnClickListener {
    /**
     * Loading overlay and failure panel. The loading overlay stays up until the profile reply
     * arrives. The failure panel replaces it after a network error during that first load, and
     * tapping the failure panel sends the profile request again.
     */
    private LinearLayout load_layout_house, news_ll_fault_house;
    /**
     * True until the profile reply (code 5) has been handled. While true, both back paths close
     * the screen without offering to save a draft.
     */
    private boolean flagload = true;
    /**
     * One picker instance serves all five choice rows; each call to setMesgge passes the items,
     * title, current label and target TextView.
     */
    private UtispopupWindow popWindow;
    /**
     * Made visible just before each picker is opened, both from onClick and from parsernewszone.
     */
    private View rec_pop_view;
    private TextView rec_tv_back, rec_tv_title;
    private LinearLayout sortlinear_rec, linear_rec_full01, linear_rec_full02,
            linear_rec_full03, linear_rec_full04, linear_rec_full05;
    /**
     * By the draft keys and JSON fields they feed: 01 title, 02 transfer fee, 03 monthly rent, 04
     * area, 05 detailed address, 06 description, 07 contact name, 08 phone, 09 email, 10 QQ; the
     * two password fields are the delete password and its confirmation.
     */
    private EditText editText_rec_full01, editText_rec_full02,
            editText_rec_full03, editText_rec_full04, editText_rec_full05,
            editText_rec_full06, editText_rec_full07, editText_rec_full08,
            editText_rec_full09, editText_rec_full10, editText_password01,
            editText_password02;
    /**
     * Labels of the five choice rows: decoration, trade, shop type, current state and district.
     * They start as the placeholders "请选择" or "所在区域", and onClick tests for those exact strings.
     */
    private TextView textView_rec_full01, textView_rec_full02,
            textView_rec_full03, textView_rec_full04, textView_rec_full05;
    /**
     * Draft store named "dianpuzhuanrang". Its memoryCityId and memeoryUserId entries decide
     * whether onCreate restores the rest.
     */
    private SharedPreferences spf;
    private Button button_user_recfull;
    /**
     * Site id sent as siteID in both requests and saved with a draft; it is read once early in
     * onCreate for the draft match and read again near the end of onCreate.
     */
    private int cityId;
    /**
     * Current user id, compared with the one saved in a draft. It is dereferenced with equals in
     * onCreate, so PublicUtils must return a non-null value.
     */
    private String userID;
    private PublicUtils utils;
    private TiebaReturnDialog returnDialog;
    private LinearLayout linear_password;
    /**
     * Set when PublicUtils has no user name. It reveals the password block, adds the three
     * password checks in onClick and makes creatParamsjie send the typed password instead of an
     * empty one.
     */
    private boolean passfalg = false;
    /**
     * Passed unchanged to every setMesgge call in this class.
     */
    int popupSelectedIndex = 0;
    /**
     * The add-photo tile. It is kept as the last child of sortlinear_rec, which is why each added
     * photo first removes the last child and why both photo counts subtract one for it.
     */
    private View addView;// 添加图片
    /**
     * File name, without extension, that the camera branch of onActivityResult looks for under the
     * "shangchuan" folder.
     */
    private String imagename = "";
    /**
     * Running count of photos added on this screen, incremented before each upload task is created
     * and passed to it.
     */
    private int imageNum = 0;
    /**
     * Compressed bitmaps of the added photos, shared with every upload task.
     */
    private List<Bitmap> listbit = new ArrayList<Bitmap>();
    /**
     * Uploaded image addresses keyed by Integer. onClick compares its size with the photo views,
     * and creatParamsjie joins its values into the images field.
     */
    private Map<Integer, String> mapUrl;
    /**
     * Request code for the camera result handled in onActivityResult.
     */
    public static final int PHOTO_CAMERA = 0;// 拍照上传

    /**
     * Label arrays for the pickers. A choice's id is its 1-based position, so "中装" at index 1
     * gives decorate 2, as the indexOf + 1 lookups in onCreate assume.
     */
    String[] zhuangxius = new String[]{"精装", "中装", "简装", "毛坯", "豪装"};
    String[] hangyes = new String[]{"超市零售", "餐饮美食", "美容美发", "酒店宾馆",
            "电子通讯", "服饰鞋包", "专柜转让", "家居建材",
            "教育培训", "汽修美容", "生活服务", "休闲娱乐", "医药保健", "其他"};
    String[] leixings = new String[]{"购物中心", "临街店铺", "摊位/柜台", "写字楼底商",
            "住宅底商", "其他"};
    String[] zhuangtais = new String[]{"新铺", "空铺", "营业中"};

    /**
     * Shown before the publish and area requests and dismissed by MyHandler on every message it
     * handles.
     */
    private MyProgressDialog pdDialog;
    /**
     * Builds the profile request (code 5) and parses its reply in MyHandler.
     */
    private ParserUserInfo info;

    /**
     * Created with the field initializers, so it exists before onCreate hands it to
     * SocketManager2.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * The second argument of each request call, 0, 1 or 5, equals the msg.what case in MyHandler
     * that handles the reply.
     */
    private SocketManager2 manager;
    /**
     * Read from the "what" extra and forwarded to HousemainActivity after a successful post. 0
     * means none was given, and HousemainActivity.MAKEOVER is sent instead.
     */
    private int what;
    /**
     * Parallel arrays of area names and ids. Both skip the first entry of MenuFragment.datapic, so
     * a list of 4 zones gives arrays of length 3, with quyus[0] taken from datapic.get(1).
     */
    private String[] quyus;
    private int[] quyusid;

    /**
     * Single callback instance given to every picker; danx tells it which field a choice belongs
     * to.
     */
    private recintfce recintfces;
    /**
     * Which row opened the picker most recently: 1 decoration, 2 trade, 3 shop type, 4 state, 5
     * area. It is -1 before any row is tapped.
     */
    private int danx = -1;
    /**
     * Ids sent as decorate, trade, hClass, state and areaID. They stay 0 until a restored label or
     * a picker choice sets them.
     */
    private int decorate = 0;
    private int trade = 0;
    private int hClass = 0;
    private int state = 0;
    private int areaID = 0;

    /**
     * Clears pending messages and drops the handler. SocketManager2 still holds the handler it was
     * built with, so a late reply can still arrive; exit = false makes MyHandler ignore it.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        exit = false;

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires the form, restores a matching draft, prepares the photo strip and area lists, and
        // ends by requesting the user's profile (code 5). MyHandler later fills the contact fields
        // and removes the loading overlay.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_transfer_fragment);

        // A missing "what" extra leaves what at 0, which setparJson treats as "go to the
        // shop-transfer list".
        Intent intent = this.getIntent();
        if (intent != null) {
            if (intent.getExtras().get("what") != null) {
                what = (Integer) intent.getExtras().get("what");
            } else {
                what = 0;
            }
        }
        load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);// 加载布局
        news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);// 失败布局

        load_layout_house.setOnClickListener(this);
        news_ll_fault_house.setOnClickListener(this);

        info = new ParserUserInfo();// 解析用户信息
        popWindow = new UtispopupWindow(this);
        rec_pop_view = findViewById(R.id.rec_pop_view);
        rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
        rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
        rec_tv_title.setText("店铺转让");
        // 控件
        sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
        linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01);
        linear_rec_full02 = (LinearLayout) findViewById(R.id.linear_rec_full02);
        linear_rec_full03 = (LinearLayout) findViewById(R.id.linear_rec_full03);
        linear_rec_full04 = (LinearLayout) findViewById(R.id.linear_rec_full04);
        linear_rec_full05 = (LinearLayout) findViewById(R.id.linear_rec_full05);
        textView_rec_full01 = (TextView) findViewById(R.id.textView_rec_full01);
        textView_rec_full02 = (TextView) findViewById(R.id.textView_rec_full02);
        textView_rec_full03 = (TextView) findViewById(R.id.textView_rec_full03);
        textView_rec_full04 = (TextView) findViewById(R.id.textView_rec_full04);
        textView_rec_full05 = (TextView) findViewById(R.id.textView_rec_full05);
        editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
        editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
        editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
        editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
        editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
        editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
        editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
        editText_rec_full08 = (EditText) findViewById(R.id.editText_rec_full08);
        editText_rec_full09 = (EditText) findViewById(R.id.editText_rec_full09);
        editText_rec_full10 = (EditText) findViewById(R.id.editText_rec_full10);
        // Fee, rent, area, phone and QQ take digits only; any exception while setting the input
        // type is ignored.
        try {
            editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText_rec_full03.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText_rec_full04.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText_rec_full08.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText_rec_full10.setInputType(InputType.TYPE_CLASS_NUMBER);
        } catch (Exception e) {

        }
        button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
        // Private to this app; the draft keys read below are written by the two back-save
        // listeners.
        spf = this.getSharedPreferences("dianpuzhuanrang", Context.MODE_PRIVATE);
        utils = new PublicUtils(this);
        cityId = utils.getCityId();
        userID = utils.getUserID();
        int memoryCityId = spf.getInt("memoryCityId", 0);
        returnDialog = new TiebaReturnDialog(this);
        String memeoryUserId = spf.getString("memeoryUserId", "");
        // A draft is only restored for the same city and user it was saved with. After switching
        // city the form starts blank even though the old draft is still stored.
        if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
            textView_rec_full01.setText(spf.getString("zhuangxiuchengdu",
                    "请选择"));
            textView_rec_full02
                    .setText(spf.getString("suoshuhangye", "请选择"));
            textView_rec_full03.setText(spf.getString("shangpuleixing", "请选择"));
            textView_rec_full04.setText(spf.getString("dangqianzhuangtai", "请选择"));
            textView_rec_full05.setText(spf.getString("dizhi", "所在区域"));
            editText_rec_full01.setText(spf.getString("biaoti", ""));
            editText_rec_full02.setText(spf.getString("zhuanrangfei", ""));
            editText_rec_full03.setText(spf.getString("shangpuzujin", ""));
            editText_rec_full04.setText(spf.getString("mianji", ""));
            editText_rec_full05.setText(spf.getString("xiangxidizhi", ""));
            editText_rec_full06.setText(spf.getString("xiangximiaoshu", ""));
            editText_rec_full07.setText(spf.getString("lianxiren", ""));
            editText_rec_full08.setText(spf.getString("lianxidianhua", ""));
            editText_rec_full09.setText(spf.getString("dianziyouxiang", ""));
            editText_rec_full10.setText(spf.getString("QQhaoma", ""));
        }
        linear_password = (LinearLayout) findViewById(R.id.linear_password);
        editText_password01 = (EditText) findViewById(R.id.editText_password01);
        editText_password02 = (EditText) findViewById(R.id.editText_password02);
        // A fresh PublicUtils is queried for the user name; when there is none, the
        // delete-password block becomes visible and required.
        if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext())
                .getUserName())) {
            passfalg = true;
            linear_password.setVisibility(View.VISIBLE);
        }

        // The add tile's image view is handled by the R.id.image case in onClick, which opens the
        // gallery picker.
        addView = LayoutInflater.from(this).inflate(
                R.layout.item_photo_add_resume, null);
        ImageView img = (ImageView) addView.findViewById(R.id.image);
        img.setOnClickListener(this);
        mapUrl = new HashMap<Integer, String>();
        sortlinear_rec.addView(addView);
        // Contact fields are filled from MenuFragment's static values only when still empty, so
        // values from a restored draft are kept.
        if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERNAME);
        if (editText_rec_full08.length() == 0) editText_rec_full08.append(MenuFragment.USERTEL);
        if (editText_rec_full09.length() == 0) editText_rec_full09.append(MenuFragment.USEREMLE);
        if (editText_rec_full10.length() == 0) editText_rec_full10.append(MenuFragment.USERQQ);
        rec_tv_back.setOnClickListener(this);
        linear_rec_full01.setOnClickListener(this);
        linear_rec_full02.setOnClickListener(this);
        linear_rec_full03.setOnClickListener(this);
        linear_rec_full04.setOnClickListener(this);
        linear_rec_full05.setOnClickListener(this);
        button_user_recfull.setOnClickListener(this);

        // 第一项之后的区域作为可选区域
        if (MenuFragment.datapic != null && MenuFragment.datapic.size() > 0) {
            quyus = new String[MenuFragment.datapic.size() - 1];
            quyusid = new int[MenuFragment.datapic.size() - 1];
            for (int i = 1; i < MenuFragment.datapic.size(); i++) {
                quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
                quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
            }

        }
        // Read again after the draft check; this is the value used in requests and saved drafts
        // from here on.
        cityId = new PublicUtils(getApplicationContext()).getCityId();
        // A restored draft shows only labels, so the ids behind them are looked up again here.
        decorate = UtispopupWindow.indexOf(zhuangxius, textView_rec_full01.getText().toString()) + 1;
        trade = UtispopupWindow.indexOf(hangyes, textView_rec_full02.getText().toString()) + 1;
        hClass = UtispopupWindow.indexOf(leixings, textView_rec_full03.getText().toString()) + 1;
        state = UtispopupWindow.indexOf(zhuangtais, textView_rec_full04.getText().toString()) + 1;
        // Only a label found in quyus sets areaID, through the id at the same index in quyusid. A
        // placeholder label that is not found leaves areaID at 0.
        int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full05.getText().toString());
        if (quyuIndex >= 0) {
            areaID = quyusid[quyuIndex];
        }
        // Sends replies to the handler, which must exist before the profile request goes out on
        // the last line.
        manager = new SocketManager2(handler);
        pdDialog = new MyProgressDialog(this);
        recintfces = new recintfce();
        manager.request(info.RequestEditData(utils, 7), 5);
    }

    // 向上传图片的容器中，添加图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Turns camera and gallery results into photo views with an upload task each. The camera
        // result is first routed through ImageCreateActivity, whose RESULT_IMAGE comes back here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Home_transfer_Fragment.PHOTO_CAMERA:
                    // Camera shots are expected at <external storage>/shangchuan/<imagename>.jpg,
                    // and ImageCreateActivity receives that path under "imagefile".
                    String path = Environment.getExternalStorageDirectory()
                            .getPath()
                            + File.separator
                            + "shangchuan"
                            + File.separator + imagename + ".jpg";
                    Intent intent = new Intent(this, ImageCreateActivity.class);
                    intent.putExtra("imagefile", path);
                    this.startActivityForResult(intent, 200);
                    break;
                default:
                    break;
            }
        }

        // Tested on resultCode alone, whatever the request code. Each photo is compressed into
        // listbit, the add tile (last child) is removed, and an upload task gets the file, a
        // progress bar, mapUrl, the tile and the container.
        if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
            imageNum++;
            listbit.add(BitmapCompress.getimage1(data.getExtras().getString(
                    "file")));
            sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
            View view2 = LayoutInflater.from(this).inflate(
                    R.layout.item_photo_resume, null);
            ProgressBar bar3 = (ProgressBar) view2
                    .findViewById(R.id.progressBar);
            HttpMultipartPost3 post2 = new HttpMultipartPost3(this,
                    data.getExtras().getString("file"), bar3, mapUrl, addView,
                    sortlinear_rec, imageNum, listbit, view2);
            post2.execute(new String[]{""});
        }
        // The gallery returns a map of chosen files. Every entry repeats the single-image steps,
        // each time removing whatever is the container's last child at that moment.
        if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {

            Map<String, String> map = (Map<String, String>) data.getExtras()
                    .getSerializable("map");
            Set<String> set = map.keySet();
            for (String str : set) {
                imageNum++;
                listbit.add(BitmapCompress.getimage1(map.get(str)));
                sortlinear_rec
                        .removeViewAt(sortlinear_rec.getChildCount() - 1);
                View view2 = LayoutInflater.from(this).inflate(
                        R.layout.item_photo_resume, null);
                ProgressBar bar2 = (ProgressBar) view2
                        .findViewById(R.id.progressBar);
                HttpMultipartPost3 post2 = new HttpMultipartPost3(this,
                        map.get(str), bar2, mapUrl, addView, sortlinear_rec,
                        imageNum, listbit, view2);
                post2.execute(new String[]{""});
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: leaves at once while the profile is still loading. Otherwise it shows the save
        // dialog, clears the draft and leaves when every checked field is empty, or sets a
        // listener that saves the draft. It returns true so the default back handling does not
        // also run.
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flagload) {
                Home_transfer_Fragment.this.finish();
            } else {
                returnDialog.show();
                // The emptiness check here covers the five labels and edit texts 01 to 08.
                if (textView_rec_full01.getText().toString().equals("")
                        && textView_rec_full02.getText().toString().equals("")
                        && textView_rec_full03.getText().toString().equals("")
                        && textView_rec_full04.getText().toString().equals("")
                        && textView_rec_full05.getText().toString().equals("")
                        && editText_rec_full01.getText().toString().equals("")
                        && editText_rec_full02.getText().toString().equals("")
                        && editText_rec_full03.getText().toString().equals("")
                        && editText_rec_full04.getText().toString().equals("")
                        && editText_rec_full05.getText().toString().equals("")
                        && editText_rec_full06.getText().toString().equals("")
                        && editText_rec_full07.getText().toString().equals("")
                        && editText_rec_full08.getText().toString().equals("")
                ) {
                    // With nothing to keep, the whole draft store, including the city and user
                    // keys, is wiped before finishing.
                    spf.edit().clear().commit();
                    finish();

                } else {

                    returnDialog
                            .setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

                                @Override
                                public void onSubmit() {
                                    // City and user are saved with the draft because onCreate
                                    // restores it only when both match again. Values are trimmed
                                    // as they would be sent.
                                    SharedPreferences.Editor edit = spf.edit();
                                    edit.putInt("memoryCityId", cityId);
                                    edit.putString("memeoryUserId", userID);

                                    edit.putString("zhuangxiuchengdu",
                                            textView_rec_full01.getText().toString().trim());
                                    edit.putString("suoshuhangye",
                                            textView_rec_full02.getText().toString().trim());
                                    edit.putString("shangpuleixing", textView_rec_full03
                                            .getText().toString().trim());
                                    edit.putString("dangqianzhuangtai", textView_rec_full04
                                            .getText().toString().trim());
                                    edit.putString("dizhi",
                                            textView_rec_full05.getText()
                                                    .toString().trim());
                                    edit.putString("biaoti", editText_rec_full01
                                            .getText().toString().trim());
                                    edit.putString("zhuanrangfei", editText_rec_full02
                                            .getText().toString().trim());
                                    edit.putString("shangpuzujin", editText_rec_full03
                                            .getText().toString().trim());
                                    edit.putString("mianji", editText_rec_full04
                                            .getText().toString().trim());
                                    edit.putString("xiangxidizhi", editText_rec_full05
                                            .getText().toString().trim());
                                    edit.putString("xiangximiaoshu", editText_rec_full06
                                            .getText().toString().trim());
                                    edit.putString("lianxiren", editText_rec_full07
                                            .getText().toString().trim());
                                    // 联系电话
                                    edit.putString("lianxidianhua", editText_rec_full08
                                            .getText().toString().trim());
                                    // 电子邮箱
                                    edit.putString("dianziyouxiang", editText_rec_full09
                                            .getText().toString().trim());
                                    // QQ号码
                                    edit.putString("QQhaoma", editText_rec_full10
                                            .getText().toString().trim());
                                    // commit writes synchronously, so the draft is on disk before
                                    // finish runs.
                                    edit.commit();
                                    Home_transfer_Fragment.this.finish();
                                }
                            });
                }

            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // The publish button runs checks in a fixed order, and the first failure focuses its field
        // and shows a toast. Only when all pass, and no publish is already in flight, is the
        // request sent.
        switch (v.getId()) {
            case R.id.button_user_recfull:
                if (Tool.isNetworkConnected(Home_transfer_Fragment.this)) { // 网络连接
                    // An empty title gets its own message. A title of 5 to 50 trimmed characters
                    // continues, and any other length, for example 3, ends in the "标题为5-50个字符"
                    // branch at the bottom.
                    if (editText_rec_full01.getText().toString().trim()
                            .length() == 0) {
                        getFocus(editText_rec_full01);
                        Toast.makeText(Home_transfer_Fragment.this, "请输入标题~",
                                Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full01.getText().toString().trim()
                            .length() >= 5
                            && editText_rec_full01.getText().toString()
                            .trim().length() <= 50) {
                        // Fee, rent and area may be empty at this step. When filled, they must
                        // pass isPostInt.
                        if (!Formattojudge.isPostInt(editText_rec_full02.getText()
                                .toString().trim())
                                && editText_rec_full02.getText().toString()
                                .trim().length() > 0) {
                            getFocus(editText_rec_full02);
                            Toast.makeText(this, "转让费应为正整数",
                                    Toast.LENGTH_SHORT).show();
                        } else if (!Formattojudge.isPostInt(editText_rec_full03
                                .getText().toString().trim())
                                && editText_rec_full03.getText().toString()
                                .trim().length() > 0) {
                            getFocus(editText_rec_full03);
                            Toast.makeText(this, "店铺租金应为正整数",
                                    Toast.LENGTH_SHORT).show();
                        } else if (!Formattojudge.isPostInt(editText_rec_full04
                                .getText().toString().trim())
                                && editText_rec_full04.getText().toString()
                                .trim().length() > 0) {
                            getFocus(editText_rec_full04);
                            Toast.makeText(this, "面积应为正整数",
                                    Toast.LENGTH_SHORT).show();
                        }

                        else if (editText_rec_full04.getText().toString()
                                .trim().length() == 0) {
                            getFocus(editText_rec_full04);
                            Toast.makeText(this, "面积为1-3000的数字",
                                    Toast.LENGTH_SHORT).show();
                        } else if (textView_rec_full01.getText().toString()
                                .equals("请选择")) {
                            getFocus(textView_rec_full01);
                            Toast.makeText(this, "请选择装修程度",
                                    Toast.LENGTH_SHORT).show();
                        } else if (textView_rec_full02.getText().toString()
                                .equals("请选择")) {
                            getFocus(textView_rec_full02);
                            Toast.makeText(this, "请选择所属行业",
                                    Toast.LENGTH_SHORT).show();
                        } else if (textView_rec_full03.getText().toString()
                                .equals("请选择")) {
                            getFocus(textView_rec_full03);
                            Toast.makeText(this, "请选择商铺类型",
                                    Toast.LENGTH_SHORT).show();
                        }
                        else if (textView_rec_full05.getText().toString()
                                .equals("所在区域")) {
                            getFocus(textView_rec_full05);
                            Toast.makeText(this, "请选择所在区域",
                                    Toast.LENGTH_SHORT).show();
                        } else if (editText_rec_full05.getText().toString()
                                .trim().length() == 0) {
                            getFocus(editText_rec_full05);
                            Toast.makeText(this, "请输入期望房屋的详细地址~",
                                    Toast.LENGTH_SHORT).show();
                        } else if (editText_rec_full05.getText().toString()
                                .trim().length() >= 2
                                && editText_rec_full05.getText().toString()
                                .trim().length() <= 30) {
                            // Description must be 5 to 2000 trimmed characters; 4 characters and
                            // 2001 characters both get the same message.
                            if (editText_rec_full06.getText().toString().trim()
                                    .length() == 0) {
                                getFocus(editText_rec_full06);
                                Toast.makeText(this, "请输入详细描述",
                                        Toast.LENGTH_SHORT).show();
                            } else if (editText_rec_full06.getText().toString()
                                    .trim().length() < 5) {
                                getFocus(editText_rec_full06);
                                Toast.makeText(this, "详细描述为5-2000个字符",
                                        Toast.LENGTH_SHORT).show();
                            } else if (editText_rec_full06.getText().toString()
                                    .trim().length() > 2000) {
                                getFocus(editText_rec_full06);
                                Toast.makeText(this, "详细描述为5-2000个字符",
                                        Toast.LENGTH_SHORT).show();
                            } else if (editText_rec_full07.getText().toString()
                                    .trim().length() == 0) {
                                getFocus(editText_rec_full07);
                                Toast.makeText(this, "请输入联系人",
                                        Toast.LENGTH_SHORT).show();
                            } else if (editText_rec_full08.getText().toString()
                                    .trim().length() == 0) {
                                getFocus(editText_rec_full08);
                                Toast.makeText(this, "请输入联系电话",
                                        Toast.LENGTH_SHORT).show();
                            } else if (!Formattojudge
                                    .isMobileNO(editText_rec_full08.getText()
                                            .toString().trim())
                                    && editText_rec_full08.getText().toString()
                                    .trim().length() > 0) {
                                getFocus(editText_rec_full08);
                                Toast.makeText(this, "联系电话格式错误",
                                        Toast.LENGTH_SHORT).show();
                            } else if (!Formattojudge
                                    .isEmail(editText_rec_full09.getText()
                                            .toString().trim())
                                    && editText_rec_full09.getText().toString()
                                    .trim().length() > 0) {
                                getFocus(editText_rec_full09);
                                Toast.makeText(this, "电子邮箱格式错误",
                                        Toast.LENGTH_SHORT).show();
                            } else if (!Formattojudge
                                    .isPost(editText_rec_full10.getText()
                                            .toString().trim())
                                    && editText_rec_full10.getText().toString()
                                    .trim().length() > 0) {
                                getFocus(editText_rec_full10);
                                Toast.makeText(this, "QQ号码格式错误",
                                        Toast.LENGTH_SHORT).show();
                            } else if (sortlinear_rec.getChildCount() - 1 != mapUrl
                                    .size()) {
                                Toast.makeText(this, "图片上传中,请稍后",
                                        Toast.LENGTH_SHORT).show();
                            } else if (passfalg
                                    && editText_password01.getText().toString()
                                    .trim().length() < 3) {
                                getFocus(editText_password01);
                                Toast.makeText(this, "删除密码应大于3个字符",
                                        Toast.LENGTH_SHORT).show();
                            } else if (passfalg
                                    && !Formattojudge.password(editText_password01
                                    .getText().toString().trim())) {
                                getFocus(editText_password01);
                                Toast.makeText(this, "删除密码应是字母数字或下划线",
                                        Toast.LENGTH_SHORT).show();
                            } else if (passfalg
                                    && !editText_password01.getText().toString()
                                    .trim()
                                    .equals(editText_password02.getText().toString().trim())) {
                                Toast.makeText(this, "输入两次删除密码不一致",
                                        Toast.LENGTH_SHORT).show();
                            } else if (flag01) {
                                flag01 = false;
                                pdDialog.show();
                                manager.request(creatParamsjie(), 0);
                            } else {
                                Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            getFocus(editText_rec_full05);
                            Toast.makeText(this, "房屋地址为2-30个字符",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        getFocus(editText_rec_full01);
                        Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    Toast.makeText(Home_transfer_Fragment.this,
                            "网络无法连接，请检查网络~", Toast.LENGTH_SHORT)
                            .show();
                }

                break;

            // Retries the profile request and brings the loading overlay back.
            case R.id.news_ll_fault_house:// 失败布局
                manager.request(info.RequestEditData(utils, 7), 5);
                load_layout_house.setVisibility(View.VISIBLE); // 可视
                news_ll_fault_house.setVisibility(View.GONE);
                break;
            // The limit passed is 9 minus the container's children. With three photos plus the add
            // tile there are four children, so 5 more may be chosen.
            case R.id.image:// 图库
                Intent intent3 = new Intent(this, ImageChoseActivity.class);
                intent3.putExtra("number", 9 - sortlinear_rec.getChildCount());
                startActivityForResult(intent3, 1000);
                break;
            // Each choice row sets danx before opening the picker, so recintfce.danxuan stores the
            // choice in the right id field.
            case R.id.linear_rec_full01:
                rec_pop_view.setVisibility(View.VISIBLE);
                danx = 1;
                popWindow.setMesgge(zhuangxius, null, "", rec_pop_view, v, "选择装修",
                        textView_rec_full01.getText().toString(), "", recintfces,
                        textView_rec_full01, "", popupSelectedIndex);
                break;
            case R.id.linear_rec_full02:
                rec_pop_view.setVisibility(View.VISIBLE);
                danx = 2;
                popWindow.setMesgge(hangyes, null, "", rec_pop_view, v, "选择行业",
                        textView_rec_full02.getText().toString(), "", recintfces,
                        textView_rec_full02, "", popupSelectedIndex);
                break;

            case R.id.linear_rec_full03:
                rec_pop_view.setVisibility(View.VISIBLE);
                danx = 3;
                popWindow.setMesgge(leixings, null, "", rec_pop_view, v, "选择商铺类型",
                        textView_rec_full03.getText().toString(), "", recintfces,
                        textView_rec_full03, "", popupSelectedIndex);
                break;
            case R.id.linear_rec_full04:
                rec_pop_view.setVisibility(View.VISIBLE);
                danx = 4;
                popWindow.setMesgge(zhuangtais, null, "", rec_pop_view, v, "选择状态",
                        textView_rec_full04.getText().toString(), "", recintfces,
                        textView_rec_full04, "", popupSelectedIndex);
                break;
            // Opens the area picker when areas are loaded. Otherwise it asks for the zone list
            // (code 1) at most once at a time, guarded by flag02, and parsernewszone opens the
            // picker when the reply arrives.
            case R.id.linear_rec_full05:
                danx = 5;
                if (quyus != null) {
                    rec_pop_view.setVisibility(View.VISIBLE);
                    popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择区域",
                            textView_rec_full05.getText().toString(), "", recintfces,
                            textView_rec_full05, "", popupSelectedIndex);

                } else if (flag02) {
                    flag02 = false;
                    pdDialog.show();
                    manager.request(creatParamsQian(), 1);
                }
                break;
            // Header back button: same flow as the back key, except that the emptiness check also
            // covers email and QQ.
            case R.id.rec_tv_back:
                if (flagload) {
                    Home_transfer_Fragment.this.finish();
                } else {
                    returnDialog.show();
                    if (textView_rec_full01.getText().toString().equals("")
                            && textView_rec_full02.getText().toString().equals("")
                            && textView_rec_full03.getText().toString().equals("")
                            && textView_rec_full04.getText().toString().equals("")
                            && textView_rec_full05.getText().toString().equals("")
                            && editText_rec_full01.getText().toString().equals("")
                            && editText_rec_full02.getText().toString().equals("")
                            && editText_rec_full03.getText().toString().equals("")
                            && editText_rec_full04.getText().toString().equals("")
                            && editText_rec_full05.getText().toString().equals("")
                            && editText_rec_full06.getText().toString().equals("")
                            && editText_rec_full07.getText().toString().equals("")
                            && editText_rec_full08.getText().toString().equals("")
                            && editText_rec_full09.getText().toString().equals("")
                            && editText_rec_full10.getText().toString().equals("")) {
                        spf.edit().clear().commit();
                        finish();

                    } else {

                        returnDialog
                                .setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

                                    @Override
                                    public void onSubmit() {
                                        SharedPreferences.Editor edit = spf.edit();
                                        edit.putInt("memoryCityId", cityId);
                                        edit.putString("memeoryUserId", userID);

                                        edit.putString("zhuangxiuchengdu",
                                                textView_rec_full01.getText().toString()
                                                        .trim());
                                        edit.putString("suoshuhangye", textView_rec_full02
                                                .getText().toString().trim());
                                        edit.putString("shangpuleixing", textView_rec_full03
                                                .getText().toString().trim());
                                        edit.putString("dangqianzhuangtai", textView_rec_full04
                                                .getText().toString().trim());
                                        edit.putString("dizhi", textView_rec_full05
                                                .getText().toString().trim());
                                        edit.putString("biaoti", editText_rec_full01
                                                .getText().toString().trim());
                                        edit.putString("zhuanrangfei", editText_rec_full02
                                                .getText().toString().trim());
                                        edit.putString("shangpuzujin", editText_rec_full03
                                                .getText().toString().trim());
                                        edit.putString("mianji", editText_rec_full04
                                                .getText().toString().trim());
                                        edit.putString("xiangxidizhi", editText_rec_full05
                                                .getText().toString().trim());
                                        edit.putString("xiangximiaoshu", editText_rec_full06
                                                .getText().toString().trim());
                                        edit.putString("lianxiren", editText_rec_full07
                                                .getText().toString().trim());
                                        // 联系电话
                                        edit.putString("lianxidianhua", editText_rec_full08
                                                .getText().toString().trim());
                                        // 电子邮箱
                                        edit.putString("dianziyouxiang", editText_rec_full09
                                                .getText().toString().trim());
                                        // QQ号码
                                        edit.putString("QQhaoma", editText_rec_full10
                                                .getText().toString().trim());
                                        edit.commit();
                                        Home_transfer_Fragment.this.finish();

                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * Builds the publish request "PHSocket_SetShopTransferInfoAdd" from the validated form. A
     * JSONException is only printed, and whatever was put before it is still sent.
     */
    private String creatParamsjie() {
        JSONObject jo = new JSONObject();
        try {

            // ID 0 is sent for every post made from this screen.
            jo.put("ID", 0);
            jo.put("siteID", cityId);
            jo.put("userName",
                    new PublicUtils(getApplicationContext()).getUserName());
            jo.put("title", editText_rec_full01.getText().toString().trim());
            // An empty fee, rent or area is sent as 0. Filled ones have passed isPostInt in onClick.
            if (editText_rec_full02.getText().toString().trim().length() == 0) {
                jo.put("price", 0);
            } else {
                jo.put("price", Integer.parseInt(editText_rec_full02.getText()
                        .toString().trim()));
            }
            if (editText_rec_full03.getText().toString().trim().length() == 0) {
                jo.put("monthPrice", 0);
            } else {
                jo.put("monthPrice", Integer.parseInt(editText_rec_full03
                        .getText().toString().trim()));
            }
            jo.put("decorate", decorate);
            jo.put("trade", trade);
            jo.put("hClass", hClass);
            jo.put("state", state);
            jo.put("areaID", areaID);
            jo.put("address", editText_rec_full05.getText().toString().trim());
            jo.put("info", editText_rec_full06.getText().toString().trim());
            if (editText_rec_full04.getText().toString().trim().length() == 0) {
                jo.put("proportion", 0);
            } else {
                jo.put("proportion", Integer.parseInt(editText_rec_full04
                        .getText().toString().trim()));
            }
            jo.put("linkMan", editText_rec_full07.getText().toString().trim());
            jo.put("tel", editText_rec_full08.getText().toString().trim());
            jo.put("email", editText_rec_full09.getText().toString().trim());
            jo.put("qq", editText_rec_full10.getText().toString().trim());
            jo.put("ip", CcooApp.ip);

            // Without the password block a blank passWord is sent.
            if (passfalg) {
                jo.put("passWord", editText_password01.getText().toString()
                        .trim());
            } else {
                jo.put("passWord", "");
            }
            // 已上传图片地址以 "|" 连接
            String image = "";
            // Addresses follow HashMap iteration order, not the order the photos were added. Every
            // "m." in a value becomes ".", so "abcm.jpg" turns into "abc.jpg".
            Set<Integer> keysSet = mapUrl.keySet();
            Iterator<Integer> iterator = keysSet.iterator();
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                String value = mapUrl.get(key);
                if (value.contains("m.")) {
                    value = value.replace("m.", ".");
                }
                // The first address is used alone, and later ones are appended after a "|", so a
                // single photo gives no separator and none gives an empty string.
                if (image.length() > 0) {
                    image = image + "|" + value;
                } else {
                    image = "" + value;
                }

            }
            jo.put("images", image);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Wraps the JSON in the method name expected by the socket service; the reply comes back
        // as msg.what 0.
        String params = Parameter.createnewsParam("PHSocket_SetShopTransferInfoAdd", jo);
        return params;
    }

    /**
     * Builds the zone-list request for the current site; its reply is handled as msg.what 1 by
     * parsernewszone.
     */
    private String creatParamsQian() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = Parameter.createnewsParam("PHSocket_GetNewHouseZoneList", jo);
        return params;
    }

    /**
     * Parses the zone list and, when usable, replaces the shared MenuFragment.datapic list,
     * rebuilds quyus and quyusid and opens the area picker on the area row. Every failure path
     * shows the same download-failed toast.
     */
    private void parsernewszone(String result) {
        if (result != null) {
            JSONObject newsobject;
            try {
                newsobject = new JSONObject(result);
                JSONObject newsarray = newsobject.getJSONObject("MessageList");
                // MessageList.code 1000 is the only success code here; the zones are read from the
                // top-level ServerInfo array.
                if (newsarray.getInt("code") == 1000) {
                    JSONArray picarray = newsobject.optJSONArray("ServerInfo");
                    if (picarray != null && picarray.length() > 0) {
                        List<NewHouseInfo> datapic1 = NewHouseInfo
                                .getjsonzone(picarray);
                        if (datapic1 != null && datapic1.size() > 0) {
                            // clear() empties the old list object itself, so anything else still
                            // holding that list also sees it empty before the new list is
                            // assigned.
                            MenuFragment.datapic.clear();
                            MenuFragment.datapic = datapic1;
                            if (MenuFragment.datapic != null) {

                                // As in onCreate, the first zone is skipped. A list with one zone
                                // gives empty arrays and leads to the "无区域列表信息" toast below.
                                quyus = new String[MenuFragment.datapic
                                        .size() - 1];
                                quyusid = new int[MenuFragment.datapic.size() - 1];
                                for (int i = 1; i < MenuFragment.datapic.size(); i++) {
                                    quyus[i - 1] = MenuFragment.datapic.get(i)
                                            .getZoneName();
                                    quyusid[i - 1] = MenuFragment.datapic.get(i)
                                            .getID();
                                }

                            }
                            if (quyus != null && quyus.length > 0) {
                                rec_pop_view.setVisibility(View.VISIBLE);
                                popWindow.setMesgge(quyus, null, "", rec_pop_view,
                                        linear_rec_full05, "选择区域",
                                        textView_rec_full05.getText().toString(),
                                        "", recintfces, textView_rec_full05, "",
                                        popupSelectedIndex);
                            } else {
                                Toast.makeText(this, "无区域列表信息",
                                        Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(this, "区域列表下载失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "区域列表下载失败",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "区域列表下载失败",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, "区域列表下载失败",
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "区域列表下载失败",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Last parsed publish reply; kept as a field but only read inside setparJson.
     */
    JsonGroupDeta entity = null;

    /**
     * Handles the publish reply. Codes 1000 and 1001 both count as success: the server message is
     * shown, HousemainActivity opens and this screen finishes. Any other code shows the server
     * message, or "信息发布失败" when parsing gave nothing.
     */
    private void setparJson(String strjson) {
        if (strjson != null) {
            entity = JsonMyUtils.result(strjson, JsonGroupDeta.class);
            if (entity != null && (entity.getMessageList().getCode() == 1000
                    || entity.getMessageList().getCode() == 1001)) {
                Toast.makeText(this, entity.getMessageList().getMessage(),
                        Toast.LENGTH_SHORT).show();
                // A caller-supplied what is passed through; otherwise the list opens on the
                // HousemainActivity.MAKEOVER page.
                if (what != 0) {
                    Intent intent = new Intent(this, HousemainActivity.class);
                    intent.putExtra("what", what);
                    startActivity(intent);
                } else {
                    Intent MakeoverIntent = new Intent(this,
                            HousemainActivity.class);
                    MakeoverIntent.putExtra("what", HousemainActivity.MAKEOVER);
                    startActivity(MakeoverIntent);
                }
                Home_transfer_Fragment.this.finish();
            } else {
                Toast.makeText(this, entity != null ? entity.getMessageList().getMessage() : "信息发布失败",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "信息发布失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static, with a WeakReference, so queued messages do not keep the Activity alive. Messages
     * are acted on only while the Activity still exists and exit is true.
     */
    private static class MyHandler extends Handler {
        WeakReference<Home_transfer_Fragment> ref;

        public MyHandler(Home_transfer_Fragment activity) {
            ref = new WeakReference<Home_transfer_Fragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Home_transfer_Fragment activity = ref.get();
            if (activity != null && activity.exit) {
                // Dismissed for every handled message, including the profile reply for which it
                // was never shown.
                activity.pdDialog.dismiss();
                switch (msg.what) {
                    // Both network-error codes reset the two in-flight flags so the user can
                    // retry. During the first load they swap the loading overlay for the tappable
                    // failure panel.
                    case -2:
                        activity.flag01 = true;
                        activity.flag02 = true;
                        Toast.makeText(activity, "网络连接异常，请稍后再试~",
                                Toast.LENGTH_SHORT).show();
                        if (activity.flagload) {
                            activity.load_layout_house.setVisibility(View.GONE);
                            activity.news_ll_fault_house.setVisibility(View.VISIBLE);
                        }
                        break;
                    case -1:
                        activity.flag01 = true;
                        activity.flag02 = true;
                        Toast.makeText(activity, "网络链接错误，请检查网络~",
                                Toast.LENGTH_SHORT).show();
                        if (activity.flagload) {
                            activity.load_layout_house.setVisibility(View.GONE);
                            activity.news_ll_fault_house.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Publish reply: allows another publish, then lets setparJson decide whether
                    // to leave the screen.
                    case 0:
                        activity.flag01 = true;
                        String result = (String) msg.obj;
                        activity.setparJson(result);
                        break;
                    // Zone-list reply: allows another zone request, then parsernewszone opens the
                    // picker or shows a failure toast.
                    case 1:
                        activity.flag02 = true;
                        String result1 = (String) msg.obj;
                        activity.parsernewszone(result1);
                        break;
                    // Profile reply: the parsed contact name and phone overwrite those fields,
                    // including values from a restored draft. The loading state then ends, and
                    // from now on back offers to save a draft.
                    case 5:
                        String result3 = (String) msg.obj;
                        ParserUserInfo parserUserInfo = activity.info;
                        MemoryUserInfo yonghuInfo2 = parserUserInfo.parserYongHuInfo(result3, activity);
                        if (yonghuInfo2 != null) {
                            String lianxiren1 = yonghuInfo2.getLianxiren();
                            String tel = yonghuInfo2.getTel();
                            activity.editText_rec_full07.setText(lianxiren1);
                            activity.editText_rec_full08.setText(tel);
                        }
                        activity.load_layout_house.setVisibility(View.GONE);
                        activity.news_ll_fault_house.setVisibility(View.GONE);
                        activity.flagload = false;
                        break;
                }

            }
        }
    }

    /**
     * Receives picker results. Only danxuan does work; jobPostionCallBack is left empty.
     */
    public class recintfce implements UtispopupWindow.RecPositionInterface {
        @Override
        public void jobPostionCallBack(String info) {

        }

        /**
         * danxuan is a 1-based position. For the label rows it is stored directly as the id,
         * matching indexOf + 1 in onCreate. For areas it indexes quyusid, so 2 gives quyusid[1],
         * the id of datapic.get(2).
         */
        @Override
        public void danxuan(int danxuan) {
            switch (danx) {
                case 1:
                    decorate = danxuan;
                    break;
                case 2:
                    trade = danxuan;
                    break;
                case 3:
                    hClass = danxuan;
                    break;
                case 4:
                    state = danxuan;
                    break;
                case 5:
                    areaID = quyusid[danxuan - 1];
                    break;
            }
        }
    }


    /**
     * True from creation until onDestroy; MyHandler ignores messages once it is false.
     */
    private boolean exit = true;
    /**
     * True when no publish request is in flight; onClick clears it and MyHandler sets it again.
     */
    private boolean flag01 = true;

    /**
     * True when no zone-list request is in flight; the area row clears it and MyHandler sets it
     * again.
     */
    private boolean flag02 = true;
}
