/*
 * Shows a pageable list of cover entries, 10 per page, fetched through a socket request, with
 * pull-to-refresh, load-more on reaching the bottom and a floating page counter while scrolling.
 * RequestData1 sends a query for page1 through manager1, and every reply comes back to handler1.
 * On a failure, handler1 restores the page state saved before the request; on success, it passes
 * the JSON to setListData1, which appends CoverBeans to data1 and notifies MyBottomAdapter. flag1
 * is the single in-flight lock: each request path clears it first and handler1 sets it back, so
 * refresh, load-more, retry and item clicks never overlap a pending request.
 */
package com.zalteno.ccoocity.ui.mancover;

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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.MoveTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only so the no-network layout can retry the first request.
 */
public class ManCoverListNewShowFragment extends Fragment implements View.OnClickListener{
    private View view;
    /**
     * Display options passed to every image load in the adapter; the no-argument constructor falls
     * back to DisplayImageOptions.createSimple().
     */
    DisplayImageOptions options;
    /**上下文*/
    private Context context;
    /**xml填充类*/
    private LayoutInflater inflater;
    /**1、全新*/
    private XListView lv1;
    /**1、全新ListView的数据*/
    private List<CoverBean> data1;
    /**1、全新ListView的适配器*/
    private MyBottomAdapter adapter1;
    /**1、全新是否刷新*/
    private boolean isRefresh1 = false;
    /**1、全新加载标示*/
    private boolean flag1 = true;
    /**1、全新listToop类*/
    private ListviewTool listTool1;
    /**1、全新刷新接口*/
    private MyRush1 myRush1;
    /**1、全新加载接口*/
    private MyMore1 myMore1;
    /**1、全新是否加载*/
    private boolean flagMore1 = false;
    /**1、全新当前加载页码*/
    private int page1 = 1;
    /**1、全新记录加载页码*/
    private int pageFlag1 = 1;
    /**1、全新连接池*/
    private SocketManager2 manager1;
    /**1、全新无网络时提示*/
    private LinearLayout layoutFail1;
    /**1、全新加载中*/
    private LinearLayout layoutLoad1;
    /**1、全新是否滚动到底*/
    private boolean isAll1 = false;
    /**1、全新上次停留在是否滚动到底*/
    private boolean isAllFlag1 = false;
    /**工具类*/
    private PublicUtils utils;
    /**顶部刷新*/
    private TextView topRefreshText;
    /**
     * True while the top banner from startUpdate is showing, so further calls are ignored until
     * the delayed handler hides it.
     */
    private boolean isTran;
    /**页码布局*/
    private LinearLayout pageNumLay;
    /**页码*/
    private TextView pageNumText;
    /**页码图片*/
    private ImageView pageNumImage;
    /**上次item停靠要显示页码的pos*/
    private int lastVisibleItemPosition;
    /**是否初始化了*/
    private boolean topRefreshFlag = false;
    /**更新页码的标识*/
    private boolean scrollFlag = false;
    /**是否显示页码标识，从顶到底显示，静止隐藏*/
    private boolean isPageTag = false;
    /**
     * Receives every reply from manager1. what == -1 (no network) or -2 (connection error) is a
     * failure, 0 means success with the JSON string in obj, anything else is a server error.
     */
    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading layout is hidden for every kind of reply, success or failure.
            layoutLoad1.setVisibility(View.GONE);
            if (msg.what == -1 || msg.what == -2) {// 无网络或连接异常
                CustomToast.showToastError1(context);
                // A failed refresh puts back the isAll1 and page1 values that onRefresh saved, so
                // the list still on screen keeps its paging state.
                if (isRefresh1) {// 当时刷新时的异常
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else if (flagMore1) {// 当时在加载更多时异常
                    listTool1.removeFootView();
                    CustomToast.showToastError1(context);
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    CustomToast.showToastError1(context);
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
            } else if (msg.what == 0) {// 成功
                flagMore1 = false;
                String result = (String) msg.obj;
                // 判断是否是刷新
                if (isRefresh1) {
                    lv1.stopRefresh();
                    // 刷新时清除集合
                    data1.clear();
                    adapter1.notifyDataSetChanged();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(result);
            } else {
                // Any other code is a server error and only shows a toast.
                CustomToast.showToastError2(context);
            }
            // Released on every branch, which lets the next refresh, load-more or retry start.
            flag1 = true;
        }
    };
    /**
     * Denominator for the page counter; it stays "20" until a reply is parsed, and is replaced
     * only when data1 is empty at parse time, i.e. the first load or the first reply after a
     * refresh cleared the list.
     */
    private String TotalPage = "20";
    
	public ManCoverListNewShowFragment() {
		this.options=DisplayImageOptions.createSimple();
	}

	public ManCoverListNewShowFragment(DisplayImageOptions o) {
		this.options=o;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused; a reused view must first be detached
        // from its old parent, because adding a view that already has a parent throws
        // IllegalStateException.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.mynews_new, null);
            // init runs once per inflated view, so listeners and the first request are not set up
            // twice.
            init(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    public void init(View view) {
        context = getActivity();
        utils=new PublicUtils(context);
        // Replies from the socket manager are delivered to handler1.
        manager1 = new SocketManager2(handler1);
        topRefreshText=(TextView) view.findViewById(R.id.toprefresh_text);
        pageNumLay=(LinearLayout) view.findViewById(R.id.page_number_lay);
        pageNumText=(TextView) view.findViewById(R.id.page_number_text);
        pageNumImage=(ImageView) view.findViewById(R.id.page_number_image);
        inflater = LayoutInflater.from(context);
        data1 = new ArrayList<CoverBean>();
        // 1、全新
        lv1 = (XListView) view.findViewById(R.id.lv);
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
                                    final int position, long id) {
                // Clicks are ignored while a request is in flight, and positions are offset by one
                // from data1, so clicked position 3 opens the user in data1.get(2); position 0 and
                // rows past the data fall outside the range check.
                if (flag1 && position - 1 >= 0 && position - 1 < data1.size()) {
                    try {
							    Intent intent = new Intent(context,
							            MyPageMainActivity.class);
							    // A UserID that is not a number makes parseInt throw, and the
							    // catch below shows a toast instead of opening the page.
							    intent.putExtra("UID", Integer.parseInt(data1.get(
							            position - 1).getUserID()));
							    intent.putExtra("flag", "帅男");
							    context.startActivity(intent);
                    } catch (Exception e) {
                        CustomToast
                                .showToast(context, "用户名有问题，无法查看");
                    }
                }
            }
        });
        // 加载中
        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        // 没有网络的界面
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);

