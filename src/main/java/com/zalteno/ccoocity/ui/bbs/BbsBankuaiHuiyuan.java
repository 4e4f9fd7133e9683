/*
 * Shows a forum board's member page as one pinned-header list: a board banner row, a tab-strip
 * row, then one grid section per member group. onCreate sends a socket request through
 * SocketManager2, and the reply arrives at MyHandler as message 0. parserResult splits that reply
 * into three member lists plus three section titles, after which the adapter is refreshed. The
 * banner's follow button sends a second request, answered as message 1, which updates the static
 * BbsBankuaiMianActivity.isGuan flag read when the banner is redrawn. Scroll callbacks and move()
 * share BbsBankuaiMianActivity.position with the sibling board pages and toggle a floating copy of
 * the tab strip.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.HuiyuanInfo;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.percenter.PercenterMainActivity;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.PinnedHeaderListView;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.volley.NetworkImageViewBlur;
import com.zalteno.ccoocity.volley.NetworkImageViewRound;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor takes arguments, which the ValidFragment lint check would otherwise flag.
 */
@SuppressLint("ValidFragment")
public class BbsBankuaiHuiyuan extends BbsBankuaiFragment {

    /**
     * Holds only a weak reference to this fragment, so queued network replies do not keep it
     * alive; replies that arrive after it is collected are dropped.
     */
    private MyHandler handler = new MyHandler(this);

    private PinnedHeaderListView listview;

    /**
     * Board id sent as boardID in the member request.
     */
    private int id;

    /**
     * Pager of the board's sibling pages; each tab click switches it to that tab's index.
     */
    private ViewPager viewpager;

    private ListAdapter adapter;

    /**
     * Board summary used for the banner row: name, count and icon.
     */
    private BbsInfo info;

    private SocketManager2 manager;

    /**
     * Section titles for list rows 2 and up; empty until a reply is parsed, so the list starts
     * with only the banner and tab rows.
     */
    private List<String> data;

    private PublicUtils utils;

    private MyHttpClient client;

    /**
     * Floating tab strip outside the list, shown once the banner row has scrolled off and hidden
     * while row 0 is the first visible row.
     */
    private LinearLayout layout;

    /**
     * layoutFail is shown on network errors (-1, -2); layoutLoad is hidden on any handler message.
     */
    private LinearLayout layoutFail, layoutLoad;

    private LinearLayout layoutText, layoutLine;

    /**
     * Members split by the reply's Type field: 1 goes to dataBan, 2 to dataHui, 3 to dataGuan.
     */
    private List<HuiyuanInfo> dataBan, dataHui, dataGuan;

    /**
     * Progress dialog shown while a follow request is pending.
     */
    private MyProgressDialog dialog;

    public BbsBankuaiHuiyuan(int id, BbsInfo info, ViewPager viewpager) {
        this.id = id;
        this.info = info;
        this.viewpager = viewpager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before the request so that manager exists to send it and the handler's
        // reply finds the lists and adapter in place.
        init();
        // 联网
        manager.request(creatParams(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The tab strip in this layout is set up below: its four labels map to pager indexes 0 to
        // 3. Index 1, this page, is drawn in red with a red underline, and the rest use the
        // default color over a transparent underline.
        View view = inflater.inflate(R.layout.bbs_bankuai_huiyuan, null);

        listview = (PinnedHeaderListView) view.findViewById(R.id.listview);
        layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        layoutText = (LinearLayout) view.findViewById(R.id.layout_text);
        layoutLine = (LinearLayout) view.findViewById(R.id.layout_line);

        // Each label's underline is taken from layoutLine by the same index, so layoutLine needs
        // at least as many children as layoutText.
        for (int i = 0; i < layoutText.getChildCount(); i++) {
            TextView tv = (TextView) layoutText.getChildAt(i);
            TextView line = (TextView) layoutLine.getChildAt(i);
            // Copied into a final local so each click listener keeps its own index.
            final int postion = i;
            tv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewpager.setCurrentItem(postion);
                }
            });

            switch (i) {
                case 0:
                    tv.setText("本版帖子");
                    tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                    line.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    break;
                case 1:
                    tv.setText("本版会员");
                    tv.setTextColor(getResources().getColor(R.color.red_text));
                    line.setBackgroundColor(getResources().getColor(
                            R.color.red_text));
                    break;
                case 2:
                    tv.setText("本版活动");
                    tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                    line.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    break;
                case 3:
                    tv.setText("子版块");
                    tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                    line.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    break;
            }
        }

