/*
 * Runs a screen where the user writes a review of one product: free text with emoticon markers, a
 * one-to-five star rating and up to eight photos from the camera or the gallery. Photos go through
 * BitmapCompress and are uploaded one by one by HttpMultipartPost3, which receives mapUrl, the
 * photo strip and the add tile. Submitting is allowed only when the number of photo tiles equals
 * the size of mapUrl and a rating is set. The text, rating and photo addresses are then packed
 * into one JSON parameter string and sent through SocketManager2. Its replies reach MyHandler,
 * which re-enables submitting and either reports a failure or passes the reply to parsernewspage.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.HttpMultipartPost3;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MerchantDianQuesActivity01 extends BaseActivity implements
        OnClickListener {
    private ImageView tv_back_online;
    private TextView tv_title;
    private EditText editText_user_quest_messge;
    private TextView text_zinum_panduan;
    private Button button_user_quest;
    private LinearLayout liner_dianping_pingfen1,
            liner_dianping_pingfen2, liner_dianping_pingfen3,
            liner_dianping_pingfen4;
    private Button button_news_con_pic, button_news_con_photo;
    private GridView dianping_infi_gridpic;
    private HorizontalScrollView horizontalScrollView1;
    /**
     * Strip of photo tiles with the add tile as its final child, so its child count minus one is
     * the number of photos added.
     */
    private LinearLayout sortlinear_rec;
    /**
     * Add tile inflated once in onCreate; it is removed before each new photo tile is built and is
     * also handed to every upload task.
     */
    private View addView;
    /**
     * Passed to every HttpMultipartPost3 and only read here: at submit its size is compared with
     * the photo count, and its values become the uploaded photo addresses.
     */
    private Map<Integer, String> mapUrl;
    private TextView zonghe_pingfen;

    public static final int PHOTO_CAMERA = 0;

    /**
     * -2 means no star has been tapped yet; submit refuses while it holds this value.
     */
    private int pingfeng1 = -2;

    ImageView imgFen11, imgFen12, imgFen13,
            imgFen14, imgFen15;
    private String shangName;
    private int proID;
    private int power;
    /**
     * Cleared in onDestroy; MyHandler drops every message once it is false.
     */
    private boolean exit = true;
    private int cityid;
    private SocketManager2 manager;
    private MyProgressDialog pDialog;
    /**
     * Blocks a second submit while a request is in flight; cleared when the request is sent and
     * set again by any message MyHandler handles.
     */
    private boolean tazone = true;

    /**
     * Pending messages are removed and the handler dropped so that no queued reply is processed
     * for a screen that is closing.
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
     * Timestamp base name of the current camera photo; onActivityResult rebuilds the file path
     * from it, so it is also saved and restored across recreation.
     */
    private String imagename = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the camera app is open, and without this value the
        // captured file path could not be rebuilt.
        if (savedInstanceState != null)
            imagename = savedInstanceState.getString("imagename", "");
        setContentView(R.layout.merchant_quest_dian_activ);
        pDialog = new MyProgressDialog(this);
        tv_back_online = (ImageView) findViewById(R.id.tv_back_online);
        tv_title = (TextView) findViewById(R.id.tv_title);
        editText_user_quest_messge = (EditText) findViewById(R.id.editText_user_quest_messge);
        text_zinum_panduan = (TextView) findViewById(R.id.text_zinum_panduan);
        zonghe_pingfen = (TextView) findViewById(R.id.zonghe_pingfen01);
        zonghe_pingfen.setText("综合评分 : ");

        button_user_quest = (Button) findViewById(R.id.button_user_quest);
        liner_dianping_pingfen1 = (LinearLayout) findViewById(R.id.liner_dianping_pingfen1);
        liner_dianping_pingfen2 = (LinearLayout) findViewById(R.id.liner_dianping_pingfen2);
        liner_dianping_pingfen3 = (LinearLayout) findViewById(R.id.liner_dianping_pingfen3);
        liner_dianping_pingfen4 = (LinearLayout) findViewById(R.id.liner_dianping_pingfen4);
        // Only the first rating row is used; the other three stay hidden.
        liner_dianping_pingfen2.setVisibility(View.GONE);
        liner_dianping_pingfen3.setVisibility(View.GONE);
        liner_dianping_pingfen4.setVisibility(View.GONE);

        button_news_con_pic = (Button) findViewById(R.id.button_news_con_pic);
        dianping_infi_gridpic = (GridView) findViewById(R.id.dianping_infi_gridpic);
        button_news_con_photo = (Button) findViewById(R.id.button_news_con_photo);
        horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
        // Must run after liner_dianping_pingfen1 is looked up, because it reads that row's
        // children.
        setonlinPing();
        editText_user_quest_messge.addTextChangedListener(mTextWatcher);

        // The add tile starts as the strip's only child, which keeps the child count at photos
        // plus one.
        addView = LayoutInflater.from(MerchantDianQuesActivity01.this)
                .inflate(R.layout.item_photo_add_resume, null);
        mapUrl = new HashMap<Integer, String>();
        sortlinear_rec.addView(addView);
        // Must follow the inflation above, since setListener attaches to addView.
        setListener();
        tv_back_online.setOnClickListener(this);
        button_user_quest.setOnClickListener(this);
        button_news_con_pic.setOnClickListener(this);
        button_news_con_photo.setOnClickListener(this);
        editText_user_quest_messge.setOnClickListener(this);

        // Tapping an emoticon appends a text marker whose number is position plus one, e.g. the
        // first cell appends [face1]; creatParams later turns these markers into image tags.
        dianping_infi_gridpic.setAdapter(new Myada());
        dianping_infi_gridpic
                .setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        editText_user_quest_messge.append("[face" + (position+1) + "]");
                    }
                });
        // Missing extras leave proID and power at 0 and shangName null.
        Intent intent = getIntent();
        if (intent != null) {
            shangName = intent.getStringExtra("shangName");
            proID = intent.getIntExtra("proID", 0);
            power = intent.getIntExtra("power", 0);
        }

        tv_title.setText(shangName);
        cityid = new PublicUtils(getApplicationContext()).getCityId();
        // The handler field initializer has already run when the activity was constructed, so a
        // live MyHandler is passed here.
        manager = new SocketManager2(handler);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagename", imagename);
    }

    /**
     * Emoticon grid adapter with one cell per entry of UserPic.pics, each showing that drawable;
     * getItem returns an empty string because the click listener uses only the position.
     */
    private class Myada extends BaseAdapter {

        @Override
        public int getCount() {

            return UserPic.pics.length;
        }

        @Override
        public Object getItem(int position) {

            return "";
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(
                    MerchantDianQuesActivity01.this).inflate(
                    R.layout.merchant_xiaobiaoqing_item, parent, false);
            ImageView imageView_xiaobiao_item = (ImageView) view
                    .findViewById(R.id.imageView_xiaobiao_item);
            imageView_xiaobiao_item
                    .setImageResource(UserPic.pics[position]);
            return view;
        }

    }

    /**
     * Tapping the add tile opens the same source chooser as the photo button.
     */
    private void setListener() {
        addView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setphoto();
            }
        });
    }

    /**
     * Offers camera or gallery unless eight photos are already present.
     */
    private void setphoto() {
        // the "add" view is always the last child, so more than 8 children means 8 photos
        if (sortlinear_rec.getChildCount() > 8) {
            Toast.makeText(MerchantDianQuesActivity01.this, "最多上传8张图片",
                    Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("图片来源");
            builder.setNegativeButton("取消", null);
            String[] items = new String[] { "拍照", "相册" };
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The name has fourteen digits (year, month, day, then hour in 1 to 24
                            // form, minutes, seconds), so two captures within the same second
                            // would share a file name.
                            imagename = DateFormat.format("yyyyMMddkkmmss",
                                    new Date()).toString();
                            if (Environment
                                    .getExternalStorageState()
                                    .equals(
                                            Environment.MEDIA_MOUNTED)) {
                                // The camera is told to write into a shangchuan folder on external
                                // storage, created if it does not exist; PHOTO_CAMERA identifies
                                // this request on return.
                                File file = new File(Environment
                                        .getExternalStorageDirectory().getPath()
                                        + File.separator + "shangchuan");
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                intent.putExtra(
                                        MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(
                                                Environment
                                                        .getExternalStorageDirectory()
                                                        .getPath()
                                                        + File.separator
                                                        + "shangchuan"
                                                        + File.separator
                                                        + imagename
                                                        + ".jpg")));
                                startActivityForResult(intent, PHOTO_CAMERA);
                            } else {
                                Toast.makeText(MerchantDianQuesActivity01.this,
                                        "SD卡不存在", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            Intent intent2 = new Intent(
                                    MerchantDianQuesActivity01.this,
                                    ImageChoseActivity.class);
                            // Remaining slots counting the add tile: with three photos the strip
                            // has four children, so 9 - 4 = 5, i.e. 8 - 3.
                            intent2.putExtra("number",
                                    9 - sortlinear_rec.getChildCount());
                            startActivityForResult(intent2, 1000);
                            break;
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Children 1 to 5 of the first rating row are taken as the five star images, and each gets a
     * listener carrying its star count.
     */
    public void setonlinPing() {
        imgFen11 = (ImageView) liner_dianping_pingfen1
                .getChildAt(1);
        imgFen12 = (ImageView) liner_dianping_pingfen1
                .getChildAt(2);
        imgFen13 = (ImageView) liner_dianping_pingfen1
                .getChildAt(3);
        imgFen14 = (ImageView) liner_dianping_pingfen1
                .getChildAt(4);
        imgFen15 = (ImageView) liner_dianping_pingfen1
                .getChildAt(5);
        imgFen11.setOnClickListener(new Myonlinter(1));
        imgFen12.setOnClickListener(new Myonlinter(2));
        imgFen13.setOnClickListener(new Myonlinter(3));
        imgFen14.setOnClickListener(new Myonlinter(4));
        imgFen15.setOnClickListener(new Myonlinter(5));

    }

    public interface Xuanfalg {
        public void setXuan();
    }

    /**
     * Click listener for one star that records the rating and redraws all five stars.
     */
    private class Myonlinter implements OnClickListener {
        private int sumint;

        private Myonlinter(int sumint) {
            this.sumint = sumint;
        }

        @Override
        public void onClick(View v) {
            // 1..5 stars are sent as -1..3
            pingfeng1 = sumint - 2;
            // All stars are reset first so that a lower choice clears stars lit by an earlier
            // higher one.
            imgFen11.setImageResource(R.drawable.ic_rating_star_small_off111);
            imgFen12.setImageResource(R.drawable.ic_rating_star_small_off111);
            imgFen13.setImageResource(R.drawable.ic_rating_star_small_off111);
            imgFen14.setImageResource(R.drawable.ic_rating_star_small_off111);
            imgFen15.setImageResource(R.drawable.ic_rating_star_small_off111);
            // The cases deliberately fall through from sumint down to 1, so tapping star 3 lights
            // stars 3, 2 and 1 and leaves 4 and 5 off.
            switch (sumint) {
                case 5:
                    imgFen15.setImageResource(R.drawable.ic_rating_star_small_on111);
                case 4:
                    imgFen14.setImageResource(R.drawable.ic_rating_star_small_on111);
                case 3:
                    imgFen13.setImageResource(R.drawable.ic_rating_star_small_on111);
                case 2:
                    imgFen12.setImageResource(R.drawable.ic_rating_star_small_on111);
                case 1:
                    imgFen11.setImageResource(R.drawable.ic_rating_star_small_on111);
                    break;
            }
        }
    }

    /**
     * Keeps at most one of the emoticon grid and the photo strip open, hiding the keyboard (flag 2
     * is HIDE_NOT_ALWAYS) before opening either.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_online:
                finish();
                break;
            case R.id.button_news_con_pic:
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(
                        editText_user_quest_messge.getWindowToken(), 2);
                horizontalScrollView1.setVisibility(View.GONE);
                if (dianping_infi_gridpic.getVisibility() == View.VISIBLE) {
                    dianping_infi_gridpic.setVisibility(View.GONE);
                } else {
                    dianping_infi_gridpic.setVisibility(View.VISIBLE);
                }
                break;

            // Tapping the text box closes both panels so they do not cover the keyboard.
            case R.id.editText_user_quest_messge:
                horizontalScrollView1.setVisibility(View.GONE);
                dianping_infi_gridpic.setVisibility(View.GONE);
                break;
            case R.id.button_news_con_photo:
                InputMethodManager inputManager1 = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager1.hideSoftInputFromWindow(
                        editText_user_quest_messge.getWindowToken(), 2);
                dianping_infi_gridpic.setVisibility(View.GONE);
                // The photo button opens the source chooser and also toggles the strip's
                // visibility.
                setphoto();
                if (horizontalScrollView1.getVisibility() == View.VISIBLE) {
                    horizontalScrollView1.setVisibility(View.GONE);
                } else {
                    horizontalScrollView1.setVisibility(View.VISIBLE);
                }
                break;

            // Checks run in order: non-blank text, finished uploads, a chosen rating, then no
            // request already pending.
            case R.id.button_user_quest:
                if (editText_user_quest_messge.getText().toString().trim()
                        .length() > 0) {
                    // For example, three photo tiles plus the add tile give four children, so
                    // submitting waits until mapUrl holds three addresses.
                    if ((sortlinear_rec.getChildCount() - 1) != mapUrl.size()) {
                        Toast.makeText(MerchantDianQuesActivity01.this,
                                "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
                    } else if (pingfeng1 == -2) {
                        Toast.makeText(MerchantDianQuesActivity01.this, "请给商品评分",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (tazone) {
                            InputMethodManager inputManager2 = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            inputManager2.hideSoftInputFromWindow(
                                    editText_user_quest_messge.getWindowToken(),
                                    2);
                            pDialog.show();
                            tazone = false;
                            // tazone stays false until MyHandler handles the reply, so repeated
                            // taps send nothing.
                            manager.request(creatParams(), 0, 1);
                        }
                    }
                } else {
                    Toast.makeText(MerchantDianQuesActivity01.this, "点评不能为空",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the submit payload as JSON and wraps it with Parameter.createnewsParam. On a
     * JSONException the trace is printed and the partly filled object is still wrapped and
     * returned.
     */
    private String creatParams() {
        String image = "";
        JSONObject jo = new JSONObject();
        try {

            jo.put("siteID", cityid);
            jo.put("proID", proID);
            jo.put("power", power);

            // Key spellings such as gusetName and photoPaht are sent exactly as written here.
            jo.put("gusetName", new PublicUtils(getApplicationContext())
                    .getUserName());

            String content = editText_user_quest_messge.getText().toString();

            // turn [faceN] markers into emoticon image tags
            String reg = "(\\[face)(\\d+)(\\])";
            // The second group carries the number, so [face12] becomes an image tag whose file
            // name is 12.gif.
            Pattern p = Pattern.compile(reg);
            content = p.matcher(content)
                    .replaceAll("<img src='http://img.facehost.example/images/face/$2.gif' align='absmiddle' />");

            jo.put("content", content);
            jo.put("ensemble", pingfeng1);
            jo.put("ip", CcooApp.ip);

            // Iteration follows HashMap order, which is not necessarily upload order.
            Set<Integer> keysSet = mapUrl.keySet();

            Iterator<Integer> iterator = keysSet.iterator();

            while (iterator.hasNext()) {
                Object key = iterator.next();
                Object value = mapUrl.get(key);
                // Every occurrence of "m." in an address is replaced with ".".
                if (value.toString().contains("m.")) {
                    value = value.toString().replace("m.", ".");
                }
                // Addresses are joined with commas and no trailing separator, e.g. two uploads
                // give "a,b"; with no photos the value is empty.
                if (image.length() > 0) {
                    image = image + "," + value;
                } else {
                    image = image + value;
                }

            }

            jo.put("photoPaht", image);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_SetProductPostAdd", jo);
        return params;
    }

    /**
     * Shows how many of 200 characters are left, e.g. 150 typed gives 50, and shows a limit toast
     * when the text is exactly 200 long. onTextChanged stores the text for afterTextChanged to
     * measure.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            if (temp.length() == 200) {
                Toast.makeText(MerchantDianQuesActivity01.this, "点评内容最多200字",
                        Toast.LENGTH_SHORT).show();
            }
            text_zinum_panduan.setText("还可以输入" + (200 - temp.length()) + "个字");
        }
    };

    /**
     * Holds the activity through a WeakReference so a reply arriving late does not keep a finished
     * screen alive. Any message handled while exit is true dismisses the progress dialog and
     * re-enables submit before it is dispatched. what 0 carries the reply text for parsernewspage;
     * -1 and -2 show a failure toast, and -1 also logs its text.
     */
    private static class MyHandler extends Handler {
        WeakReference<MerchantDianQuesActivity01> ref;

        public MyHandler(MerchantDianQuesActivity01 activity) {
            ref = new WeakReference<MerchantDianQuesActivity01>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MerchantDianQuesActivity01 activity = ref.get();
            if (null == activity) {
                return;
            }

            if (activity.exit) {
                activity.tazone = true;
                activity.pDialog.dismiss();
                switch (msg.what) {
                    case -1:
                        Toast.makeText(activity, "提交问题失败", Toast.LENGTH_SHORT).show();
                        String errorData = (String) msg.obj;
                        Log.i("张三数据", errorData + "");
                        break;
                    case 0:
                        String result1 = (String) msg.obj;
                        activity.parsernewspage(result1);
                        break;
                    case -2:
                        Toast.makeText(activity, "提交问题失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Created during construction, before onCreate passes it to SocketManager2.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * onResume and onPause forward the screen's lifecycle to MobclickAgent for analytics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the MessageList object from the reply. Code 1000 shows success, sets result code 400
     * for the caller and closes the screen. Any other code shows the server's message field. A
     * null reply or a parse error shows a failure toast.
     */
    private void parsernewspage(String result) {
        if (result != null) {
            try {
                JSONObject dataJsonArray = new JSONObject(result);
                JSONObject newsarray = dataJsonArray.getJSONObject("MessageList");
                if (newsarray.getInt("code") == 1000) {
                    Toast.makeText(MerchantDianQuesActivity01.this, "提交点评成功",
                            Toast.LENGTH_SHORT).show();
                    setResult(400);
                    finish();
                } else {
                    Toast.makeText(MerchantDianQuesActivity01.this,
                            newsarray.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(MerchantDianQuesActivity01.this, "提交点评失败", Toast.LENGTH_SHORT)
                        .show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(MerchantDianQuesActivity01.this, "提交点评失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Running count of photos added during this screen's life; it is only increased here and
     * passed to each upload.
     */
    private int imageNum = 0;

    /**
     * Compressed bitmaps of every added photo, shared with each upload task.
     */
    private List<Bitmap> listbit = new ArrayList<Bitmap>();

    /**
     * A camera result is first passed to ImageCreateActivity with the captured file path under
     * request code 200. Photos returned by ImageCreateActivity or ImageChoseActivity are then
     * recognised by result code, whatever the request code was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_CAMERA:
                    String path = Environment.getExternalStorageDirectory()
                            .getPath() + File.separator + "shangchuan"
                            + File.separator + imagename + ".jpg";
                    Intent inte = new Intent(MerchantDianQuesActivity01.this,
                            ImageCreateActivity.class);
                    inte.putExtra("imagefile", path);
                    startActivityForResult(inte, 200);
                    break;

                default:
                    break;
            }
        }
        // This branch and the one below key on the result code, not the request code.
        if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
            // The add tile is removed, a photo tile with a progress bar is inflated, and an upload
            // task is started with that tile, the strip, addView, mapUrl and the current imageNum.
            imageNum = imageNum + 1;
            Bitmap bit = BitmapCompress.getimage1(data.getExtras().getString(
                    "file"));
            listbit.add(bit);
            sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
            View addView0 = LayoutInflater.from(
                    MerchantDianQuesActivity01.this).inflate(
                    R.layout.item_photo_resume, null);
            ProgressBar progressBar = (ProgressBar) addView0
                    .findViewById(R.id.progressBar);

            HttpMultipartPost3 mhttp = new HttpMultipartPost3(
                    MerchantDianQuesActivity01.this, data.getExtras().getString(
                    "file"), progressBar, mapUrl, addView, sortlinear_rec,
                    imageNum, listbit, addView0);
            mhttp.execute("");
        }
        // The chooser returns a map whose values are file paths. Each path gets its own count,
        // bitmap, tile and upload task.
        if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {

            @SuppressWarnings("unchecked")
            Map<String, String> mapPath = (Map<String, String>) data.getExtras()
                    .getSerializable("map");
            Set<String> keyOfPath = mapPath.keySet();
            for (String str : keyOfPath) {
                imageNum = imageNum + 1;
                Bitmap bit = BitmapCompress.getimage1(mapPath.get(str));
                listbit.add(bit);
                // The last child is removed on each pass, so the strip must end with the add tile
                // before every iteration.
                sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
                View addView0 = LayoutInflater.from(
                        MerchantDianQuesActivity01.this).inflate(
                        R.layout.item_photo_resume, null);
                ProgressBar progressBar = (ProgressBar) addView0
                        .findViewById(R.id.progressBar);
                HttpMultipartPost3 mhttp = new HttpMultipartPost3(
                        MerchantDianQuesActivity01.this, mapPath.get(str),
                        progressBar, mapUrl, addView, sortlinear_rec, imageNum,
                        listbit, addView0);
                mhttp.execute("");
            }
        }

    }
}
