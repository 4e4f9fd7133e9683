/*
 * Shows one forum board's posts as a paged, pull-to-refresh list that acts as the first tab of a
 * ViewPager. onCreate sends the first page request through SocketManager2, and replies come back
 * as messages to MyHandler on the UI thread, which parses them into data and redraws MyAdapter.
 * Pull-to-refresh (MyRush) and scroll-to-end (MyMore) change the shared page, isRefresh,
 * isLoadingMore and isAll flags before sending a request, and the handler reads those flags to
 * clear the list, roll back the page or stop paging. The adapter puts two rows ahead of the posts:
 * a board banner with a follow button, whose reply arrives as message code 1, and a tab strip. A
 * floating copy of the strip, shown once the list scrolls past those rows, and the static
 * BbsBankuaiMianActivity.position keep sibling tabs in step through move().
 */
package com.zalteno.ccoocity.ui.bbs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BbsNewInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.volley.NetworkImageViewBlur;
import com.zalteno.ccoocity.volley.NetworkImageViewRound;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsBankuaiTiezi extends BbsBankuaiFragment{
    private XListView listview;
    /**
     * Posts from every page loaded so far, in server order; adapter row n shows data.get(n - 2).
     */
    private List<BbsNewInfo> data;
    /**
     * Set by pull-to-refresh so the next list reply clears data and stops the refresh animation
     * instead of appending.
     */
    private boolean isRefresh = false;
    /**
     * Once true, MyMore stops requesting pages; it is reset only by pull-to-refresh.
     */
    private boolean isAll = false;
    /**
     * Marks a load-more request in flight so a failed reply can undo the page increment.
     */
    private boolean isLoadingMore = false;
    /**
     * One-based page number sent as curPage; it goes up before each load-more request.
     */
    private int page = 1;
    private LinearLayout layoutFail;
    private LinearLayout layoutLoad;
    private ListviewTool listTool;

    private PublicUtils utils;
    private SocketManager2 manager;
    private MyHttpClient client;
    private MyAdapter adapter;
    private MyRush myRush;
    private MyMore myMore;
    /**
     * Built at field initialisation so it already exists when init() hands it to SocketManager2.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Floating tab strip, visible only while the list is scrolled past its two leading rows.
     */
    private LinearLayout layout;
    /**
     * layoutText and layoutLine have matching children: the label and underline of one tab share
     * an index.
     */
    private LinearLayout layoutText;
    private LinearLayout layoutLine;
    /**
     * Board id, sent as boardID in every list request.
     */
    private int id;
    private BbsInfo info;

    /**
     * Tab clicks move this pager to the page whose index matches the tab's position.
     */
    private ViewPager viewpager;

    private MyProgressDialog dialog;

    /**
     * Stores the board id, board info and pager; onCreate and set() read all three, so they must
     * be set before the fragment is attached.
     */
    public BbsBankuaiTiezi(int id, BbsInfo info, ViewPager viewpager) {
        this.id = id;
        this.info = info;
        this.viewpager = viewpager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() must run first because the request needs manager, and creatParamsList needs
        // utils.
        init();
        // The first page is requested once per fragment instance here, not in onCreateView, so
        // recreating the view does not fetch it again.
        manager.request(creatParamsList(page), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_single, null);

        listview = (XListView) view.findViewById(R.id.listview);
        layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        layoutText = (LinearLayout) view.findViewById(R.id.layout_text);
        layoutLine = (LinearLayout) view.findViewById(R.id.layout_line);

        set();

        // On a recreated view the posts are already loaded, so the loading panel is hidden and the
        // all-loaded footer restored. On first creation data is empty, and the panel stays until
        // MyHandler hides it.
        if (data.size() > 0 || isAll) {
            if (isAll) {
                listTool.addAllFootView();
            }
            layoutLoad.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches MyMore so scroll callbacks stop touching views that belong to the destroyed
        // view.
        listview.setOnScrollListener(null);
    }

    /**
     * Creates the request manager, adapter, listeners, list and helpers; every later request
     * depends on these.
     */
    private void init() {
        manager = new SocketManager2(handler);
        adapter = new MyAdapter();
        myRush = new MyRush();
        myMore = new MyMore();
        data = new ArrayList<BbsNewInfo>();
        utils = new PublicUtils(getActivity());
        client = MyHttpClient.getInstanse(getActivity());
        // Progress dialog shown while a follow request is pending and closed by MyHandler.
        dialog = new MyProgressDialog(getActivity(), "请稍后...");
    }

    /**
     * Attaches the adapter and listeners, then labels the floating tab strip. A theType of "1"
     * selects the members/events labels; any other value selects latest-topics/featured. Tab 0 is
     * this fragment, so it gets red text and a red underline while the others get plain text and a
     * transparent underline.
     */
    private void set() {
        listTool = new ListviewTool(listview, getActivity());
        listview.setAdapter(adapter);
        listview.setXListViewListener(myRush);
        listview.setOnScrollListener(myMore);

        if (info.getTheType().equals("1")) {
            for (int i =0;i<layoutText.getChildCount();i++) {
                final TextView tv = (TextView) layoutText.getChildAt(i);
                final TextView line = (TextView) layoutLine.getChildAt(i);
                // Final copy of the loop index, captured by the click listener.
                final int num=i;

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(num);
                    }
                });

                // Children past index 3 keep their layout text and colours.
                switch (i) {
                    case 0:
                        tv.setText("本版帖子");
                        tv.setTextColor(getResources().getColor(R.color.red_text));
                        line.setBackgroundColor(getResources().getColor(R.color.red_text));
                        break;
                    case 1:
                        tv.setText("本版会员");
                        tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                        line.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    case 2:
                        tv.setText("本版活动");
                        tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                        line.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    case 3:
                        tv.setText("子版块");
                        tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                        line.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                }
            }
        } else {
            for (int i =0;i<layoutText.getChildCount();i++) {
                final TextView tv = (TextView) layoutText.getChildAt(i);
                final TextView line = (TextView) layoutLine.getChildAt(i);
                final int num=i;

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(num);
                    }
                });

                switch (i) {
                    case 0:
                        tv.setText("本版帖子");
                        tv.setTextColor(getResources().getColor(R.color.red_text));
                        line.setBackgroundColor(getResources().getColor(R.color.red_text));
                        break;
                    case 1:
                        tv.setText("最新主题");
                        tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                        line.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    case 2:
                        tv.setText("精华帖");
                        tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                        line.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    case 3:
                        tv.setText("子版块");
                        tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                        line.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                }
            }
        }
    }

    /**
     * Builds the request body for one page: city id from utils, flag 1, this board's id, the page
     * and a fixed page size of 10. Parameter.createnewsParam then wraps it under the
     * PHSocket_GetBBSTopicList method name, so page 3 sends curPage 3 with pageSize 10.
     */
    private String creatParamsList(int page) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("flag", 1);
            jo.put("boardID", id);
            jo.put("curPage", page);
            jo.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetBBSTopicList", jo);
        return params;
    }

    /**
     * Appends each element of the ServerInfo array to data as a BbsNewInfo; absent fields become
     * empty strings through optString. A null result changes nothing.
     */
    private void parserResultList(String result) {
        if (result != null) {
            JSONObject newsobject  = null;
            try {
                newsobject = new JSONObject(result);
                // getString throws when ServerInfo is missing, so that reply lands in the catch
                // and adds nothing.
                if (newsobject.getString("ServerInfo") != null) {
                    JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
                    // A ServerInfo value that is not a non-empty array takes the else branch,
                    // which marks the board fully loaded.
                    if (newsarray != null && newsarray.length() > 0) {
                        for (int i = 0; i <newsarray.length(); i++) {
                            JSONObject specialinfo = newsarray.optJSONObject(i);
                            String TopicID = specialinfo.optString("TopicID");
                            String Title = specialinfo.optString("Title");
                            String Role = specialinfo.optString("Role");
                            String Reply = specialinfo.optString("Reply");
                            String AddTime = specialinfo.optString("AddTime");
                            String ReplyTime = specialinfo.optString("ReplyTime");
                            String Tbody = specialinfo.optString("Tbody");
                            String Images = specialinfo.optString("Images");
                            String IsTop = specialinfo.optString("IsTop");
                            String Userface = specialinfo.optString("Userface");
                            String SUP = specialinfo.optString("SUP");
                            String SDown = specialinfo.optString("SDown");
                            String IsBlog = specialinfo.optString("IsBlog");
                            BbsNewInfo info = new BbsNewInfo(TopicID, Title, Role, Reply, AddTime, ReplyTime, Tbody,
                                    Images, IsTop, Userface, SUP, SDown, IsBlog);
                            data.add(info);
                        }
                        // Tests the total list size, not this page's count. A first page of 7
                        // gives 7 < 10, so paging stops at once. After a full first page of 10 and
                        // a second of 3, the size is 13, so paging ends only when a later reply
                        // brings an empty array.
                        if (data.size() < 10) {
                            isAll = true;
                            listTool.addAllFootView();
                        }
                    } else {
                        // Replaces the loading footer with the all-loaded footer.
                        listTool.removeFootView();
                        listTool.addAllFootView();
                        isAll = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, and holds the fragment weakly, so queued replies do not keep a finished fragment
     * alive; a reply that arrives after collection is dropped. Code 0 is a list page, 1 is a
     * follow toggle, and negative codes are failures.
     */
    @SuppressLint("HandlerLeak")
    private static class MyHandler extends Handler {
        WeakReference<BbsBankuaiTiezi> ref;

        public MyHandler(BbsBankuaiTiezi theThis) {
            ref = new WeakReference<BbsBankuaiTiezi>(theThis);
        }

        @Override
        public void handleMessage(Message msg) {
            BbsBankuaiTiezi theThis = ref.get();
            if (theThis != null) {
                // Any reply, success or failure, ends the initial loading state.
                theThis.layoutLoad.setVisibility(View.GONE);
                String result;
                // Shared by both failure codes: closes the dialog, ends any refresh, and turns
                // back the page raised by MyMore. If page 3 fails, page drops back to 2, so the
                // next scroll asks for 3 again.
                if (msg.what < 0) {
                    theThis.dialog.closeProgressDialog();
                    if (theThis.isRefresh) {
                        theThis.listview.stopRefresh();
                        theThis.isRefresh = false;
                    }
                    if (theThis.isLoadingMore) {
                        theThis.isLoadingMore = false;
                        theThis.page--;
                    }
                }
                switch (msg.what) {
                    case 0:
                        result = (String) msg.obj;
                        // A list reply always ends the load-more state, whether it was a refresh,
                        // the first page or a later page.
                        theThis.isLoadingMore = false;
                        if (theThis.isRefresh) {
                            theThis.listview.stopRefresh();
                            // Old posts are cleared only when the new first page arrives, so the
                            // list stays filled while the refresh is pending.
                            theThis.data.clear();
                            theThis.isRefresh = false;
                            // The footer is removed here, and parserResultList adds the all-loaded
                            // footer again if this page is short.
                            theThis.listTool.removeFootView();
                        }
                        theThis.parserResultList(result);
                        theThis.adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        result = (String) msg.obj;
                        theThis.dialog.closeProgressDialog();
                        // A code of 1000 is shown as followed and sets isGuan to 1; any other code
                        // is shown as unfollowed and sets it to 2. The banner row reads isGuan, so
                        // the notify below redraws the button text.
                        try {
                            JSONObject object1 = new JSONObject(result).
                                    getJSONObject("MessageList");
                            if (object1.getInt("code") == 1000) {
                                BbsBankuaiMianActivity.isGuan =1;
                                Toast.makeText(theThis.getActivity(), "关注成功!", Toast.LENGTH_SHORT).show();
                            } else {
                                BbsBankuaiMianActivity.isGuan =2;
                                Toast.makeText(theThis.getActivity(), "取消关注成功!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        theThis.adapter.notifyDataSetChanged();
                        break;
                    case -1:
                        Toast.makeText(theThis.getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                        // Shows the failure panel over the list.
                        theThis.layoutFail.setVisibility(View.VISIBLE);
                        break;
                    case -2:
                        Toast.makeText(theThis.getActivity(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
                        theThis.layoutFail.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * The count is data.size() + 2: row 0 is the board banner, row 1 is the in-list tab strip, and
     * rows 2 onward are posts. Every row inflates one layout holding sections one, two and three,
     * and only one is made visible. A recycled view can come from any kind of row, so each branch
     * resets visibility.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size()+2;
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).
                        inflate(R.layout.bbs_item_noral, null);
            }

            NetworkImageViewBlur topImageBg = (NetworkImageViewBlur) convertView.
                    findViewById(R.id.top_image_bg);
            NetworkImageViewRound topImageTou = (NetworkImageViewRound) convertView.
                    findViewById(R.id.top_image_tou);
            TextView topName = (TextView) convertView.findViewById(R.id.top_name);
            TextView topNum = (TextView) convertView.findViewById(R.id.top_num);
            TextView topGuan = (TextView) convertView.findViewById(R.id.top_guanzhu);
            LinearLayout topLayText = (LinearLayout) convertView.findViewById(R.id.layout_text);
            LinearLayout topLayLine = (LinearLayout) convertView.findViewById(R.id.layout_line);

            LinearLayout one = (LinearLayout) convertView.findViewById(R.id.one);
            LinearLayout two = (LinearLayout) convertView.findViewById(R.id.two);
            LinearLayout three = (LinearLayout) convertView.findViewById(R.id.three);

            ImageView imageTOu = (ImageView) convertView.findViewById(R.id.image_tou);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            TextView content = (TextView) convertView.findViewById(R.id.info);
            LinearLayout layoutImage = (LinearLayout) convertView.findViewById(R.id.layout_image);
            TextView numZan = (TextView) convertView.findViewById(R.id.num_zan);
            TextView numHf = (TextView) convertView.findViewById(R.id.hf_num);

            // Clears any post click handler left on a recycled view before it is reused as a
            // header row.
            convertView.setOnClickListener(null);
            if(position==0){
                one.setVisibility(View.VISIBLE);
                two.setVisibility(View.GONE);
                three.setVisibility(View.GONE);

                topName.setText(info.getBoardName());
                topNum.setText(info.getNum());
                // An empty icon URL uses the bundled drawables; otherwise the same URL fills both
                // the blurred background and the round avatar.
                if (info.getIcon().equals("")) {
                    topImageBg.setBackgroundResource(R.drawable.bbs_icon_blur);// 设置背景
                    topImageTou.setBackgroundResource(R.drawable.bbs_icon);//头像
                } else {
                    client.loadImage(info.getIcon(), topImageBg);
                    client.loadImage(info.getIcon(), topImageTou);
                }
                // isGuan is static state shared with the board activity and set by MyHandler after
                // a follow reply.
                if (BbsBankuaiMianActivity.isGuan==1){
                    topGuan.setText("已关注");
                } else {
                    topGuan.setText("关注");
                }
                topGuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty user name counts as logged out: the login screen opens and no
                        // request is sent.
                        if (utils.getUserName().equals("")) {
                            Toast.makeText(getActivity(),"您还没有登录",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(), UsernameLogin.class));
                            return;
                        }
                        // Request code 1 sends the reply to case 1 of MyHandler, which closes this
                        // dialog, as a failure reply also does.
                        manager.request(BbsBankuaiMianActivity.creatParamsGuan(), 1);
                        dialog.showProgressDialog();
                    }
                });
            }

            if(position==1){
                one.setVisibility(View.GONE);
                two.setVisibility(View.VISIBLE);
                three.setVisibility(View.GONE);

                // Uses the same label and colour scheme as set(), so the in-list strip matches the
                // floating strip that replaces it when scrolled past.
                for (int i =0;i<topLayText.getChildCount();i++) {
                    final TextView tv = (TextView) topLayText.getChildAt(i);
                    final int num=i;

                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewpager.setCurrentItem(num);
                        }
                    });

                    if (i==0){
                        tv.setTextColor(getResources().getColor(R.color.red_text));
                    } else {
                        tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                    }

                    // Like set(), theType "1" selects the members/events labels and any other
                    // value the latest-topics/featured labels.
                    if(info.getTheType().equals("1")){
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
                    } else {
                        switch (i) {
                            case 0:
                                tv.setText("本版帖子");
                                break;
                            case 1:
                                tv.setText("最新主题");
                                break;
                            case 2:
                                tv.setText("精华帖");
                                break;
                            case 3:
                                tv.setText("子版块");
                                break;
                        }
                    }
                }

                // Only tab 0, this fragment, gets the red underline.
                for (int i =0;i<topLayLine.getChildCount();i++) {
                    TextView tv = (TextView) topLayLine.getChildAt(i);
                    if (i==0){
                        tv.setBackgroundColor(getResources().getColor(R.color.red_text));
                    } else {
                        tv.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                }
            }

            if (position>1){
                one.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                three.setVisibility(View.VISIBLE);

                // Post rows are offset by the two header rows, so position 2 shows data.get(0).
                title.setText(data.get(position - 2).getTitle());
                name.setText(data.get(position - 2).getRole());
                TimeTool.setTime(time, data.get(position - 2).getAddTime());//时间

                content.setText(data.get(position - 2).getTbody());
                numZan.setText(data.get(position - 2).getSUP());
                numHf.setText(data.get(position - 2).getReply());
                // Image URLs are separated by '|', so "a.jpg|b.jpg" gives two entries; an empty
                // string gives one empty entry, and the container is hidden for that case below.
                final String[] strImg = data.get(position - 2).getImages().split("\\|");

                utils.loadImage(data.get(position - 2).getUserface(), imageTOu);
                if (data.get(position - 2).getImages().equals("")) {
                    layoutImage.setVisibility(View.GONE);
                } else {
                    layoutImage.setVisibility(View.VISIBLE);
                }
                // Fills image slots in order, stopping at whichever runs out first; URLs beyond
                // the number of slots are not shown.
                for (int i = 0; i < strImg.length && i < layoutImage.getChildCount(); i++) {
                    ImageView image = (ImageView) layoutImage.getChildAt(i);
                    image.setVisibility(View.VISIBLE);
                    utils.loadImage(strImg[i], image);
                }
                // Unused slots are made INVISIBLE rather than GONE, so filled slots keep their
                // width. With two URLs and three slots, slots 0 and 1 load and slot 2 is hidden.
                for (int i = strImg.length; i < layoutImage.getChildCount(); i++) {
                    layoutImage.getChildAt(i).setVisibility(View.INVISIBLE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), BbsTieInformation.class);
                        // parseInt requires TopicID to be decimal text; the detail screen receives
                        // it as an int extra named "id".
                        intent.putExtra("id",
Integer.parseInt(data.get(position - 2).getTopicID()));
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Pull-to-refresh resets the paging flags, stamps the refresh time and requests page 1;
     * MyHandler clears the old posts when the reply arrives. onLoadMore stays empty because paging
     * is driven by MyMore.
     */
    private class MyRush implements XListView.IXListViewListener{
        @Override
        public void onRefresh() {
            isRefresh = true;
            isAll = false;
            isLoadingMore = false;
            onLoad();
            page = 1;
            String params = creatParamsList(page);
            manager.request(params, 0);
        }

        @Override
        public void onLoadMore() {

        }

        private void onLoad() {
            Date time = new Date();
            // Quoted literals put hyphens, two spaces and colons between the date and time fields.
            CharSequence strtime = android.text.format.DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time);
            listview.setRefreshTime(strtime.toString());
        }

    }

    /**
     * Scroll state 0 is idle: while more pages remain, each stop shows the loading footer, and a
     * stop on the last row requests the next page.
     */
    private class MyMore implements AbsListView.OnScrollListener{
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll) {
                if (scrollState == 0) {
                    listTool.addFootView();
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // The page goes up before the request, and isLoadingMore lets MyHandler
                        // undo it if the request fails.
                        page++;
                        isLoadingMore = true;
                        String params = creatParamsList(page);
                        manager.request(params, 0);
                    }
                }
            }

            // Records 0 or 3 in the shared static position, which move() in sibling tabs reads,
            // and hides the floating strip when the list is at the top.
            if (view.getFirstVisiblePosition()==0){
                BbsBankuaiMianActivity.position=0;
                layout.setVisibility(View.GONE);
            } else {
                BbsBankuaiMianActivity.position=3;
                layout.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // Runs on every scroll frame, so the floating strip follows the list while it moves
            // and not only when it stops.
            if (firstVisibleItem<2) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Aligns this list with the shared scroll state when its tab is shown; it does nothing before
     * the view exists. A list at the top jumps to position when position is not 0, so a sibling
     * that recorded 3 brings this list to row 3. A scrolled list jumps only when position is 0 or
     * less, which returns it to the top.
     */
    @Override
    public void move() {
        if (listview!=null) {
            if (listview.getFirstVisiblePosition()==0){
                layout.setVisibility(View.GONE);
                if (BbsBankuaiMianActivity.position==0) {
                    return;
                } else {
                    listview.setSelection(BbsBankuaiMianActivity.position);
                }
            } else {
                layout.setVisibility(View.VISIBLE);
                if (BbsBankuaiMianActivity.position<=0) {
                    listview.setSelection(BbsBankuaiMianActivity.position);
                } else {
                    return;
                }
            }
        }
    }
}
