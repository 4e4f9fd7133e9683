/*
 * Shows a paged list of city news items requested through SocketManager2, with pull-to-refresh,
 * loading more when the list is scrolled to the bottom, a page-number badge while scrolling and a
 * short banner after a refresh. Every request goes out through RequestData1, and handler1 is the
 * single place where the results are handled. On success handler1 passes the JSON to setListData1,
 * which appends rows to data1 for MyBottomAdapter to draw. The flag1 field allows only one request
 * in flight at a time. The pairs page1/pageFlag1 and isAll1/isAllFlag1 save paging state before a
 * request so handler1 can roll it back if the request fails.
 */
package com.zalteno.ccoocity.ui.news;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.MoveTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯列表页
 *
 */
public class NewsFameFragment extends Fragment implements OnClickListener {

    /**
     * The root view is cached, so the list and its loaded data survive when the fragment's view is
     * created again.
     */
    private View view;
    private Context context;

    private LayoutInflater inflater;
    /**
     * Constructed with handler1, which is where request results are processed: what -1 or -2 means
     * failure and 0 carries the reply string.
     */
    private SocketManager2 manager1;
    private XListView lv1;
    private LinearLayout layoutLoad1;// 加载布局
    private LinearLayout layoutFail1;// 加载失败布局
    private MyMore1 myMore1;
    private ListviewTool listTool1;
    private MyBottomAdapter adapter1;
    private MyRush1 myRush1;// 刷新
    /**
     * Backs the adapter. The list has a header row, so list position p maps to data1 index p - 1,
     * as in onItemClick and the page badge.
     */
    private List<NewsBean> data1;

    /**
     * True from the start of a pull-to-refresh until handler1 handles its reply.
     */
    private boolean isRefresh1 = false;// 控制刷新
    /**
     * True only when no request is pending. It is set false before each RequestData1 call and set
     * back to true at the end of handler1.
     */
    private boolean flag1 = true;// 防止多次点击
    /**
     * Marks that the pending request is a load-more, so a failure removes the footer instead of
     * showing the failure layout.
     */
    private boolean flagMore1 = false;
    private int page1 = 1;// 第⼀个list中加载的页数
    /**
     * Holds the page number from before the latest request, so a failed request can restore page1.
     */
    private int pageFlag1 = 1;
    private boolean isAll1 = false;// 当前服务器的全部数据是否被加载完
    /**
     * Copy of isAll1 taken when a refresh starts, restored if the refresh fails.
     */
    private boolean isAllFlag1 = false;
    /**
     * False until the first reply is parsed, so the update banner is skipped on the initial load.
     */
    private boolean topRefreshFlag;//顶部刷新标记
    private TextView topRefreshText;//顶部刷新提示
    /**
     * True while the update banner is on screen. It blocks a second banner until the first one has
     * been hidden.
     */
    private boolean isTran;//动画播放标示

    private boolean scrollFlag = false;// 标记是否滚动
    private boolean isPageTag = false;// 是否显示页数标志
    private int lastVisibleItemPosition;// 标记上次滚动位置
    private LinearLayout pageNumLay;//页数背景图
    private TextView pageNumText;//页数文字
    private ImageView pageNumImage;//页数箭头图片

    /**
     * Denominator of the page badge. It keeps this default until a reply arrives while data1 is
     * empty.
     */
    private String TotalPage="20";

