/*
 * Runs a form for registering a shop: name, contact, mobile or landline, address, description, a
 * two-level category, a two-level business area, and up to eight photos. Tapping the category or
 * area row the first time asks SocketManager2 for both lists under code 1. MyHandler parses the
 * reply into dataOne and dataTwo, and DoubleListDialogTool then shows them; its callbacks write
 * kind1/kind2 or adrr1/adrr2. Camera photos go through ImageCreateActivity and album photos
 * through ImageChoseActivity, and each one starts an HttpMultipartPost3 that is given the shared
 * mapUrl, layoutPhoto and add tile. Submit checks the fields, joins the mapUrl values into one
 * images string and sends it under code 0, which MyHandler also handles.
 */
package com.zalteno.ccoocity.ui.phonebook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.DoubleListDialogTool;
import com.zalteno.ccoocity.tools.HttpMultipartPost3;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.AllTypeInfo;
import com.zalteno.ccoocity.unity.AllTypeItemInfo;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入驻行业街
 *
 */
public class PhoneBookRuzhu extends BaseActivity{

    private LinearLayout layoutType ;//类别
    private LinearLayout layoutShop ;//商圈
    private LinearLayout layoutPhoto ;//上传图片
    private TextView title ;//标题
    private TextView submit ;//提交
    private ImageView back ;//返回
    private TextView textType ;//类别结果
    private TextView textShop ;//商圈结果
    private EditText editName ;// 店铺名称
    private EditText editMan;// 联系人
    private EditText editPhone ;// 手机
    private EditText editTel ;// 电话
    private EditText editAddress ;//地址
    private EditText editContent ;//内容
    private MyClick myClick ;
    private PublicUtils utils ;
    /**
     * First-level category ID set by TypeFace; 0 means nothing chosen yet, and submit refuses to
     * send while kind1 is 0.
     */
    private int kind1 = 0 ;
    /**
     * Second-level category ID set by TypeFace; submit does not check it, so 0 may be sent.
     */
    private int kind2 = 0 ;
    /**
     * First-level business area ID set by ShopFace; 0 blocks submit, like kind1.
     */
    private int adrr1 = 0 ;
    private int adrr2 = 0 ;
    /**
     * Timestamp base name of the pending camera file. It is kept in the saved state so
     * onActivityResult can rebuild the path if the activity is recreated while the camera is open.
     */
    private String imagename = "" ;
    private DoubleListDialogTool dialogToolType ;//类型
    private DoubleListDialogTool dialogToolShop ;//商圈
    private ShopFace shopFace ;
    private TypeFace typeFace ;
    private SocketManager2 manager ;
    private MyHandler handler ;
    /**
     * Category tree, empty until the first category or area list reply is parsed; MyClick treats
     * an empty list as "not loaded yet" and sends the request.
     */
    private List<AllTypeInfo> dataOne = new ArrayList<AllTypeInfo>() ;
    /**
     * Business area tree, filled from the AddrList part of the same reply that fills dataOne.
     */
    private List<AllTypeInfo> dataTwo = new ArrayList<AllTypeInfo>() ;
    /**
     * The "add photo" tile, kept as the last child of layoutPhoto; the photo count checks in set()
     * include it.
     */
    private View addView ;
    /**
     * Running count of images added, bumped before each upload task is created and passed to it,
     * so the first camera photo gets 1, the next image 2, and so on.
     */
    private int imageNum = 0 ;
    private List<Bitmap> listbit = new ArrayList<Bitmap>();// 图片的bitmap集合
    /**
     * Read by createParemsSubmit as the uploaded image URLs; it is a HashMap, so the join follows
     * HashMap iteration order, not the order the images were added.
     */
    private Map<Integer,String> mapUrl = new HashMap<Integer, String>() ;//上传服务器返回的URL
    /**
     * Read once in init and sent as siteID in both requests.
     */
    private int cityId ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore the camera file name before init, so a camera result arriving after recreation
        // still finds its file.
        if (savedInstanceState != null)
            imagename = savedInstanceState.getString("imagename", "");
        setContentView(R.layout.phone_ruzhu_layout);
        // init must run before set, because set uses the views, myClick and addView that init
        // creates.
        init();
        set();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagename", imagename);
    }

    private void init(){
        layoutType = (LinearLayout) findViewById(R.id.layout_type);
        layoutShop = (LinearLayout) findViewById(R.id.layout_shop);
        layoutPhoto = (LinearLayout) findViewById(R.id.layout_photo);
        title = (TextView) findViewById(R.id.tv_title);
        submit = (TextView) findViewById(R.id.submit);
        back = (ImageView) findViewById(R.id.btn_back);
        textType = (TextView) findViewById(R.id.text_type);
        textShop = (TextView) findViewById(R.id.text_shop);
        editName = (EditText) findViewById(R.id.edit_name);
        editMan = (EditText) findViewById(R.id.edit_man);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editTel = (EditText) findViewById(R.id.edit_tel);
        editAddress = (EditText) findViewById(R.id.edit_address);
        editContent = (EditText) findViewById(R.id.edit_content);
        // Inflated with no parent so set() can add it to layoutPhoto itself.
        addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
        // The handler is built before SocketManager2 because the manager is given it to deliver
        // replies.
        handler = new MyHandler(this) ;
        utils = new PublicUtils(this);
        manager = new SocketManager2(handler) ;
        myClick = new MyClick();
        dialogToolType = new DoubleListDialogTool(this) ;
        dialogToolShop = new DoubleListDialogTool(this) ;
        typeFace = new TypeFace() ;
        shopFace = new ShopFace() ;
        cityId = utils.getCityId();
    }
    private void set(){
        title.setText("入驻行业街");
        back.setOnClickListener(myClick);
        layoutType.setOnClickListener(myClick);
        layoutShop.setOnClickListener(myClick);
        submit.setOnClickListener(myClick);
        layoutPhoto.addView(addView);
        addView.setOnClickListener(new View.OnClickListener() {//在上传图片处添加点击事件
            @Override
            public void onClick(View v) {
                // The count includes the add tile, so 7 photos give 8 children and the dialog
                // opens, while 8 photos give 9 and the limit toast shows.
                if (layoutPhoto.getChildCount() > 8) {
                    Toast.makeText(PhoneBookRuzhu.this, "最多上传8张图片", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PhoneBookRuzhu.this);
                    builder.setTitle("图片来源");
                    builder.setNegativeButton("取消", null);
                    builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:// 相机拍照
                                    // 启动相机程序
                                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The kk pattern is the hour of day from 1 to 24; the name
                                    // only resolves to seconds, so two shots in the same second
                                    // get the same file name.
                                    imagename = DateFormat.format("yyyyMMddkkmmss", new Date()).toString();
                                    // The camera writes to external storage, so without mounted
                                    // media no capture is started.
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        // 判断内存卡是否可用
                                        // 首先检测图片存储路径是否存在，不存在先创建路径文件夹。
                                        File filePath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan");
                                        if (!filePath.exists()) {
                                            filePath.mkdirs();
                                        }
                                        // 保存图片文件全路径
                                        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + imagename + ".jpg");
                                        // With EXTRA_OUTPUT the camera writes the full image to
                                        // this file instead of returning it in the result Intent,
                                        // which is why onActivityResult rebuilds the path from
                                        // imagename.
                                        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                        startActivityForResult(i, 0);
                                    } else {
                                        Toast.makeText(PhoneBookRuzhu.this, "SD卡不存在",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case 1:// 从相册选择
                                    Intent intent = new Intent(PhoneBookRuzhu.this, ImageChoseActivity.class);
                                    // Remaining slots, counting the add tile: 3 photos plus the
                                    // tile give 4 children, so 9 - 4 = 5 more may be picked,
                                    // reaching the 8 limit.
                                    intent.putExtra("number", 9 - layoutPhoto.getChildCount());
                                    startActivityForResult(intent, 1000);
                                    break;

                            }
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });
    }

    /**
     * Builds the submit request: all fields go into one JSONObject, which
     * Parameter.createnewsParam wraps with the server method name. A JSONException is only
     * printed, so the wrapped object may be missing the keys after the failing put.
     */
    private String createParemsSubmit(){//提交时参数
        JSONObject jo = new JSONObject() ;
        String image = "" ;
        Set<Integer> keysSet = mapUrl.keySet();
        Iterator<Integer> iterator = keysSet.iterator();
        while (iterator.hasNext()){
            Object key = iterator.next();
            Object url = mapUrl.get(key);
            // String.replace changes every "m." in the URL, not only the first: "a/xm.jpg" becomes
            // "a/x.jpg", and a host part containing "m." is changed too.
            if (url.toString().contains("m.")) {
                url = url.toString().replace("m.", ".");
            }
            // A "|" goes only between entries: two URLs give "u1|u2", and an empty mapUrl sends an
            // empty string.
            if (image.length() > 0) {
                image = image + "|" + url;
            }else{
                image = image + url;
            }
        }
        try {
            jo.put("siteID",cityId);
            jo.put("userName",utils.getUserName());
            jo.put("images",image);
            jo.put("storeName",editName.getText().toString());
            jo.put("address",editAddress.getText().toString());
            jo.put("linkMan",editMan.getText().toString());
            jo.put("mobile",editPhone.getText().toString());
            jo.put("tel",editTel.getText().toString());
            jo.put("kind1",kind1);
            jo.put("kind2",kind2);
            jo.put("addr1",adrr1);
            jo.put("addr2",adrr2);
            jo.put("info",editContent.getText().toString());
            jo.put("ip", CcooApp.ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetStoreInfoAdd", jo);
        return params ;
    }
    /**
     * Only siteID is sent; one reply to this request carries both CategoryList and AddrList.
     */
    private String createParemsType(){//类型参数
        JSONObject jo = new JSONObject() ;
        try {
            jo.put("siteID",cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetStoreAllCategoryAndAddrList", jo);
        return params ;
    }

    //解析类型
    private void parserResultType(String result){
        // A null reply is ignored. Any parse error is swallowed, and entries appended before the
        // error stay in the lists, because nothing clears them first.
        if(result!=null){
            try {
                JSONObject jsObject = new JSONObject(result);
                // getString throws when ServerInfo is missing, and the catch below absorbs it, so
                // a reply without ServerInfo leaves both lists unchanged.
                if (jsObject.getString("ServerInfo")!=null) {
                    // Each CategoryList entry gives Kind1ID/Kind1Name, and its Second array gives
                    // Kind2ID/Kind2Name children; together they form one AllTypeInfo for the
                    // dialog.
                    JSONArray array = jsObject.getJSONObject("ServerInfo").getJSONArray("CategoryList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        int id = jsonObject.getInt("Kind1ID");
                        String str = jsonObject.getString("Kind1Name");
                        List<AllTypeItemInfo> list = new ArrayList<AllTypeItemInfo>();
                        JSONArray arr = jsonObject.getJSONArray("Second");
                        for (int j = 0; j < arr.length(); j++) {
                            int id1 = arr.getJSONObject(j).getInt("Kind2ID");
                            String str2 = arr.getJSONObject(j).getString("Kind2Name");
                            AllTypeItemInfo info = new AllTypeItemInfo(id1,str2) ;
                            list.add(info);
                        }
                        AllTypeInfo info = new AllTypeInfo(id,str,list) ;
                        dataOne.add(info);
                    }
                    // AddrList is parsed only after CategoryList succeeds; an error in the
                    // categories leaves dataTwo empty.
                    JSONArray array1 = jsObject.getJSONObject("ServerInfo").getJSONArray("AddrList");
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject jsonObject = array1.getJSONObject(i);
                        int id = jsonObject.getInt("Addr1ID");
                        String str = jsonObject.getString("Addr1Name");
                        List<AllTypeItemInfo> list = new ArrayList<AllTypeItemInfo>();
                        JSONArray arr = jsonObject.getJSONArray("Second");
                        for (int j = 0; j < arr.length(); j++) {
                            int id1 = arr.getJSONObject(j).getInt("Addr2ID");
                            String str2 = arr.getJSONObject(j).getString("Addr2Name");
                            AllTypeItemInfo info = new AllTypeItemInfo(id1,str2) ;
                            list.add(info);
                        }
                        AllTypeInfo info = new AllTypeInfo(id,str,list) ;
                        dataTwo.add(info);
                    }
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Request 0 is the camera capture; the saved photo is handed on to
                // ImageCreateActivity before it is added.
                case 0:// 拍照完成后，交给创建照片的界面处理
                    // Must match the path built in set(), which depends on imagename being the
                    // same value as when the camera started.
                    String file = Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + imagename + ".jpg";
                    Intent intent2 = new Intent(PhoneBookRuzhu.this, ImageCreateActivity.class);
                    intent2.putExtra("imagefile", file);
                    // ImageCreateActivity answers with resultCode RESULT_IMAGE, which the branch
                    // below handles no matter what request code comes back.
                    startActivityForResult(intent2, 200);
                    break;
            }
        }
        // This branch tests resultCode, not requestCode, and ignores RESULT_OK, so it relies on
        // ImageCreateActivity putting the edited path under "file". The same holds for
        // ImageChoseActivity below; data must then be non-null.
        if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
            imageNum++;
            // BitmapCompress.getimage1 returns null for an unreadable file, and that null is still
            // added to the list.
            listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));//将Bitmap添加到集合中
            // Removes the last child, which is expected to be the add tile; the tile, the layout
            // and the new image view are all handed to HttpMultipartPost3.
            layoutPhoto.removeViewAt(layoutPhoto.getChildCount() - 1);
            // 添加，完成刷新
            View viewImag2 = LayoutInflater.from(PhoneBookRuzhu.this).inflate(R.layout.item_photo_resume, null);
            ProgressBar progressBar2 = (ProgressBar) viewImag2.findViewById(R.id.progressBar);

            // Each image gets its own task carrying the current imageNum, so images uploading at
            // the same time each have their own index.
            HttpMultipartPost3 post2 = new HttpMultipartPost3(PhoneBookRuzhu.this, data.getExtras().getString("file"), progressBar2, mapUrl, addView, layoutPhoto, imageNum, listbit, viewImag2);
            post2.execute("");
        }
        if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
            // The chooser returns a map whose values are file paths; each entry goes through the
            // same add-and-upload steps as a camera image.
            Map<String, String> bundle = (Map<String, String>) data.getExtras().getSerializable("map");
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                imageNum++;
                listbit.add(BitmapCompress.getimage1(bundle.get(key)));//将Bitmap添加到集合中
                layoutPhoto.removeViewAt(layoutPhoto.getChildCount() - 1);
                // 添加，完成刷新
                View viewImag2 = LayoutInflater.from(PhoneBookRuzhu.this).inflate(R.layout.item_photo_resume, null);
                ProgressBar progressBar2 = (ProgressBar) viewImag2.findViewById(R.id.progressBar);
                HttpMultipartPost3 post2 = new HttpMultipartPost3(PhoneBookRuzhu.this, bundle.get(key), progressBar2, mapUrl, addView, layoutPhoto, imageNum, listbit, viewImag2);
                post2.execute("");
            }
        }
    }


    private class MyClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Dispatches by view ID for the back button, the two selection rows and submit.
            switch (v.getId()){
                case R.id.layout_type://类型
                    // Lazy load: the first tap only sends the request, and the dialog opens from
                    // MyHandler case 1 when the reply arrives.
                    if(dataOne.size()==0){
                        manager.request(createParemsType(),1);
                    } else {
                        dialogToolType.show("选择类别",dataOne,kind1,kind2,typeFace);
                    }
                    break;
                case R.id.layout_shop://商圈
                    if(dataTwo.size()==0){
                        manager.request(createParemsType(),1);
                    } else {
                        // Passing the current adrr1/adrr2 lets the dialog open at the current
                        // selection.
                        dialogToolShop.show("选择所属商圈",dataTwo,adrr1,adrr2,shopFace);
                    }
                    break;
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.submit://提交
                    // replace(" ","") strips ASCII spaces only, so a name made of spaces counts as
                    // empty but one made of tabs does not.
                    if(editName.getText().toString().replace(" ","").length()==0){
                        Toast.makeText(PhoneBookRuzhu.this,"请输入店铺名称",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(editMan.getText().toString().replace(" ","").length()==0){
                        Toast.makeText(PhoneBookRuzhu.this,"请输入联系人",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // At least one of mobile or landline must be filled; the field is rejected
                    // only when both are blank.
                    if(editPhone.getText().toString().replace(" ","").length()==0 && editTel.getText().toString().replace(" ","").length()==0){
                        Toast.makeText(PhoneBookRuzhu.this,"请输入手机或电话",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(editAddress.getText().toString().replace(" ","").length()==0){
                        Toast.makeText(PhoneBookRuzhu.this,"请输入店铺地址",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(editContent.getText().toString().replace(" ","").length()==0){
                        Toast.makeText(PhoneBookRuzhu.this,"请输入店铺介绍",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(kind1==0){
                        Toast.makeText(PhoneBookRuzhu.this,"请选择经营类别",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(adrr1==0){
                        Toast.makeText(PhoneBookRuzhu.this,"请选择所属商圈",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Both numbers are then checked by Formattojudge; the first check that fails
                    // shows its toast and stops the submit.
                    if (!Formattojudge.isMobileNO2(editPhone.getText().toString())) {
                        Toast.makeText(PhoneBookRuzhu.this, "请填写正确手机号",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!Formattojudge.isMobiledian(editTel.getText().toString())) {
                        Toast.makeText(PhoneBookRuzhu.this, "请填写正确座机号",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Code 0 routes the reply to the enrollment branch of MyHandler.
                    manager.request(createParemsSubmit(),0);
                    break;
            }
        }
    }
    // 类别
    private class TypeFace implements DoubleListDialogTool.DoubleToolFace{

        /**
         * DoubleListDialogTool reports the chosen first-level ID here.
         */
        @Override
        public void one(int one) {
            kind1 = one ;
        }

        @Override
        public void two(int two) {
            // Second-level category ID from the dialog.
            kind2 = two ;
        }

        @Override
        public void text(String str) {
            // Shows the selected label text from the dialog on the category row.
            textType.setText(str);
        }
    }
    //商圈
    private class ShopFace implements DoubleListDialogTool.DoubleToolFace{

        @Override
        public void one(int one) {
            // Business area selections are stored apart from the category ones, so the two dialogs
            // do not overwrite each other.
            adrr1 = one ;
        }

        @Override
        public void two(int two) {
            adrr2 = two ;
        }

        @Override
        public void text(String str) {
            // Shows the selected area label on the business area row.
            textShop.setText(str);
        }
    }
    /**
     * Static, holding the activity only through a WeakReference, so queued replies do not keep a
     * closed activity alive; if it has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler{
        WeakReference<PhoneBookRuzhu> ref ;
        public MyHandler(PhoneBookRuzhu theThis){
            ref = new WeakReference<PhoneBookRuzhu>(theThis);
        }
        @Override
        public void handleMessage(Message msg) {
            PhoneBookRuzhu theThis = ref.get() ;
            if(theThis!=null){
                switch (msg.what){
                    // Negative codes show network error toasts; -1 shows its own toast and then
                    // the -2 toast as well.
                    case -1:
                        Toast.makeText(theThis,"网络无法连接，请刷新试试~",Toast.LENGTH_SHORT).show();
                        // fall through
                    case -2:
                        Toast.makeText(theThis, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
                        break;
                    // Submit reply: MessageList.message equal to "Success" (exact, case-sensitive)
                    // shows success and closes the form; any other message text is shown as the
                    // toast.
                    case 0://入驻
                        String result = (String)msg.obj ;
                        try {
                            JSONObject jo = new JSONObject(result) ;
                            JSONObject jo_mess = jo.getJSONObject("MessageList");
                            String mess = jo_mess.getString("message") ;
                            if(mess.equals("Success")){
                                Toast.makeText(theThis,"入驻成功",Toast.LENGTH_SHORT).show();
                                theThis.finish();
                            }else{
                                Toast.makeText(theThis,mess,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Parses the lists and opens the category dialog at once; if parsing failed,
                    // the dialog is shown with whatever dataOne holds.
                    case 1://类别
                        String resultType = (String)msg.obj ;
                        theThis.parserResultType(resultType);
                        theThis.dialogToolType.show("选择类别",theThis.dataOne,theThis.kind1,theThis.kind2,theThis.typeFace);
                        break;
                }
            }
        }
    }
}
