/*
 * Shows a paged list of items for the id in ztid, loaded through SocketManager2 with a JSON
 * request built by creatmore. Replies come back on MyHandler, which passes the text to
 * parsernewspage; that method appends rows to online and switches the loading, error, empty and
 * footer views. A page is requested in one of four ways: setpost triggers the first load,
 * scrolling to the end asks for the next page, pull-to-refresh reloads page one, and tapping the
 * error view retries. The request flag allows one request at a time, and falsepun turns false once
 * a short or empty page shows there is nothing more.
 */
package com.zalteno.ccoocity.ui.classify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classifyinfo.ZthdInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
@SuppressWarnings("deprecation")
public class Fragment_ztdt extends Fragment implements View.OnClickListener ,XListView.IXListViewListener{
    private XListView onlinelist ;
    private MyBaseAdapter adapter ;
    private int cityid;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private SocketManager2 manager;
    /**
     * One-based page sent as curPage. Each load-more raises it before the request, and failed
     * replies lower it back while it is above 1.
     */
    private int Page=1;
    /**
     * Sent as pageSize, and also compared with each reply's row count to detect the last page.
     */
    private int pagesize=10;
    /**
     * Cleared in onDestroy so MyHandler ignores any reply that arrives after the fragment is gone.
     */
    private boolean exit=true;
    private View footView;
    /**
     * Backing data for the adapter, in display order. It is cleared only by a successful,
     * non-empty reply to a refresh.
     */
    private ArrayList<ZthdInfo> online=new ArrayList<ZthdInfo>();
    /**
     * Given to SocketManager2 as its reply target, and set to null in onDestroy.
     */
    private MyHandler handler = new MyHandler(this);
    private LinearLayout load_layout_newflat,news_ll_fault_newflat;
    private RelativeLayout relay_online_dong;
    private TextView textView_newflat_tishi ;
    Timer timer;
    /**
     * Stays true until MyHandler sees its first message. setpost only acts while it is true, and
     * onCreateView uses false to rebuild view states from data already loaded.
     */
    private boolean flags=true;
    /**
     * Set by onRefresh so that the next non-empty reply replaces the list instead of appending to
     * it. Every other outcome resets it.
     */
    private boolean onLoada=false;
    /**
     * True while more pages may exist. A short or empty page sets it false, which blocks scroll
     * loading until a refresh sets it true again.
     */
    private boolean falsepun=true;
    /**
     * False while a request is in flight. MyHandler sets it back to true on every message it
     * handles.
     */
    private boolean request=true;
    /**
     * Sent as "ID". It is saved in onSaveInstanceState because after recreation through the
     * no-argument constructor it would otherwise be 0.
     */
    private int ztid;

    public Fragment_ztdt(int ztid) {
        this.ztid = ztid;
    }

