/*
 * Shows a swipeable gallery of images whose URL list is fetched from the server. onCreate reads
 * the intent extras and wires the pager, back and save buttons. It sends the creatmore text
 * through SocketManager2 and shows a progress dialog. Replies reach MyHandler, which dismisses the
 * dialog and, for code 0, passes the text to parsernewspage. That method fills list with one URL
 * per entry, sets the counter and installs the adapter, which builds one BbsShowPhotoFragment per
 * URL; the save button downloads the image at the position held in number.
 */
package com.zalteno.ccoocity.ui.classify;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.service.Myimagelod;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.BbsShowPhotoFragment;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classifyinfo.ZthdInfo;
import com.zalteno.ccoocity.widget.HackyViewPager;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsPhotoShowActivity extends BaseFragmentActivity {
    private ImageView back;
    private TextView all, one, tu_photo_show;
    /**
     * Position the pager last reported through onPageSelected; it stays 0 until a selection is
     * reported, so saving then uses the first image.
     */
    private int number;
    private Button save;
    private SocketManager2 manager;
    private MyProgressDialog pdDialog;
    private HackyViewPager viewpager;
    /**
     * Zero-based start position from the "num" extra; parsernewspage resets it to 0 when it
     * exceeds the list size.
     */
    private int num;
    private List<String> list = new ArrayList<String>();
    /**
     * Static handler that holds the activity only through a WeakReference, so queued replies do
     * not keep a finished activity reachable.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * Cleared in onDestroy; MyHandler ignores every message once it is false.
     */
    private boolean exit = true;
    private String title, creatmore;
    private Myimagelod mimglod;

    @Override
    public void onDestroy() {
        if (handler != null) {
            // 删除所有回调和消息
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        exit = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bbs_photo_show);
        exit = true;
        // Replies to manager's requests are delivered to handler, which the field initializer has
        // already built by this point.
        manager = new SocketManager2(handler);
        pdDialog = new MyProgressDialog(this);
        tu_photo_show = (TextView) findViewById(R.id.tu_photo_show);
        num = getIntent().getIntExtra("num", 0);
        title = getIntent().getStringExtra("title");
        creatmore = getIntent().getStringExtra("creatmore");
        viewpager = (HackyViewPager) findViewById(R.id.viewpager);
        one = (TextView) findViewById(R.id.one);
        all = (TextView) findViewById(R.id.all);
        back = (ImageView) findViewById(R.id.shangchuan_image_back);
        save = (Button) findViewById(R.id.shangchuanSave);
        mimglod = new Myimagelod();
        tu_photo_show.setText(title);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The counter is 1-based while pager positions start at 0, so position 2 shows
                // "3".
                one.setText((arg0 + 1) + "");
                number = arg0;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list stays empty until a successful reply has been parsed, so this guard also
                // keeps number from indexing an empty list.
                if (list.size() > 0) {
                    Toast.makeText(BbsPhotoShowActivity.this, "保存中...", Toast.LENGTH_SHORT).show();
                    // String.replace swaps every "m." in the URL for ".", e.g. ".../am.jpg"
                    // becomes ".../a.jpg", and the file goes to a fixed folder.
                    mimglod.imageDownload(list.get(number).replace("m.", "."), "/ccoo/ccoocity/photo",
                            BbsPhotoShowActivity.this);
                } else {
                    Toast.makeText(BbsPhotoShowActivity.this, "图集列表下载中", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A request is sent only when the creatmore extra is non-empty; its whole text is used as
        // the request.
        if (creatmore != null && !creatmore.equals("")) {
            manager.request(creatmore, 0);
        }
        pdDialog.show();
    }

    /**
     * 解析数据
     */
    private void parsernewspage(String result) {
        if (result != null) {
            try {
                JSONObject newsobject = new JSONObject(result);
                if ((newsobject.getJSONObject("MessageList")).getInt("code") == 1000) {
                    JSONArray picarray = newsobject.optJSONArray("ServerInfo");
                    if (picarray != null && picarray.length() > 0) {
                        ArrayList<ZthdInfo> datapic1 = ZthdInfo.getArrayListzttj(picarray);
                        for (int i = 0; i < datapic1.size(); i++) {
                            // For that one exact title each entry's picture field is used; every
                            // other title reads its image field.
                            if (title.equals("商家相册")) {
                                list.add(datapic1.get(i).getPicture());
                            } else {
                                list.add(datapic1.get(i).getImage());
                            }

                        }
                        // A start index past the end falls back to the first image, e.g. num 7
                        // with 4 images becomes 0.
                        if (num > list.size()) {
                            num = 0;
                        }
                        one.setText((num + 1) + "");
                        all.setText("/" + list.size());
                        // The adapter is created only here, after list has been filled, and its
                        // count follows list.
                        viewpager.setAdapter(new adapter(getSupportFragmentManager()));
                        viewpager.setCurrentItem(num);
                    } else {
                        // A reply with an empty album, a code other than 1000, unparsable text or
                        // a null result each show 0/0 and a toast, and the pager gets no adapter.
                        one.setText("0");
                        all.setText("/" + 0);
                        Toast.makeText(this, "图集为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    one.setText("0");
                    all.setText("/" + 0);
                    Toast.makeText(this, "数据下载失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                one.setText("0");
                all.setText("/" + 0);
                Toast.makeText(this, "数据下载失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            one.setText("0");
            all.setText("/" + 0);
            Toast.makeText(this, "数据下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new fragment for each position, passing that image's URL under the "url" argument.
     */
    public class adapter extends FragmentStatePagerAdapter {
        public adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            BbsShowPhotoFragment fragment = new BbsShowPhotoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", list.get(arg0));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    private static class MyHandler extends Handler {
        WeakReference<BbsPhotoShowActivity> ref;

        public MyHandler(BbsPhotoShowActivity activity) {
            ref = new WeakReference<BbsPhotoShowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BbsPhotoShowActivity activity = ref.get();
            // The dialog is dismissed for every message code, including codes the switch does not
            // handle.
            if (activity != null && activity.exit) {
                activity.pdDialog.dismiss();
                switch (msg.what) {
                    case -2:
                        Toast.makeText(activity, activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(activity, activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        String result = (String) msg.obj;
                        activity.parsernewspage(result);
                        break;
                }

            }
        }
    }
}
