/*
 * Lists paged discussion entries for topic ztid in city cityid; tapping a row opens
 * BbsTieInformation. The first load starts only when setpost is called. Later pages are requested
 * by the scroll listener when scrolling stops at the end of the list, and pull-to-refresh restarts
 * from page 1. Each request text comes from creatmore using Page, and replies reach MyHandler,
 * which re-arms request, clears flags and hands code-0 text to parsernewspage to append rows or
 * mark the end. Shared flags coordinate this: request blocks overlapping calls, falsepun says
 * whether more pages may follow, and onLoada makes the next non-empty page replace the list.
 */
package com.zalteno.ccoocity.ui.classify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classifyinfo.ZthdInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.FixedListText;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Fragment_fthd extends Fragment implements OnClickListener, XListView.IXListViewListener {

    private XListView onlinelist;
    /**
     * 1-based page number sent as curPage. The scroll listener raises it before a request, refresh
     * and retry reset it to 1, and network failures lower it again.
     */
    private int Page = 1;
    private int pagesize = 10;
    private MyBaseAdapter adapter;
    private boolean exit = true;
    private ArrayList<ZthdInfo> online = new ArrayList<ZthdInfo>();
    private SocketManager2 manager;
    private MyHandler handler = new MyHandler(this);
    /**
     * True until the first reply of any kind arrives. While it is true, setpost may send a
     * request; once it is false, onCreateView restores the view states from the data already held.
     */
    private boolean flags = true;
    private View footView;
    /**
     * Set by onRefresh so that the next non-empty page clears online before its rows are appended.
     */
    private boolean onLoada = false;
    private boolean falsepun = true;//是否还有更多数据
    /**
     * False while a request is outstanding; MyHandler sets it back to true on every reply it
     * handles.
     */
    private boolean request = true;
    private TextView textView_newflat_tishi;
    private int cityid;
    private int ztid;
    private LinearLayout load_layout_newflat;
    private LinearLayout news_ll_fault_newflat;
    private DisplayImageOptions options;
    private ImageLoader loader;
    private RelativeLayout relay_online_dong;

    public Fragment_fthd() {
    }

    /**
     * ztid is also written to the saved state, so a fragment recreated through the empty
     * constructor gets it back in onCreate.
     */
    public Fragment_fthd(int ztid) {
        this.ztid = ztid;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ztid", ztid);
    }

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ztid = savedInstanceState.getInt("ztid");
        }
        loader = ImageLoader.getInstance();
        exit = true;
        // The shared loader is initialised here if needed, before options are built and
        // displayImage is called in getView.
        if (!loader.isInited()) {
            CcooApp.initImageLoader(getActivity());
        }
        options = ImageLoaderTools.getImageLoaderOptions()
                .showImageOnLoading(R.drawable.login_icon_account)
                .showImageForEmptyUri(R.drawable.login_icon_account)
                .showImageOnFail(R.drawable.login_icon_account)
                .build();
        // cityid can be 0 here, in which case setpost waits for it instead of sending.
        cityid = new PublicUtils(getActivity()).getCityId();
        manager = new SocketManager2(handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        exit = true;
        View information = LayoutInflater.from(getActivity()).inflate(
                R.layout.classify_fragmen_ztly, container, false);
        textView_newflat_tishi = (TextView) information.findViewById(R.id.textView_newflat_tishi);
        load_layout_newflat = (LinearLayout) information.findViewById(R.id.load_layout_newflat);
        news_ll_fault_newflat = (LinearLayout) information.findViewById(R.id.news_ll_fault_newflat);
        relay_online_dong = (RelativeLayout) information.findViewById(R.id.relay_online_dong);
        onlinelist = (XListView) information.findViewById(android.R.id.list);
        onlinelist.setPullLoadEnable(true);
        // addFootView adds a footer only when the list has none, so the later call in
        // parsernewspage adds nothing more.
        addFootView();
        adapter = new MyBaseAdapter();
        onlinelist.setAdapter(adapter);
        onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE. A page is requested only when the very last item,
                // the footer, is visible, no request is pending and more data is expected.
                if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && request && falsepun) {
                    request = false;
                    footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
                    footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
                    Page++;
                    manager.request(creatmore(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        onlinelist.setXListViewListener(this);
        // Retry starts again at page 1. This view is shown only while online is empty, so the
        // reply simply fills the list.
        news_ll_fault_newflat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                news_ll_fault_newflat.setVisibility(View.GONE);
                load_layout_newflat.setVisibility(View.VISIBLE);
                Page = 1;
                manager.request(creatmore(), 0);
                Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
            }
        });
        relay_online_dong.setVisibility(View.GONE);
        // After a reply has arrived, a re-created view sets its loading, end and empty views again
        // from online and falsepun, since the newly inflated layout does not reflect earlier
        // replies.
        if (flags == false) {
            if (online.size() > 0) {
                load_layout_newflat.setVisibility(View.GONE);
            }
            if (online.size() > 0 && !falsepun) {
                footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
            }
            if (online.size() == 0) {
                if (!falsepun) {
                    footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                    footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                    textView_newflat_tishi.setVisibility(View.VISIBLE);
                } else {
                    news_ll_fault_newflat.setVisibility(View.VISIBLE);
                }
            }
        }
        return information;
    }

    /**
     * Created only when setpost has to wait; kept in a field so the task can cancel it.
     */
    Timer timer;
    /**
     * Sends the first load; it does nothing once a reply has arrived or while a request is
     * pending. request is cleared before sending, so repeated calls do not queue more requests.
     */
    public void setpost() {
        if (flags && request) {
            request = false;
            if (manager != null && cityid != 0) {
                manager.request(creatmore(), 0);
            }else {
                // Polls every 100 ms on the Timer's own thread until manager exists and cityid is
                // non-zero, then sends once and cancels the timer.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (manager != null && cityid != 0) {
                            manager.request(creatmore(), 0);
                            timer.cancel();
                        }
                    }
                },100,100);
            }
        }
    }
    @Override
    public void onClick(View v) {
    }

    public class MyHolder {
        private LinearLayout lin_dianjidianji;
        private LinearLayout lin_textView_fthd_title;
        private FixedListText textView2_fthd_titlename;
        private TextView textView2_fthd_name;
        private RoundImageView imageView_fthd_pic;
        private TextView textView_fthd_time;
        private TextView textView_fthd_meggs;
    }

    /**
     * Binds one row per entry in online; getItem returns only an empty string, so rows read online
     * directly by position.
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final int post = position;
            MyHolder holder;
            if (convertView == null) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.classify_fthd_item, parent, false);
                holder.lin_textView_fthd_title = (LinearLayout) convertView.findViewById(R.id.lin_textView_fthd_title);
                holder.lin_dianjidianji = (LinearLayout) convertView.findViewById(R.id.lin_dianjidianji);
                holder.imageView_fthd_pic = (RoundImageView) convertView.findViewById(R.id.imageView_fthd_pic);
                holder.textView2_fthd_name = (TextView) convertView.findViewById(R.id.textView2_fthd_name);
                holder.textView2_fthd_titlename = (FixedListText) convertView.findViewById(R.id.textView2_fthd_titlename);
                holder.textView_fthd_time = (TextView) convertView.findViewById(R.id.textView_fthd_time);
                holder.textView_fthd_meggs = (TextView) convertView.findViewById(R.id.textView_fthd_meggs);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            // The heading block inside the row is visible only for the first row.
            if (position == 0) {
                holder.lin_textView_fthd_title.setVisibility(View.VISIBLE);
            } else {
                holder.lin_textView_fthd_title.setVisibility(View.GONE);
            }
            holder.textView2_fthd_titlename.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            holder.textView2_fthd_name.setText(online.get(position).getRoleName());
            holder.textView2_fthd_titlename.setText(online.get(position).getTitle());
            holder.textView_fthd_time.setText(online.get(position).getRAddTime());
            holder.textView_fthd_meggs.setText(online.get(position).getReplyInfo());
            loader.displayImage(online.get(position).getRoleImage(), holder.imageView_fthd_pic, options);
            // The click reads online at click time using the captured position and passes that
            // entry's topic ID as "id".
            holder.lin_dianjidianji.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BbsTieInformation.class);
                    intent.putExtra("id", online.get(post).getTopicID());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    private static class MyHandler extends Handler {
        WeakReference<Fragment_fthd> ref;

        public MyHandler(Fragment_fthd activity) {
            ref = new WeakReference<Fragment_fthd>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment_fthd activity = ref.get();
            // Every handled reply, success or failure, stops the refresh animation, re-arms
            // request and sets flags false, so setpost will not send again.
            if (activity != null && activity.exit) {
                activity.onlinelist.stopRefresh();
                activity.request = true;
                activity.flags = false;
                switch (msg.what) {
                    case -2:
                        Toast.makeText(activity.getActivity(),
                                activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                        activity.onLoada = false;
                        // Undoes the scroll listener's increment so the next scroll asks for the
                        // same page again; e.g. a failed page 3 sets Page back to 2, and the next
                        // scroll requests 3.
                        if (activity.Page > 1) {
                            activity.Page--;
                        }
                        // With no rows shown, the retry view replaces the loading view; otherwise
                        // the existing rows stay and only the toast appears.
                        if (activity.online.size() == 0) {
                            activity.load_layout_newflat.setVisibility(View.GONE);
                            activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                        }
                        break;
                    case -1:
                        Toast.makeText(activity.getActivity(), activity.getString(R.string.net_not_open),
                                Toast.LENGTH_SHORT).show();
                        activity.onLoada = false;
                        if (activity.Page > 1) {
                            activity.Page--;
                        }
                        if (activity.online.size() == 0) {
                            activity.load_layout_newflat.setVisibility(View.GONE);
                            activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 0:
                        String result = (String) msg.obj;
                        activity.parsernewspage(result);
                        break;
                }
            }
        }
    }

    /**
     * 创建尾部加载更多布局
     */
    private void addFootView() {
        if (onlinelist.getFooterViewsCount() == 0) {
            footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
            onlinelist.addFooterView(footView);
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is pending. It sets onLoada so that the page-1 reply replaces
        // the list, and sets falsepun true so scrolling can page again.
        if (request) {
            falsepun = true;
            onLoada = true;
            request = false;
            onLoad();
            Page = 1;
            manager.request(creatmore(), 0);
        }
    }

    @Override
    public void onLoadMore() {
        onLoad();
    }

    private void onLoad() {
        Date time = new Date();
        // Quoted characters are literal, giving year-month-day, two spaces, then
        // hour:minute:second, where kk counts hours from 1 to 24.
        String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
        onlinelist.setRefreshTime(strtime);
    }

    /**
     * 创建加载请求报文
     */
    private String creatmore() {
        // Request body with siteID, curPage, pageSize and ID, wrapped by Parameter.createParam
        // under the PHSocket_GetBBSzthdHuDongList method name, so Page must already hold the
        // wanted page.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", cityid);
            jo.put("curPage", Page);
            jo.put("pageSize", pagesize);
            jo.put("ID", ztid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter
                .createParam("PHSocket_GetBBSzthdHuDongList", jo);
        return params;
    }

    /**
     * 解析数据
     */
    private void parsernewspage(String result) {
        if (result != null) {
            try {
                JSONObject newsobject = new JSONObject(result);
                // Only code 1000 in MessageList counts as success. A missing MessageList throws
                // JSONException and goes to the catch block.
                if ((newsobject.getJSONObject("MessageList")).getInt("code") == 1000) {
                    load_layout_newflat.setVisibility(View.GONE);
                    JSONArray picarray = newsobject.optJSONArray("ServerInfo");
                    if (picarray != null && picarray.length() > 0) {
                        // A refresh replaces rows only here, once a non-empty page arrives.
                        if (onLoada) {
                            online.clear();
                            onLoada = false;
                        }
                        ArrayList<ZthdInfo> datapic1 = ZthdInfo
                                .getArrayListfthd(picarray);
                        // New rows are appended after any earlier pages, and notifyDataSetChanged
                        // makes the list re-read online.
                        online.addAll(datapic1);
                        addFootView();
                        adapter.notifyDataSetChanged();
                        // Any page with fewer than pagesize rows is treated as the last one. For
                        // example, 23 rows come as 10, 10, then 3, and the third page shows the
                        // end footer.
                        if (datapic1.size() != pagesize) {
                            falsepun = false;
                            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty ServerInfo stops paging. onLoada is dropped without clearing
                        // online, so rows from before a refresh stay, and the end footer or the
                        // empty-list tip is shown depending on whether any rows exist.
                        onLoada = false;
                        falsepun = false;
                        if (online.size() > 0) {
                            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                        } else {
                            textView_newflat_tishi.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(getActivity(), "已加载全部数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    onLoada = false;
                    // A failed reply keeps the rows already loaded and shows the retry view only
                    // when there are none.
                    if (online.size() == 0) {
                        load_layout_newflat.setVisibility(View.GONE);
                        news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Unparsable text lands here without a toast; the retry view appears only when no
                // rows are loaded.
                if (online.size() == 0) {
                    load_layout_newflat.setVisibility(View.GONE);
                    news_ll_fault_newflat.setVisibility(View.VISIBLE);
                }
                onLoada = false;
                e.printStackTrace();
            }
        } else {
            // A null result is treated like a failure, but without a toast.
            if (online.size() == 0) {
                load_layout_newflat.setVisibility(View.GONE);
                news_ll_fault_newflat.setVisibility(View.VISIBLE);
            }
            onLoada = false;
        }
    }
}