        // Pinned header view whose name and count text configurePinnedHeader rewrites as sections
        // scroll by.
        View HeaderView = inflater.inflate(R.layout.bbs_bankuai_huiyuan_top,
                container, false);
        listview.setPinnedHeader(HeaderView);
        listview.setAdapter(adapter);
        // A separate ListAdapter instance serves only as the scroll listener; its callbacks act on
        // the fragment's fields, so it shares state with the data adapter.
        listview.setOnScrollListener(new ListAdapter());
        return view;
    }

    /**
     * Creates the socket manager bound to the handler, plus the utilities, image client, dialog,
     * adapter and empty lists; onCreateView relies on the adapter already existing here.
     */
    private void init() {
        manager = new SocketManager2(handler);
        data = new ArrayList<String>();
        utils = new PublicUtils(getActivity());
        client = MyHttpClient.getInstanse(getActivity());
        dialog = new MyProgressDialog(getActivity(), "请稍后...");

        adapter = new ListAdapter();

        dataBan = new ArrayList<HuiyuanInfo>();
        dataHui = new ArrayList<HuiyuanInfo>();
        dataGuan = new ArrayList<HuiyuanInfo>();
    }

    /**
     * Builds the payload {siteID, boardID} and wraps it for the PHSocket_GetBBSBoardUser call. A
     * JSONException only prints a trace, and the payload is sent with whatever keys were set.
     */
    private String creatParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("boardID", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_GetBBSBoardUser", jo);
        return params;
    }

    /**
     * Parses the member reply into the three lists, then appends the three section titles. Titles
     * are added whenever the JSON parses and has a ServerInfo key, even if that key holds no
     * array, so getCount goes from 2 to 5. A missing ServerInfo key makes getString throw, so no
     * titles are added and the list keeps its two fixed rows. A null result is skipped.
     */
    private void parserResult(String result) {
        try {
            if (result != null) {
                JSONObject newsobject = new JSONObject(result);
                if (newsobject.getString("ServerInfo") != null) {
                    JSONArray newsarray = newsobject
                            .optJSONArray("ServerInfo");
                    if (newsarray != null && newsarray.length() > 0) {

                        for (int i = 0; i < newsarray.length(); i++) {
                            JSONObject specialinfo = newsarray.optJSONObject(i);

                            String UserName = specialinfo.optString("UserName");
                            String RoleName = specialinfo.optString("RoleName");
                            String RoleImg = specialinfo.optString("RoleImg");
                            String Type = specialinfo.optString("Type");

                            // An entry whose Type is not 1, 2 or 3 is built but kept in no list;
                            // repeated entries are all appended.
                            HuiyuanInfo info = new HuiyuanInfo(UserName,
                                    RoleName, RoleImg, Type);
                            if (Type.equals("1")) {
                                dataBan.add(info);
                            }
                            if (Type.equals("2")) {
                                dataHui.add(info);
                            }
                            if (Type.equals("3")) {
                                dataGuan.add(info);
                            }
                        }
                    }
                }
                data.add("本版版主");
                data.add("本版会员");
                data.add("关注本版会员");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Aligns this list with the scroll state that sibling pages store in
     * BbsBankuaiMianActivity.position. Example: if this list shows row 0 but position is 3, it
     * jumps to row 3 so the section rows are in view; if it is already scrolled and position is 0,
     * it returns to the top.
     */
    @Override
    public void move() {
        if (listview != null) {
            if (listview.getFirstVisiblePosition() == 0) {
                layout.setVisibility(View.GONE);
                if (BbsBankuaiMianActivity.position == 0) {
                    return;
                }
                listview.setSelection(BbsBankuaiMianActivity.position);
            } else {
                layout.setVisibility(View.VISIBLE);
                if (BbsBankuaiMianActivity.position > 0) {
                    return;
                }
                listview.setSelection(BbsBankuaiMianActivity.position);
            }
        }
    }

    /**
     * Drives the rows: 0 is the board banner, 1 the in-list tab strip, and 2 to 4 the member
     * sections, each with a GridView. Every row inflates the same item layout and shows only one
     * of its three blocks.
     */
    private class ListAdapter extends BaseAdapter implements
            AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

        @Override
        public int getCount() {
            // Two fixed rows plus one per section title: 2 before the reply arrives, 5 after it.
            return data.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view may hold any section, so each branch below sets the visibility of
            // all three blocks.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.bbs_bankuai_huiyuan_item, null);
            }
            NetworkImageViewBlur topImageBg = (NetworkImageViewBlur) convertView
                    .findViewById(R.id.top_image_bg);
            NetworkImageViewRound topImageTou = (NetworkImageViewRound) convertView
                    .findViewById(R.id.top_image_tou);
            TextView topName = (TextView) convertView
                    .findViewById(R.id.top_name);
            TextView topNum = (TextView) convertView.findViewById(R.id.top_num);
            TextView topGuan = (TextView) convertView
                    .findViewById(R.id.top_guanzhu);
            LinearLayout topLayText = (LinearLayout) convertView
                    .findViewById(R.id.layout_text);
            LinearLayout topLayLine = (LinearLayout) convertView
                    .findViewById(R.id.layout_line);

            LinearLayout one = (LinearLayout) convertView.findViewById(R.id.one);
            LinearLayout two = (LinearLayout) convertView.findViewById(R.id.two);
            LinearLayout three = (LinearLayout) convertView
                    .findViewById(R.id.three);

            TextView title = (TextView) convertView.findViewById(R.id.name);
            TextView num = (TextView) convertView.findViewById(R.id.num);
            GridView gridview = (GridView) convertView
                    .findViewById(R.id.gridview);

            if (position == 0) {
                one.setVisibility(View.VISIBLE);
                two.setVisibility(View.GONE);
                three.setVisibility(View.GONE);

                topName.setText(info.getBoardName());
                topNum.setText(info.getNum());

                // An empty icon string falls back to bundled drawables; otherwise the same URL
                // fills both the blurred background and the round avatar.
                if (info.getIcon().equals("")) {
                    topImageBg.setBackgroundResource(R.drawable.bbs_icon_blur);
                    topImageTou.setBackgroundResource(R.drawable.bbs_icon);
                } else {
                    client.loadImage(info.getIcon(), topImageBg);
                    client.loadImage(info.getIcon(), topImageTou);
                }

                // isGuan is 1 after a reply with code 1000; any other value shows the follow
                // label.
                if (BbsBankuaiMianActivity.isGuan == 1) {
                    topGuan.setText("已关注");
                } else {
                    topGuan.setText("关注");
                }
                topGuan.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without a stored user name the follow request is not sent and the login
                        // screen opens instead.
                        if (utils.getUserName().equals("")) {
                            Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT)
                                    .show();
                            startActivity(new Intent(getActivity(),
                                    UsernameLogin.class));
                            return;
                        }
                        // Sent with what 1 so the reply is routed to the follow branch of
                        // MyHandler.
                        manager.request(
                                BbsBankuaiMianActivity.creatParamsGuan(), 1);

                        // The dialog is closed when the response is handled as message 1, or on -1 or -2.
                        dialog.showProgressDialog();
                    }
                });

            }
            // Rebuilt on every bind so a recycled view shows this page's tab, index 1,
            // highlighted.
            if (position == 1) {
                one.setVisibility(View.GONE);
                two.setVisibility(View.VISIBLE);
                three.setVisibility(View.GONE);

                for (int i = 0; i < topLayText.getChildCount(); i++) {
                    TextView tv = (TextView) topLayText.getChildAt(i);
                    final int postion = i;
                    tv.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            viewpager.setCurrentItem(postion);
                        }
                    });

                    if (i == 1) {
                        tv.setTextColor(getResources().getColor(R.color.red_text));
                    } else {
                        tv.setTextColor(getResources().getColor(
                                R.drawable.btn_atten));
                    }

                    switch (i) {
                        case 0:
                            tv.setText("本版帖子");
                            break;
                        case 1:
                            tv.setText("本版会员");
                            break;
                        case 2:
                            tv.setText("本版活动");
                            break;
                        case 3:
                            tv.setText("子版块");
                            break;
                    }
                }
                for (int i = 0; i < topLayLine.getChildCount(); i++) {
                    TextView tv = (TextView) topLayLine.getChildAt(i);
                    if (i == 1) {
                        tv.setBackgroundColor(getResources().getColor(
                                R.color.red_text));
                    } else {
                        tv.setBackgroundColor(getResources().getColor(
                                R.color.transparent));
                    }
                }
            }

            if (position > 1) {
                one.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                three.setVisibility(View.VISIBLE);

                // position - 2 maps rows 2 to 4 onto titles 0 to 2 of data.
                title.setText(data.get(position - 2));
                if (position == 2) {
                    num.setText("(" + dataBan.size() + "人)");
                    // A new GridAdapter is set on every bind, showing the current contents of that
                    // list.
                    gridview.setAdapter(new GridAdapter(dataBan));
                }
                if (position == 3) {
                    num.setText("(" + dataHui.size() + "人)");
                    gridview.setAdapter(new GridAdapter(dataHui));
                }
                if (position == 4) {
                    num.setText("(" + dataGuan.size() + "人)");
                    gridview.setAdapter(new GridAdapter(dataGuan));
                }
            }
            return convertView;
        }

        @Override
        public int getPinnedHeaderState(int position) {
            if (getCount() == 0 || position < 0) {
                return 0;
            }
            return 2;
        }

        @Override
        public void configurePinnedHeader(View headerView, int position,
                                          int alpaha) {
            TextView name = (TextView) headerView.findViewById(R.id.name);
            TextView num = (TextView) headerView.findViewById(R.id.num);

            // Positions outside 2 to 4 leave the header text as it was last set.
            switch (position) {
                case 2:
                    name.setText("本版版主");
                    num.setText("(" + dataBan.size() + ")");
                    break;
                case 3:
                    name.setText("本版会员");
                    num.setText("(" + dataHui.size() + ")");
                    break;
                case 4:
                    name.setText("关注本版版主");
                    num.setText("(" + dataGuan.size() + ")");
                    break;
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (view.getFirstVisiblePosition() == 0) {
                BbsBankuaiMianActivity.position = 0;
                layout.setVisibility(View.GONE);
            } else {
                BbsBankuaiMianActivity.position = 3;
                layout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem < 1) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Grid of one member group; it keeps the list reference it is given, so it reads the
     * fragment's list as it stands when drawn.
     */
    private class GridAdapter extends BaseAdapter {

        private List<HuiyuanInfo> data;

        public GridAdapter(List<HuiyuanInfo> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.bbs_bankuai_huiyuan_item_item, null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            TextView text = (TextView) convertView.findViewById(R.id.name);

            // Each cell shows the member's role name and role image.
            text.setText(data.get(position).getRoleName());
            utils.loadImage(data.get(position).getRoleImg(), image);

            image.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the image opens the personal page for that member, passing the user
                    // name under the key userName.
                    Intent intent = new Intent(getActivity(),
                            PercenterMainActivity.class);
                    intent.putExtra("userName",
                            data.get(position).getUserName());
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }

    /**
     * Bound to the looper of the thread that constructs the fragment, and routes SocketManager2
     * replies by what: 0 is the member list, 1 the follow toggle, -1 a connection error and -2 an
     * unstable connection.
     */
    private static class MyHandler extends Handler {
        WeakReference<BbsBankuaiHuiyuan> ref;

        public MyHandler(BbsBankuaiHuiyuan theThis) {
            ref = new WeakReference<BbsBankuaiHuiyuan>(theThis);// 对fragment的弱引用
        }

        @Override
        public void handleMessage(Message msg) {
            BbsBankuaiHuiyuan theThis = ref.get();
            if (theThis != null) {
                // Every reply, success or failure, ends the initial loading view.
                theThis.layoutLoad.setVisibility(View.GONE);

                switch (msg.what) {
                    case 1:
                        String result1 = (String) msg.obj;
                        // Closed before parsing, so a malformed reply still dismisses it.
                        theThis.dialog.closeProgressDialog();
                        try {
                            JSONObject jb = new JSONObject(result1);
                            jb = jb.getJSONObject("MessageList");

                            int userInfo = jb.getInt("code");
                            // Code 1000 counts as followed and any other code as unfollowed; a
                            // JSON error leaves isGuan unchanged.
                            if (userInfo == 1000) {
                                BbsBankuaiMianActivity.isGuan = 1;
                                Toast.makeText(theThis.getActivity(), "关注成功!",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                BbsBankuaiMianActivity.isGuan = 2;
                                Toast.makeText(theThis.getActivity(), "取消关注成功!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Redraws the banner row so the follow label reflects the new isGuan.
                        theThis.adapter.notifyDataSetChanged();
                        break;
                    case 0:
                        String result = (String) msg.obj;
                        Log.i("会员结果", result);
                        // Rows 2 to 4 appear only after this refresh, since parserResult grows
                        // data.
                        theThis.parserResult(result);
                        theThis.adapter.notifyDataSetChanged();
                        break;
                    case -1:
                        Toast.makeText(theThis.getActivity(), "网络连接错误", Toast.LENGTH_SHORT)
                                .show();
                        theThis.dialog.closeProgressDialog();
                        theThis.layoutFail.setVisibility(View.VISIBLE);
                        break;
                    case -2:
                        Toast.makeText(theThis.getActivity(), "网络连接不稳定",
                                Toast.LENGTH_SHORT).show();
                        theThis.dialog.closeProgressDialog();
                        theThis.layoutFail.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }
}