    //第一个listview的handler
    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        // A failure during a refresh keeps the old rows and restores the saved paging state. A
        // failed load-more drops the footer and steps back one page. A failed first load shows the
        // retry layout. Any code other than -1, -2 or 0 only shows an error toast.
        public void handleMessage(android.os.Message msg) {
            // The loading layout is hidden whatever the outcome.
            layoutLoad1.setVisibility(View.GONE);

            if (msg.what == -1 || msg.what == -2) {
                if (isRefresh1) {
                    CustomToast.showToastError1(context);
                    isRefresh1 = false;
                    // Example: after three pages are loaded, a refresh sets page1 to 1 and
                    // pageFlag1 to 3. If the refresh fails, page1 goes back to 3, so the old list
                    // keeps paging from the right place.
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else {
                    if (flagMore1) {
                        listTool1.removeFootView();
                        CustomToast.showToastError1(context);
                        // The scroll listener saved pageFlag1 before incrementing page1. If a
                        // request for page 3 fails, page1 returns to 2 and the next scroll to the
                        // bottom asks for page 3 again.
                        page1 = pageFlag1;
                        flagMore1 = false;
                    } else {
                        CustomToast.showToastError1(context);
                        layoutFail1.setVisibility(View.VISIBLE);
                        lv1.setVisibility(View.GONE);
                    }
                }
            } else if (msg.what == 0) {
                flagMore1 = false;
                String result = (String) msg.obj;
                if (isRefresh1) {
                    lv1.stopRefresh();
                    // Old rows are cleared only once the refresh reply has arrived, so a failed
                    // refresh leaves the list intact.
                    data1.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(result);
            } else {
                CustomToast.showToastError2(context);
            }
            // Re-enables clicks, retries, refreshes and load-more for every outcome.
            flag1 = true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates and initialises only once per fragment instance. Later calls reuse the cached
        // view.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.mynews_new, null);
            init(view);
            initLvInfo(view);
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned again.
            ViewGroup vp = (ViewGroup) view.getParent();
            if (null != vp) {
                vp.removeView(view);
            }
        }
        return view;
    }

    /**
     * 网络及其他方面的初始化
     */
    public void init(View view) {
        // Everything the request path touches is set up here before the first RequestData1 call at
        // the end of the method.
        context = getActivity();
        manager1 = new SocketManager2(handler1);
        inflater = LayoutInflater.from(context);
        data1 = new ArrayList<NewsBean>();
        lv1 = (XListView) view.findViewById(R.id.lv);
        adapter1 = new MyBottomAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        listTool1 = new ListviewTool(lv1, context);

        lv1.setAdapter(adapter1);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);
        lv1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (flag1) {
                    // The bounds check skips the header (position 0) and any footer row past the
                    // end of data1.
                    if (position - 1 >= 0 && position - 1 < data1.size()) {
                        Intent intent = new Intent(context, NewsInfoActivity.class);
                        intent.putExtra("id", data1.get(position - 1).getId());
                        startActivity(intent);
                    }
                }
            }
        });

        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);

        // flag1 starts true, so the first page is requested right away while the loading layout is
        // shown.
        if (flag1) {// ⼀进来就显示加载
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            RequestData1();
        }
    }

    // listview的刷新，页码
    public void initLvInfo(View view) {
        topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
        pageNumLay = (LinearLayout) view.findViewById(R.id.page_number_lay);
        pageNumText = (TextView) view.findViewById(R.id.page_number_text);
        pageNumImage = (ImageView) view.findViewById(R.id.page_number_image);
    }


    /**
     * Requests page page1 in pages of 10. That size must match the 10 used in setListData1 to
     * detect the last page and in the badge to compute page numbers. Reply code 0 is handed to the
     * manager together with the params.
     */
    private void RequestData1() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", new PublicUtils(getActivity()).getCityId());
            jo.put("Type", 3);
            jo.put("curPage", page1);
            jo.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createParam("PHSocket_GetCityNewsInfo", jo);
        manager1.request(params, 0);
    }

    // 解析第一个
    private void setListData1(String jsonStr) {
        // An empty or null reply is treated as the end of the data, and an error toast is shown.
        if (jsonStr != null && !jsonStr.equals("")) {
            int newDateSize = 0;
            try {
                JSONObject jsonMain = new JSONObject(jsonStr);
                // ServerInfo and ReplyInfo are read as strings and then parsed as JSON a second
                // time.
                JSONObject serverJsonObj = new JSONObject(jsonMain.getString("ServerInfo"));
                JSONArray serverJsonArray = new JSONArray(serverJsonObj.getString("ReplyInfo"));
                String refreshCount = serverJsonObj.getString("UpdateCount");
                // TotalPage is read only while the list is empty, which happens on the first page
                // or just after a refresh has cleared the rows.
                if(data1.size()==0){
                    TotalPage=serverJsonObj.getString("TotalPage");
                }
                for (int i = 0; i < serverJsonArray.length(); i++) {
                    JSONObject json = serverJsonArray.optJSONObject(i);
                    NewsBean newsBean = new NewsBean();
                    // get throws if a key is missing. The catch block then ends the parse, and
                    // items already added from this batch stay in data1.
                    newsBean.setId(json.get("Id").toString());
                    newsBean.setShowTime(json.get("ShowTime").toString());
                    newsBean.setTitle(json.get("Title").toString());
                    newsBean.setBody(json.get("Body").toString());
                    newsBean.setNewsImage(json.get("NewsImage").toString());
                    newsBean.setBrowse(json.get("Browse").toString());
                    newsBean.setReply(json.get("Reply").toString());
                    newsBean.setReplyDaKaFace(json.get("ReplyDaKaFace").toString());
                    newsBean.setReplyDaKaNick(json.get("ReplyDaKaNick").toString());
                    newsBean.setSeeUserFace(json.get("SeeUserFace").toString());
                    newsBean.setSeeUserNick(json.get("SeeUserNick").toString());
                    newsBean.setSeeUserIsDaRen(json.get("SeeUserIsDaRen").toString());
                    newsBean.setHotFlag(json.get("HotFlag").toString());
                    data1.add(newsBean);
                    newDateSize++;
                }
                layoutFail1.setVisibility(View.GONE);
                // Fewer than 10 items marks the last page. For example, 7 items set isAll1 and
                // change the footer, which stops load-more. When the total is an exact multiple of
                // 10, one more empty page is needed before the end is detected.
                if (newDateSize < 10) {
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }
                adapter1.notifyDataSetChanged();
                // The banner shows only when the list holds at most one page and this is not the
                // first load, which in practice is right after a refresh. Load-more replies grow
                // data1 past 10 and skip it.
                if(data1.size() <= 10 && topRefreshFlag){
                    startUpdate(refreshCount);
                }
                topRefreshFlag=true;
                lv1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                isAll1 = true;
                listTool1.MyChangeFootView();
                adapter1.notifyDataSetChanged();
            }
        } else {
            isAll1 = true;
            listTool1.MyChangeFootView();
            adapter1.notifyDataSetChanged();
            CustomToast.showToastError2(context);
        }
    }

    /**
     * 更新最新信息提示
     */
    public void startUpdate(String num) {
        // Created on the thread that calls this method, which is the main thread when called from
        // handler1, so the banner is hidden on the UI thread.
        final Handler hadler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                topRefreshText.setVisibility(View.GONE);
                MoveTool.slideviewTop(topRefreshText, new PublicUtils(context).dip2px(35));
                isTran = false;
            }
        };
        if (!isTran) {
            // The banner shows either the update count or a no-new-items message when the count is
            // "0".
            if (!num.equals("0"))
                topRefreshText.setText("已更新" + num + "条信息");
            else
                topRefreshText.setText("没有最新信息");
            topRefreshText.setVisibility(View.VISIBLE);
            isTran = true;
            // The banner stays for 1000 ms, and then the handler hides it and clears isTran. Calls
            // made during that second do nothing.
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000);
                        hadler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fail:
                // Retries only when idle and connected. Without a network only a toast appears. If
                // a request is already pending, nothing happens.
                if (flag1 && Tool.isNetworkConnected(context)) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    RequestData1();
                } else if (!Tool.isNetworkConnected(context)) {
                    CustomToast.showToastError1(context);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 列表滑动监听
     */
    private class MyMore1 implements OnScrollListener {
        /**
         * Counter that throttles onScroll. Work is done only when i is a multiple of 7, so on the
         * first callback and then every seventh. It starts at 7 so the first callback counts.
         */
        private int i = 7;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Touch scrolling and flinging both show the page badge. Going idle hides it.
            if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                scrollFlag = true;// 标记正在滚动中...
                isPageTag = true;// 显示页数
            } else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                scrollFlag = true;// 标记正在滚动中...
                isPageTag = true;// 显示页数
            } else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                scrollFlag = false;
                isPageTag = false;
                if (pageNumLay.getVisibility() == View.VISIBLE)
                    pageNumLay.setVisibility(View.GONE);
            }

            // Load-more runs only when more pages may exist and no request is pending. The footer
            // is added on each idle, but a request is sent only if the last visible position is
            // the adapter's last row.
            if (!isAll1 && flag1) {// 不加载全部
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {// 停止滑动变为静止状态，才开启刷新
                    listTool1.addFootView();
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {// 滑动到了底部了
                        flagMore1 = true;
                        flag1 = false;
                        // Saves the page number so handler1 can restore it if this request fails.
                        pageFlag1 = page1;
                        page1++;
                        RequestData1();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (i % 7 == 0) {// 减少调用次数，提升ListView显示能⼒
                if (isPageTag) {
                    if (pageNumLay.getVisibility() == View.GONE) {
                        pageNumLay.setVisibility(View.VISIBLE);
                    }
                    // Subtracting 1 removes the header offset. Example: last visible position 25
                    // gives index 24, and 24 / 10 + 1 = 3, so the badge reads "3/" plus TotalPage.
                    if (data1.size() != lv1.getLastVisiblePosition() - 1) {
                        pageNumText.setText((lv1.getLastVisiblePosition() - 1) / 10 + 1 + "/"
                                + TotalPage);
                    } else {
                        // Here the last visible row is just past the data (the footer). Example:
                        // with 20 items, position 21 gives 20 / 10 = 2, so the badge reads
                        // "2/...". A result of 0 leaves the text unchanged.
                        if ((lv1.getLastVisiblePosition() - 1) / 10 != 0) {
                            pageNumText.setText((lv1.getLastVisiblePosition() - 1)
                                    / 10 + "/"
                                    + TotalPage);
                        }
                    }
                    if (scrollFlag) {
                        // The arrow direction comes from comparing the first visible row with the
                        // value saved at the last sampled callback, which is only every seventh
                        // callback.
                        if (firstVisibleItem > lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_todown);
                        }
                        if (firstVisibleItem < lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_toup);
                        }
                        lastVisibleItemPosition = firstVisibleItem;
                    }
                } else {
                    if (pageNumLay.getVisibility() == View.VISIBLE) {
                        pageNumLay.setVisibility(View.GONE);
                    }
                }
            }
            i++;
        }
    }

    // 下拉刷新
    private class MyRush1 implements IXListViewListener {
        @Override
        public void onRefresh() {
            // Ignored while a request is pending. The current page and end flag are saved for
            // rollback before paging restarts at page 1. Rows are not cleared until the reply
            // arrives.
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;

                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;

                onLoad();
                RequestData1();
            }
        }

        @Override
        public void onLoadMore() {

        }

        private void onLoad() {
            Date time = new Date();
            // Stamps the list header with the current date and time when a refresh starts.
            String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
            lv1.setRefreshTime(strtime);
        }
    }

    /**
     * Caches one row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView topImage;// 置顶
        ImageView image;// 图片是否显示
        ImageView fireImage;// 是否是火爆
        TextView titleText;// 标题
        RoundImageView smallImage1;// 小图1
        TextView nameText;// 名字1
        RoundImageView smallImage2;// 小图2
        TextView nameText2;// 名字2
        TextView dayText;
        TextView monthDayText;
        TextView weekText;
        TextView dateText;
        TextView infoText;
        TextView timeText;
        TextView readText;//浏览量
        TextView discussText;//评论量
        TextView readText2;//浏览量
        TextView discussText2;//评论量
        TextView rightText;// 右边按钮
        RelativeLayout relay1;
        RelativeLayout bottomRelay1;
        RelativeLayout bottomRelay2;
        View bottomView;
        View zhanweiView;// 占位view
    }

    /**
     * 底部adapter
     */
    class MyBottomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data1.size();
        }

        /**
         * Rows are looked up by index into data1 directly, so getItem and getItemId are not relied
         * on here.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @TargetApi(16)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // A recycled view brings its holder back through its tag. A new row is inflated and
            // its views are looked up once.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.mynews_new_item, null);
                holder = new ViewHolder();

                holder.topImage = (ImageView) view.findViewById(R.id.top_image);
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.fireImage = (ImageView) view.findViewById(R.id.fire_image);
                holder.smallImage1 = (RoundImageView) view.findViewById(R.id.small_image1);
                holder.smallImage2 = (RoundImageView) view.findViewById(R.id.small_image2);
                holder.dayText = (TextView) view.findViewById(R.id.day_text);
                holder.monthDayText = (TextView) view.findViewById(R.id.monthday_text);
                holder.weekText = (TextView) view.findViewById(R.id.week_text);
                holder.dateText = (TextView) view.findViewById(R.id.date_text);
                holder.titleText = (TextView) view.findViewById(R.id.title_text);
                holder.infoText = (TextView) view.findViewById(R.id.info_text);
                holder.timeText = (TextView) view.findViewById(R.id.time_text);
                holder.readText = (TextView) view.findViewById(R.id.read_text);
                holder.discussText = (TextView) view.findViewById(R.id.discuss_text);
                holder.readText2 = (TextView) view.findViewById(R.id.read_text2);
                holder.discussText2 = (TextView) view.findViewById(R.id.discuss_text2);
                holder.nameText = (TextView) view.findViewById(R.id.name_text);
                holder.nameText2 = (TextView) view.findViewById(R.id.name_text2);
                holder.rightText = (TextView) view.findViewById(R.id.right_text);

                holder.relay1 = (RelativeLayout) view.findViewById(R.id.relay1);
                holder.bottomRelay1 = (RelativeLayout) view.findViewById(R.id.bottom_relay1);
                holder.bottomRelay2 = (RelativeLayout) view.findViewById(R.id.bottom_relay2);
                holder.bottomView = view.findViewById(R.id.bottom_view);
                holder.zhanweiView = view.findViewById(R.id.zhanwei_view);
                view.setTag(holder);
            }
            // 1.置顶
            if (position != 0) {
                holder.topImage.setVisibility(View.GONE);
            } else {
                holder.topImage.setVisibility(View.VISIBLE);
            }
            // relay1 is hidden on every row.
            holder.relay1.setVisibility(View.GONE);
            if (data1.get(position).getHotFlag().equals("1")) {
                holder.fireImage.setVisibility(View.VISIBLE);
            } else {
                holder.fireImage.setVisibility(View.GONE);
            }
            // The image field may hold several URLs separated by '|'. Only the first is loaded,
            // for example "a.jpg|b.jpg" loads "a.jpg".
            if (data1.get(position).getNewsImage() == null || data1.get(position).getNewsImage().equals("")) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadCommenImage(data1.get(position).getNewsImage().split("\\|")[0], holder.image);
            }
            holder.titleText.setText(data1.get(position).getTitle());
            // Keeps only the text before the first space of ShowTime.
            holder.timeText.setText(data1.get(position).getShowTime().split(" ")[0]);
            holder.readText.setText(PublicUtils.dealNumber(data1.get(position).getBrowse()));
            holder.discussText.setText(PublicUtils.dealNumber(data1.get(position).getReply()));
            // Each bottom section is shown if either its face or its nick is non-empty. Both must
            // be empty to hide it.
            if (data1.get(position).getReplyDaKaFace().equals("") && data1.get(position).getReplyDaKaNick().equals("")) {
                holder.bottomRelay1.setVisibility(View.GONE);
            } else {
                holder.bottomRelay1.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadCommenImage(data1.get(position).getReplyDaKaFace(), holder.smallImage1);
                holder.nameText.setText(data1.get(position).getReplyDaKaNick());
            }
            if (data1.get(position).getSeeUserFace().equals("") && data1.get(position).getSeeUserNick().equals("")) {
                holder.bottomRelay2.setVisibility(View.GONE);
            } else {
                holder.bottomRelay2.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadCommenImage(data1.get(position).getSeeUserFace(), holder.smallImage2);
                holder.nameText2.setText(data1.get(position).getSeeUserNick());
            }
            //按评论数显示按钮文字

            if (data1.get(position).getReply().trim().equals("0")) {
                holder.rightText.setText("抢沙发");
            } else if (data1.get(position).getReply().trim().equals("1")) {
                holder.rightText.setText("抢板凳");
            } else if (data1.get(position).getReply().trim().equals("2")) {
                holder.rightText.setText("抢马扎");
            } else
                holder.rightText.setText("去评论");

            // The last row hides its bottom divider and spacer. Every other row shows them, and
            // the else branch resets recycled views.
            if (data1.size() <= position + 1) {
                holder.bottomView.setVisibility(View.GONE);
                holder.zhanweiView.setVisibility(View.GONE);
            } else {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.zhanweiView.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }
}
