/*
 * Builds and submits a classified post titled "医疗健康". onCreate wires the views, restores a draft
 * saved for the same city and user, prefills contact fields and asks the server for user details.
 * MyHandler receives every network reply and dispatches by message code to setparJson,
 * parsernewszone or the user-info prefill. Category and area picks come back through
 * recintfce.danxuan and service items through the dialogstr dialog. creatParamsjie packs these
 * with the text fields into the submit request. Photos chosen in onActivityResult upload one by
 * one, and submit waits until mapUrl holds a result for each.
 */
package com.zalteno.ccoocity.ui.classlife;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zalteno.ccoocity.ui.classlifeInfo.JiekouAndJiexi;
import com.zalteno.ccoocity.ui.classlifeInfo.JsonclassLifeDeta;
import com.zalteno.ccoocity.ui.classlifeInfo.mNext;
import com.zalteno.ccoocity.ui.release.MenuFragment;
import com.zalteno.ccoocity.ui.release.UtispopupWindow;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.MemoryUserInfo;
import com.zalteno.ccoocity.util.ParserUserInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.io.Serializable;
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
 * @功能说明: 医疗健康 回复
 */
public class Reply_yiliao_Fragment extends BaseActivity implements View.OnClickListener {
    private TextView rec_tv_back, rec_tv_title;
    private View rec_pop_view;
    private LinearLayout sortlinear_rec;
    private PublicUtils utils;
    private EditText editText_rec_full01, editText_rec_full02, editText_rec_full03, editText_rec_full04, editText_rec_full05,
            editText_rec_full06, editText_rec_full07, editText_rec_fuwu04;
    private TextView textView_rec_Adds, textView_rec_fuwu01, textView_rec_fuwu02;
    private TextView editText_rec_fuwu041111;
    private LinearLayout linear_rec_Adds, linear_rec_fuwu01, linear_rec_fuwu02, linear_rec_fuwu05, linear_password;
    private Button button_user_recfull;
    private MyProgressDialog pdDialog;

    private SocketManager2 manager;
    private ParserUserInfo info;
    /**
     * leibies holds category names in mNext order, so a popup position maps straight back to an
     * mNext index; quyus and quyusid are parallel arrays of area names and area ids.
     */
    private String[] leibies, quyus;
    private int[] quyusid;
    /**
     * Category list passed in by the intent under "mNext"; classID2 indexes into it, and each
     * entry's getNext() list supplies the service items shown in the dialog.
     */
    private List<mNext> mNext;
    private EditText editText_password01, editText_password02;
    /**
     * 打开相机的标示
     */
    public static final int PHOTO_CAMERA = 0;
    private String userID;
    private int cityId;
    private LinearLayout load_layout_house, news_ll_fault_house;

    private UtispopupWindow popWindow;
    private JiekouAndJiexi jiekouAndJiexi;
    private View addView;
    /**
     * Upload results keyed by integer; creatParamsjie joins its values with "|" into the images
     * parameter, and the submit check compares its size with the photo strip's child count.
     */
    private Map<Integer, String> mapUrl;
    /**
     * Created at field initialisation so SocketManager2 can be given it in onCreate; onDestroy
     * empties its queue and nulls the field.
     */
    private MyHandler handler = new MyHandler(this);

    private JsonclassLifeDeta entity1 = null;
    /**
     * Passed unchanged to every setMesgge call.
     */
    int popupMode = 0;
    /**
     * Tells danxuan which popup is open: 1 for the area list, 2 for the category list, -1 before
     * either has been opened.
     */
    private int danx = -1;
    private recintfce recintfces;
    /**
     * Area id sent with the post; stays 0 when no area has been picked or restored from the draft.
     */
    private int areaID = 0;
    /**
     * classID1 comes from the intent and is sent as is; classID2 is an index into mNext, not an
     * id, and creatParamsjie converts it with getID.
     */
    private int classID1 = 0, classID2 = 0;
    private SharedPreferences spf;
    /**
     * Cleared in onDestroy so MyHandler ignores replies that arrive after the screen is gone.
     */
    private boolean exit = true;
    private TiebaReturnDialog returnDialog;
    /**
     * True until the user-info reply (handler case 5) arrives; while true, back simply finishes
     * and network errors show the retry panel.
     */
    private boolean flagload = true;
    /**
     * flag01 blocks a second submit and flag02 a second area-list request while one is pending;
     * both return to true on the matching reply or on any network error.
     */
    private boolean flag01 = true, flag02 = true;
    private String imagename = "";
    /**
     * Counts every photo handed to an upload task and is passed to each task; nothing here
     * decrements it.
     */
    private int imageNum = 0;
    private List<Bitmap> listbit = new ArrayList<Bitmap>();
    /**
     * Set when the stored user name is empty; it shows the password rows and turns on the password
     * checks and the passWord parameter.
     */
    private boolean passfalg = false;

