/*
 * Runs a form for posting an electric-vehicle listing. It restores a saved draft, fetches the
 * user's contact details, lets the user pick values from list popups and two-option dialogs,
 * uploads photos, checks every field and sends the result. Network calls go through SocketManager2
 * with a request code: 5 for contact details, 1 for the area list and 0 for the submission.
 * MyHandler routes each reply back by that same code. Popup picks arrive through recintfce, which
 * reads danx (set just before each popup opens) to decide which id the chosen position fills, and
 * creatParamsjie copies the form into Port_Analysis just before SetesPort builds the request. When
 * the user leaves with input, a dialog offers to store every field in the diandongche preferences,
 * and onCreate reads them back only for the same city and user.
 */
package com.zalteno.ccoocity.ui.release;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
 * Implements View.OnClickListener itself, so one onClick switch serves every tappable view
 * registered in onCreate, including the photo add tile inflated there.
 */
public class Cardeal_ElectrocarFragment extends BaseActivity implements View.OnClickListener {

    private TextView rec_tv_back, rec_tv_title;
    private View rec_pop_view;
    /**
     * Free-text inputs, mapped by their draft keys and validation messages: 01 price (number
     * keyboard), 02 location text, 03 title, 04 description, 05 contact name, 06 phone (number
     * keyboard), 07 email, 08 QQ (number keyboard), and 011 years of use, which is read only for a
     * used vehicle on sale.
     */
    private EditText editText_rec_full01, editText_rec_full02,editText_rec_full03, editText_rec_full04, editText_rec_full05, editText_rec_full06, editText_rec_full07, editText_rec_full08, editText_rec_full011;
    private LinearLayout editText_rec_full0110;
    private UtispopupWindow popWindow;
    /**
     * TextViews 01 to 09 show the chosen supply/demand, source, model, brand, voltage, battery,
     * colour, condition and area. Placeholder texts such as 选择车型 double as the "nothing chosen"
     * marker that submit checks for. The last four views are shown or hidden by dialogstr,
     * depending on whether the listing is a sale or a purchase.
     */
    private TextView textView_rec_full01, textView_rec_full02,
            textView_rec_full03, textView_rec_full04, textView_rec_full05,
            textView_rec_full06, textView_rec_full07, textView_rec_full08,
            textView_rec_full09,textView_rec_full081, editText_rec_full0111,linear_rec_full071,cardeal_zhanwei;

    private LinearLayout sortlinear_rec;
    /**
     * Tappable rows that open the pickers; each row's id picks a branch in onClick.
     */
    private LinearLayout linear_rec_full01, linear_rec_full02,
            linear_rec_full03, linear_rec_full04, linear_rec_full05,
            linear_rec_full06, linear_rec_full07, linear_rec_full08,
            linear_rec_full09;
    /**
     * load_layout_house covers the form while the contact-details request is pending.
     * news_ll_fault_house replaces it after a network failure, and tapping it repeats the request.
     */
    private LinearLayout load_layout_house, news_ll_fault_house;
    private Dialog mSingleDialog;
    private Button button_user_recfull;
    private SharedPreferences spf;
    private TiebaReturnDialog returnDialog;
    private SocketManager2 manager;
    private ParserUserInfo info;
    private PublicUtils utils;
    /**
     * True until the contact-details reply (handler case 5) arrives. While it is true, back simply
     * finishes, and a network error shows the fault layout.
     */
    private boolean flagload = true;
    private MyProgressDialog pdDialog;
    private View addView;
    private LinearLayout linear_password;
    private EditText editText_password01, editText_password02;
    
    /**
     * Photo upload results, passed to every HttpMultipartPost3 task. Submit compares its size with
     * the number of photo tiles, and creatParamsjie joins its values into the image list.
     */
    private Map<Integer, String> mapUrl;
    
    int selectedIndex = 0;

    private recintfce recintfces;
    private Port_Analysis portanalysis;

    private int cityId;
    private String userID;
    private String imagename = "";
    /**
     * Counts photos added in this session; each upload task receives the running number.
     */
    private int imageNum = 0;
    /**
     * Thumbnails of every added photo, in the order added, shared with all upload tasks.
     */
    private List<Bitmap> listbit = new ArrayList<Bitmap>();
    //密码删除标记
    private boolean passfalg = false;
    /**
     * Option lists for the popups. A chosen item's id is its 1-based position, so 折叠电动车 at index 1
     * becomes cheXing 2, as both onCreate and recintfce.danxuan assume.
     */
    String[] chexings = { "电动摩托车", "折叠电动车", "迷你电动车", "电动观光车", "电动车配件",
            "电动自行车"};
    String[] pinpais = { "都市风", "爱玛", "小帅哥", "飞鸽", "小鸟", "龟王", "雅马哈",
            "捷安特", "绿源", "雅迪", "永久/POREVER", "轻骑", "邦德", "比德文", "富士达", "凤凰",
            "真爱", "新日", "其他" };
    String[] dianyas = { "36V", "48V", "60V", "其他" };
    String[] dianchis = { "10安时", "12安时", "14安时", "20安时", "25安时", "其他" };
    String[] yanses = { "红色", "黄色", "黑色", "白色", "蓝色", "绿色", "灰色", "紫色",
            "金色", "橙色", "棕色", "青色", "栗色", "米色", "银色", "褐色", "其他" };
    /**
     * Parallel tables: 全部 maps to 0 and every other model to its 1-based position, the same ids
     * used for chexings. They go to Port_Analysis.setparJson with the submission reply.
     */
    static String[] chexings2 = { "全部", "电动摩托车", "折叠电动车", "迷你电动车", "电动观光车",
            "电动车配件", "电动自行车"};
    static int[] leixingIDs = { 0, 1, 2, 3, 4, 5,6 };
    /**
     * Request code for a camera capture; onActivityResult then sends the picture on to
     * ImageCreateActivity.
     */
    public static final int PHOTO_CAMERA = 0;


