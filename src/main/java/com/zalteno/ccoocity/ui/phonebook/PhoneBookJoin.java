/*
 * Lets the user add an entry to the city phone book, or edit the one they already have. On start
 * it sends a lookup for the current user's entry. If the reply carries an ID, the form switches to
 * edit mode and is filled in. Picking a category in the popup sets the numeric code in type.
 * Submit checks the form and sends it as an add (id 0) or an update (nonzero id). All socket
 * replies come back through MyHandler, which tells the two requests apart by msg.what and then
 * updates the screen.
 */
package com.zalteno.ccoocity.ui.phonebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.release.UtispopupWindow;
import com.zalteno.ccoocity.unity.LifeTelInformationInfo;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入/修改 电话簿
 */
public class PhoneBookJoin extends BaseActivity {

    /**
     * layoutLoad is hidden as soon as any socket reply reaches MyHandler, whatever the result.
     */
    private LinearLayout layoutLoad, layoutTag;              //加载布局  标签布局
    private PublicUtils utils;
    private EditText editName, editTel, editPhone, editTag;      // 名称  电话 手机 标签
    private TextView submit, textTitle, textTag;             // 提交  标题     标签类型
    private MyProgressDialog dialog;
    private SocketManager2 manager;
    /**
     * The handler is created when the field is set, before onCreate, so it is ready when init
     * passes it to SocketManager2.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * id stays 0 (add) unless the lookup reply supplies one, and the save handling treats nonzero
     * as an edit. type is the category code sent as dirclass1, and 0 means no category has been
     * chosen yet.
     */
    private int cityId, id = 0, type = 0;
    private ImageView imageBack, publish;
    private UtispopupWindow popWindow;
    private View rec_pop_view;
    private LifeTelInformationInfo info;
    private recintfce recintfces;
    /**
     * Popup position n (counted from 1) shows array[n-1], and recintfce turns that position into a
     * category code. setData maps codes back to the same indexes, so the order here must match
     * both switches.
     */
    private String[] array = {"餐饮美食", "休闲娱乐", "旅游出行", "教育/培训/科", "医疗卫生", "党政/社团", "房产建材",
            "农/林/渔/牧", "企业/工厂", "其他类别", "生活服务", "商务服务"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_jion_layout);
        // init must run before set, because set uses the manager, utils and views that init
        // creates.
        init();
        set();
    }

    private void init() {
        publish = (ImageView) findViewById(R.id.publish);
        publish.setVisibility(View.GONE);
        textTitle = (TextView) findViewById(R.id.tv_title);
        imageBack = (ImageView) findViewById(R.id.btn_back);
        editName = (EditText) findViewById(R.id.editname);
        editTel = (EditText) findViewById(R.id.edittel);
        editPhone = (EditText) findViewById(R.id.editphone);
        editTag = (EditText) findViewById(R.id.edittag);
        submit = (TextView) findViewById(R.id.submit);
        textTag = (TextView) findViewById(R.id.texttag);

        layoutTag = (LinearLayout) findViewById(R.id.layouttag);
        layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
        rec_pop_view = findViewById(R.id.rec_pop_view);
        utils = new PublicUtils(this);
        // The manager gets this activity's handler, so its replies arrive as Messages on the main
        // thread where views can be touched.
        manager = new SocketManager2(handler);
        dialog = new MyProgressDialog(this, "操作中...");
        // cityId is read once here and is sent as siteID in both the lookup and the save request.
        cityId = utils.getCityId();
        popWindow = new UtispopupWindow(this);
        recintfces = new recintfce();
    }

    private void set() {
        textTitle.setText("加入同城电话簿");
        imageBack.setOnClickListener(new MyClick());
        layoutTag.setOnClickListener(new MyClick());
        submit.setOnClickListener(new MyClick());
        // Code 1 marks this as the lookup; MyHandler case 1 parses the reply and then calls
        // setData.
        manager.request(createParemsGetTel(), 1);
    }

    /**
     * Runs after parserResult. With id still 0 the form stays a blank add form. Otherwise the
     * fields are filled from info, and the stored Dirclass1 code is turned back into a category
     * label and into type.
     */
    private void setData() {
        if (id != 0) {
            textTitle.setText("修改电话信息");
            editName.setText(info.getTelName());
            editPhone.setText(info.getMoblie());
            editTag.setText(info.getTag());
            editTel.setText(info.getTel());
            submit.setText("立即修改");
            if (info.getShopID() != null) {
                try {
                    // A non-numeric code becomes 0, so the label falls to the default and submit
                    // will ask for a category again. For example, "28" gives type 28 and the label
                    // array[2], 旅游出行.
                    type = Integer.parseInt(info.getShopID());
                } catch (NumberFormatException e) {
                    type = 0;
                }
                switch (type) {
                    case 36: // 企业/工厂
                        textTag.setText(array[8]);
                        break;
                    case 30: // 教育/培训
                        textTag.setText(array[3]);
                        break;
                    case 28: // 旅游出行
                        textTag.setText(array[2]);
                        break;
                    case 27:// 餐饮美食
                        textTag.setText(array[0]);
                        break;
                    case 35: // 党政/社团
                        textTag.setText(array[5]);
                        break;
                    case 16697: // 休闲娱乐
                        textTag.setText(array[1]);
                        break;
                    case 16695: // 生活服务
                        textTag.setText(array[10]);
                        break;
                    case 31:// 医疗卫生
                        textTag.setText(array[4]);
                        break;
                    case 16699: // 房产建材
                        textTag.setText(array[6]);
                        break;
                    case 16696: // 商务服务
                        textTag.setText(array[11]);
                        break;
                    case 16700: // 农/林/渔/牧
                        textTag.setText(array[7]);
                        break;
                    case 16968: // 其他类别
                        textTag.setText(array[9]);
                        break;
                    default:
                        textTag.setText("选择类别");
                        break;
                }
            }
        }
    }

    private class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:   // 返回
                    finish();
                    break;
                case R.id.layouttag:   // 选择类型
                    // The overlay view is shown before the popup opens. The current label is
                    // passed in as the selection, and the choice comes back through recintfces.
                    rec_pop_view.setVisibility(View.VISIBLE);
                    popWindow.setMesgge(array, null, "", rec_pop_view, v, "选择分类", textTag.getText()
                            .toString(), "", recintfces, textTag, "", 0);
                    break;
                case R.id.submit:   // 提交
                    // Spaces are stripped only for these emptiness checks. Name, tel and mobile
                    // are still sent exactly as typed.
                    if (editName.getText().toString().replace(" ", "").length() == 0) {
                        Toast.makeText(PhoneBookJoin.this, "请填写名称", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // Only one of landline or mobile is needed, but each one that is filled in
                    // must pass its own format check further down.
                    if (editTel.getText().toString().replace(" ", "").length() == 0
                            && editPhone.getText().toString().replace(" ", "").length() == 0) {
                        Toast.makeText(PhoneBookJoin.this, "请填写电话或手机", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (editTag.getText().toString().replace(" ", "").length() == 0) {
                        Toast.makeText(PhoneBookJoin.this, "请填写标签", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // type is 0 until a popup choice or a loaded entry with a known code sets it.
                    if (type == 0) {
                        Toast.makeText(PhoneBookJoin.this, "请选择分类", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (editPhone.getText().toString().replace(" ", "").length() != 0
                            && !Formattojudge.isMobileNO2(editPhone.getText().toString())) {
                        Toast.makeText(PhoneBookJoin.this, "请填写正确手机号", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    if (editTel.getText().toString().replace(" ", "").length() != 0
                            && !Formattojudge.isMobiledian(editTel.getText().toString())) {
                        Toast.makeText(PhoneBookJoin.this, "请填写正确座机号", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // Code 0 marks this as the save request. The progress dialog is closed in
                    // MyHandler case 0, -1 or -2.
                    manager.request(createParems(), 0);
                    dialog.showProgressDialog();
                    break;
            }
        }

    }

    // 加入/修改 电话
    private String createParems() {
        JSONObject jo = new JSONObject();
        try {
            // id 0 is sent for a new entry, and the ID from the lookup is sent for an edit. The
            // tag is the only field sent with its spaces removed.
            jo.put("id", id);
            jo.put("siteID", cityId);
            jo.put("dirclass1", type);
            jo.put("telName", editName.getText().toString());
            jo.put("tel", editTel.getText().toString());
            jo.put("mobile", editPhone.getText().toString());
            jo.put("tag", editTag.getText().toString().replace(" ", ""));
            jo.put("userName", utils.getUserName());
            jo.put("usiteID", utils.getouSiteID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetTelInfo", jo);
        return params;
    }

    private String createParemsGetTel() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", cityId);
            jo.put("userName", utils.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetUserTelInfo", jo);
        return params;
    }

    /**
     * Turns the popup position (1 to 12) into the category code stored in type. For example,
     * position 4 (教育/培训) gives 30. A position outside 1 to 12 leaves type as it was.
     */
    private class recintfce implements UtispopupWindow.RecPositionInterface {

        @Override
        public void danxuan(int danxuan) {
            switch (danxuan) {
                case 1: // 餐饮美食
                    type = 27;
                    break;
                case 2: // 休闲娱乐
                    type = 16697;
                    break;
                case 3: // 旅游出行
                    type = 28;
                    break;
                case 4:
                    type = 30;
                    break;
                case 5: // 医疗卫生
                    type = 31;
                    break;
                case 6:
                    type = 35;
                    break;
                case 7: // 房产建材
                    type = 16699;
                    break;
                case 8: // 农/林/渔/牧
                    type = 16700;
                    break;
                case 9:
                    type = 36;
                    break;
                case 10: // 其他类别
                    type = 16968;
                    break;
                case 11: // 生活服务
                    type = 16695;
                    break;
                case 12:
                    type = 16696;
                    break;
            }
            Log.i("type", type + "");
        }

        @Override
        public void jobPostionCallBack(String text) {
        }
    }

    /**
     * Any malformed JSON, or a missing ServerInfo key or field, throws and is swallowed here. id
     * is assigned first, before the other fields are read into a new info object.
     */
    private void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject jsObject = new JSONObject(result);
                if (jsObject.getString("ServerInfo") != null) {
                    JSONObject jsonObject = jsObject.getJSONObject("ServerInfo");
                    id = jsonObject.getInt("ID");
                    String ID = jsonObject.getString("ID");
                    String TelName = jsonObject.getString("TelName");
                    String Tag = jsonObject.getString("Tag");
                    String Tel = jsonObject.getString("Tel");
                    String Moblie = jsonObject.getString("Moblie");
                    String ShopID = jsonObject.getString("Dirclass1");
                    info = new LifeTelInformationInfo();
                    info.setTelName(TelName);
                    info.setTag(Tag);
                    info.setTel(Tel);
                    info.setMoblie(Moblie);
                    info.setShopID(ShopID);
                    info.setID(ID);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Holds the activity only weakly, so a reply that arrives after the activity is gone is
     * dropped instead of keeping the activity alive.
     */
    private static class MyHandler extends Handler {
        WeakReference<PhoneBookJoin> ref;

        public MyHandler(PhoneBookJoin base) {
            ref = new WeakReference<PhoneBookJoin>(base);
        }

        @Override
        public void handleMessage(Message msg) {
            final PhoneBookJoin theThis = ref.get();

            if (theThis == null)
                return;


            theThis.layoutLoad.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    String result = (String) msg.obj;
                    theThis.dialog.closeProgressDialog();
                    try {
                        JSONObject jo = new JSONObject(result);
                        JSONObject js = jo.getJSONObject("MessageList");
                        String str = js.getString("message");
                        // On success, an add opens PhoneBookAddSuccess and an edit shows a toast;
                        // both then close this screen. Any other message text from the server is
                        // shown as a toast and the form stays open.
                        if (str.equals("Success")) {
                            if (theThis.id == 0) {
                                theThis.startActivity(new Intent(theThis, PhoneBookAddSuccess.class));
                            } else {
                                Toast.makeText(theThis, "修改成功", Toast.LENGTH_SHORT).show();
                            }
                            theThis.finish();
                        } else {
                            Toast.makeText(theThis, str, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // The lookup reply is parsed and then applied to the form in that order, because
                // setData reads id and info as parserResult sets them.
                case 1:
                    result = (String) msg.obj;
                    theThis.parserResult(result);
                    theThis.setData();
                    break;
                // -1 and -2 are the network error codes; the dialog is closed and a toast is shown.
                case -1:
                    theThis.dialog.closeProgressDialog();
                    Toast.makeText(theThis, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    theThis.dialog.closeProgressDialog();
                    Toast.makeText(theThis, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