    /**
     * 解析发布结果，成功后跳转到列表页
     */
    public boolean setparJson(String strjson, Context context) {
        boolean execute = false;
        JsonGroupDeta entity = null;
        if (strjson != null) {
            entity = JsonMyUtils.result(strjson, JsonGroupDeta.class);
            // Codes 1000 and 1001 both count as success: the screen opens MymainActivity in LIST
            // mode with this category's entity, the category list and fixed class id 3, then
            // finishes and returns true.
            if (entity != null && (entity.getMessageList().getCode() == 1000 || entity.getMessageList().getCode() == 1001)) {
                Toast.makeText(context, "信息发布成功，等待审核", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, MymainActivity.class);
                intent.putExtra("what", MymainActivity.LIST);
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", entity1);
                bundle.putSerializable("leibieSUM", (Serializable) mNext);
                bundle.putInt("classid", 3);
                bundle.putString("classname", "医疗健康");
                bundle.putInt("class1num", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                execute = true;
            } else if (entity != null) {
                Toast.makeText(context, entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
        }
        return execute;
    }

    @Override
    public void onDestroy() {
        // Emptying the queue and nulling the handler stops pending replies; exit is also cleared,
        // and MyHandler checks it before touching any view for a reply posted later.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        exit = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classlife_hunqing_fragment);
        load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
        news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
        load_layout_house.setOnClickListener(this);
        news_ll_fault_house.setOnClickListener(this);
        info = new ParserUserInfo();
        recintfces = new recintfce();
        rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
        rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
        rec_tv_title.setText("医疗健康");
        // Entry 0 of MenuFragment.datapic is skipped, so the area arrays hold one entry fewer:
        // with 4 entries, quyus gets entries 1 to 3 at positions 0 to 2. With an empty list both
        // arrays stay null and tapping the area row fetches the list instead.
        if (MenuFragment.datapic.size() > 0) {
            quyus = new String[MenuFragment.datapic.size() - 1];
            quyusid = new int[MenuFragment.datapic.size() - 1];
            for (int i = 1; i < MenuFragment.datapic.size(); i++) {
                quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
                quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
            }
        }

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The category list and classID1 come from the intent; without a bundle mNext and leibies
        // stay null and the category popup never opens.
        if (bundle != null) {
            entity1 = (JsonclassLifeDeta) bundle.getSerializable("entity");
            mNext = (List<mNext>) intent.getSerializableExtra("mNext");
            classID1 = intent.getIntExtra("classID1", 0);
            if (mNext != null) {
                leibies = new String[mNext.size()];
                for (int i = 0; i < mNext.size(); i++) {
                    leibies[i] = mNext.get(i).getName();
                }
            }
        }
        popWindow = new UtispopupWindow(this);
        rec_pop_view = findViewById(R.id.rec_pop_view);
        sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
        editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);//所在地
        editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);//标题
        editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);//详细描述
        editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);//联系人
        editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);//联系电话
        editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);//电子邮箱
        editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);//QQ号码
        editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);
        linear_rec_fuwu01 = (LinearLayout) findViewById(R.id.linear_rec_fuwu01);//类别
        linear_rec_fuwu02 = (LinearLayout) findViewById(R.id.linear_rec_fuwu02);//服务项目
        linear_rec_fuwu05 = (LinearLayout) findViewById(R.id.linear_rec_fuwu05);//公司名称
        // The company row is hidden; the hospital-name field editText_rec_fuwu04 gets its label
        // from the TextView set just below.
        linear_rec_fuwu05.setVisibility(View.GONE);

        textView_rec_fuwu01 = (TextView) findViewById(R.id.textView_rec_fuwu01);//类别
        textView_rec_fuwu02 = (TextView) findViewById(R.id.textView_rec_fuwu02);//服务项目
        editText_rec_fuwu04 = (EditText) findViewById(R.id.editText_rec_fuwu04);//输入框名称
        editText_rec_fuwu041111 = (TextView) findViewById(R.id.editText_rec_fuwu041111);//输入框名称
        editText_rec_fuwu041111.setText("医院名称");


        textView_rec_Adds = (TextView) findViewById(R.id.textView_rec_Adds);
        linear_rec_Adds = (LinearLayout) findViewById(R.id.linear_rec_Adds);


        button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
        // Draft storage for this form; a draft is restored only when its stored city id and user
        // id both equal the current ones, so a draft from another city or user is ignored.
        spf = getSharedPreferences("yiliaofuwu", Context.MODE_PRIVATE);
        utils = new PublicUtils(this);
        cityId = utils.getCityId();
        userID = utils.getUserID();
        returnDialog = new TiebaReturnDialog(this);

        int memoryCityId = spf.getInt("memoryCityId", 0);
        String memeoryUserId = spf.getString("memeoryUserId", "");
        if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
            String suozaidiqu = spf.getString("suozaidiqu", "请选择");
            textView_rec_Adds.setText(suozaidiqu);
            // The area id is recovered by matching the saved area label against quyus; the last
            // match wins, and with no match or no area list areaID stays 0.
            if (quyus != null) {
                for (int i = 0; i < quyus.length; i++) {
                    if (suozaidiqu.equals(quyus[i])) {
                        areaID = quyusid[i];
                    }
                }
            }
            editText_rec_fuwu04.setText(spf.getString("shurumingcheng", ""));
            editText_rec_full01.setText(spf.getString("suozaidi", ""));
            editText_rec_full02.setText(spf.getString("biaoti", ""));
            editText_rec_full03.setText(spf.getString("xiangximiaoshu", ""));
            editText_rec_full04.setText(spf.getString("lianxiren", ""));
            editText_rec_full05.setText(spf.getString("lianxidianhua", ""));
            editText_rec_full06.setText(spf.getString("dianziyouxiang", ""));
            editText_rec_full07.setText(spf.getString("QQhaoma", ""));
        }
        linear_password = (LinearLayout) findViewById(R.id.linear_password);//密码
        editText_password01 = (EditText) findViewById(R.id.editText_password01);
        editText_password02 = (EditText) findViewById(R.id.editText_password02);
        // An empty stored user name means the post needs its own delete password, so the password
        // rows are shown and passfalg enables their checks in onClick.
        if (Utils.isNullOrEmpty(new PublicUtils(
                getApplicationContext()).getUserName())) {
            passfalg = true;
            linear_password.setVisibility(View.VISIBLE);
        }

        // The add-photo tile is inflated once and kept in addView; its image opens the picker, and
        // it is handed to every upload task together with the strip.
        addView = LayoutInflater.from(this).inflate(
                R.layout.item_photo_add_resume, null);
        ImageView img = (ImageView) addView.findViewById(R.id.image);
        img.setOnClickListener(this);
        mapUrl = new HashMap<Integer, String>();
        sortlinear_rec.addView(addView);

        // Contact fields the draft left empty are filled from MenuFragment's stored user values;
        // the user-info reply may later overwrite the contact name and phone.
        if (editText_rec_full04.length() == 0) {
            editText_rec_full04.append(MenuFragment.USERNAME);
        }
        if (editText_rec_full05.length() == 0) {
            editText_rec_full05.append(MenuFragment.USERTEL);
        }
        if (editText_rec_full06.length() == 0) {
            editText_rec_full06.append(MenuFragment.USEREMLE);
        }
        if (editText_rec_full07.length() == 0) {
            editText_rec_full07.append(MenuFragment.USERQQ);
        }

        rec_tv_back.setOnClickListener(this);
        linear_rec_Adds.setOnClickListener(this);
        button_user_recfull.setOnClickListener(this);
        linear_rec_fuwu01.setOnClickListener(this);
        linear_rec_fuwu02.setOnClickListener(this);

        manager = new SocketManager2(handler);
        pdDialog = new MyProgressDialog(this);
        jiekouAndJiexi = new JiekouAndJiexi();
        // The number given to request lines up with the handler case that reads the reply: 5 here
        // for user info, 0 for submit and 1 for the area list.
        manager.request(info.RequestEditData(utils, 10), 5);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. Before the user-info reply it just finishes; afterwards
        // it shows the return dialog and either clears the draft and exits when every field is
        // empty, or arms the dialog's submit to save the draft first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flagload) {
                this.finish();
            } else {
                returnDialog.show();
                //所有输入为空时清除草稿并直接退出
                if (textView_rec_Adds.getText().toString().equals("")
                        && textView_rec_fuwu01.getText().toString().equals("")
                        && textView_rec_fuwu02.getText().toString().equals("")
                        && editText_rec_fuwu04.getText().toString().equals("")
                        && editText_rec_full01.getText().toString().equals("")
                        && editText_rec_full02.getText().toString().equals("")
                        && editText_rec_full03.getText().toString().equals("")
                        && editText_rec_full04.getText().toString().equals("")
                        && editText_rec_full05.getText().toString().equals("")
                        && editText_rec_full06.getText().toString().equals("")
                        && editText_rec_full07.getText().toString().equals("")) {
                    // commit writes synchronously, so the cleared draft is stored before the
                    // activity finishes.
                    spf.edit().clear().commit();
                    finish();
                } else {
                    returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
                        @Override
                        public void onSubmit() {
                            // Every field is saved trimmed, together with the city and user ids
                            // that onCreate compares before restoring; "/" in the service-items
                            // label is stored as "_".
                            SharedPreferences.Editor edit = spf.edit();
                            edit.putInt("memoryCityId", cityId);
                            edit.putString("memeoryUserId", userID);
                            edit.putString("leibie", textView_rec_fuwu01.getText().toString().trim());
                            edit.putString("fuwuxiangmu", textView_rec_fuwu02.getText().toString().trim().replace("/", "_"));
                            edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
                            edit.putString("shurumingcheng", editText_rec_fuwu04.getText().toString().trim());
                            edit.putString("suozaidi", editText_rec_full01.getText().toString().trim());
                            edit.putString("biaoti", editText_rec_full02.getText().toString().trim());
                            edit.putString("xiangximiaoshu", editText_rec_full03.getText().toString().trim());
                            edit.putString("lianxiren", editText_rec_full04.getText().toString().trim());
                            edit.putString("lianxidianhua", editText_rec_full05.getText().toString().trim());
                            edit.putString("dianziyouxiang", editText_rec_full06.getText().toString().trim());
                            edit.putString("QQhaoma", editText_rec_full07.getText().toString().trim());
                            edit.commit();
                            finish();
                        }
                    });
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Checks run in order and only the first failure is reported, focusing the field where
            // one applies; phone is required, while email and QQ are format-checked only when
            // non-empty.
            case R.id.button_user_recfull: //发布
                if (Tool.isNetworkConnected(this)) {
                    if (textView_rec_fuwu01.getText().toString().equals("请选择")) {
                        getFocus(textView_rec_fuwu01);
                        Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
                    } else if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0 && equipments.length() == 0) {
                        Toast.makeText(this, "请选择服务项目", Toast.LENGTH_SHORT).show();

                    } else if (editText_rec_fuwu04.getText().toString().trim().length() == 0) {
                        getFocus(editText_rec_fuwu04);
                        Toast.makeText(this, "请输入医院名称", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full02.getText().toString().trim().length() == 0) {
                        getFocus(editText_rec_full02);
                        Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full02.getText().toString().trim().length() < 5 || editText_rec_full02.getText().toString().trim().length() > 50) {
                        getFocus(editText_rec_full02);
                        Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full03.getText().toString().trim().length() == 0) {
                        getFocus(editText_rec_full03);
                        Toast.makeText(this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full03.getText().toString().trim().length() < 4) {
                        getFocus(editText_rec_full03);
                        Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full03.getText().toString().trim().length() > 2000) {
                        getFocus(editText_rec_full03);
                        Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
                    } else if (editText_rec_full05.getText().toString().trim().length() == 0) {
                        getFocus(editText_rec_full05);
                        Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                    } else if (!Formattojudge.isMobileNO(editText_rec_full05.getText().toString().trim()) && editText_rec_full05.getText().toString().trim().length() > 0) {
                        getFocus(editText_rec_full05);
                        Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
                    } else if (!Formattojudge.isEmail(editText_rec_full06.getText().toString().trim()) && editText_rec_full06.getText().toString().trim().length() > 0) {
                        getFocus(editText_rec_full06);
                        Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
                    } else if (!Formattojudge.isPost(editText_rec_full07.getText().toString().trim()) && editText_rec_full07.getText().toString().trim().length() > 0) {
                        getFocus(editText_rec_full07);
                        Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
                    } else if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
                        Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
                    } else if (passfalg && editText_password01.getText().toString().trim().length() < 3) {
                        getFocus(editText_password01);
                        Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
                    } else if (passfalg && !Formattojudge.password(editText_password01.getText().toString().trim())) {
                        getFocus(editText_password01);
                        Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
                    } else if (passfalg && !editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())) {
                        getFocus(editText_password01);
                        Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
                    } else if (flag01) {
                        flag01 = false;
                        pdDialog.show();
                        manager.request(creatParamsjie(), 0);
                    } else {
                        Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.news_ll_fault_house:
                // Retry after a failed user-info load: re-sends the same request and swaps the
                // error panel back for the loading panel.
                manager.request(info.RequestEditData(utils, 10), 5);
                load_layout_house.setVisibility(View.VISIBLE);
                news_ll_fault_house.setVisibility(View.GONE);
                break;
            case R.id.image:
                Intent intent = new Intent(this, ImageChoseActivity.class);
                // The picker is told how many more photos fit: 9 minus the strip's children, so a
                // strip with 3 children allows 6.
                intent.putExtra("number", 9 - sortlinear_rec.getChildCount());
                startActivityForResult(intent, 1000);
                break;
            case R.id.linear_rec_fuwu01://类别
                // danx tells danxuan that the coming popup position belongs to the category list.
                danx = 2;
                if (mNext != null) {
                    rec_pop_view.setVisibility(View.VISIBLE);
                    popWindow.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别", textView_rec_fuwu01.getText().toString(), "", recintfces, textView_rec_fuwu01, "", popupMode);
                }
                break;
            case R.id.linear_rec_fuwu02://服务项目
                // dialogstr reads multiFlags, which danxuan creates when a category is picked; the
                // row itself is made visible only for a category with sub-items.
                dialogstr();
                break;
            case R.id.linear_rec_Adds: // 所在地区
                danx = 1;
                // Without a cached area list the first tap fetches it and parsernewszone opens the
                // popup when it arrives; flag02 ignores further taps until then.
                if (quyus == null) {
                    if (flag02) {
                        flag02 = false;
                        pdDialog.show();
                        manager.request(jiekouAndJiexi.creatParamsQian(cityId), 1);
                    }
                } else {
                    rec_pop_view.setVisibility(View.VISIBLE);
                    popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择区域", textView_rec_Adds.getText().toString(), "", recintfces, textView_rec_Adds, "", popupMode);
                }
                break;
            case R.id.rec_tv_back: // 退出
                // Same flow as the back key in onKeyDown.
                if (flagload) {
                    this.finish();
                } else {
                    returnDialog.show();
                    //所有输入为空时清除草稿并直接退出
                    if (textView_rec_Adds.getText().toString().equals("")
                            && textView_rec_fuwu01.getText().toString().equals("")
                            && textView_rec_fuwu02.getText().toString().equals("")
                            && editText_rec_fuwu04.getText().toString().equals("")
                            && editText_rec_full01.getText().toString().equals("")
                            && editText_rec_full02.getText().toString().equals("")
                            && editText_rec_full03.getText().toString().equals("")
                            && editText_rec_full04.getText().toString().equals("")
                            && editText_rec_full05.getText().toString().equals("")
                            && editText_rec_full06.getText().toString().equals("")
                            && editText_rec_full07.getText().toString().equals("")) {
                        spf.edit().clear().commit();
                        finish();
                    } else {
                        returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
                            @Override
                            public void onSubmit() {
                                SharedPreferences.Editor edit = spf.edit();
                                edit.putInt("memoryCityId", cityId);
                                edit.putString("memeoryUserId", userID);
                                edit.putString("leibie", textView_rec_fuwu01.getText().toString().trim());
                                edit.putString("fuwuxiangmu", textView_rec_fuwu02.getText().toString().trim().replace("/", "_"));
                                edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
                                edit.putString("shurumingcheng", editText_rec_fuwu04.getText().toString().trim());
                                edit.putString("suozaidi", editText_rec_full01.getText().toString().trim());
                                edit.putString("biaoti", editText_rec_full02.getText().toString().trim());
                                edit.putString("xiangximiaoshu", editText_rec_full03.getText().toString().trim());
                                edit.putString("lianxiren", editText_rec_full04.getText().toString().trim());
                                edit.putString("lianxidianhua", editText_rec_full05.getText().toString().trim());
                                edit.putString("dianziyouxiang", editText_rec_full06.getText().toString().trim());
                                edit.putString("QQhaoma", editText_rec_full07.getText().toString().trim());
                                edit.commit();
                                finish();
                            }
                        });
                    }
                }
                break;

            default:
                break;
        }
    }

    private String creatParamsjie() {
        // Every JiekouAndJiexi field used here is overwritten on each call, so values left from a
        // failed submit do not carry over into the next request.
        jiekouAndJiexi.classID1 = classID1;
        jiekouAndJiexi.classID2 = mNext.get(classID2).getID();
        if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0) {
            // Ids fill the classID3 fields from classID3_5 downward in list order: "12|34|56"
            // gives classID3_5=12, classID3_4=34, classID3_3=56 and leaves the first two at 0. A
            // count above 5 leaves all five at 0; the dialog stops new checks at 5.
            String[] eqp = equipments.split("\\|");
            jiekouAndJiexi.classID3_1 = 0;
            jiekouAndJiexi.classID3_2 = 0;
            jiekouAndJiexi.classID3_3 = 0;
            jiekouAndJiexi.classID3_4 = 0;
            jiekouAndJiexi.classID3_5 = 0;
            switch (eqp.length) {
                case 1:
                    jiekouAndJiexi.classID3_5 = Integer.parseInt(eqp[0]);
                    break;
                case 2:
                    jiekouAndJiexi.classID3_4 = Integer.parseInt(eqp[1]);
                    jiekouAndJiexi.classID3_5 = Integer.parseInt(eqp[0]);
                    break;
                case 3:
                    jiekouAndJiexi.classID3_3 = Integer.parseInt(eqp[2]);
                    jiekouAndJiexi.classID3_4 = Integer.parseInt(eqp[1]);
                    jiekouAndJiexi.classID3_5 = Integer.parseInt(eqp[0]);
                    break;
                case 4:
                    jiekouAndJiexi.classID3_2 = Integer.parseInt(eqp[3]);
                    jiekouAndJiexi.classID3_3 = Integer.parseInt(eqp[2]);
                    jiekouAndJiexi.classID3_4 = Integer.parseInt(eqp[1]);
                    jiekouAndJiexi.classID3_5 = Integer.parseInt(eqp[0]);
                    break;
                case 5:
                    jiekouAndJiexi.classID3_1 = Integer.parseInt(eqp[4]);
                    jiekouAndJiexi.classID3_2 = Integer.parseInt(eqp[3]);
                    jiekouAndJiexi.classID3_3 = Integer.parseInt(eqp[2]);
                    jiekouAndJiexi.classID3_4 = Integer.parseInt(eqp[1]);
                    jiekouAndJiexi.classID3_5 = Integer.parseInt(eqp[0]);
                    break;
            }
        } else {
            jiekouAndJiexi.classID3_1 = 0;
            jiekouAndJiexi.classID3_2 = 0;
            jiekouAndJiexi.classID3_3 = 0;
            jiekouAndJiexi.classID3_4 = 0;
            jiekouAndJiexi.classID3_5 = 0;
        }
        jiekouAndJiexi.company = editText_rec_fuwu04.getText().toString().trim();
        jiekouAndJiexi.userName = new PublicUtils(getApplicationContext())
                .getUserName();
        jiekouAndJiexi.areaID = areaID;
        jiekouAndJiexi.address = editText_rec_full01.getText().toString()
                .trim();
        jiekouAndJiexi.title = editText_rec_full02.getText().toString().trim();
        jiekouAndJiexi.info = editText_rec_full03.getText().toString().trim();
        jiekouAndJiexi.linkMan = editText_rec_full04.getText().toString()
                .trim();
        jiekouAndJiexi.tel = editText_rec_full05.getText().toString().trim();
        jiekouAndJiexi.email = editText_rec_full06.getText().toString().trim();
        jiekouAndJiexi.qq = editText_rec_full07.getText().toString().trim();
        // The delete password is sent only when the password rows were shown; otherwise it is the
        // empty string.
        if (passfalg) {
            jiekouAndJiexi.passWord = editText_password01.getText().toString().trim();
        } else {
            jiekouAndJiexi.passWord = "";
        }
        // Joins mapUrl values with "|" in HashMap iteration order, replacing "m." with "." in each
        // first; with no photos images stays the empty string.
        String umapges = "";
        Set<Integer> keysSet = mapUrl.keySet();
        Iterator<Integer> iterator = keysSet.iterator();
        while (iterator.hasNext()) {
            Object keys = iterator.next();
            Object values = mapUrl.get(keys);
            if (values.toString().contains("m.")) {
                values = values.toString().replace("m.", ".");
            }
            if (umapges.length() > 0) {
                umapges = umapges + "|" + values;
            } else {
                umapges = umapges + values;
            }
        }

        jiekouAndJiexi.images = umapges;
        return jiekouAndJiexi.creatParamsFuwu(cityId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera branch rebuilds the file path from imagename under a "shangchuan"
                // folder in external storage and hands it to ImageCreateActivity; its RESULT_IMAGE
                // result is handled below.
                case PHOTO_CAMERA:

                    String file = Environment.getExternalStorageDirectory()
                            .getPath()
                            + File.separator
                            + "shangchuan"
                            + File.separator + imagename + ".jpg";

                    Intent intent = new Intent(this, ImageCreateActivity.class);
                    intent.putExtra("imagefile", file);
                    startActivityForResult(intent, 200);
                    break;
            }

        }


        // This compares resultCode, not requestCode.
        if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
            // Each photo gets a compressed bitmap appended to listbit, its own progress row and
            // its own upload task; the strip's last child is removed before the task starts, and
            // the task receives the strip, addView and mapUrl.
            imageNum++;
            listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
            sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
            View children02 = LayoutInflater.from(this).inflate(
                    R.layout.item_photo_resume, null);
            ProgressBar progressBar2 = (ProgressBar) children02
                    .findViewById(R.id.progressBar);
            HttpMultipartPost3 post2 = new HttpMultipartPost3(this, data.getExtras().getString("file"),
                    progressBar2, mapUrl, addView, sortlinear_rec, imageNum, listbit, children02);
            post2.execute("");
        }

        if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
            // A picker result carries a map of paths; each goes through the same steps as a single
            // edited photo, so imageNum and listbit grow by the map's size.
            Map<String, String> maps = (Map<String, String>) data.getExtras().getSerializable("map");
            Set<String> keySet = maps.keySet();
            for (String key : keySet) {
                imageNum++;
                listbit.add(BitmapCompress.getimage1(maps.get(key)));
                sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
                View children02 = LayoutInflater.from(this).inflate(
                        R.layout.item_photo_resume, null);
                ProgressBar progressBar2 = (ProgressBar) children02
                        .findViewById(R.id.progressBar);
                HttpMultipartPost3 post2 = new HttpMultipartPost3(this, maps.get(key),
                        progressBar2, mapUrl, addView, sortlinear_rec, imageNum, listbit, children02);
                post2.execute("");
            }

        }
    }

    /**
     * Receives selections from UtispopupWindow; positions arrive 1-based, so danx01 - 1 is the
     * array index, and danx decides whether the pick is an area or a category.
     */
    public class recintfce implements UtispopupWindow.RecPositionInterface {

        @Override
        public void jobPostionCallBack(String jobID) {

        }

        @Override
        public void danxuan(int danx01) {
            switch (danx) {
                case 1:
                    // Example: position 2 in the area popup stores quyusid[1].
                    areaID = quyusid[danx01 - 1];
                    break;
                case 2:
                    // The first category pick, or a different one, clears equipments, the checked
                    // count and the label, and resizes multiFlags to the new category's sub-item
                    // count (0 when it has none); re-picking the same category keeps earlier
                    // choices.
                    if (classID2 != danx01 - 1 || multiFlags == null) {
                        equipments = "";
                        single = 0;
                        textView_rec_fuwu02.setText("请选择");
                        multiFlags = new boolean[mNext.get(danx01 - 1).getNext() == null ? 0 : mNext.get(danx01 - 1).getNext().size()];
                        for (int i = 0; i < multiFlags.length; i++) {
                            multiFlags[i] = false;
                        }
                    }
                    classID2 = danx01 - 1;
                    // The service-item row is shown only when the category has sub-items, matching
                    // the condition submit uses before requiring them.
                    if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0) {
                        linear_rec_fuwu02.setVisibility(View.VISIBLE);
                    } else {
                        linear_rec_fuwu02.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }


    /**
     * equipments holds committed service-item ids joined by "|", and single counts them; both
     * change only when the dialog's OK button is pressed.
     */
    String equipments = "";
    int single = 0;
    //-------------------------------------------------dialog部分---------------------------------------------------//
    private MyduoAdapter mAdapter;
    private Dialog mMultiDialog;
    /**
     * multiFlags holds committed checkbox states; multiFlags01 and single01 are the working copies
     * the dialog edits, so closing without OK leaves the committed ones unchanged.
     */
    boolean[] multiFlags;
    private boolean[] multiFlags01 = new boolean[]{};
    private int single01 = 0;

    /**
     * 服务项目多选对话框
     */
    private void dialogstr() {
        // Committed state is copied into the working copies before the list is built, because the
        // adapter reads multiFlags01 and single01.
        multiFlags01 = new boolean[multiFlags.length];
        for (int i = 0; i < multiFlags.length; i++) {
            multiFlags01[i] = multiFlags[i];
        }
        single01 = single;
        AlertDialog.Builder multiBuilder = new AlertDialog.Builder(this);

        multiBuilder.setTitle(mNext.get(classID2).getKindNextTitle());
        View view = LayoutInflater.from(this).inflate(R.layout.release_home_fell_list, null);
        ListView listv = (ListView) view.findViewById(R.id.listView1);
        mAdapter = new MyduoAdapter();
        listv.setAdapter(mAdapter);
        UtilityForListView.setListViewHeightBasedOnChildren3(listv);  // listview 高度
        multiBuilder.setView(view);
        multiBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // Example: with sub-items 7 "A", 8 "B", 9 "C" and the first and third checked,
                // equipments becomes "7|9" and the label "A/C"; nothing checked restores the
                // placeholder label.
                String result = "";
                equipments = "";
                for (int i = 0; i < multiFlags01.length; i++) {
                    if (multiFlags01[i]) {
                        if (result.length() > 0) {
                            equipments = equipments + "|" + mNext.get(classID2).getNext().get(i).getID();
                            result = result + "/" + mNext.get(classID2).getNext().get(i).getName();
                        } else {
                            equipments = equipments + mNext.get(classID2).getNext().get(i).getID();
                            result = result + mNext.get(classID2).getNext().get(i).getName();
                        }
                    }
                }
                if (result.length() == 0) {
                    textView_rec_fuwu02.setText("请选择");
                } else {
                    textView_rec_fuwu02.setText(result);
                }
                // The working array itself becomes the committed one; the next dialogstr call
                // copies it again before editing.
                multiFlags = multiFlags01;
                single = single01;
            }
        });
        mMultiDialog = multiBuilder.create();
        mMultiDialog.show();

    }

    private class MyduoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count is the current category's sub-item count, 0 when it has none.
            return (mNext.get(classID2) == null || mNext.get(classID2).getNext() == null ? 0 : mNext.get(classID2).getNext().size());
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
        public View getView(final int pop, View arg1, ViewGroup arg2) {
            View conver = LayoutInflater.from(Reply_yiliao_Fragment.this).inflate(R.layout.release_home_fell_item,
                    arg2, false);
            TextView textView = (TextView) conver.findViewById(R.id.textView1);
            final CheckBox checkBox1 = (CheckBox) conver.findViewById(R.id.checkBox1);
            textView.setText(mNext.get(classID2).getNext().get(pop).getName());
            // The saved state is applied before the listener is attached, so binding a row does
            // not change single01.
            if (multiFlags01[pop]) {
                checkBox1.setChecked(true);
            } else {
                checkBox1.setChecked(false);
            }
            checkBox1.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    multiFlags01[pop] = isChecked;
                    if (isChecked) {
                        single01++;
                        // Reaching 5 checked redraws the list so unchecked rows become
                        // unclickable; dropping back to 4 redraws so the freshly inflated,
                        // clickable rows are usable again.
                        if (single01 >= 5) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        single01--;
                        if (single01 == 4) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            // Tapping anywhere on the row toggles the checkbox, which updates the working state
            // through the listener above.
            conver.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (checkBox1.isChecked()) {
                        checkBox1.setChecked(false);
                    } else {
                        checkBox1.setChecked(true);
                    }
                }
            });
            // With 5 already checked, unchecked rows ignore taps, capping the selection at the 5
            // classID3 fields creatParamsjie can fill.
            if (single01 >= 5 && !multiFlags01[pop]) {
                conver.setClickable(false);
                checkBox1.setClickable(false);
            }

            return conver;
        }
    }

    /**
     * Holds the activity weakly so queued replies do not keep it alive; a reply is dropped when
     * the activity is gone or exit is false, and otherwise dismisses the progress dialog before
     * the switch.
     */
    private static class MyHandler extends Handler {
        WeakReference<Reply_yiliao_Fragment> ref;

        public MyHandler(Reply_yiliao_Fragment activity) {
            ref = new WeakReference<Reply_yiliao_Fragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Reply_yiliao_Fragment activity = ref.get();
            if (activity != null && activity.exit) {
                activity.pdDialog.dismiss();
                switch (msg.what) {
                    // Cases -2 and -1 differ only in the message resource shown; both unlock
                    // submit and area requests, and during the first load they show the retry
                    // panel.
                    case -2:
                        activity.flag01 = true;
                        activity.flag02 = true;
                        Toast.makeText(activity, activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                        if (activity.flagload) {
                            activity.load_layout_house.setVisibility(View.GONE);
                            activity.news_ll_fault_house.setVisibility(View.VISIBLE);
                        }
                        break;
                    case -1:
                        activity.flag01 = true;
                        activity.flag02 = true;
                        Toast.makeText(activity, activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
                        if (activity.flagload) {
                            activity.load_layout_house.setVisibility(View.GONE);
                            activity.news_ll_fault_house.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Submit result: unlocks submit, then setparJson shows the outcome and on
                    // success leaves the screen.
                    case 0:
                        activity.flag01 = true;
                        String result = (String) msg.obj;
                        activity.setparJson(result, activity);
                        break;
                    // Area-list result: unlocks area requests and lets parsernewszone rebuild the
                    // arrays and open the popup.
                    case 1:
                        activity.flag02 = true;
                        String jsons = (String) msg.obj;
                        activity.parsernewszone(jsons);
                        break;
                    // User-info result: fills contact name and phone when parsing succeeds, then
                    // hides both panels and clears flagload even when parsing fails, so back and
                    // close then go through the draft dialog.
                    case 5:
                        String result5 = (String) msg.obj;
                        MemoryUserInfo memoryUserInfo = activity.info.parserYongHuInfo(result5, activity);
                        if (memoryUserInfo != null) {
                            String lianxiren = memoryUserInfo.getLianxiren();
                            String tel = memoryUserInfo.getTel();


                            activity.editText_rec_full04.setText(lianxiren);
                            activity.editText_rec_full05.setText(tel);
                        }

                        activity.load_layout_house.setVisibility(View.GONE);
                        activity.news_ll_fault_house.setVisibility(View.GONE);
                        activity.flagload = false;
                        break;
                }
            }
        }
    }

    private void parsernewszone(String jsons) {

        // Expects a MessageList object with code 1000 and a non-empty ServerInfo array; every
        // other outcome, null input and JSON errors included, shows the same download-failure
        // toast.
        if (jsons != null) {
            try {
                JSONObject newsobject = new JSONObject(jsons);
                JSONObject newsarray = newsobject.getJSONObject("MessageList");
                int code = (Integer) newsarray.getInt("code");
                if (code == 1000) {
                    JSONArray picarray = newsobject.optJSONArray("ServerInfo");
                    if (picarray != null && picarray.length() > 0) {
                        List<NewHouseInfo> datapic = NewHouseInfo.getjsonzone(picarray);
                        if (datapic != null && datapic.size() > 0) {
                            // Replaces the static MenuFragment.datapic, so a later onCreate builds
                            // its arrays without fetching, then rebuilds the area arrays skipping
                            // entry 0 as onCreate does.
                            MenuFragment.datapic.clear();
                            MenuFragment.datapic = datapic;

                            if (MenuFragment.datapic != null) {
                                quyus = new String[MenuFragment.datapic.size() - 1];
                                quyusid = new int[MenuFragment.datapic.size() - 1];
                                for (int i = 1; i < MenuFragment.datapic.size(); i++) {
                                    quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
                                    quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
                                }
                            }
                            // A list of one entry yields empty arrays and the no-areas toast;
                            // otherwise the popup opens anchored to the area row, as a tap on it
                            // would.
                            if (quyus != null && quyus.length > 0) {
                                rec_pop_view.setVisibility(View.VISIBLE);
                                popWindow.setMesgge(quyus, null, "", rec_pop_view, linear_rec_Adds, "选择地区", textView_rec_Adds.getText().toString(), "", recintfces, textView_rec_Adds, "", popupMode);
                            } else {
                                Toast.makeText(this, "无地区列表信息", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
        }
    }


}