    /**
     * Passed to SocketManager2 in onCreate, so every network reply arrives here as a Message whose
     * what is the request code or a negative error code.
     */
    private Handler handler = new MyHandler(this);

    /**
     * Holds the activity through a WeakReference, so a reply still queued after the screen closes
     * does not keep it alive. The exit flag also stops a reply that arrives after onDestroy from
     * touching the views.
     */
    private static class MyHandler extends Handler {

        WeakReference<Cardeal_ElectrocarFragment> ref;

        public MyHandler(Cardeal_ElectrocarFragment activity) {
            ref = new WeakReference<Cardeal_ElectrocarFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Cardeal_ElectrocarFragment activity = ref.get();
            if (activity != null) {
                if (activity.exit) {
                    // Dismissed for every message, so each reply or error ends whichever progress
                    // dialog a submit or area request opened.
                    activity.pdDialog.dismiss();
                    switch (msg.what) {
                        // A failure clears both in-flight flags, so the submit button and area row
                        // can send again. The fault layout replaces the loader only while the
                        // first contact request is still pending.
                        case -1:
                            activity.flag01 = true;
                            activity.flag02 = true;
                            Toast.makeText(activity, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT)
                                    .show();
                            if (activity.flagload) {
                                activity.load_layout_house.setVisibility(View.GONE);
                                activity.news_ll_fault_house.setVisibility(View.VISIBLE);
                            }
                            break;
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
                        // Submission reply: flag01 is cleared so a later submit may go through,
                        // and the raw JSON is handed to Port_Analysis together with the model
                        // tables and the constant 3.
                        case 0:
                            activity.flag01 = true;
                            String result = (String) msg.obj;
                            activity.portanalysis.setparJson(result, activity,
                                    chexings2, leixingIDs,3);
                            break;
                        // Area-list reply: flag02 is cleared, and parsernewszone fills the area
                        // arrays and opens the area popup.
                        case 1:
                            activity.flag02 = true;
                            String resultarr = (String) msg.obj;
                            activity.parsernewszone(resultarr);
                            break;
                        // Contact-details reply. A parsed result overwrites the contact-name and
                        // phone fields, even if a draft or MenuFragment values were filled in
                        // first. In every case it ends the loading state and sets flagload to
                        // false, so back now offers to save a draft.
                        case 5:
                            String arg1 = (String) msg.obj;
                            Object paserInfo = activity.info.parserYongHuInfo(arg1,
                                    activity);
                            if (paserInfo != null) {
                                MemoryUserInfo userLian = (MemoryUserInfo) paserInfo;
                                String linkname = userLian.getLianxiren();
                                String linkphone = userLian.getTel();
                                activity.editText_rec_full05.setText(linkname);
                                activity.editText_rec_full06.setText(linkphone);
                            }
                            activity.load_layout_house.setVisibility(View.GONE);
                            activity.news_ll_fault_house.setVisibility(View.GONE);
                            activity.flagload = false;
                            break;

                    }
                }
            }
        }
    }

