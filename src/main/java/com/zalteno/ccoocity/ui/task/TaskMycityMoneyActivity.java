/*
 * Shows the user's city-coin balance and a paged log of coin changes, which can be filtered to all
 * records, increases or decreases. init wires the views and sends the first request. RequestData1
 * builds a JSON query for the current page and filter and sends it through SocketManager2. The
 * reply reaches handler1, which parses it via setListData1 into data1 for MyBottomAdapter.
 * Pull-to-refresh, scroll-to-bottom paging, the retry panel and filter changes all share page1,
 * its backup fields and flag1, and flag1 is false while a request is in flight, so requests don't
 * overlap.
 */
package com.zalteno.ccoocity.ui.task;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.huodong.HuodongCjActivity;
import com.zalteno.ccoocity.ui.mall.MallMainActivity;
import com.zalteno.ccoocity.ui.task.javabean.TaskCityMoneyBean;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的城市币
 */
public class TaskMycityMoneyActivity extends BaseActivity implements View.OnClickListener {
    private TextView backText;
    private TextView titleText;

    /**
     * True while the filter panel infoRelay is hidden; tapping the info text or the state image
     * toggles it.
     */
    private boolean infoMainFlag = true;
    /**
     * Filter sent as the increase field: 0 for all records, 1 for increases, 2 for decreases, set
     * by the three filter rows in onClick.
     */
    private int Choice = 0;
    private RelativeLayout infoRelay;
    private RelativeLayout deleteMoneyRelay;
    private RelativeLayout addMoneyRelay;
    private ImageView state_image;
    private TextView infoText;

    private TextView moneyText;

    private LayoutInflater inflater;

    private RelativeLayout makeMoneyRelay;
    private RelativeLayout mallRelay;
    private RelativeLayout choujiangRelay;

    private Context context;

    private XListView lv1;
    private MyBottomAdapter adapter1;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private ListviewTool listTool1;
    private LinearLayout layoutLoad1;
    private LinearLayout layoutFail1;

    /**
     * Set while a pull-to-refresh request is in flight; handler1 then clears old rows on success
     * or restores the backups on failure.
     */
    private boolean isRefresh1 = false;
    /**
     * True when no request is in flight; each request path checks it and sets it false, and
     * handler1 sets it back to true after each reply.
     */
    private boolean flag1 = true;
    /**
     * Set while a next-page request is in flight, so a failed reply only rolls back the page and
     * removes the footer instead of showing the fail panel.
     */
    private boolean flagMore1 = false;
    /**
     * 1-based page number sent as curPage.
     */
    private int page1 = 1;
    /**
     * Page number saved before a refresh or next-page request, put back into page1 when that
     * request fails.
     */
    private int pageFlag1 = 1;
    /**
     * True once a page returns fewer than 10 rows or fails to parse; stops scroll paging until a
     * refresh or filter reset.
     */
    private boolean isAll1 = false;
    /**
     * Copy of isAll1 taken when a refresh starts, restored if the refresh fails.
     */
    private boolean isAllFlag1 = false;
    // Set when the filter changes while a request is running: its reply is dropped and the list
    // starts again for the new filter.
    private boolean zeroPending = false;

