/*
 * Collects a baby profile (avatar, nickname, real name, sex, birthday, height, weight) and hands
 * it to BabyUploadActivity. On create it posts a request for the user's baby tag list. If the
 * server reports an existing record, it saves the BBID and skips the form. For the avatar, a
 * dialog offers the camera or a gallery picker; camera shots pass through ImageCreateActivity
 * first, then UploadImageManager uploads the file and uploadHandler records the returned URL and
 * shows a thumbnail. imageName is kept in the saved state so the camera file path can be rebuilt
 * if the activity is recreated while the camera is open.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.UploadImageManager;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.JDateTimeTools;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ShowPhotoChoseDialog;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BabyUploadDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in both initTool and initView; used for dialogs, toasts and intents.
     */
    private Context context;
    /**
     * Assigned in initTool; onCreate's connectivity check uses a separate local instance, so this
     * field is only ready once initTool has run.
     */
    private PublicUtils utils;
    /**
     * Progress dialog shown during uploads and dismissed by both handlers; initPhotoDialog
     * replaces the instance created in initTool.
     */
    private MyProgressDialog dialog;
    private TextView backText;
    private TextView titleText;
    /**
     * Receives upload results from UploadImageManager on the main thread.
     */
    private Handler uploadHandler;
    private UploadImageManager loadManager;
    private HttpParamsTool.PostHandler requestHandler;
    List list = new ArrayList();

    /**
     * Empty until a sex icon is tapped, then "男" or "女"; an empty value blocks the Next button.
     */
    String sexFlag = "";
    private ShowPhotoChoseDialog showPhotoChoseDialog;
    /**
     * Timestamp base name of the camera output file; onActivityResult rebuilds the path from it,
     * so it must survive recreation.
     */
    private String imageName="";
    private RoundImageView headImage;
    private EditText nickEdit;
    private EditText nameEdit;
    private TextView birthdayText;
    private EditText heightEdit;
    private EditText weightEdit;
    private ImageView choiceImageMan;
    private ImageView choiceImageWomen;
    private Button nextBtn;
    /**
     * Empty until a successful upload message arrives; the Next check requires it to be non-empty.
     */
    private String imageUrl="";
    /**
     * Local path of the image last sent for upload, read by uploadHandler to draw the thumbnail.
     */
    private String path;
    private final  int LOCATION=0;
    private String ageValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restored before any listener can read it, so a camera result arriving after recreation
        // still finds its file.
        if (savedInstanceState != null) {
            imageName = savedInstanceState.getString("imageName", "");
        }

        setContentView(R.layout.baby_upload_info_layout);
        PublicUtils utils=new PublicUtils(BabyUploadDataActivity.this);
        // finish() only schedules closing; the init calls and the request below still run when
        // offline.
        if(!utils.isCanConnect()){
            this.finish();
        }
        // initTool must run first because the handlers and params builder use utils and dialog;
        // initPhotoDialog then swaps in a new progress dialog.
        initTool();
        initView();
        initHandler();
        initPhotoDialog();
        // The response goes to requestHandler, whose onSuccess passes it to setListData.
        HttpParamsTool.Post( creatParams(), requestHandler, getApplicationContext());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the pending camera file name is not lost.
        outState.putString("imageName", imageName);
    }

    public void initTool(){
        context=this;
        utils=new PublicUtils(context);
        dialog=new MyProgressDialog(context);
    }

    public void initView(){
        context=this;
        backText=(TextView)findViewById(R.id.back_text);
        backText.setOnClickListener(this);
        titleText=(TextView)findViewById(R.id.toptitle_text);
        titleText.setText("完善宝宝资料");

        headImage=(RoundImageView)findViewById(R.id.head_image);
        headImage.setOnClickListener(this);
        nickEdit=(EditText)findViewById(R.id.nick_edit);
        nameEdit=(EditText)findViewById(R.id.name_edit);
        birthdayText=(TextView)findViewById(R.id.birthday_text);
        birthdayText.setOnClickListener(this);
        heightEdit=(EditText)findViewById(R.id.height_edit);
        weightEdit=(EditText)findViewById(R.id.weight_edit);
        choiceImageMan=(ImageView)findViewById(R.id.choice_image_man);
        choiceImageMan.setOnClickListener(this);
        choiceImageWomen= (ImageView) findViewById(R.id.choice_image_woman);
        choiceImageWomen.setOnClickListener(this);
        nextBtn=(Button)findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
    }

    /**
     * requestHandler ends the screen on network failure and dismisses the progress dialog when the
     * request finishes, whether it succeeded or failed.
     */
    public void initHandler(){
        //请求宝宝资料的handler
        requestHandler=new HttpParamsTool.PostHandler()
        {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                Log.i("log",json);
                setListData(json);
            }

            @Override
            public void onFailure( Throwable error ) {
                Log.i("失败","失败"+error);
                utils.showConnectFail(error);
                BabyUploadDataActivity.this.finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
                Log.i("完成","請求完畢");
            }
        };

        //图片上传的hanler
        uploadHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // what 0 carries the uploaded image URL in obj; any other value only falls through
                // to the dismiss below.
                switch (msg.what) {
                    case 0:
                        imageUrl=msg.obj.toString();
                        // Decodes the local file at 60dp width rather than downloading the
                        // uploaded URL.
                        headImage.setImageBitmap(utils.getBitmapByWidth( path, utils.dip2px(60.0F),1));
                        break;
                    case 1:
                        dialog.dismiss();
                        break;
                }
                // Dismisses for every message, so the progress dialog never outlives an upload
                // reply.
                dialog.dismiss();
            }
        };
    }

    /**
     * Wraps siteID and userID in the server's request envelope for the named method; on a
     * JSONException the partly filled object is still sent.
     */
    private String creatParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("userID", utils.getUserID());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_GetIsFirstTCoverBaoBaoTagList", jo);
        return params;

    }
    /**
     * Walks ServerInfo, then the GetIsFirstTCoverBaoBaoTagList object, then the same-named key
     * holding the array, and reads only element 0. An Id other than "0" means a baby already
     * exists, so its BBID is saved to the user info and the form is skipped. An Id of "0" leaves
     * the form open. A null or empty response, or any parse error, closes the activity. An empty
     * array also closes it, because optJSONObject(0) returns null and the call on it throws.
     */
    private void setListData(String jsonStr) {
        if(jsonStr!=null&&!jsonStr.equals("")){
        try {
            JSONObject jsonMain = new JSONObject(jsonStr);
            JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
            JSONObject serverJson2s = new JSONObject(serverJson.getString("GetIsFirstTCoverBaoBaoTagList"));
            JSONArray userArray = new JSONArray(serverJson2s.getString("GetIsFirstTCoverBaoBaoTagList"));

            JSONObject json=userArray.optJSONObject(0);
            if(!json.getString("Id").equals("0")){
                UserInfo info=utils.getUserInfo();
                info.setBBID(json.getString("BBID"));
                utils.saveUserInfo(info);
                startActivity(new Intent(context,BabyUploadActivity.class));
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        }else{
            finish();
        }

    }
    //头像上传的弹出框
    private void initPhotoDialog(){

        // The upload manager is obtained as a shared instance rather than created here.
        loadManager= UploadImageManager.getManager();
        showPhotoChoseDialog=new ShowPhotoChoseDialog(this);
        dialog=new MyProgressDialog(this);

        showPhotoChoseDialog.setItemOneOlick(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Named with the current time to the second; kk gives hours 1–24.
                imageName = DateFormat.format("yyyyMMddkkmmss",
                        new Date()).toString();
                // The photo is written to external storage, so without mounted media no file path
                // exists and the camera is not launched.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(BabyUploadDataActivity.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
                } else {
                    File file = new File(Environment
                            .getExternalStorageDirectory().getPath()
                            + File.separator + "shangchuan");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                        // Makes the camera write to shangchuan/<imageName>.jpg, the same path the
                        // case 0 branch of onActivityResult rebuilds.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory().getPath()
                                + File.separator + "shangchuan", imageName + ".jpg")));
                    startActivityForResult(intent,
                            0);
                    showPhotoChoseDialog.dismiss();
                }
            }
        });

        showPhotoChoseDialog.setItemTwoOlick(new View.OnClickListener() {
            public void onClick(View v) {
                // Gallery picker limited to one image; its result comes back as
                // ImageChoseActivity.RESULT_CHOSEN.
                Intent intent2 = new Intent(getApplicationContext(),
                        ImageChoseActivity.class);
                intent2.putExtra("number", 1);
                intent2.putExtra("flag", true);
                startActivityForResult(intent2,
                        1000);
                showPhotoChoseDialog.dismiss();
            }
        });
    }

    //拍照或选图返回后的处理与上传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches below are keyed on resultCode, not requestCode, so those uploads run
        // whatever request code came back.
        String path;
        // Camera result: the stored photo's rotation is read and passed, with its path, to
        // ImageCreateActivity, which returns RESULT_IMAGE.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    path = Environment.getExternalStorageDirectory()
                            .getPath()
                            + File.separator
                            + "shangchuan"
                            + File.separator
                            + imageName + ".jpg";
                    int degree = utils
                            .getBitmapDegree(path);
                    Intent intent = new Intent(this, ImageCreateActivity.class);
                    intent.putExtra("imagefile", path);
                    intent.putExtra("degree", degree);
                    intent.putExtra("flag", true);
                    startActivityForResult(intent,
                            200);
                    break;
            }
        }
        // Result from ImageCreateActivity: the processed file is stored in the field for the
        // thumbnail and uploaded with fixed size options.
        if (resultCode == ImageCreateActivity.RESULT_IMAGE) {
            String path1 = (String) data.getExtras().get("file");
            this.path = path1;
            loadManager.upload(uploadHandler, path1,
                    "filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying",
                    getApplicationContext());
            dialog.show();
        }
        // Gallery result: the map is iterated and the last value seen becomes the path. With the
        // single allowed pick, that is the chosen file; an empty map leaves the path empty.
        if (resultCode == ImageChoseActivity.RESULT_CHOSEN) {

            Map<String, String> map = (Map<String, String>) data.getExtras()
                    .getSerializable("map");
            path = "";

            Set<String> set = map.keySet();
            for (String string : set) {
                path = map.get(string);
            }

            // The upload uses the same options string as the RESULT_IMAGE branch, and the progress
            // dialog stays up until uploadHandler dismisses it.
            this.path = path;
            loadManager.upload(uploadHandler, path,
                    "filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying",
                    getApplicationContext());
            dialog.show();

        }
    }
    @Override
    public void onClick(View v) {
        View view=LayoutInflater.from(context).inflate(R.layout.setup_dialog_item,null);
        TextView view1=(TextView)view.findViewById(R.id.title_text);
        final Dialog dialog=new Dialog(context,R.style.Theme_CustomDialog2);
        dialog.setContentView(view);
        switch (v.getId()) {
            case R.id.head_image:
                showPhotoChoseDialog.show();
                break;
            case R.id.choice_image_man:
                // The selected sex shows the ok1 drawable and the other shows ok2.
                sexFlag="男";
                choiceImageMan.setImageResource(R.drawable.baby_upload_data_ok1);
                choiceImageWomen.setImageResource(R.drawable.baby_upload_data_ok2);
                break;
            case R.id.choice_image_woman:
                sexFlag="女";
                choiceImageMan.setImageResource(R.drawable.baby_upload_data_ok2);
                choiceImageWomen.setImageResource(R.drawable.baby_upload_data_ok1);
                break;
            case R.id.birthday_text:
                // Opens the picker seeded with the current birthday text and writes the chosen
                // value back into birthdayText.
                JDateTimeTools dateTimePicKDialog=new JDateTimeTools(this,birthdayText.getText().toString().trim());

                dateTimePicKDialog.dateTimePicKDialog(birthdayText);
                break;
            case R.id.next_btn:
                // Checks run in a fixed order: avatar, nickname, sex, birthday, height, weight.
                // The first failure shows a toast and returns. For text fields it also focuses the
                // field and opens the keyboard. The real name is not checked.
                if(Tools.isNetworkConnected(context)){
                    if (imageUrl.equals("")){
                        CustomToast.showToast(context,"请上传一张宝宝头像，提高关注度~");
                        return;
                    }
                    if (nickEdit.getText().toString().trim().equals("")){
                        CustomToast.showToast(context,"宝宝小名必须填写~");
                        nickEdit.requestFocus();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(nickEdit, 0);
                        return;
                    }
                    if (sexFlag.equals("")){
                        CustomToast.showToast(context,"请设置宝宝性别~");
                        return;
                    }
                    if (birthdayText.getText().toString().trim().equals("")){
                        CustomToast.showToast(context,"请设置宝宝生日~");
                        return;
                    }
                    if (heightEdit.getText().toString().trim().equals("")){
                        CustomToast.showToast(context,"请填写宝宝身高");
                        heightEdit.requestFocus();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(heightEdit, 0);
                        return;
                    }
                    if (weightEdit.getText().toString().trim().equals("")){
                        CustomToast.showToast(context,"请填写宝宝体重");
                        weightEdit.requestFocus();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(weightEdit, 0);
                        return;
                    }
                    // Everything is passed as trimmed strings except sex; finish() removes this
                    // form from the back stack.
                    Intent cameraIntent = new Intent(this, BabyUploadActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("userface",imageUrl);
                    extras.putString("nick",nickEdit.getText().toString().trim());
                        // "男" maps to 1 and anything else to 0, which is always "女" here because
                        // the empty case returned above.
                        if(sexFlag.equals("男")){
                            extras.putInt("sex",1);
                        }else{
                            extras.putInt("sex",0);
                        }
                    extras.putString("realname",nameEdit.getText().toString().trim());
                    extras.putString("birthday",birthdayText.getText().toString().trim());
                    extras.putString("height",heightEdit.getText().toString().trim());
                    extras.putString("weight",weightEdit.getText().toString().trim());
                    cameraIntent.putExtras(extras);
                    startActivity(cameraIntent);
                    finish();
                }else{
                    CustomToast.showToastError1(context);
                }
                break;
            case R.id.back_text:
                // Leaves without saving; any uploaded avatar URL is discarded with the activity.
                finish();
                break;
            default:
                break;
        }
    }

}