    /**
     * Drops every queued reply and clears the handler field, then sets exit to false.
     * SocketManager2 still holds the handler, so that flag is what makes late replies do nothing.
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

    /**
     * Builds the form. Steps run in this order: bind views, restore the draft, prefill contact
     * fields, build the area list, turn restored labels back into ids, and only then send the
     * contact request, so the reply finds every view and field ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electro_car_fragment);
        load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
        news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);

        load_layout_house.setOnClickListener(this);
        news_ll_fault_house.setOnClickListener(this);

        info = new ParserUserInfo();
        recintfces = new recintfce();

        Intent intentData = getIntent();
        if (intentData != null) {
            // Category id sent as class1 with the listing; it stays 0 when the starting Intent has
            // no releaseKID extra.
            class1 = intentData.getIntExtra("releaseKID", 0);
        }

        popWindow = new UtispopupWindow(this);

        rec_pop_view = findViewById(R.id.rec_pop_view);
        rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
        rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
        rec_tv_title.setText("电动车");

        editText_rec_full011 = (EditText) findViewById(R.id.editText_rec_full011);
        editText_rec_full0110 = (LinearLayout) findViewById(R.id.editText_rec_full0110);
        editText_rec_full0111 = (TextView) findViewById(R.id.editText_rec_full0111);

        linear_rec_full071 = (TextView) findViewById(R.id.linear_rec_full071);
        textView_rec_full081 = (TextView) findViewById(R.id.textView_rec_full081);
        sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
        cardeal_zhanwei = (TextView) findViewById(R.id.cardeal_zhanwei);

        linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01); //供需
        linear_rec_full02 = (LinearLayout) findViewById(R.id.linear_rec_full02);//来源
        linear_rec_full03 = (LinearLayout) findViewById(R.id.linear_rec_full03);//车型
        linear_rec_full04 = (LinearLayout) findViewById(R.id.linear_rec_full04);//品牌
        linear_rec_full05 = (LinearLayout) findViewById(R.id.linear_rec_full05);//电压
        linear_rec_full06 = (LinearLayout) findViewById(R.id.linear_rec_full06);//电池
        linear_rec_full07 = (LinearLayout) findViewById(R.id.linear_rec_full07);//车辆颜色
        linear_rec_full08 = (LinearLayout) findViewById(R.id.linear_rec_full08);//新旧
        linear_rec_full09 = (LinearLayout) findViewById(R.id.linear_rec_full09);//所在地区

        textView_rec_full01 = (TextView) findViewById(R.id.textView_rec_full01);
        textView_rec_full02 = (TextView) findViewById(R.id.textView_rec_full02);
        textView_rec_full03 = (TextView) findViewById(R.id.textView_rec_full03);
        textView_rec_full04 = (TextView) findViewById(R.id.textView_rec_full04);
        textView_rec_full05 = (TextView) findViewById(R.id.textView_rec_full05);
        textView_rec_full06 = (TextView) findViewById(R.id.textView_rec_full06);
        textView_rec_full07 = (TextView) findViewById(R.id.textView_rec_full07);
        textView_rec_full08 = (TextView) findViewById(R.id.textView_rec_full08);
        textView_rec_full09 = (TextView) findViewById(R.id.textView_rec_full09);

        editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
        editText_rec_full01.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入类型
        editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
        editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
        editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
        editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
        editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
        editText_rec_full06.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入类型
        editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
        editText_rec_full08 = (EditText) findViewById(R.id.editText_rec_full08);
        editText_rec_full08.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入类型

        button_user_recfull = (Button) findViewById(R.id.button_user_recfull);

        // Draft storage for this form. The restore below runs only when the stored city and user
        // id both match the current ones, so a draft saved under another account or city is
        // ignored.
        spf =  getSharedPreferences("diandongche", Activity.MODE_PRIVATE);

        utils = new PublicUtils(this);
        cityId = utils.getCityId();
        userID = utils.getUserID();
        returnDialog = new TiebaReturnDialog(this);
        int memoryCityId = spf.getInt("memoryCityId", 0);
        String memeoryUserId = spf.getString("memeoryUserId", "");
        if(cityId == memoryCityId && userID.equals(memeoryUserId)){
            textView_rec_full01.setText(spf.getString("gongxv","出售"));
            // A restored purchase draft hides the photo strip, as dialogstr does when 求购 is
            // picked.
            if("求购".equals(spf.getString("gongxv","出售"))){
                sortlinear_rec.setVisibility(View.GONE);
            }
            textView_rec_full02.setText(spf.getString("laiyuan","个人"));
            textView_rec_full03.setText(spf.getString("chexing","选择车型"));
            textView_rec_full04.setText(spf.getString("pinpai","选择品牌"));
            textView_rec_full05.setText(spf.getString("dianya","选择电压"));
            textView_rec_full06.setText(spf.getString("dianchi","选择电池"));
            textView_rec_full07.setText(spf.getString("cheliangyanse","选择颜色"));
            textView_rec_full08.setText(spf.getString("xinjiu","新车未使用"));
            textView_rec_full09.setText(spf.getString("suozaidiqu","请选择"));

            editText_rec_full01.setText(spf.getString("jiage",""));
            editText_rec_full02.setText(spf.getString("suozaidi",""));
            editText_rec_full03.setText(spf.getString("biaoti",""));
            editText_rec_full04.setText(spf.getString("buchongshuoming",""));
            editText_rec_full05.setText(spf.getString("lianxiren",""));
            editText_rec_full06.setText(spf.getString("lianxidianhua",""));
            editText_rec_full07.setText(spf.getString("dianziyouxiang",""));
            editText_rec_full08.setText(spf.getString("QQhaoma",""));
        }

        linear_password = (LinearLayout)findViewById(R.id.linear_password);
        editText_password01 = (EditText)findViewById(R.id.editText_password01);
        editText_password02 = (EditText)findViewById(R.id.editText_password02);

        // With no stored user name, the listing needs its own delete password, so the password
        // block is shown.
        if(Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())){
            passfalg =true;
            linear_password.setVisibility(View.VISIBLE);
        }

        // The add tile is inflated once and kept in the field addView. Its image opens the photo
        // chooser, and the same view is passed to each upload task.
        addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
        ImageView iv = (ImageView) addView.findViewById(R.id.image);
        iv.setOnClickListener(this);

        mapUrl = new HashMap<Integer, String>();
        // The add tile starts as the only child of the photo strip. The submit check and the
        // chooser's photo limit both assume exactly one child is not a photo.
        sortlinear_rec.addView(addView);

        // Filled only when empty, so any restored draft text is kept as it is.
        if (editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERNAME);
        if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USERTEL);
        if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USEREMLE);
        if (editText_rec_full08.length() == 0) editText_rec_full08.append(MenuFragment.USERQQ);

        rec_tv_back.setOnClickListener(this);
        linear_rec_full01.setOnClickListener(this);
        linear_rec_full02.setOnClickListener(this);
        linear_rec_full03.setOnClickListener(this);
        linear_rec_full04.setOnClickListener(this);
        linear_rec_full05.setOnClickListener(this);
        linear_rec_full06.setOnClickListener(this);
        linear_rec_full07.setOnClickListener(this);
        linear_rec_full08.setOnClickListener(this);
        linear_rec_full09.setOnClickListener(this);
        button_user_recfull.setOnClickListener(this);


        // The first entry of the shared zone list is skipped. For 5 entries, quyus gets the 4
        // names at positions 1 to 4, and quyusid gets their ids in the same slots.
        if (MenuFragment.datapic != null && MenuFragment.datapic.size() > 0) {
            quyus = new String[MenuFragment.datapic.size() - 1];
            quyusid = new int[MenuFragment.datapic.size() - 1];
            for (int i = 1; i < MenuFragment.datapic.size(); i++) {
                quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
                quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
            }
        }

        // A restored draft shows only labels, so the ids behind them are looked up again here.
        cheXing = UtispopupWindow.indexOf(chexings, textView_rec_full03.getText().toString()) + 1;
        brand = UtispopupWindow.indexOf(pinpais, textView_rec_full04.getText().toString()) + 1;
        voltage = UtispopupWindow.indexOf(dianyas, textView_rec_full05.getText().toString()) + 1;
        battery = UtispopupWindow.indexOf(dianchis, textView_rec_full06.getText().toString()) + 1;
        color = UtispopupWindow.indexOf(yanses, textView_rec_full07.getText().toString()) + 1;
        // The area id is taken straight from quyusid at the matched slot, with no +1. A restored
        // label at slot 2 gives quyusid[2]. No match leaves areaID at 0.
        int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full09.getText().toString());
        if (quyuIndex >= 0) {
            areaID = quyusid[quyuIndex];
        }
        manager = new SocketManager2(handler);
        pdDialog = new MyProgressDialog(this);
        portanalysis = new Port_Analysis();
        // Contact-details request with code 5; its reply, handled in case 5, is what ends the
        // loading state.
        String parjson = info.RequestEditData(utils, 9);
        manager.request(parjson, 5);

    }

    /**
     * The back key follows the same rules as the title back button in onClick.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Before the contact details arrive, nothing the user typed needs saving, so the
            // screen closes at once.
            if (flagload) {
                finish();
            } else {
                returnDialog.show();
                // Every label and input is compared with "" exactly, without trimming. Only when
                // all of them are empty is the draft wiped and the screen closed, with no question
                // asked.
                if(textView_rec_full01.getText().toString().equals("") && textView_rec_full02.getText().toString().equals("")
                        && textView_rec_full03.getText().toString().equals("")&& textView_rec_full04.getText().toString().equals("") 
                        && textView_rec_full05.getText().toString().equals("")&& textView_rec_full06.getText().toString().equals("") 
                        && textView_rec_full07.getText().toString().equals("")&& textView_rec_full08.getText().toString().equals("")
                        && textView_rec_full09.getText().toString().equals("")&& editText_rec_full01.getText().toString().equals("") 
                        && editText_rec_full02.getText().toString().equals("")&& editText_rec_full03.getText().toString().equals("")
                        && editText_rec_full04.getText().toString().equals("")&& editText_rec_full05.getText().toString().equals("") 
                        && editText_rec_full06.getText().toString().equals("")&& editText_rec_full07.getText().toString().equals("")
                        && editText_rec_full08.getText().toString().equals("")){
                    spf.edit().clear().commit();
                    finish();
                }else{
                    // With input present, the dialog stays open, and only its submit callback
                    // saves the draft and closes the screen; any other way of closing the dialog
                    // leaves the user on the form.
                    returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

                        @Override
                        public void onSubmit() {
                            {
                                SharedPreferences.Editor edit = spf.edit();
                                // 所属地区
                                edit.putInt("memoryCityId", cityId);
                                edit.putString("memeoryUserId", userID);
                                edit.putString("chexing", textView_rec_full03.getText().toString().trim());
                                edit.putString("gongxv", textView_rec_full01.getText().toString().trim());
                                edit.putString("laiyuan", textView_rec_full02.getText().toString().trim());
                                edit.putString("dianya", textView_rec_full05.getText().toString().trim());
                                edit.putString("pinpai", textView_rec_full04.getText().toString().trim());
                                edit.putString("dianchi", textView_rec_full06.getText().toString().trim());
                                edit.putString("cheliangyanse", textView_rec_full07.getText().toString().trim());
                                edit.putString("xinjiu", textView_rec_full08.getText().toString().trim());
                                edit.putString("suozaidiqu", textView_rec_full09.getText().toString().trim());

                                edit.putString("jiage", editText_rec_full01.getText().toString().trim());
                                edit.putString("suozaidi", editText_rec_full02.getText().toString().trim());
                                edit.putString("biaoti", editText_rec_full03.getText().toString().trim());
                                edit.putString("buchongshuoming", editText_rec_full04.getText().toString().trim());
                                edit.putString("lianxiren", editText_rec_full05.getText().toString().trim());
                                edit.putString("lianxidianhua", editText_rec_full06.getText().toString().trim());
                                edit.putString("dianziyouxiang", editText_rec_full07.getText().toString().trim());
                                edit.putString("QQhaoma", editText_rec_full08.getText().toString().trim());
                                edit.commit();
                                finish();
                            }
                        }
                    });
                }
            }

        } else {
            // Keys other than back keep their default handling, and that result is returned.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Which list popup is open: 1 model, 2 brand, 3 voltage, 4 battery, 5 colour, 6 area.
     * recintfce.danxuan reads it to decide which id a selection fills.
     */
    private int danx = -1;
    /**
     * True until onDestroy; MyHandler ignores every message once it is false.
     */
    private boolean exit = true;
    /**
     * In-flight guard for the submission: cleared when sending, set again by the handler on a
     * reply or network error.
     */
    private boolean flag01=true;
    /**
     * In-flight guard for the area-list request, reset the same way as flag01.
     */
    private boolean flag02 = true;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry after a failed contact request: the request is sent again and the loader shown
            // again.
            case R.id.news_ll_fault_house:
                String parjson = info.RequestEditData(utils, 9);
                manager.request(parjson, 5);
                load_layout_house.setVisibility(View.VISIBLE);
                news_ll_fault_house.setVisibility(View.GONE);
                break;
            case R.id.rec_tv_back:
                if (flagload) {
                    finish();
                } else {
                    returnDialog.show();
                    if(textView_rec_full01.getText().toString().equals("") && textView_rec_full02.getText().toString().equals("")
                            && textView_rec_full03.getText().toString().equals("")&& textView_rec_full04.getText().toString().equals("")
                            && textView_rec_full05.getText().toString().equals("")&& textView_rec_full06.getText().toString().equals("")
                            && textView_rec_full07.getText().toString().equals("")&& textView_rec_full08.getText().toString().equals("")
                            && textView_rec_full09.getText().toString().equals("")&& editText_rec_full01.getText().toString().equals("")
                            && editText_rec_full02.getText().toString().equals("")&& editText_rec_full03.getText().toString().equals("")
                            && editText_rec_full04.getText().toString().equals("")&& editText_rec_full05.getText().toString().equals("")
                            && editText_rec_full06.getText().toString().equals("")&& editText_rec_full07.getText().toString().equals("")
                            && editText_rec_full08.getText().toString().equals("")){
                        spf.edit().clear().commit();
                        finish();
                    }else{
                        returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

                            @Override
                            public void onSubmit() {
                                SharedPreferences.Editor edit = spf.edit();
                                // 所属地区
                                edit.putInt("memoryCityId", cityId);
                                edit.putString("memeoryUserId", userID);
                                edit.putString("chexing", textView_rec_full03.getText().toString().trim());
                                edit.putString("gongxv", textView_rec_full01.getText().toString().trim());
                                edit.putString("laiyuan", textView_rec_full02.getText().toString().trim());
                                edit.putString("dianya", textView_rec_full05.getText().toString().trim());
                                edit.putString("pinpai", textView_rec_full04.getText().toString().trim());
                                edit.putString("dianchi", textView_rec_full06.getText().toString().trim());
                                edit.putString("cheliangyanse", textView_rec_full07.getText().toString().trim());
                                edit.putString("xinjiu", textView_rec_full08.getText().toString().trim());
                                edit.putString("suozaidiqu", textView_rec_full09.getText().toString().trim());

                                edit.putString("jiage", editText_rec_full01.getText().toString().trim());
                                edit.putString("suozaidi", editText_rec_full02.getText().toString().trim());
                                edit.putString("biaoti", editText_rec_full03.getText().toString().trim());
                                edit.putString("buchongshuoming", editText_rec_full04.getText().toString().trim());
                                edit.putString("lianxiren", editText_rec_full05.getText().toString().trim());
                                edit.putString("lianxidianhua", editText_rec_full06.getText().toString().trim());
                                edit.putString("dianziyouxiang", editText_rec_full07.getText().toString().trim());
                                edit.putString("QQhaoma", editText_rec_full08.getText().toString().trim());
                                edit.commit();

                                finish();
                            }
                        });
                    }
                }
                break;
            case R.id.linear_rec_full01://供需
                // The dialog opens on the option currently chosen: singleFlags01 = {false, true}
                // gives index 1, and anything else gives 0.
                int types01=0;
                if(singleFlags01[1]){
                    types01=1;
                }else{
                    types01=0;
                }
                dialogstr(singleFlags01,textView_rec_full01,R.array.singleGongxuArray,"选择供需",types01);
                break;
            case R.id.linear_rec_full02://来源
                int types02=0;
                if(singleFlags02[1]){
                    types02=1;
                }else{
                    types02=0;
                }
                dialogstr(singleFlags02,textView_rec_full02,R.array.singleLaiyuanArray,"选择来源",types02);
                break;
            case R.id.linear_rec_full08://新旧
                int types08=0;
                if(singleFlags08[1]){
                    types08=1;
                }else{
                    types08=0;
                }
                dialogstr(singleFlags08,textView_rec_full08,R.array.singleXinjiuArray,"选择新旧",types08);
                break;
            case R.id.linear_rec_full03:
                rec_pop_view.setVisibility(View.VISIBLE);
                // danx must be set before the popup opens, because the popup's callback arrives
                // later and relies on it to route the chosen position.
                danx = 1;
                popWindow.setMesgge(chexings, null, "", rec_pop_view, v,
                        "选择车型", textView_rec_full03.getText().toString(), "",
                        recintfces, textView_rec_full03, "",selectedIndex);
                break;
            case R.id.linear_rec_full04:
                rec_pop_view.setVisibility(View.VISIBLE);
                danx = 2;
                popWindow.setMesgge(pinpais, null, "", rec_pop_view, v,
                        "选择品牌", textView_rec_full04.getText().toString(), "",
                        recintfces, textView_rec_full04, "",selectedIndex);
                break;
            case R.id.linear_rec_full05:
                rec_pop_view.setVisibility(View.VISIBLE);
                danx = 3;
                popWindow.setMesgge(dianyas, null, "", rec_pop_view, v,
                        "选择电压", textView_rec_full05.getText().toString(), "",
                        recintfces, textView_rec_full05, "",selectedIndex);
                break;
            case R.id.linear_rec_full06:
                rec_pop_view.setVisibility(View.VISIBLE);
                danx = 4;
                popWindow.setMesgge(dianchis, null, "", rec_pop_view, v,
                        "选择电池", textView_rec_full06.getText().toString(), "",
                        recintfces, textView_rec_full06, "",selectedIndex);
                break;
            case R.id.linear_rec_full07:
                rec_pop_view.setVisibility(View.VISIBLE);
                danx = 5;
                popWindow.setMesgge(yanses, null, "", rec_pop_view, v, "选择颜色",
                        textView_rec_full07.getText().toString(), "", recintfces,
                        textView_rec_full07, "",selectedIndex);
                break;
            
            case R.id.linear_rec_full09:
                // danx is set even when the list is not loaded yet, because parsernewszone opens
                // the popup after the reply, and that selection must still map to the area.
                danx = 6;

                if (quyus != null) {
                    rec_pop_view.setVisibility(View.VISIBLE);
                    popWindow.setMesgge(quyus, null, "", rec_pop_view, v,
                            "选择地区", textView_rec_full09.getText().toString(), "",
                            recintfces, textView_rec_full09, "",selectedIndex);
                } else {
                    // flag02 keeps repeated taps from sending a second area request while one is
                    // pending; the handler clears it on the reply or an error.
                    if(flag02){
                        flag02 = false;
                    
                    pdDialog.show();
                    String parjson2 = portanalysis.creatParamsQian(cityId);
                    manager.request(parjson2, 1);
                    }
                }
                break;
            // The checks run in a fixed order, and each failure moves focus, shows a message and
            // breaks out of the switch. So only the first problem is reported, and nothing is sent
            // until every check passes.
            case R.id.button_user_recfull:
                if (Tool.isNetworkConnected(this)) {
                    if (textView_rec_full03.getText().toString().equals("选择车型")) {
                        getFocus(textView_rec_full03);
                        Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (textView_rec_full04.getText().toString().equals("选择品牌")) {
                        getFocus(textView_rec_full04);
                        Toast.makeText(this, "请选择品牌", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Colour is required only for a sale. Focus goes to the supply/demand label,
                    // not the colour row.
                    if (textView_rec_full07.getText().toString().equals("选择颜色") && textView_rec_full01.getText().toString().equals("出售")) {
                        getFocus(textView_rec_full01);
                        Toast.makeText(this, "请选择颜色", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    
                    // Years of use are checked only for a used vehicle on sale, and only when
                    // something was typed. An empty field passes and is later sent as 0.
                    if (textView_rec_full01.getText().toString().equals("出售") && textView_rec_full08.getText().toString().equals("已使用")
                            && editText_rec_full011.getText().toString().trim().length()>0 && !Formattojudge.isPostInt(editText_rec_full011.getText().toString().trim())) {
                        getFocus(editText_rec_full011);
                        Toast.makeText(this, "请填写正确使用年限", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (editText_rec_full01.getText().toString().trim().length() == 0) {
                        getFocus(editText_rec_full01);
                        Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The price must be non-empty (checked just above) and accepted by
                    // Formattojudge.isDecimal; its exact rule is not shown here.
                    if (!Formattojudge.isDecimal(editText_rec_full01.getText().toString()
                            .trim())) {
                        getFocus(editText_rec_full01);
                        Toast.makeText(this, "价格应为整数或小数", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (editText_rec_full03.getText().toString().trim().length() == 0) {
                        getFocus(editText_rec_full03);
                        Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Title length is measured after trimming: 4 characters fails, and both 5 and
                    // 50 pass.
                    if (editText_rec_full03.getText().toString().trim().length() < 5 || editText_rec_full03.getText().toString().trim().length() > 50) {
                        getFocus(editText_rec_full03);
                        Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (editText_rec_full04.getText().toString().trim().length() == 0) {
                        getFocus(editText_rec_full04);
                        Toast.makeText(this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The description is rejected when its trimmed length is under 4 or over 2000.
                    if (editText_rec_full04.getText().toString().trim().length() <4) {
                        getFocus(editText_rec_full04);
                        Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (editText_rec_full04.getText().toString().trim().length() > 2000) {
                        getFocus(editText_rec_full04);
                        Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (editText_rec_full05.getText().toString().trim()
                            .length() == 0) {
                        getFocus(editText_rec_full05);
                        Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (editText_rec_full06.getText().toString().trim()
                            .length() == 0) {
                        getFocus(editText_rec_full06);
                        Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // The phone is required and must pass Formattojudge.isMobileNO. The email and
                    // QQ below are optional and checked only when non-empty.
                    if (!Formattojudge.isMobileNO(editText_rec_full06.getText().toString()
                            .trim())) {
                        getFocus(editText_rec_full06);
                        Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (!Formattojudge.isEmail(editText_rec_full07.getText().toString()
                            .trim())&&editText_rec_full07.getText().toString()
                            .trim().length()>0) {
                        getFocus(editText_rec_full07);
                        Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (!Formattojudge.isPost(editText_rec_full08.getText().toString()
                            .trim())&&editText_rec_full08.getText().toString()
                            .trim().length()>0) {
                        getFocus(editText_rec_full08);
                        Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Every photo tile must have its URL in mapUrl. With the add tile plus 3
                    // photos there are 4 children, so 3 URLs are needed, and a smaller map means
                    // an upload is still running.
                    if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
                        Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The password checks run only when passfalg is set: at least 3 characters,
                    // the format Formattojudge.password accepts, and both entries equal after
                    // trimming.
                    if(passfalg&&editText_password01.getText().toString().trim().length()<3){
                        getFocus(editText_password01);
                        Toast.makeText(this,"删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(passfalg&&!Formattojudge.password(editText_password01.getText().toString().trim())){
                        getFocus(editText_password01);
                        Toast.makeText(this,"删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(passfalg&&!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
                        getFocus(editText_password01);
                        Toast.makeText(this,"输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // flag01 stops a second submission while one is in flight; a repeat tap only
                    // shows a message.
                    if(flag01){
                        flag01=false;
                    
                    pdDialog.show();
                    // creatParamsjie must fill Port_Analysis before SetesPort builds the request
                    // from it.
                    creatParamsjie();
                    String submitJson = portanalysis.SetesPort();
                    manager.request(submitJson, 0);
                    }else{
                        Toast.makeText(this, "信息发布中...",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.image:
                Intent intent03 = new Intent(this, ImageChoseActivity.class);
                // The chooser gets 9 minus the strip's child count as its limit: with only the add
                // tile present that is 8, and each added photo lowers it by one.
                intent03.putExtra("number", 9 - sortlinear_rec.getChildCount());
                startActivityForResult(intent03, 1000);
                break;
        }

    }
    /**
     * Ids sent with the listing. Each starts at 0, is derived from restored labels in onCreate,
     * and is updated by recintfce when the user picks from a popup.
     */
    private int class1 = 0;
    private int color = 0;
    private int brand = 0;
    private int cheXing = 0;
    private int voltage = 0;
    private int battery =0;
    private int areaID = 0;

    /**
     * Parallel area arrays built from the shared zone list without its first entry: names for the
     * popup, ids for areaID.
     */
    private String[] quyus;
    private int[] quyusid;

    /**
     * 封装参数提交service
     */
    private void creatParamsjie() {
        // Stays "" unless the listing is a sale, because photos are collected only in that branch.
        String images = "";
        // ID 0 and class2 0 are sent for every new listing; siteID is the current city.
        portanalysis.ID = 0;
        portanalysis.siteID = cityId;
        //获取用户名
        portanalysis.userName = new PublicUtils(getApplicationContext()).getUserName();
        portanalysis.class1 = class1;
        portanalysis.class2 = 0;
        // Supply/demand is encoded as 1 for 求购 and 2 for anything else, and source as 1 for 个人 and
        // 2 otherwise.
        if (textView_rec_full01.getText().toString().equals("求购")) {
            portanalysis.gongxu = 1;
        } else {
            portanalysis.gongxu = 2;
        }
        portanalysis.title = editText_rec_full03.getText().toString().trim();
        if (textView_rec_full02.getText().toString().equals("个人")) {
            portanalysis.source = 1;
        } else {
            portanalysis.source = 2;
        }
        portanalysis.price = editText_rec_full01.getText().toString().trim();
        // A purchase sends condition and years of use as 0 and skips the photo block below, so any
        // uploaded URLs are not sent.
        if (textView_rec_full01.getText().toString().equals("求购")) {
            portanalysis.xinJiu = 0;
            portanalysis.shiYong = 0;
        } else{
            // A sale sends condition 1 with 0 years for 新车未使用; any other condition sends 2 with
            // the typed years.
            if(textView_rec_full08.getText().toString().equals("新车未使用")){
                portanalysis.shiYong = 0;
                portanalysis.xinJiu = 1;
            }else{
                // For a used vehicle, the usage field is parsed as an int. Its format was only
                // checked on submit when the field was non-empty. An empty field is sent as 0.
                String shiYongText = editText_rec_full011.getText().toString().trim();
                portanalysis.shiYong = shiYongText.length() > 0 ? Integer.parseInt(shiYongText) : 0;
                portanalysis.xinJiu = 2;
            }
            //图片上传
            Set<Integer> keysSet = mapUrl.keySet();
            Iterator<Integer> iterator = keysSet.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                Object object = mapUrl.get(next);
                // 把图片链接中的"m."换成"."
                if (object.toString().contains("m.")) {
                    object = object.toString().replace("m.", ".");
                }
                // URLs are joined with "|" and no separator at either end: three URLs a, b and c
                // give "a|b|c", and an empty map leaves "".
                if (images.length() > 0) {
                    images = images + "|" + object;
                } else {
                    images += object;
                }
            }
        }

        portanalysis.areaID = areaID;
        portanalysis.color = color;
        portanalysis.brand = brand;
        portanalysis.voltage = voltage;
        portanalysis.battery = battery;
        portanalysis.cheXing = cheXing;
        portanalysis.htmlArea = editText_rec_full02.getText().toString().trim();
        portanalysis.into = editText_rec_full04.getText().toString().trim();
        portanalysis.linkMan = editText_rec_full05.getText().toString().trim();
        portanalysis.tel = editText_rec_full06.getText().toString().trim();
        portanalysis.email = editText_rec_full07.getText().toString().trim();
        portanalysis.qq = editText_rec_full08.getText().toString().trim();
        portanalysis.images = images;
        // The delete password is sent only when the password block was shown; otherwise an empty
        // string goes in its place.
        if(passfalg){
        portanalysis.passWord = editText_password01.getText().toString().trim();
        }else{
            portanalysis.passWord = "";
        }
    }

    /**
     * Handles the area-list reply. It needs MessageList.code to equal 1000 and a non-empty
     * ServerInfo array. Any other outcome, including bad JSON or a null reply, shows the same
     * download-failed message and leaves the area arrays unchanged.
     */
    private void parsernewszone(String result) {
        if (result != null) {
            try {
                JSONObject newsobject = new JSONObject(result);
                JSONObject newsarray = newsobject.getJSONObject("MessageList");
                if(newsarray.getInt("code")==1000){
                JSONArray picarray = newsobject.optJSONArray("ServerInfo");
                
                if (picarray != null && picarray.length() > 0) {
                    List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
                    if (datapic1 != null && datapic1.size() > 0) {
                        // The shared zone list is cleared and then replaced with the new one, so
                        // other screens reading MenuFragment.datapic see the fresh list.
                        MenuFragment.datapic.clear();
                        MenuFragment.datapic = datapic1;
                        if (MenuFragment.datapic != null) {
                            // Rebuilt exactly as in onCreate, skipping the first entry. A reply
                            // with one entry gives empty arrays, which triggers the 无地区列表信息
                            // message below.
                            quyus = new String[MenuFragment.datapic.size() - 1];
                            quyusid = new int[MenuFragment.datapic.size() - 1];
                            for (int i = 1; i < MenuFragment.datapic.size(); i++) {
                                quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
                                quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
                            }
                        }

                        // The popup opens automatically so the user's tap on the area row
                        // completes once the list arrives; danx is still 6 from that tap.
                        if(quyus!=null&&quyus.length>0){
                            rec_pop_view.setVisibility(View.VISIBLE);
                            popWindow.setMesgge(quyus, null, "",
                                    rec_pop_view, linear_rec_full09, "选择地区", textView_rec_full09
                                    .getText().toString(), "", recintfces,
                                    textView_rec_full09, "",selectedIndex);
                        }else{
                            Toast.makeText(this, "无地区列表信息", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
                }
                
                }else{
                    Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }else{
            Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Selection state for the three two-option dialogs, one slot per option, starting on option 0.
     * dialogstr updates the array it is given when the user picks.
     */
    boolean[] singleFlags01 = new boolean[]{true,false};
    boolean[] singleFlags02 = new boolean[]{true,false};
    boolean[] singleFlags08 = new boolean[]{true,false};
    /**
     * Shows a single-choice dialog built from a string-array resource and writes the picked text
     * into the given label. After any pick it shows or hides the sale-only widgets, based on the
     * current supply/demand label.
     */
    private void dialogstr(final boolean[] singleFlags,final TextView textView_rec_ful,final int singleArrayid,String titlestr,int typeint){
        AlertDialog.Builder singleBuilder =  new AlertDialog.Builder(Cardeal_ElectrocarFragment.this);
        singleBuilder.setTitle(titlestr);
        // typeint is the initially checked item; onClick computes it from the flags, so the dialog
        // reopens on the last choice.
        singleBuilder.setSingleChoiceItems(singleArrayid,typeint, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {

                String result = "";
                // Exactly the picked slot becomes true and the others false. The label text is
                // read from the same resource array at that index, so the flags and the label stay
                // in step.
                for (int i = 0; i < singleFlags.length; i++) {
                    if (i == which) {
                        singleFlags[i] = true;
                        result = getResources().getStringArray(singleArrayid)[i];
                    }else{
                        singleFlags[i] = false;
                    }
                }
                textView_rec_ful.setText(result);

                // For a sale, the photo strip, condition row and its label are shown, and the
                // years-of-use input appears only when the condition reads 已使用. For a purchase,
                // all of those are hidden and the placeholder view is shown.
                if (textView_rec_full01.getText().toString().equals("出售")) {
                    cardeal_zhanwei.setVisibility(View.GONE);
                    sortlinear_rec.setVisibility(View.VISIBLE);
                    linear_rec_full071.setVisibility(View.VISIBLE);
                    textView_rec_full081.setVisibility(View.VISIBLE);
                    linear_rec_full08.setVisibility(View.VISIBLE);
                    if(textView_rec_full08.getText().toString().equals("已使用")){
                        editText_rec_full0110.setVisibility(View.VISIBLE);
                        editText_rec_full0111.setVisibility(View.VISIBLE);
                    }else{
                        editText_rec_full0110.setVisibility(View.GONE);
                        editText_rec_full0111.setVisibility(View.GONE);
                    }
                } else{
                    editText_rec_full0110.setVisibility(View.GONE);
                    editText_rec_full0111.setVisibility(View.GONE);
                    cardeal_zhanwei.setVisibility(View.VISIBLE);
                    sortlinear_rec.setVisibility(View.GONE);
                    linear_rec_full071.setVisibility(View.INVISIBLE);
                    textView_rec_full081.setVisibility(View.GONE);
                    linear_rec_full08.setVisibility(View.GONE);
                }
                
                // The dialog is closed through the field, so the field must still hold this dialog
                // when the user picks.
                mSingleDialog.dismiss();
            }
        });
        mSingleDialog = singleBuilder.create();
        mSingleDialog.show();
    }
    /**
     * Handles three kinds of result: a camera capture, one photo from ImageCreateActivity, and a
     * batch of paths from ImageChoseActivity. The last two are tested by result code alone,
     * whatever the request code was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 照相获得的Bitmap
                case PHOTO_CAMERA:
                    // The capture is read from shangchuan/<imagename>.jpg under external storage
                    // and passed to ImageCreateActivity with request code 200; its result comes
                    // back through the RESULT_IMAGE branch.
                    String filename = "shangchuan";
                    String file = "";
                        file = Environment.getExternalStorageDirectory().getPath()
                                + File.separator + filename + File.separator + imagename + ".jpg";
                    Intent intent = new Intent(this, ImageCreateActivity.class);
                    intent.putExtra("imagefile", file);
                    startActivityForResult(intent, 200);
                    break;
                default:
                    break;
            }
        }

        // One photo: the thumbnail is added to listbit, the last child of the strip (the add tile)
        // is removed, and an upload task receives the new tile's progress bar, the shared map and
        // the add tile.
        if (ImageCreateActivity.RESULT_IMAGE == resultCode) {

            imageNum++;
            //缩略图  
            Bitmap b =BitmapCompress.getimage1( data.getExtras().getString("file")); 
            listbit.add(b);
            // The add tile must be removed before the upload starts, since it is passed to the
            // task along with the strip.
            sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
            View addView = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
            ProgressBar progressBar = (ProgressBar) addView.findViewById(R.id.progressBar);
            HttpMultipartPost3 ht = new HttpMultipartPost3(this,
                    data.getExtras().getString("file"), progressBar, mapUrl, this.addView,
                    sortlinear_rec, imageNum, listbit,addView);
            ht.execute("");
        }

        // Several photos: each path in the returned map gets its own number, thumbnail, tile and
        // upload task, in the map's key order.
        if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
            Map<String, String> objectMap = (Map<String, String>) data.getExtras().getSerializable("map");
            Set<String> keySet = objectMap.keySet();
            for (String key : keySet) {
                imageNum++;
                Bitmap b =BitmapCompress.getimage1( objectMap.get(key)); 
                listbit.add(b);
                // Each pass removes the strip's current last child. After the first pass this is
                // whatever that earlier step left last, not necessarily the add tile.
                sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
                View addView = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
                ProgressBar progressBar = (ProgressBar) addView.findViewById(R.id.progressBar);
                HttpMultipartPost3 ht = new HttpMultipartPost3(this,
                        objectMap.get(key), progressBar, mapUrl, this.addView,
                        sortlinear_rec, imageNum, listbit,addView);
                ht.execute("");
            }
        }
    }

    /**
     * Receives popup selections. The position it gets is 1-based, and danx says which field it
     * belongs to.
     */
    public class recintfce implements UtispopupWindow.RecPositionInterface {
        @Override
        public void jobPostionCallBack(String text) {

        }

        @Override
        public void danxuan(int danxuan) {
            switch (danx) {
                case 1:
                    cheXing = danxuan; // 车型
                    break;
                case 2:
                    brand = danxuan; // 品牌
                    break;
                case 3:
                    voltage = danxuan; // 电压
                    break;
                case 4:
                    battery = danxuan; // 电池
                    break;
                case 5:
                    color = danxuan; // 颜色
                    break;
                case 6:
                    // The area id comes from quyusid one slot below the position: position 1 gives
                    // quyusid[0], the first area after the skipped zone entry.
                    areaID = quyusid[danxuan - 1]; // 地区
                    break;
            }
        }
    }

}