        // flag1 starts true, so the first load runs here once and takes the lock until handler1
        // answers.
        if (flag1) {// 标示不在上传
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            // 网络请求
            RequestData1();
        }

    }

    /**
     * 设置网络请求
     */
    private void RequestData1() {
        // The query carries the city id, the current page1 and a fixed page size of 10;
        // setListData1's "fewer than 10" end test and the page math in onScroll both assume this
        // size.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("curPage", page1);
            jo.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createParam(
                "PHSocket_GetNewBoyTCoverBoyInfo", jo);
        manager1.request(params, 0);
    }

    /**
     * 设置ListView的数据
     *
     * @param jsonStr
     */
    private void setListData1(String jsonStr) {
        // 赋值
        if (jsonStr == null || jsonStr.equals("")) {
            // An empty reply is treated as the end of the list: isAll1 stops further load-more.
            isAll1 = true;
            listTool1.MyChangeFootView();
            CustomToast.showToastError2(context);
            return;
        }
        JSONObject jsonMain = null;
        try {
            // The payload is nested: ServerInfo holds UpdateCount, TotalPage and
            // FigureTCoverInfoList, which in turn holds another FigureTCoverInfoList key with the
            // item array; each level is read as a string and parsed again.
            jsonMain = new JSONObject(jsonStr);
            JSONObject serverJson = new JSONObject(
                    jsonMain.getString("ServerInfo"));
            String refreshCount = serverJson.getString("UpdateCount");
            if(data1.size()==0)
            	TotalPage = serverJson.getString("TotalPage");
            JSONObject json2 = new JSONObject(serverJson.getString("FigureTCoverInfoList"));
            JSONArray serverJsonArray = new JSONArray(
                    json2.getString("FigureTCoverInfoList"));
            int newDateSize=0;
            for (int i = 0; i < serverJsonArray.length(); i++) {
                // get throws JSONException on a missing key, and a non-object entry gives null
                // here; either aborts the loop into the catch below, while beans already added in
                // this loop stay in data1.
                JSONObject json = serverJsonArray.optJSONObject(i);
                CoverBean coverBean = new CoverBean();
                coverBean.setId(json.get("Id").toString());
                coverBean.setUserID(json.get("UserID").toString());
                coverBean.setPhoto(json.get("Photo").toString());
                coverBean.setMapName(json.get("MapName").toString());
                coverBean.settName(json.get("tName").toString());
                coverBean.setNick(json.get("nick").toString());
                coverBean.setPositionName(json.get("positionName").toString());
                coverBean.setAge(json.get("Age").toString());
                coverBean.setCreateTime(json.get("CreateTime").toString());
                coverBean.setPicUrls(json.get("PicUrls").toString());
                data1.add(coverBean);
                newDateSize++;
            }
            layoutFail1.setVisibility(View.GONE);
            // A short page marks the last one, e.g. page 3 returning 4 items sets isAll1 and
            // load-more stops.
            if (newDateSize < 10) {
                isAll1 = true;
                listTool1.MyChangeFootView();
            }
           	adapter1.notifyDataSetChanged();
            // The update banner appears only when the list holds a single page and a load has
            // already succeeded before, so the first load never shows it but later refreshes do.
            if (data1.size() <= 10 && topRefreshFlag) {
                startUpdate(refreshCount);
            }
            topRefreshFlag = true;
            lv1.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            // Any parse error ends paging, so a bad page is not requested again by scrolling.
            isAll1 = true;
            listTool1.MyChangeFootView();
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * 顶部动画显示
     */
    public void startUpdate(String num) {
        // Created on the calling thread so its handleMessage changes views there, while the
        // one-second wait runs on the background thread below.
        final Handler hadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                topRefreshText.setVisibility(View.GONE);
                MoveTool.slideviewTop(topRefreshText,new PublicUtils(context).dip2px(35));
                isTran = false;
            }
        };
        // A call arriving while the banner is still showing is dropped rather than restarting the
        // timer.
        if (!isTran) {
            if (!num.equals("0"))
                topRefreshText.setText("已更新" + num + "条信息");
            else
                topRefreshText.setText("没有最新信息");
            topRefreshText.setVisibility(View.VISIBLE);
            isTran = true;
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
        // The failure layout is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.layout_fail:
                // Retry only when no request is pending and the device is connected; the break
                // skips the offline toast.
                if (flag1 && Tool.isNetworkConnected(context)) {// 标示不在上传
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    // 网络请求
                    RequestData1();
                    break;
                }
                // When offline a toast is shown; when online but a request is pending, the click
                // does nothing.
                if (!Tool.isNetworkConnected(context))
                    CustomToast.showToastError1(context);

                break;
        }
    }

    /**
     * Caches the child views of one row so recycled rows skip findViewById.
     */
    static class ViewHolder {
        RoundImageView headImage;// 头像
        LinearLayout sex_lay;// 性别背景
        ImageView sexImage;// 性别图片
        TextView nameText, ageText, positionText, addressText, dateText,
                attentionText;// 昵称，年龄，位置，地址，日期，加关注
        ImageView image1,image2,image3;//图片
    }

    class MyBottomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count comes straight from data1; the click handler also indexes data1 directly
            // rather than through getItem.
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

        @TargetApi(16)
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A recycled row carries the holder stored with setTag when it was first inflated.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.cover_newsshow_item, null);
                holder = new ViewHolder();
                holder.headImage = (RoundImageView) view
                        .findViewById(R.id.head_image);
                holder.sex_lay = (LinearLayout) view.findViewById(R.id.sex_lay);
                holder.sexImage = (ImageView) view.findViewById(R.id.sex_image);
                holder.image1=(ImageView) view.findViewById(R.id.image1);
                holder.image2=(ImageView) view.findViewById(R.id.image2);
                holder.image3=(ImageView) view.findViewById(R.id.image3);
                holder.nameText = (TextView) view.findViewById(R.id.name_text);
                holder.ageText = (TextView) view.findViewById(R.id.age_text);
                holder.positionText = (TextView) view
                        .findViewById(R.id.position_text);
                holder.addressText = (TextView) view
                        .findViewById(R.id.address_text);
                holder.dateText = (TextView) view.findViewById(R.id.date_text);
                holder.attentionText = (TextView) view
                        .findViewById(R.id.attention_text);

                view.setTag(holder);
            }
            ImageLoaderTools.loadCommenImage(data1.get(position).getPhoto(),holder.headImage,options);            
            holder.nameText.setText(data1.get(position).getNick());
            holder.ageText.setText(data1.get(position).getAge());
            holder.positionText.setText(data1.get(position).getPositionName());
            holder.addressText.setText(data1.get(position).getMapName());
            holder.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
            // Every row gets the same background and icon, regardless of the bean.
            holder.sex_lay.setBackgroundResource(R.drawable.sex_bg2);
            holder.sexImage.setImageResource(R.drawable.my_main_man);
            
            // All three picture slots are reset first, because a recycled row may still show
            // pictures from the item it displayed before.
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
            // An empty first element means no pictures; otherwise up to three are shown in order,
            // e.g. a two-element array fills image1 and image2 and leaves image3 hidden.
            String[] imageStrings = Tools.imageMethod(data1.get(position).getPicUrls());
            if(!imageStrings[0].equals("")){
            	ImageLoaderTools.loadCommenImage(imageStrings[0],holder.image1,options);
            	holder.image1.setVisibility(View.VISIBLE);
            	if(imageStrings.length >= 2){
            		ImageLoaderTools.loadCommenImage(imageStrings[1],holder.image2,options);
            		holder.image2.setVisibility(View.VISIBLE);
            		if(imageStrings.length >= 3){
            			ImageLoaderTools.loadCommenImage(imageStrings[2],holder.image3,options);
            			holder.image3.setVisibility(View.VISIBLE);
            		}
            	}
            }
            return view;
        }
    }

    /**
     * 1、全新刷新接口
     *
     */
    private class MyRush1 implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            // Saves page1 and isAll1 before resetting to page 1, so handler1 can restore them if
            // the refresh fails.
            if (flag1) {// 标示不再上传中
                flag1 = false;
                isRefresh1 = true;// 标识当前刷新
                pageFlag1 = page1;// 刷新前缓存现在的页数
                isAllFlag1 = isAll1;// 刷新前是否到底
                isAll1 = false;
                page1 = 1;// 刷新时当前页数变成第一页
                onLoad();
                RequestData1();
            }
        }

        @Override
        public void onLoadMore() {

        }

        /**
         * Stamps the pull-to-refresh header with the current local time.
         */
        private void onLoad() {
            Date time = new Date();
            // 时间
            String strtime = DateFormat.format(
                    "yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
            // 刷新
            lv1.setRefreshTime(strtime);
        }
    }

    /**
     * 加载更多接口
     *
     */
    private class MyMore1 implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {// 停止时为0，开始滑动为1，惯性滑动为2
            // Scroll states are 1 for touch scroll, 2 for fling and 0 for idle; the page counter
            // is shown only while moving and hidden once the list stops.
            if (scrollState == 1) {
                scrollFlag = true;
                isPageTag = true;
            } else if (scrollState == 2) {
                scrollFlag = true;
                isPageTag = true;
            } else if (scrollState == 0) {
                scrollFlag = false;
                isPageTag = false;
                if (pageNumLay.getVisibility() == View.VISIBLE)
                    pageNumLay.setVisibility(View.GONE);
            }
            // Only on idle, with more pages left and no pending request: when the last visible
            // position equals the last adapter position, page1 is advanced and requested, with
            // pageFlag1 kept so a failure can revert it.
            if (!isAll1 && flag1 && scrollState == 0) {
                listTool1.addFootView();
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    flag1 = false;
                    flagMore1 = true;
                    pageFlag1 = page1;// 缓存当前页数
                    page1++;
                    RequestData1();
                }
            }
        }

        @Override
        // firstVisibleItem当前显示的上一个Item的位置
        // visibleItemCount当前能看见的item个数
        // totalItemCount 数据的总个数
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // The counter updates on every seventh onScroll callback; i starts at 7, so the very
            // first callback already updates it.
            if (i % 7 == 0) {
                if (isPageTag) {
                    if (pageNumLay.getVisibility() == View.GONE)
                        pageNumLay.setVisibility(View.VISIBLE);
                    // The page is derived from the last visible position with integer division:
                    // position 15 gives (14)/10+1 = 2, shown as "2/TotalPage". When that position
                    // minus one equals data1.size(), e.g. 20 items with position 21, the +1 is
                    // dropped and 20/10 shows "2", and a result of 0 is never shown.
                    if ( data1.size() == lv1.getLastVisiblePosition() - 1 || (lv1.getLastVisiblePosition() - 1) / 10 + 1 == 0){
                        if ((lv1.getLastVisiblePosition() - 1) / 10 != 0)
                            pageNumText.setText((lv1.getLastVisiblePosition() - 1) / 10 + "/" + TotalPage);
                    } else {
                        pageNumText.setText((lv1.getLastVisiblePosition() - 1) / 10 + 1 + "/" + TotalPage);
                    }

                    // Scroll direction is judged by comparing the first visible item with the one
                    // from the previous update, choosing the down icon when it grew and the up
                    // icon when it shrank.
                    if (scrollFlag) {// 判断滚动方向，上为图片向下找，下为图片向上找
                        if (firstVisibleItem > lastVisibleItemPosition) {
                            pageNumImage
                                    .setImageResource(R.drawable.ccoo_icon_todown);
                        }
                        if (firstVisibleItem < lastVisibleItemPosition) {
                            pageNumImage
                                    .setImageResource(R.drawable.ccoo_icon_toup);
                        }
                        lastVisibleItemPosition = firstVisibleItem;
                    }
                } else {
                    if (pageNumLay.getVisibility() == View.VISIBLE)
                        pageNumLay.setVisibility(View.GONE);
                }
            }
            i++;
        }
    }

    /**
     * Callback counter used by onScroll to throttle page counter updates.
     */
    private int i = 7;

    @Override
    public void onDestroy() {
        if (handler1 != null) {
            // Drops replies still queued for handler1, so handleMessage does not touch views after
            // the fragment is destroyed.
            handler1.removeCallbacksAndMessages(null);
            handler1 = null;
        }
        // Clears the memory cache of the shared ImageLoader singleton, which affects images loaded
        // anywhere in the app.
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }
}