    public Fragment_ztdt() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ztid", ztid);
    }

    /**
     * Removing queued messages and setting exit to false means no reply can touch views after
     * destruction.
     */
    @Override
    public void onDestroy()
    {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        exit=false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ztid = savedInstanceState.getInt("ztid");
        }
        loader = ImageLoader.getInstance();
        exit=true;
        // The shared ImageLoader must be set up before displayImage is called in getView, so it is
        // initialised here if nothing else has done it.
        if(!loader.isInited()){
            CcooApp.initImageLoader(getActivity());
        }
        // RGB_565 stores two bytes per pixel instead of four, which halves the bitmap memory of
        // the thumbnails.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .showStubImage(R.drawable.bg_loading)
                .showImageForEmptyUri(R.drawable.bg_loading)
                .showImageOnFail(R.drawable.bg_loading).cacheInMemory()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        exit=true;
        cityid=new PublicUtils(getActivity()).getCityId();
        // Creating the manager with the handler is what routes every server reply into
        // MyHandler.handleMessage.
        manager=new SocketManager2(handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View information =LayoutInflater.from(this.getActivity()).inflate(R.layout.classify_fragmen_ztly, container, false);
         textView_newflat_tishi = (TextView) information.findViewById(R.id.textView_newflat_tishi);
        //加载
        load_layout_newflat = (LinearLayout) information.findViewById(R.id.load_layout_newflat);
            news_ll_fault_newflat = (LinearLayout) information.findViewById(R.id.news_ll_fault_newflat);
        relay_online_dong = (RelativeLayout) information.findViewById(R.id.relay_online_dong);
        onlinelist = (XListView) information.findViewById(android.R.id.list);
        onlinelist.setPullLoadEnable(true);
        // The footer is added before setAdapter, because older Android versions reject footers
        // added to a ListView after its adapter is set.
        addFootView();
        adapter =new MyBaseAdapter();
        onlinelist.setAdapter(adapter);
        onlinelist.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes header and footer rows, so this condition holds once the list
                // has settled with its final row visible.
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&view.getLastVisiblePosition() == (view.getCount() - 1)){
                    // This only fires when no request is outstanding and the last reply did not
                    // mark the end of the data.
                    if(request&&falsepun){
                        request=false;
                        footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
                        footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
                        // Page is raised before creatmore reads it. For example, after page 1 the
                        // request asks for curPage 2, and a failed reply lowers it back to 1.
                        Page++;
                        manager.request(creatmore(), 0);
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
        onlinelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are shifted by one from indices in online. With 10 items,
                // positions 1 to 10 map to indices 0 to 9, while position 0 and position 11 (the
                // footer) are ignored.
                if (position != 0 && position != online.size() + 1) {
                    Intent intent=new Intent(getActivity(),BbsTieInformation.class);
                    intent.putExtra("id",online.get(position-1).getTopicID());
                    startActivity(intent);
                }
            }
        });
        onlinelist.setXListViewListener(this);
        // The error view only appears while online is empty, so restarting from page 1 and
        // appending the reply gives the same result as a fresh load.
        news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                news_ll_fault_newflat.setVisibility(View.GONE);
                load_layout_newflat.setVisibility(View.VISIBLE);
                Page=1;
                manager.request(creatmore(), 0);
                Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
            }
        });
        // When a reply has already arrived and the view is being rebuilt, this restores the
        // loading, footer, empty-text and error views from online and falsepun.
        if (!flags) {
            if (online.size() > 0)
                load_layout_newflat.setVisibility(View.GONE);
            if (online.size() > 0 && !falsepun) {
                footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
            }
            if (online.size() == 0) {
                if (!falsepun) {
                    footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                    footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                    textView_newflat_tishi.setVisibility(View.VISIBLE);
                } else
                news_ll_fault_newflat.setVisibility(View.VISIBLE);
            }
        }
        relay_online_dong.setVisibility(View.GONE);
        return information;
    }

    /**
     * Starts the first load, but only before any reply has arrived and while nothing is in flight.
     * A cityid of 0 is treated as not ready yet: a Timer then checks every 100 ms on its own
     * thread and sends the request once, after manager and cityid are both set.
     */
    public void setpost() {
        if(flags&&request) {
            request = false;
            if (manager != null && cityid != 0) {
                manager.request(creatmore(), 0);

            } else {
                // Retry every 100 ms until the manager and city id are ready
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (manager != null && cityid != 0) {
                            manager.request(creatmore(), 0);
                            timer.cancel();
                        }
                    }

                }, 100, 100);

            }
        }
    }
    @Override
    public void onClick(View v) {
    }
    /**
     * Inflates the footer only when the list has no footer views, so the repeated calls from
     * parsernewspage do not stack footers.
     */
    private void addFootView()
    {
        if (onlinelist.getFooterViewsCount() == 0) {
            footView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.footview, null);
            onlinelist.addFooterView(footView);
        }
    }
    /**
     * Ignored while a request is outstanding. Otherwise it re-enables paging, marks the next reply
     * as a replacement, and requests page 1.
     */
    @Override
    public void onRefresh() {
        if(request){
            falsepun=true;
            onLoada = true;
            request=false;
            onLoad();
            Page=1;
            manager.request(creatmore(), 0);
        }
    }
    /**
     * This only stamps the refresh time. Pages are actually fetched by the scroll listener above.
     */
    @Override
    public void onLoadMore() {
        onLoad();
      }
    private void onLoad() {
        Date time=new Date();
        // The pattern gives year-month-day, two spaces, then hour:minute:second, where kk counts
        // hours from 1 to 24.
        CharSequence strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time);
        onlinelist.setRefreshTime(strtime.toString());
    }

    /**
     * Builds the request from the current cityid, Page, ztid and pagesize, so callers must set
     * Page before they call it.
     */
    private String creatmore(){
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", cityid);
            jo.put("curPage",Page);
            jo.put("ID",ztid);
            jo.put("pageSize", pagesize);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }  
        String params = Parameter.createParam(
                "PHSocket_GetBBSzthdDongTaiList",jo);
        return params;
    }
    //解析
    private void parsernewspage(String result){
        if (result != null) {
            try {
                JSONObject newsobject = new JSONObject(result);
                // If MessageList is missing, getJSONObject throws, and the catch branch below
                // handles it as a failed reply.
                if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {
                    load_layout_newflat.setVisibility(View.GONE);
                    JSONArray picarray = newsobject.optJSONArray("ServerInfo");

                    if (picarray != null && picarray.length() > 0) {
                        if (onLoada) {
                            online.clear();
                            onLoada = false;
                        }
                        ArrayList<ZthdInfo> datapic = ZthdInfo.getArrayListZtdt(picarray);
                        online.addAll(datapic);
                        addFootView();
                        adapter.notifyDataSetChanged();
                        // A page shorter than pagesize is taken as the last one.
                        if (datapic.size() != pagesize) {
                            falsepun = false;
                            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                        }

                    } else {
                        // An empty or missing ServerInfo array ends paging. It shows the footer's
                        // end marker if rows exist, or the empty-list text if there are none.
                        onLoada = false;
                        falsepun = false;
                        if(online.size()>0) {
                            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                        }else
                            textView_newflat_tishi.setVisibility(View.VISIBLE);


                        Toast.makeText(getActivity(), "已加载全部数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    onLoada = false;
                    if (online.size() == 0) {
                        load_layout_newflat.setVisibility(View.GONE);
                        news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }

                    // This undoes the Page++ from the scroll listener, so the next scroll retries
                    // the same page. The guard keeps Page from going below 1.
                    if (Page > 1) Page--;
                    Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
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
    /**
     * Caches the row's child views in the row's tag, so getView looks them up only when it
     * inflates a new row.
     */
    public class MyHolder {
        private LinearLayout lin_textView_fthd_title;// 标题
        private TextView textView2_fthd_name;
        private TextView textView_fthd_time;
        private TextView textView_fthd_guanzhu;
        private ImageView image_news_title_listfragment_title;

    }

    /**
     * Rows come straight from online. getItem returns an empty string, so the click listener reads
     * online directly by index.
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
            MyHolder holder=null;
            if (convertView == null) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.classify_ztdt_item, parent, false);
                holder.lin_textView_fthd_title = (LinearLayout) convertView.findViewById(R.id.lin_textView_fthd_title);
                holder.image_news_title_listfragment_title = (ImageView) convertView.findViewById(R.id.image_news_title_listfragment_title);
                holder.textView2_fthd_name = (TextView) convertView.findViewById(R.id.textView2_fthd_name);
                holder.textView_fthd_time = (TextView) convertView.findViewById(R.id.textView_fthd_time);
                holder.textView_fthd_guanzhu = (TextView) convertView.findViewById(R.id.textView_fthd_guanzhu);
                convertView.setTag(holder);
            }else
                holder=(MyHolder) convertView.getTag();
            // The title strip appears above the first row only. It is hidden explicitly in the
            // else branch because convertView may be a recycled first row.
            if(position==0){
                holder.lin_textView_fthd_title.setVisibility(View.VISIBLE);
            }else
                holder.lin_textView_fthd_title.setVisibility(View.GONE);
            holder.textView2_fthd_name.setText(online.get(position).getTitle());
            // Keeps only the text before the first space, so "a b" shows as "a". Text with no
            // space is shown whole.
            holder.textView_fthd_time.setText(online.get(position).getAddTime().split(" ")[0]);
            holder.textView_fthd_guanzhu.setText(online.get(position).getHits()+"");
            loader.displayImage(online.get(position).getImage(),holder.image_news_title_listfragment_title, options);
            return convertView;
        }

    }
    /**
     * Holds the fragment through a WeakReference, so queued replies do not keep it alive. Each
     * message stops the refresh spinner, frees the request slot and sets flags to false. A what of
     * 0 carries the reply text, while -2 and -1 are failures that roll back Page and show an error
     * toast.
     */
    private static class MyHandler extends Handler {
        WeakReference<Fragment_ztdt> ref;

        public MyHandler(Fragment_ztdt activity) {
            ref = new WeakReference<Fragment_ztdt>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment_ztdt activity = ref.get();
            // Messages are dropped when the fragment has been collected or exit was cleared in
            // onDestroy, so no view is touched after destruction.
            if(activity!=null&&activity.exit){
            activity.onlinelist.stopRefresh();
            activity.request=true;
                activity.flags=false;
            switch (msg.what) {
                case 0:
                    String result = (String) msg.obj;
                    activity.parsernewspage(result);
                    break;
                case -2:
                    activity.onLoada = false;
                    if (activity.Page > 1) activity.Page--;
                    if (activity.online.size() == 0) {

                        activity.load_layout_newflat.setVisibility(View.GONE);
                        activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }
                   Toast.makeText(activity.getActivity(), activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                     break;
                case -1:
                    Toast.makeText(activity.getActivity(), activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
                    activity.onLoada = false;
                    if (activity.Page > 1) activity.Page--;
                    if (activity.online.size() == 0) {

                        activity.load_layout_newflat.setVisibility(View.GONE);
                        activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            
        }
        }

    }
}
