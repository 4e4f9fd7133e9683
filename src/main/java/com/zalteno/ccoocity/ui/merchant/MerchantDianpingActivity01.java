/*
 * Shows a paged list of user reviews for one product, chosen by the proID and power extras, with
 * pull-to-refresh. From the list the user can like a review, open its detail screen, view its
 * photos or post a new review. Requests go through SocketManager2 and replies arrive on MyHandler:
 * what 0 goes to parsernewspage, 1 to parsernewding, and -1 or -2 are network failures. The
 * request, falsepun and onLoada flags control paging: request gates list requests, falsepun stops
 * scroll loading after the last page, and onLoada makes the next reply replace the rows.
 * MyBaseAdapter renders rows from the shared online list, and setOnliner routes each tap by a type
 * code.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.merchantinfo.MerchantOnlinInfo;
import com.zalteno.ccoocity.ui.merchantinfo.mReplyList;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the post button and back icon, and the XListView listener
 * for refresh and load-more.
 */
public class MerchantDianpingActivity01 extends BaseActivity implements
        View.OnClickListener,XListView.IXListViewListener {
    private TextView tv_title, tv_title_aaa;
    private String shangName = "";
    private XListView onlinelist;
    private Button button_user_recfull;
    private LinearLayout load_layout_newflat;
    private LinearLayout news_ll_fault_newflat;
    private TextView textView_newflat_tishi;
    /**
     * 1-based page number sent as curPage; it is stepped back by one when a later page fails, so
     * it again names the last page held.
     */
    private int Page = 1;
    /**
     * Rows per page; a reply whose row count differs from this ends paging in parsernewspage.
     */
    private int pagesize = 10;

    /**
     * Cleared in onDestroy so MyHandler drops any reply that arrives after the activity is
     * destroyed.
     */
    private boolean exit=true;
    /**
     * All rows loaded so far, in server order; adapter positions, dingMap values and postDing all
     * index into this list.
     */
    private ArrayList<MerchantOnlinInfo> online = new ArrayList<MerchantOnlinInfo>();
    private MyHandler handler = new MyHandler(this);
    /**
     * Row index of the review whose detail screen was opened last; onActivityResult applies that
     * screen's like and new reply to this row.
     */
    private int postDing = 0;
    /**
     * Pending likes, keyed by post id as text with the row index as text. A key here blocks a
     * second like on the same post until the reply arrives.
     */
    private Map<String, String> dingMap = new HashMap<String, String>();
    /**
     * Post ids of pending likes in send order; parsernewding credits a success to the head entry.
     */
    private List<String> dingList = new ArrayList<String>();
    /**
     * Read from the launching intent, 0 when missing, then sent with every list request and
     * forwarded to the review screens.
     */
    private int power;
    private int proID;
    /**
     * When true, the next reply that has rows clears online before adding them, so a refresh
     * replaces the list rather than appending to it.
     */
    private boolean onLoada = false;
    /**
     * True while more pages may exist; set false once a short or empty page arrives, which stops
     * scroll loading until a refresh sets it again.
     */
    private boolean falsepun = true;

    @Override
    public void onDestroy() {
        // Removes queued messages so none reaches a destroyed activity; replies posted later are
        // dropped by the exit check in MyHandler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        // Frees the shared loader's memory cache of the avatars and photos shown here.
        loader.clearMemoryCache();
        exit=false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_list_flats);
        loader = ImageLoader.getInstance();
        exit = true;
        if (!loader.isInited()) {
            CcooApp.initImageLoader(this);
        }
        // RGB_565 decodes at two bytes per pixel instead of four, halving the memory held by
        // avatars and photos.
        options = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        pdDialog = new MyProgressDialog(MerchantDianpingActivity01.this);

        textView_newflat_tishi = (TextView) this.findViewById(R.id.textView_newflat_tishi);
        load_layout_newflat = (LinearLayout) findViewById(R.id.load_layout_newflat);
        news_ll_fault_newflat = (LinearLayout) findViewById(R.id.news_ll_fault_newflat);
        tv_back_online = (ImageView) findViewById(R.id.tv_back_online);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_aaa = (TextView) findViewById(R.id.tv_title_aaa);
        button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
        button_user_recfull.setText("发布点评");

        tv_title_aaa.setText("网友点评");

        // The XListView is found by the platform list id. Pull load is enabled, but pages are
        // actually requested by the scroll listener below.
        onlinelist = (XListView) findViewById(android.R.id.list);
        onlinelist.setPullLoadEnable(true);
        // The footer is added before setAdapter, which older platform ListView versions require.
        addFootView();
        adapter = new MyBaseAdapter();
        onlinelist.setAdapter(adapter);
        button_user_recfull.setOnClickListener(this);
        tv_back_online.setOnClickListener(this);
        onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops with the last item in view, unless a
                // list request is already out (request) or the last page has arrived (falsepun).
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (request && falsepun) {
                        // Clearing request before sending makes further scroll stops do nothing
                        // until MyHandler sets it again.
                        request = false;
                        footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
                        footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
                        // The next page is derived from the rows held rather than incremented:
                        // with 20 rows, (20 + 9) / 10 + 1 = 3.
                        Page = (online.size() + pagesize - 1) / pagesize + 1;
                        manager.request(creatParams(), 0);
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        onlinelist.setXListViewListener(this);
        news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Retry from the error view: the loading layout is shown again and page 1 is
                // requested.
                news_ll_fault_newflat.setVisibility(View.GONE);
                load_layout_newflat.setVisibility(View.VISIBLE);
                Page = 1;
                manager.request(creatParams(), 0);
                Toast.makeText(MerchantDianpingActivity01.this, "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
            }
        });
        // Empty listeners make these views clickable, so taps on them are consumed instead of
        // passing to views behind them.
        load_layout_newflat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        textView_newflat_tishi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });


        // Site id sent as siteID in both request builders.
        cityid = new PublicUtils(this).getCityId();


        Intent intent = getIntent();
        // Missing extras leave shangName null and proID and power at 0.
        if (intent != null) {
            shangName = intent.getStringExtra("shangName");
            proID = intent.getIntExtra("proID", 0);
            power = intent.getIntExtra("power", 0);
        }
        tv_title.setText(shangName);
        // Replies come back through handler: MyHandler treats what 0 as a list page, 1 as a like
        // result, and -1 or -2 as network failures.
        manager = new SocketManager2(handler);
        manager.request(creatParams(), 0);


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens the review form for this product; result code 400 for request 1001 reloads the
            // list in onActivityResult.
            case R.id.button_user_recfull:
                Intent intent2 = new Intent(MerchantDianpingActivity01.this, MerchantDianQuesActivity01.class);
                intent2.putExtra("shangName", shangName);
                intent2.putExtra("proID", proID);
                intent2.putExtra("power", power);

                startActivityForResult(intent2, 1001);
                break;

            case R.id.tv_back_online:
                finish();
                break;

            default:
                break;
        }

    }

    private View footView;

    /**
     * Adds the footer only once; parsernewspage calls this after every page, and those later calls
     * do nothing.
     */
    private void addFootView() {
        if (onlinelist.getFooterViewsCount() == 0) {
            footView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footview, null);
            onlinelist.addFooterView(footView);
        }
    }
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
     * Handles a like reply. Code 1000 credits the oldest pending like: its row is marked liked and
     * its hit count rises by one. Any other code, a parse error or a null result drops every
     * pending like, so those posts can be tapped again.
     */
    private void parsernewding(String result) {
        if (result != null) {
            try {
                JSONObject newsoject = new JSONObject(result);
                JSONObject newsarray = newsoject.getJSONObject("MessageList");
                if (newsarray.getInt("code") == 1000) {
                    Toast.makeText(MerchantDianpingActivity01.this, "点赞成功", Toast.LENGTH_SHORT).show();
                    if (dingList.size() > 0) {
                        // dingMap maps the head post id back to its row: with dingList ["42"] and
                        // dingMap {"42": "3"}, online.get(3) is updated.
                        online.get(Integer.parseInt(dingMap.get(dingList.get(0)))).setDing(true);
                        int hit = online.get(Integer.parseInt(dingMap.get(dingList.get(0)))).getHit();
                        online.get(Integer.parseInt(dingMap.get(dingList.get(0)))).setHit(hit + 1);
                        adapter.notifyDataSetChanged();
                        // Removing both entries moves the next pending like, if any, to the head
                        // of dingList.
                        dingMap.remove(dingList.get(0));
                        dingList.remove(0);
                    }
                } else {
                    if (dingList.size() > 0) {
                        dingList.clear();
                        dingMap.clear();
                    }
                    Toast.makeText(MerchantDianpingActivity01.this, newsarray.optString("message"), Toast.LENGTH_SHORT).show();

                }

            } catch (JSONException e) {
                if (dingList.size() > 0) {
                    dingList.clear();
                    dingMap.clear();
                }
                Toast.makeText(MerchantDianpingActivity01.this, "点赞失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            if (dingList.size() > 0) {
                dingList.clear();
                dingMap.clear();
            }
            Toast.makeText(MerchantDianpingActivity01.this, "点赞失败", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Static, with a weak reference, so a queued message does not keep the activity alive; a
     * collected or exited activity makes every message a no-op.
     */
    private static class MyHandler extends Handler {
        WeakReference<MerchantDianpingActivity01> ref;

        public MyHandler(MerchantDianpingActivity01 activity) {
            ref = new WeakReference<MerchantDianpingActivity01>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MerchantDianpingActivity01 activity = ref.get();
            if (activity == null || activity.exit == false) {
                return;
            }
            // Every reply, success or failure, ends the pull refresh, re-enables list requests and
            // closes the progress dialog shown for likes.
            activity.onlinelist.stopRefresh();
            // A failure while a list request is out undoes the page advance: if page 3 fails, Page
            // returns to 2.
            if (msg.what < 0 && !activity.request && activity.Page > 1) activity.Page--;
            activity.request = true;
            activity.pdDialog.dismiss();
            switch (msg.what) {
                case 0:
                    String result = (String) msg.obj;
                    activity.parsernewspage(result);
                    break;

                case 1:
                    result = (String) msg.obj;
                    activity.parsernewding(result);
                    break;
                // The error view replaces the loading view only when no rows are shown, so a
                // failed later page keeps the list visible; pending likes are dropped.
                case -1:
                    Toast.makeText(activity, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
                    activity.onLoada = false;
                    if (activity.online.size() == 0) {
                        activity.load_layout_newflat.setVisibility(View.GONE);
                        activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }
                    if (activity.dingList.size() > 0) {
                        activity.dingList.clear();
                        activity.dingMap.clear();
                    }
                    break;
                // Handled like -1; only the message differs.
                case -2:
                    Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
                    activity.onLoada = false;
                    if (activity.online.size() == 0) {
                        activity.load_layout_newflat.setVisibility(View.GONE);
                        activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }
                    if (activity.dingList.size() > 0) {
                        activity.dingList.clear();
                        activity.dingMap.clear();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private MyProgressDialog pdDialog;




    private DisplayImageOptions options;

    private ImageLoader loader;

    /**
     * Holds one row's child views in the row's tag, so getView looks them up only when it inflates
     * a new row.
     */
    public class MyHolder {
        private RoundImageView imageView_userset_userpic;
        private TextView textView_dianping_title;
        private TextView textView_dianping_time;
        private LinearLayout liner_dianping_pingfen;
        private TextView textView_prige;
        private TextView textView_dianping_meggse;
        private LinearLayout lin_dianping_tupic;
        private LinearLayout lin_dianping_relpy;
        private LinearLayout lin_dianping_ding;
        private TextView textView_dianping_relpy_num;
        private TextView textView_dianping_ding_num;
        private TextView textView_dianping_ding_tu;
    }


    private int cityid;


    /**
     * Builds the PHSocket_SetProductPostDing request for one post on this site; a JSONException
     * from put is only printed, and that field is left out.
     */
    private String creatParamsDing(int postid) {
        JSONObject
                jo =
                new JSONObject();
        try {
            jo.put("siteID", cityid);
            jo.put("postID", postid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = Parameter.createnewsParam("PHSocket_SetProductPostDing", jo);
        return params;
    }

    private SocketManager2 manager;



    /**
     * True when no list request is in flight. Scroll, refresh and the post-review result set it
     * false when they send one, and MyHandler sets it true on every message.
     */
    private boolean request = true;

    @Override
    public void onRefresh() {

        // Ignored while a list request is out. Otherwise paging is re-enabled, onLoada makes the
        // page-1 reply replace the rows, and the refresh time label is updated before the request
        // is sent.
        if (request) {
            falsepun = true;
            onLoada = true;
            request = false;
            onLoad();
            Page = 1;
            manager.request(creatParams(), 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 400 from the review form hides the empty and error views and reloads page 1, unless
        // a list request is still out.
        if (resultCode == 400) {
            if (requestCode == 1001 && request) {
                textView_newflat_tishi.setVisibility(View.GONE);
                news_ll_fault_newflat.setVisibility(View.GONE);
                falsepun = true;
                onLoada = true;
                request = false;
                onLoad();
                Page = 1;
                manager.request(creatParams(), 0);
            }

        } else if (resultCode == 201 && requestCode == 200) {

            // Code 201 from the detail screen (request 200) updates the row in postDing. A
            // dianding of 1 counts a like made there, and a mreplyList extra is put first in the
            // row's reply list.
            if (data.getIntExtra("dianding", 0) == 1) {
                online.get(postDing).setDing(true);
                online.get(postDing).setHit(online.get(postDing).getHit() + 1);
            }
            if (data.getSerializableExtra("mreplyList") != null) {
                online.get(postDing).getReplyList().add(0, (mReplyList) data.getSerializableExtra("mreplyList"));
            }
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onLoadMore() {
        onLoad();

    }

    /**
     * Sets the list's last-refresh text to the current time, formatted as year-month-day followed
     * by the time of day.
     */
    private void onLoad() {
        Date time = new Date();
        String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
        onlinelist.setRefreshTime(strtime);
    }

    /**
     * Builds the PHSocket_GetProductPostList request from the current Page, so callers set Page
     * before calling.
     */
    private String creatParams() {

        JSONObject
                jo =
                new JSONObject();
        try {

            jo.put("siteID", cityid);
            jo.put("proID", proID);
            jo.put("power", power);
            jo.put("curPage", Page);
            jo.put("pageSize", pagesize);


        } catch (JSONException e) {

            e.printStackTrace();
        }

        String params = Parameter.createnewsParam("PHSocket_GetProductPostList", jo);
        return params;

    }


    /**
     * Handles a list page. Code 1000 with rows appends them, or replaces online when onLoada is
     * set; code 1000 with no rows ends paging. Any other code, a parse error or a null result
     * steps Page back by one and shows the error view only when no rows are held.
     */
    private void parsernewspage(String result) {
        if (result != null) {
            try {
                JSONObject
                        newsobject =
                        new JSONObject(result);
                JSONObject messageinfo = newsobject.getJSONObject("MessageList");
                if (messageinfo.getInt("code") == 1000) {
                    load_layout_newflat.setVisibility(View.GONE);
                    JSONArray picarray = newsobject.optJSONArray("ServerInfo");

                    // optJSONArray returns null for a missing ServerInfo key, so a missing array
                    // and an empty one both go to the end-of-data branch.
                    if (picarray != null && picarray.length() > 0) {

                        if (onLoada) {
                            online.clear();
                            onLoada = false;
                        }

                        ArrayList<MerchantOnlinInfo>
                                datapic1 =
                                MerchantOnlinInfo.getArrayListping(picarray);
                        online.addAll(datapic1);
                        addFootView();
                        adapter.notifyDataSetChanged();
                        // A page with fewer than pagesize rows is taken as the last page. falsepun
                        // then stops scroll loading and the footer switches to the full text. With
                        // 25 posts the pages return 10, 10 and 5, and loading stops after the
                        // third.
                        if (datapic1.size() != pagesize) {
                            falsepun = false;
                            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);

                        }

                    } else {
                        // On an empty page with rows already held, the footer switches to its full
                        // text and scroll loading stops; with no rows at all, the empty-list text
                        // is shown.
                        onLoada = false;
                        if (online.size() > 0) {
                            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                            falsepun = false;
                        } else {
                            textView_newflat_tishi.setVisibility(View.VISIBLE);
                        }

                        Toast.makeText(MerchantDianpingActivity01.this, "已加载全部数据", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    onLoada = false;
                    if (Page > 1) Page--;
                    if (online.size() == 0) {
                        load_layout_newflat.setVisibility(View.GONE);
                        news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(MerchantDianpingActivity01.this, "数据下载失败", Toast.LENGTH_SHORT).show();

                }


            } catch (JSONException e) {
                if (online.size() == 0) {
                    load_layout_newflat.setVisibility(View.GONE);
                    news_ll_fault_newflat.setVisibility(View.VISIBLE);
                }
                onLoada = false;
                if (Page > 1) Page--;
                e.printStackTrace();

            }
        } else {
            if (online.size() == 0) {
                load_layout_newflat.setVisibility(View.GONE);
                news_ll_fault_newflat.setVisibility(View.VISIBLE);
            }
            onLoada = false;
            if (Page > 1) Page--;

        }

    }

    private MyBaseAdapter adapter;
    private ImageView tv_back_online;

    /**
     * Renders each row from online: avatar, name, date, score with stars, filtered content, reply
     * and like counts, up to five photos and the like icon. Each tap is routed through a
     * setOnliner that carries the row's position.
     */
    class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return online.size();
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
            MyHolder holder;
            // Rows are recycled, so every field below is set for every row, including the star and
            // photo resets, and no state carries over from the view's earlier row.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.merchant_info_dianpinglie, parent, false);

                holder.imageView_userset_userpic =
                        (RoundImageView) convertView.findViewById(R.id.imageView_userset_userpic);
                holder.textView_dianping_title = (TextView) convertView.findViewById(R.id.textView_dianping_title);
                holder.textView_dianping_time = (TextView) convertView.findViewById(R.id.textView_dianping_time);
                holder.liner_dianping_pingfen = (LinearLayout) convertView.findViewById(R.id.liner_dianping_pingfen);
                holder.textView_prige = (TextView) convertView.findViewById(R.id.textView_prige);
                holder.textView_dianping_meggse = (TextView) convertView.findViewById(R.id.textView_dianping_meggse);
                holder.lin_dianping_tupic = (LinearLayout) convertView.findViewById(R.id.lin_dianping_tupic);
                holder.lin_dianping_relpy = (LinearLayout) convertView.findViewById(R.id.lin_dianping_relpy);
                holder.textView_dianping_relpy_num = (TextView) convertView.findViewById(R.id.textView_dianping_relpy_num);
                holder.lin_dianping_ding = (LinearLayout) convertView.findViewById(R.id.lin_dianping_ding);
                holder.textView_dianping_ding_num = (TextView) convertView.findViewById(R.id.textView_dianping_ding_num);
                holder.textView_dianping_ding_tu = (TextView) convertView.findViewById(R.id.textView_dianping_ding_tu);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }

            loader.displayImage(online.get(position).getGuestFace(),

                    holder.imageView_userset_userpic, options);
            holder.textView_dianping_title.setText(online.get(position).getRoleName());
            // Keeps the add time's text before the first space.
            holder.textView_dianping_time.setText(online.get(position).getAddTime().split(" ")[0]);
            holder.textView_prige.setText(online.get(position).getAvgScore() + "分");
            String content = online.get(position).getContent();
            // 过滤表情

            Pattern
                    p =
                    Pattern
                            .compile("(<img src='http://img.portal-one.example/bbs/Emotions/sys/)(\\d+)(.gif' align='absmiddle' />)");
            // Each pattern matches a whole emotion img tag from one image host and keeps only the
            // digits in group 2, so a tag ending in 12.gif becomes <img src='shangjiapic12'/>. The
            // three passes differ only in host and path.
            Matcher m = p.matcher(content);
            content = m.replaceAll("<img src='shangjiapic$2'/>");
            Pattern
                    p1 =
                    Pattern.compile("(<img src='http://img.portal-one.example/images/face/)(\\d+)(.gif' align='absmiddle' />)");
            Matcher m1 = p1.matcher(content);
            content = m1.replaceAll("<img src='shangjiapic$2'/>");
            Pattern
                    p2 =
                    Pattern.compile("(<img src='http://img.portal-two.example/images/face/)(\\d+)(.gif' align='absmiddle' />)");
            Matcher m2 = p2.matcher(content);
            content = m2.replaceAll("<img src='shangjiapic$2'/>");

            // The rewritten content is passed to UserPic.getPic with this activity, and the result
            // becomes the message text.
            holder.textView_dianping_meggse.setText(UserPic.getPic(content, MerchantDianpingActivity01.this));
            // A non-empty getReply value counts as one more reply, so two list entries plus a
            // reply show 3. With neither, a label replaces the count of 0.
            if (!Utils.isNullOrEmpty(online.get(position).getReply())) {
                holder.textView_dianping_relpy_num.setText("" + (online.get(position).getReplyList().size() + 1));
            } else {
                if (online.get(position).getReplyList().size() == 0) {
                    holder.textView_dianping_relpy_num.setText("评论");
                } else {
                    holder.textView_dianping_relpy_num.setText("" + (online.get(position).getReplyList().size()));
                }
            }
            holder.textView_dianping_ding_num.setText("" + online.get(position).getHit());
            // The five star images are the first five children of the score layout, and all are
            // reset to off before scoring because rows are recycled.
            ImageView imgfen4 = (ImageView) holder.liner_dianping_pingfen.getChildAt(4);
            ImageView imgfen3 = (ImageView) holder.liner_dianping_pingfen.getChildAt(3);
            ImageView imgfen2 = (ImageView) holder.liner_dianping_pingfen.getChildAt(2);
            ImageView imgfen1 = (ImageView) holder.liner_dianping_pingfen.getChildAt(1);
            ImageView imgfen0 = (ImageView) holder.liner_dianping_pingfen.getChildAt(0);
            imgfen0.setImageResource(R.drawable.ic_rating_star_small_off);
            imgfen1.setImageResource(R.drawable.ic_rating_star_small_off);
            imgfen2.setImageResource(R.drawable.ic_rating_star_small_off);
            imgfen3.setImageResource(R.drawable.ic_rating_star_small_off);
            imgfen4.setImageResource(R.drawable.ic_rating_star_small_off);
            // Cases fall through, so each step of two lights one more star from the left: 6 or 7
            // lights stars 0 to 2, and 10 lights all five. Scores of 0 and 1, and values outside 0
            // to 10, light none here.
            switch (online.get(position).getAvgScore()) {
                case 10:
                    imgfen4.setImageResource(R.drawable.ic_rating_star_small_on);
                case 9:
                case 8:
                    imgfen3.setImageResource(R.drawable.ic_rating_star_small_on);
                case 7:
                case 6:
                    imgfen2.setImageResource(R.drawable.ic_rating_star_small_on);
                case 5:
                case 4:
                    imgfen1.setImageResource(R.drawable.ic_rating_star_small_on);
                case 3:
                case 2:
                    imgfen0.setImageResource(R.drawable.ic_rating_star_small_on);
                    break;
                default:
                    break;
            }
            // An odd score then gives the next star the on02 image: 7 keeps stars 0 to 2 on and
            // sets star 3 to on02, and 1 sets only star 0.
            switch (online.get(position).getAvgScore()) {
                case 1:
                    imgfen0.setImageResource(R.drawable.ic_rating_star_small_on02);
                    break;
                case 3:
                    imgfen1.setImageResource(R.drawable.ic_rating_star_small_on02);
                    break;
                case 5:
                    imgfen2.setImageResource(R.drawable.ic_rating_star_small_on02);
                    break;
                case 7:
                    imgfen3.setImageResource(R.drawable.ic_rating_star_small_on02);
                    break;
                case 9:
                    imgfen4.setImageResource(R.drawable.ic_rating_star_small_on02);
                    break;
                default:
                    break;
            }

            // Keeps only comma-separated parts that are non-empty and start with http; three
            // parts, one empty and one without that prefix, yield a single photo.
            String[] arrayPic = online.get(position).getPhotoPath().split(",");
            List<String> shoeptoho = new ArrayList<String>();
            for (int i = 0; i < arrayPic.length; i++) {
                if (arrayPic[i].length() > 0 && arrayPic[i].startsWith("http")) {
                    shoeptoho.add(arrayPic[i]);
                }
            }
            ImageView dianImg5 = (ImageView) holder.lin_dianping_tupic.getChildAt(4);
            ImageView dianImg4 = (ImageView) holder.lin_dianping_tupic.getChildAt(3);
            ImageView dianImg3 = (ImageView) holder.lin_dianping_tupic.getChildAt(2);
            ImageView dianImg2 = (ImageView) holder.lin_dianping_tupic.getChildAt(1);
            ImageView dianImg1 = (ImageView) holder.lin_dianping_tupic.getChildAt(0);
            // All five thumbnails start INVISIBLE, so they keep their layout space, and the strip
            // starts visible; the strip is hidden outright when no photo is left.
            dianImg1.setVisibility(View.INVISIBLE);
            dianImg2.setVisibility(View.INVISIBLE);
            dianImg3.setVisibility(View.INVISIBLE);
            dianImg4.setVisibility(View.INVISIBLE);
            dianImg5.setVisibility(View.INVISIBLE);
            holder.lin_dianping_tupic.setVisibility(View.VISIBLE);
            if (shoeptoho.size() == 0) {
                holder.lin_dianping_tupic.setVisibility(View.GONE);
            } else {
                if (shoeptoho.size() < 4) {
                    // One to three photos: cases fall through, so with 3 photos thumbnails 3, 2
                    // and 1 are filled in turn. A thumbnail's tap type minus 2 is the index of the
                    // photo it opens.
                    switch (shoeptoho.size()) {
                        case 3:
                            dianImg3.setVisibility(View.VISIBLE);
                            loader.displayImage(shoeptoho.get(2), dianImg3, options);
                            dianImg3.setOnClickListener(new setOnliner(4, shoeptoho, 0,position));
                        case 2:
                            dianImg2.setVisibility(View.VISIBLE);
                            loader.displayImage(shoeptoho.get(1), dianImg2, options);
                            dianImg2.setOnClickListener(new setOnliner(3, shoeptoho, 0,position));
                        case 1:
                            dianImg1.setVisibility(View.VISIBLE);
                            loader.displayImage(shoeptoho.get(0), dianImg1, options);
                            dianImg1.setOnClickListener(new setOnliner(2, shoeptoho, 0,position));

                            break;
                    }
                } else {
                    // Four or more photos make all five thumbnails visible and load the first four
                    // photos; the fifth image gets no photo here, and its tap (type 6) opens the
                    // album without an index.
                    dianImg1.setVisibility(View.VISIBLE);
                    dianImg2.setVisibility(View.VISIBLE);
                    dianImg3.setVisibility(View.VISIBLE);
                    dianImg4.setVisibility(View.VISIBLE);
                    dianImg5.setVisibility(View.VISIBLE);
                    loader.displayImage(shoeptoho.get(0), dianImg1, options);
                    loader.displayImage(shoeptoho.get(1), dianImg2, options);
                    loader.displayImage(shoeptoho.get(2), dianImg3, options);
                    loader.displayImage(shoeptoho.get(3), dianImg4, options);
                    dianImg1.setOnClickListener(new setOnliner(2, shoeptoho, 0,position));
                    dianImg2.setOnClickListener(new setOnliner(3, shoeptoho, 0,position));
                    dianImg3.setOnClickListener(new setOnliner(4, shoeptoho, 0,position));
                    dianImg4.setOnClickListener(new setOnliner(5, shoeptoho, 0,position));
                    dianImg5.setOnClickListener(new setOnliner(6, shoeptoho, 0,position));
                }
            }
            if (online.get(position).isDing()) {
                holder.textView_dianping_ding_tu.setBackgroundResource(R.drawable.timeline_icon_like);
            } else {
                holder.textView_dianping_ding_tu.setBackgroundResource(R.drawable.timeline_icon_like_disable);
            }

            // The reply area and the whole row both open the detail screen; only the like area
            // carries the post id.
            holder.lin_dianping_relpy.setOnClickListener(new setOnliner(7,
                    null, 0
                    ,position));
            holder.lin_dianping_ding.setOnClickListener(new setOnliner(8,
                    null, online.get(position).getPostId()
                    ,position));
            convertView.setOnClickListener(new setOnliner(1,
                    null, 0
                    ,position));

            return convertView;
        }

    }


    /**
     * Tap handler for one row element. type picks the action: 1 and 7 open the detail, 2 to 5 open
     * a photo at index type - 2, 6 opens the album and 8 likes. shoeptoho is the row's photo list
     * and position is the row's index in online.
     */
    private class setOnliner implements View.OnClickListener {
        private int type = 0;
        private List<String> shoeptoho = new ArrayList<String>();
        private int postid;
        private int position;

        private setOnliner(int i, List<String> shoeptoho,int postid,int position) {
            type = i;
            this.shoeptoho = shoeptoho;
            this.postid=postid;
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            switch (type) {
                case 1:
                case 7:
                    // 详情页面

                    Intent intent7 = new Intent(MerchantDianpingActivity01.this, DianpingInfoActivity01.class);
                    // postDing records this row so the detail screen's result (request 200) is
                    // applied to it in onActivityResult.
                    intent7.putExtra("shangName", shangName);
                    intent7.putExtra("power", power);
                    intent7.putExtra("proID", proID);
                    intent7.putExtra("MerchantOnlinInfo", (Serializable) online.get(position));
                    postDing = position;

                    startActivityForResult(intent7, 200);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    Intent intent2 = new Intent(MerchantDianpingActivity01.this, BbsPhotoShowActivity.class);
                    intent2.putExtra("list", (Serializable) shoeptoho);
                    intent2.putExtra("title", "商品点评相册");
                    // num is the start index into the photo list: type 2 opens the first photo.
                    intent2.putExtra("num", type - 2);
                    startActivity(intent2);
                    break;
                case 6:
                    Intent intent6 = new Intent(MerchantDianpingActivity01.this, BbsPhotoShowActivity.class);
                    intent6.putExtra("list", (Serializable) shoeptoho);
                    intent6.putExtra("title", "商品点评相册");
                    startActivity(intent6);
                    break;
                case 8:
                    // A like is sent only if the row is not already liked and no like for the same
                    // post is pending. The pending entry is recorded after the request is issued,
                    // and cleared by parsernewding or by a network error in MyHandler.
                    if (online.get(position).isDing()) {
                        Toast.makeText(MerchantDianpingActivity01.this, "您已赞过", Toast.LENGTH_SHORT).show();
                    } else {
                        if (dingMap.get("" + online.get(position).getPostId()) != null) {
                            Toast.makeText(MerchantDianpingActivity01.this, "点赞提交中,请稍后", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        manager.request(creatParamsDing(postid), 1);
                        dingMap.put("" + postid, position + "");
                        dingList.add("" + postid);
                        pdDialog.show();
                    }
                    break;
                default:

                    break;
            }
        }


    }

}