    private SocketManager2 manager1;
    /**
     * Rows shown by adapter1, appended page by page and cleared on refresh success or filter
     * reset.
     */
    private List<TaskCityMoneyBean> data1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_mycitymoney_layout);
        PublicUtils pUtils = new PublicUtils(this);
        if (!pUtils.isCanConnect()) {
            this.finish();
        }
        init();
    }

    /**
     * 器件初始化
     */
    public void init() {
        context = this;
        backText = (TextView) findViewById(R.id.back_text);
        backText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.toptitle_text);
        titleText.setText("我的城市币");

        moneyText = (TextView) findViewById(R.id.money_text2);

        deleteMoneyRelay = (RelativeLayout) findViewById(R.id.info_relay1);
        deleteMoneyRelay.setOnClickListener(this);

        addMoneyRelay = (RelativeLayout) findViewById(R.id.info_relay2);
        addMoneyRelay.setOnClickListener(this);

        infoText = (TextView) findViewById(R.id.info_text);
        infoText.setOnClickListener(this);
        infoRelay = (RelativeLayout) findViewById(R.id.info_relaymain);
        infoRelay.setOnClickListener(this);

        state_image = (ImageView) findViewById(R.id.state_image);
        state_image.setOnClickListener(this);

        inflater = LayoutInflater.from(context);

        makeMoneyRelay = (RelativeLayout) findViewById(R.id.makemoney_relay);
        makeMoneyRelay.setOnClickListener(this);

        mallRelay = (RelativeLayout) findViewById(R.id.mall_relay);
        mallRelay.setOnClickListener(this);

        choujiangRelay = (RelativeLayout) findViewById(R.id.choujiang_relay);
        choujiangRelay.setOnClickListener(this);

        // Replies from manager1 are posted to handler1, which exists already because it is a field
        // initializer.
        manager1 = new SocketManager2(handler1);
        data1 = new ArrayList<>();
        lv1 = (XListView) findViewById(R.id.lv);
        adapter1 = new MyBottomAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        listTool1 = new ListviewTool(lv1, context);
        lv1.setAdapter(adapter1);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (flag1) {
                    if (position - 1 >= 0 && position - 1 < data1.size()) {
                    }
                }
            }
        });

        layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
        // flag1 starts true, so the first call always shows the loading layout and requests page
        // 1.
        if (flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            RequestData1();
        }
    }

    /**
     * 以下为网络数据获取
     */
    private void RequestData1() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("userID", utils.getUserID());
            jo.put("curPage", page1);
            jo.put("pageSize", 10);
            // Any Choice outside 0 to 2 falls back to 0, all records.
            switch (Choice) {
                case 0:
                    jo.put("increase", 0);
                    break;
                case 1:
                    jo.put("increase", 1);
                    break;
                case 2:
                    jo.put("increase", 2);
                    break;
                default:
                    jo.put("increase", 0);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is built from the method name and the JSON body; its reply arrives in
        // handler1.
        String params = Parameter.createParam("PHSocket_GetUserCoinLog", jo);
        manager1.request(params, 0);
    }

    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The filter changed while this request ran, so the reply belongs to the old filter.
            // It is dropped, and flag1 is freed so setZero does not defer again but restarts the
            // list.
            if (zeroPending) {
                zeroPending = false;
                flag1 = true;
                setZero();
                return;
            }
            layoutLoad1.setVisibility(View.GONE);
            // what values -1 and -2 are treated as failures; the recovery depends on which kind of
            // request failed.
            if (msg.what == -1 || msg.what == -2) {
                // Refresh failed: the old rows stay, and page1 and isAll1 saved in onRefresh are
                // put back, e.g. page 3 stays 3 instead of 1.
                if (isRefresh1) {
                    CustomToast.showToastError1(context);
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else if (flagMore1) {
                    listTool1.removeFootView();
                    CustomToast.showToastError1(context);
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    CustomToast.showToastError1(context);
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
            } else if (msg.what == 0) {
                flagMore1 = false;
                String result = (String) msg.obj;
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(result);
                adapter1.notifyDataSetChanged();
                lv1.setVisibility(View.VISIBLE);
            } else {
                CustomToast.showToastError2(context);
            }
            // Reached on every reply path except the dropped one above, which frees the gate
            // itself.
            flag1 = true;
        }

    };

    @Override
    protected void onDestroy() {
        // Drops queued messages so replies are not handled against the views of a destroyed
        // activity.
        handler1.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Feeds data1 to the list; each row shows the explain text, coin change and creation time of
     * one log entry.
     */
    class MyBottomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
            // row is first inflated.
            ViewHolder holder = null;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.task_mycitymoney_item, null);
                holder = new ViewHolder();
                holder.change_text = (TextView) view.findViewById(R.id.change_text);
                holder.money_text = (TextView) view.findViewById(R.id.money_text);
                holder.date_text = (TextView) view.findViewById(R.id.date_text);
                view.setTag(holder);
            }

            holder.change_text.setText(data1.get(position).getExplain());
            holder.money_text.setText(data1.get(position).getCoin());
            holder.date_text.setText(data1.get(position).getCreateTime());

            return view;
        }

    }

    static class ViewHolder {
        TextView change_text;//变化描述
        TextView money_text;//变化的城市币
        TextView date_text;//变化时间
    }

    /**
     * Requests the next page when scrolling stops at the last item.
     */
    private class MyMore1 implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Skipped once all pages are loaded or while a request runs.
            if (!isAll1) {
                if (flag1 && scrollState == SCROLL_STATE_IDLE) {
                    // The footer is added on every idle stop, but a request goes out only when the
                    // last visible position is the list's last one.
                    listTool1.addFootView();
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        flagMore1 = true;
                        // The backup lets handler1 roll page1 back on failure; e.g. page1 2
                        // becomes 3, and returns to 2 if page 3 fails.
                        pageFlag1 = page1;
                        page1 = page1 + 1;
                        flag1 = false;
                        RequestData1();
                    }
                }
            }
        }

    }

    private class MyRush1 implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // Ignored while another request runs.
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                // The current page and isAll1 are saved before resetting to page 1, so a failed
                // refresh can restore them; data1 is not cleared here.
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
            // Quoted literals keep the separators, with two spaces between date and time, for the
            // list's refresh-time label.
            String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
            lv1.setRefreshTime(strtime);
        }

    }

    /**
     * Appends rows from ServerInfo.CoinLogInfo to data1, then decides whether more pages remain
     * and, on page 1, updates the balance.
     */
    private void setListData1(String str) {
        int newDateSize = 0;
        if (str != null && !str.equals("")) {
            try {
                JSONObject jsonMain = new JSONObject(str);
                // ServerInfo and CoinLogInfo are read as strings and parsed again, so either
                // nested JSON or JSON text is accepted.
                JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
                JSONArray serverJsonArray = new JSONArray(serverJson.getString("CoinLogInfo"));
                for (int i = 0; i < serverJsonArray.length(); i++) {
                    JSONObject json = serverJsonArray.optJSONObject(i);
                    TaskCityMoneyBean taskBean = new TaskCityMoneyBean();
                    // get throws on a missing key, sending control to the catch; rows added before
                    // that stay in data1 and are still shown.
                    taskBean.setID(json.get("ID").toString());
                    taskBean.setSiteID(json.get("SiteID").toString());
                    taskBean.setNewsID(json.get("NewsID").toString());
                    taskBean.setOType(json.get("OType").toString());
                    taskBean.setTheirID(json.get("TheirID").toString());
                    taskBean.setCoin(json.get("Coin").toString());
                    taskBean.setNCoin(json.get("NCoin").toString());
                    taskBean.setExplain(json.get("Explain").toString());
                    taskBean.setCreateTime(json.get("CreateTime").toString());
                    data1.add(taskBean);
                    newDateSize++;
                }
                layoutFail1.setVisibility(View.GONE);
                // Fewer rows than the pageSize of 10 means the last page, e.g. 7 rows; a full last
                // page costs one more request that returns 0 rows.
                if (newDateSize < 10) {
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }

                // The balance comes from UserExtend[0].Coin and is read only for page 1, i.e. on
                // first load, refresh and filter reset. A failure here lands in the catch, which
                // also ends paging.
                if (page1 == 1) {//获取我的城市币
                    JSONArray serverJsonArray2 = new JSONArray(serverJson.getString("UserExtend"));
                    JSONObject json = serverJsonArray2.optJSONObject(0);
                    moneyText.setText(json.get("Coin").toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                isAll1 = true;
                listTool1.MyChangeFootView();
            }
        } else {
            isAll1 = true;
            listTool1.MyChangeFootView();
            CustomToast.showToastError2(context);
        }
    }

    /**
     * Restarts the list from page 1 after a filter change. While a request is running, this waits
     * for its reply (see zeroPending). Every paging flag is reset, and flag1 is forced true, so the
     * request below always goes out. Setting the adapter again takes the list back to the top.
     */
    public void setZero() {
        if (!flag1) {
            zeroPending = true;
            return;
        }
        // Unlike a refresh, the old rows go before the request, so the list is empty while the new
        // filter loads.
        data1.clear();
        lv1.setAdapter(adapter1);

        layoutFail1.setVisibility(View.GONE);
        layoutLoad1.setVisibility(View.VISIBLE);
        isRefresh1 = false;
        flag1 = true;
        flagMore1 = false;
        page1 = 1;
        pageFlag1 = 1;
        isAll1 = false;
        isAllFlag1 = false;
        listTool1.removeFootView();

        if (flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            RequestData1();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fail:
                // Retry runs only when idle and connected; a tap while busy but connected is
                // ignored without a toast.
                if (flag1 && Tool.isNetworkConnected(context)) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    RequestData1();
                } else {
                    if (!Tool.isNetworkConnected(context)) {
                        CustomToast.showToastError1(context);
                    }
                }
                break;
            case R.id.info_text:
            case R.id.state_image:
                // Opens or closes the filter panel, tracking its state in infoMainFlag.
                if (infoMainFlag) {
                    infoRelay.setVisibility(View.VISIBLE);
                    infoMainFlag = false;
                } else {
                    infoRelay.setVisibility(View.GONE);
                    infoMainFlag = true;
                }
                break;

            case R.id.back_text:
                this.finish();
                break;

            // Each filter row hides the panel, records its Choice and restarts from page 1. Choice
            // is read when the request is built, so a restart deferred by setZero still uses the
            // new filter.
            case R.id.info_relay2://增加
                infoRelay.setVisibility(View.GONE);
                infoMainFlag = true;
                Choice = 1;
                setZero();
                break;

            case R.id.makemoney_relay://赚城市币
                startActivity(new Intent(context, TaskCenterActivity.class));
                break;
            case R.id.mall_relay://去积分商城
                startActivity(new Intent(context, MallMainActivity.class));
                break;
            // The lottery requires login; otherwise the login screen opens.
            case R.id.choujiang_relay://城市币抽奖
                if (utils.isLogin()) {
                    startActivity(new Intent(context, HuodongCjActivity.class));
                } else {
                    startActivity(new Intent(context, UsernameLogin.class));
                }
                break;

            // All-records filter, Choice 0.
            case R.id.info_relaymain://全部记录
                infoRelay.setVisibility(View.GONE);
                infoMainFlag = true;
                Choice = 0;
                setZero();
                break;
            // Decrease filter, Choice 2.
            case R.id.info_relay1://消减
                infoRelay.setVisibility(View.GONE);
                infoMainFlag = true;
                Choice = 2;
                setZero();
                break;

            default:
                break;
        }
    }
}
