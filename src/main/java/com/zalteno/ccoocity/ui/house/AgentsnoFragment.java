/*
 * Shows a paged, searchable list of staff entries (name, phone, company, sale and rent counts)
 * fetched with the "PHSocket_GetMediationStaffList" request. Requests are sent through
 * SocketManager2, and each reply comes back to MyHandler as a Message; case 0 passes the reply to
 * parsernewspage, which fills online and refreshes the adapter. Three flags carry paging state
 * between these parts: request blocks a second request while one is pending, falsepun says whether
 * more pages may exist, and onLoada makes a pull-down refresh replace the list rather than append
 * to it. manager is created in onCreateView, so setloder(String) may only be called after the view
 * exists.
 */
package com.zalteno.ccoocity.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.houseinfo.AgentusersonInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentsnoFragment extends Fragment implements XListView.IXListViewListener {


    private XListView onlinelist;
    private TextView textView_newflat_tishi;
    private LinearLayout load_layout_newflat;
    private LinearLayout news_ll_fault_newflat;
    /**
     * Static, so it is shared by every instance; set true once a page with rows has been added and
     * reset in onDestroy.
     */
    public static boolean sharefalg = false;
    private int cityid;
    /**
     * One-based page number sent as curPage; raised before each scroll request and lowered again
     * when that request fails with -1 or -2.
     */
    private int Page = 1;
    private int pagesize = 10;
    private String strKey = "";
    /**
     * True from onCreate until onDestroy; MyHandler drops any message that arrives while it is
     * false.
     */
    private boolean exit = true;//判断是否退出

    //ImageWorker
    private ImageFetcher mImageFetcher;
    private int mImageThumbSize;

    private MyBaseAdapter adapter;//ListView的adapter
    private boolean one = true;
    private ArrayList<AgentusersonInfo> online = new ArrayList<AgentusersonInfo>();
    private SocketManager2 manager;//请求管理器
    /**
     * Holds the fragment only weakly, so a pending reply does not keep the fragment alive.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * Set by onRefresh so that the next page with rows clears online before appending; every
     * failure path resets it.
     */
    private boolean onLoada = false;//下拉刷新标记
    /**
     * Cleared when a short or empty page marks the end of the data; onRefresh and a new keyword
     * set it again.
     */
    private boolean falsepun = true;
    /**
     * False while a request is pending; MyHandler sets it true on any message, before its switch,
     * so any reply unlocks the next request.
     */
    private boolean request = true;

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops queued replies so none reach parsernewspage after the fragment is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        exit = false;
        sharefalg = false;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exit = true;
        // Thumbnail size comes from a dimension resource; images are cached under the "images"
        // cache name and show bbs_moren until they load.
        mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "images");

        mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
        mImageFetcher.addImageCache(cacheParams);

        mImageFetcher.setLoadingImage(R.drawable.bbs_moren);

    }

    /**
     * First load: the one flag ensures that only the first call sends a request, and later calls
     * do nothing.
     */
    public void setloder() {
        if (one) {
            one = false;
            try {
                manager.request(creatParams(), 0);
                request = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Starting a search resets to page 1, empties the list and re-enables paging; an empty keyword
     * clears the list but sends no request.
     */
    public void setloder(String strkey1) {
        this.strKey = strkey1;
        Page = 1;
        falsepun = true;
        online.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (!"".equals(strKey))
            manager.request(creatParams(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View information = LayoutInflater.from(getActivity()).inflate(
                R.layout.agent_fragment_page, container, false);
        textView_newflat_tishi = (TextView) information
                .findViewById(R.id.textView_newflat_tishi);
        load_layout_newflat = (LinearLayout) information
                .findViewById(R.id.load_layout_newflat);
        news_ll_fault_newflat = (LinearLayout) information
                .findViewById(R.id.news_ll_fault_newflat);
        onlinelist = (XListView) information.findViewById(android.R.id.list);
        onlinelist.setPullLoadEnable(true);
        addFootView();
        adapter = new MyBaseAdapter();
        onlinelist.setAdapter(adapter);
        onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last list position in view, which is
                // the footer added by addFootView.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (request && falsepun) {//此request设定作用是不可以重复请求
                        request = false;
                        // The footer shows the loading row and hides the "all loaded" text while
                        // the next page is fetched.
                        footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
                        footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
                        Page += 1;
                        manager.request(creatParams(), 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int TotalItemCount) {
            }
        });
        onlinelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and online.size()+1 are not rows, so they are skipped; with 10 rows,
                // positions 1 to 10 map to online.get(0) to online.get(9).
                if (position != 0 && position != online.size() + 1) {

                    Intent intent = new Intent(getActivity(), HousemainActivity.class);
                    intent.putExtra("what", HousemainActivity.AGENTUSERINFO);
                    // Opens the detail screen for the tapped row, passing that entry's ID under
                    // AgentInfoFragment.ESFID.
                    intent.putExtra(AgentInfoFragment.ESFID, online.get(position - 1).getID());
                    getActivity().startActivity(intent);
                }
            }

        });
        onlinelist.setXListViewListener(this);
        news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                news_ll_fault_newflat.setVisibility(View.GONE);
                load_layout_newflat.setVisibility(View.VISIBLE);
                // Retrying after a failure always starts again from page 1.
                Page = 1;
                request = false;
                manager.request(creatParams(), 0);
                Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
            }
        });
        cityid = new PublicUtils(getActivity()).getCityId();
        // Replies from the manager are posted to handler, so parsing and view updates run in
        // MyHandler.handleMessage.
        manager = new SocketManager2(handler);
        return information;
    }

    private View footView;

    private void addFootView() {
        // Adds the footer only once; parsernewspage calls this again, and the count check keeps a
        // second footer from being added.
        if (onlinelist.getFooterViewsCount() == 0) {
            footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
            onlinelist.addFooterView(footView);
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is pending; otherwise it stamps the refresh time and asks again
        // for page 1.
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
    public void onLoadMore() {
        // Only updates the refresh time; the next page is requested by the scroll listener.
        onLoad();
    }

    private void onLoad() {
        Date time = new Date();
        CharSequence strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time);
        onlinelist.setRefreshTime(strtime.toString());
    }

    /**
     * 创建请求字符串
     */
    private String creatParams() {
        // zjID is always sent as 0; keyWord is empty unless a search set strKey.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", cityid);
            jo.put("curPage", Page);
            jo.put("pageSize", pagesize);
            jo.put("zjID", 0);
            jo.put("keyWord", strKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetMediationStaffList",
                jo);

        return params;
    }

    /**
     * 网络请求回调后 处理数据
     */
    private void parsernewspage(String result) {
        if (result != null) {
            JSONObject newsobject;
            try {
                newsobject = new JSONObject(result);

                // Only code 1000 counts as success; if MessageList is missing, getJSONObject
                // throws and the catch block below shows the fault layout when the list is empty.
                if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {
                    load_layout_newflat.setVisibility(View.GONE);
                    JSONArray picarray = newsobject.optJSONArray("ServerInfo");
                    if (picarray != null && picarray.length() > 0) {
                        // The old rows are cleared only when the refresh brings new rows, so an
                        // empty refresh result leaves the current list on screen.
                        if (onLoada) {
                            online.clear();
                            onLoada = false;
                        }
                        ArrayList<AgentusersonInfo> datapic1 = AgentusersonInfo
                                .getArrayList(picarray);
                        online.addAll(datapic1);
                        sharefalg = true;
                        textView_newflat_tishi.setVisibility(View.GONE);
                        addFootView();
                        adapter.notifyDataSetChanged();
                        // Any page whose row count differs from pagesize is treated as the last
                        // one. falsepun then stops the scroll listener from asking for more.
                        if (datapic1.size() != pagesize) {
                            falsepun = false;
                            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty page also ends paging: with 20 rows loaded and a third page of
                        // zero rows, the footer switches to "all loaded" and falsepun is cleared;
                        // with no rows at all, the empty hint is shown instead.
                        onLoada = false;
                        if (online.size() > 0) {
                            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                            falsepun = false;
                        } else {

                            textView_newflat_tishi.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(getActivity(), "已加载全部数据", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    onLoada = false;
                    // When rows are already on screen, a failure code keeps them and only shows a
                    // toast; the fault layout replaces the list only when nothing has been loaded
                    // yet.
                    if (online.size() == 0) {
                        load_layout_newflat.setVisibility(View.GONE);
                        news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                if (online.size() == 0) {
                    load_layout_newflat.setVisibility(View.GONE);
                    news_ll_fault_newflat.setVisibility(View.VISIBLE);
                }
                onLoada = false;
                e.printStackTrace();
            }
        } else {
            // A null reply gets the same handling as a parse error.
            if (online.size() == 0) {
                load_layout_newflat.setVisibility(View.GONE);
                news_ll_fault_newflat.setVisibility(View.VISIBLE);
            }
            onLoada = false;

        }
    }

    private static class MyHandler extends Handler {
        WeakReference<AgentsnoFragment> ref;

        public MyHandler(AgentsnoFragment activity) {
            ref = new WeakReference<AgentsnoFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AgentsnoFragment activity = ref.get();
            if (activity == null || !activity.exit)
                return;
            // Every reply, success or failure, stops the pull-down animation and unlocks requests.
            activity.onlinelist.stopRefresh();
            activity.request = true;
            switch (msg.what) {
                case -1:
                    Toast.makeText(activity.getActivity(), activity.getActivity().getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
                    activity.onLoada = false;
                    if (activity.online.size() == 0) {
                        activity.load_layout_newflat.setVisibility(View.GONE);
                        activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }
                    // Undoes the page increment from the scroll listener, so the next scroll to
                    // the bottom asks for the same page again; the check keeps Page at 1 or more.
                    if (activity.Page > 1) activity.Page--;
                    break;
                case -2:
                    Toast.makeText(activity.getActivity(), activity.getActivity().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                    activity.onLoada = false;
                    if (activity.online.size() == 0) {
                        activity.load_layout_newflat.setVisibility(View.GONE);
                        activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }
                    if (activity.Page > 1) activity.Page--;
                    break;
                case 0: {
                    // The reply text is carried in msg.obj; a null value is handled inside
                    // parsernewspage.
                    String result = (String) msg.obj;
                    activity.parsernewspage(result);
                    break;
                }
            }
        }
    }

    /**
     * Holds the views of one row so that recycled rows skip findViewById; it is stored on the row
     * with setTag.
     */
    public class MyHolder {
        private TextView textView_agent_name, textView_agent_tel,
                textView_agent_shou, textView_agent_zu, textView_agent_adss;
        private ImageView imageView_agent_pic;

    }

    class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts data rows only; the header and footer positions are handled by the list
            // itself.
            return online.size();
        }

        @Override
        public Object getItem(int position) {
            // Callers read row data from online by position, not through this method.
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            MyHolder mholder = null;
            // A new row layout is inflated only when there is no recycled view to reuse.
            if (null == convertView) {
                mholder = new MyHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.agent_sno_item, parent, false);
                mholder.textView_agent_name = (TextView) convertView
                        .findViewById(R.id.textView_agent_name);
                mholder.textView_agent_tel = (TextView) convertView
                        .findViewById(R.id.textView_agent_tel);
                mholder.textView_agent_shou = (TextView) convertView
                        .findViewById(R.id.textView_agent_shou);
                mholder.textView_agent_zu = (TextView) convertView
                        .findViewById(R.id.textView_agent_zu);
                mholder.textView_agent_adss = (TextView) convertView
                        .findViewById(R.id.textView_agent_adss);
                mholder.imageView_agent_pic = (ImageView) convertView
                        .findViewById(R.id.imageView_agent_pic);
                convertView.setTag(mholder);
            } else {
                mholder = (MyHolder) convertView.getTag();
            }
            // The image for this row's RoleImg is loaded into the recycled ImageView, which shows
            // the placeholder until the image arrives.
            mImageFetcher.loadImage(online.get(position).getRoleImg(), mholder.imageView_agent_pic);
            mholder.textView_agent_name.setText("姓名 : "
                    + online.get(position).getTrueName());
            mholder.textView_agent_tel.setText("电话 : "
                    + online.get(position).getTel());
            mholder.textView_agent_adss.setText("公司 : "
                    + online.get(position).getName());
            // 颜色值设置
            SpannableString sp = new SpannableString("出售 : "
                    + online.get(position).getChuShouCount() + "套");
            // "出售 : " is five characters, so the span runs from the space at index 4 to just past
            // the count; for 12, the text "出售 : 12套" is colored over [4,7), which leaves 套
            // uncolored.
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.red_text)), 4,
                    ("" + online.get(position).getChuShouCount()).length() + 5,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mholder.textView_agent_shou.setText(sp);

            SpannableString sp1 = new SpannableString("出租 : "
                    + online.get(position).getChuZuCount() + "套");
            // The same index arithmetic as the sale line, applied to the rent count.
            sp1.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.red_text)), 4,
                    ("" + online.get(position).getChuZuCount()).length() + 5,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mholder.textView_agent_zu.setText(sp1);

            return convertView;
        }

    }

}
