/*
 * Shows a paged home feed inside a ListView. init builds the list, a header placeholder, the
 * adapter and one shared PostHandler, then posts the request for page 1. Each successful reply is
 * parsed by setListData2 into MyMainBean rows appended to the shared data list, and the adapter is
 * refreshed. MyMore1 asks for the next page when scrolling stops on the last row, using flag1,
 * flagMore1, page1, pageFlag1 and isAll1 to avoid overlapping requests and to roll the page back
 * on failure. MyBottomAdapter picks one of seven row layouts per bean and routes clicks through
 * PageTurnUtils.
 */
package com.zalteno.ccoocity.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.mainview.MainTopScroScrollview;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyMainItemFragment2 extends MyPageFragment implements OnClickListener {
    /**
     * Root view inflated once and reused by later onCreateView calls, so init and the first
     * request run only once per fragment instance.
     */
    private View view;
    private LayoutInflater inflater;
    private PublicUtils utils;
    private Context context;
    private ListView lv;
    /**
     * True while no feed request is in flight. Load-more sets it false before posting, and both
     * handler callbacks set it back to true, so the scroll listener never starts a second request
     * on top of a pending one.
     */
    private boolean flag1 = true;
    /**
     * True only while the pending request was started by scrolling to the end. It makes the
     * handler restore page1 instead of showing the full-screen failure panel.
     */
    private boolean flagMore1 = false;
    /**
     * Page number sent by creatParams. It starts at 1 and is only increased by the scroll
     * listener.
     */
    private int page1 = 1;
    /**
     * Value of page1 saved just before a load-more increment, so a failed or rejected reply can
     * put page1 back and the same page is asked for again.
     */
    private int pageFlag1 = 1;
    /**
     * Set when the server has no more rows or a reply could not be used. While true, the scroll
     * listener stops paging. Only the retry click clears it.
     */
    private boolean isAll1 = false;
    private boolean isAllFlag1 = false;
    /**
     * Outer scroll view, given only by the one-argument constructor. It stays null otherwise, and
     * the scroll callbacks check for that.
     */
    private MainTopScroScrollview scrollView;
    /**
     * Filled from ServerInfo on each successful reply. It is replaced on every page.
     */
    private MallMainBean giftBean = null;

    /**
     * Leaves scrollView null. The fragment then works as a plain list and skips the outer scroll
     * calls.
     */
    public MyMainItemFragment2() {

    }

    /**
     * Keeps the outer scroll view so the list's scroll callbacks can switch its state between the
     * header being at the top and not.
     */
    @SuppressLint("ValidFragment")
    public MyMainItemFragment2(MainTopScroScrollview scrollView) {
        this.scrollView = scrollView;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflate1, ViewGroup container,
                             Bundle savedInstanceState) {

        // Builds the layout and starts loading only on the first call. Later calls return the same
        // view with its list position and data kept.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.my_listview_layout, null);
            init(view);
        } else {
            // A View can have only one parent, and adding a view that still has one throws
            // IllegalStateException. The cached root is therefore detached from the container it
            // was last shown in before it is returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }


        return view;
    }


    /**
     * layoutLoad is the loading panel and layoutFail the tappable failure panel. The handler and
     * setListData2 keep at most one of them visible. Both are hidden once a page has been shown.
     */
    private LinearLayout layoutFail, layoutLoad;

    //获取列表的数据
    private List<MyMainBean> data;
    /**
     * The same handler serves the first request, the retry tap and every load-more request. The
     * flags above tell it which of these it is answering.
     */
    private PostHandler handler;
    private ImageFetcher imageFetcher;
    private ListviewTool listTool1;
    private View topView;
    /**
     * Wires the list, its header, adapter and scroll listener, creates the handler and posts the
     * first request. It must run once, before any of the callbacks below can fire, since they all
     * use the fields it sets.
     */
    public void init(View view) {

        context = getActivity();

        // Shared image loader for all rows. It shows the bg_loading drawable until each remote
        // image arrives.
        imageFetcher = new PublicUtils(context).getFetcher();
        imageFetcher.setLoadingImage(R.drawable.bg_loading);
        data = new ArrayList<MyMainBean>();

        // Created here so the same listener instance can be attached to the list a few lines
        // below.
        myMore1 = new MyMore1();
        lv = (ListView) view.findViewById(R.id.lv);
        listTool1 = new ListviewTool(lv, context);

        listTool1.MyChangeFootView2();
        lv.setOnScrollListener(myMore1);
        layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);

        inflater = LayoutInflater.from(context);
        // The placeholder header occupies list position 0. That is why the scroll code treats
        // first position 0 as being at the top. On older Android versions addHeaderView throws if
        // called after setAdapter, so it comes first.
        topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
        lv.addHeaderView(topView);
        //设置适配器
        adapter = new MyBottomAdapter();
        lv.setAdapter(adapter);
        //网络请求Http的使用
        handler = new PostHandler() {

            // A reply that JTools accepts is parsed and appended. A rejected reply either rolls
            // back a load-more page or, for the first load, swaps the loading panel for the
            // failure panel.
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                flag1 = true;
                JTools tools = new JTools(context, utils);
                if (tools.success(content)) {
                    setListData2(content);
                } else if (flagMore1) {
                    // Example: page1 was 2 and a load-more made it 3. pageFlag1 holds 2, so page1
                    // returns to 2 and the next scroll to the end asks for page 3 again.
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    // Only the first or retried load reaches here. Rows already shown on a later
                    // page are not hidden by this branch.
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failure. A load-more failure removes the footer and restores the page. A
                // first-load failure shows the retry panel.
                utils.showConnectFail(t);
                flag1 = true;
                if (flagMore1) {
                    listTool1.removeFootView();
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.i("完成", "請求完畢");
            }

        };

        // Retry tap: shows the loading panel, clears isAll1 so paging can resume, resets the
        // footer and posts again with the current page1.
        layoutFail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                layoutLoad.setVisibility(View.VISIBLE);
                layoutFail.setVisibility(View.GONE);
                isAll1 = false;
                listTool1.MyChangeFootView2();
                HttpParamsTool.Post(creatParams(), handler, getActivity());
            }
        });

        // Must be assigned before the Post call below, because creatParams reads the login state,
        // user ID and city from utils. The handler callbacks also use it.
        utils = new PublicUtils(context);

        Log.i("各项", utils.getUserID() + "--" + utils.getUserName() + "--" + utils.getuSiteID());

        // First request. It asks for page 1 unless page1 was changed earlier.
        HttpParamsTool.Post(creatParams(), handler, getActivity());
    }

    //创建参数请求
    private String creatParams() {
        // Builds the JSON body for PHSocket_GetHomeHottestInfo: the city, the current page1, a
        // page size of 10 and time 0. userID is added only for a logged-in user. A JSONException
        // is printed, and whatever fields were already put are still sent.
        JSONObject jo = new JSONObject();
        try {
            // The user ID is stored as a String in utils and is sent as a number, so it is parsed
            // here.
            if (utils.isLogin()) {
                jo.put("userID", Integer.parseInt(utils.getUserID()));
            }
            jo.put("siteID", utils.getCityId());
            jo.put("page", page1);
            jo.put("pageSize", 10);
            jo.put("time", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = Parameter.createnewsParam(
                "PHSocket_GetHomeHottestInfo", jo);
        return params;
    }


    //设置数据
    private void setListData2(String contint_String) {

        // A null or empty body counts as an end of data. It stops paging, shows the failure panel
        // and a toast, and leaves existing rows in place.
        if (contint_String == null || contint_String.equals("")) {
            //没有返回数据的时候
            isAll1 = true;
            listTool1.MyChangeFootView();
            layoutFail.setVisibility(View.VISIBLE);
            layoutLoad.setVisibility(View.GONE);
            Toast.makeText(context, "网络连接异常，请稍后再试~ ", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            //进行数据解析
            JSONObject jsonMain = new JSONObject(contint_String);
            // ServerInfo is read as a string and parsed again into an object, so it works whether
            // the server nests it as an object or as JSON text.
            JSONObject serverObj = new JSONObject(jsonMain.getString("ServerInfo"));

            int newDateSize = 0;
            // Each HomeInfoList entry is a group with shared time fields and an Info array. Every
            // Info element becomes one row, so a reply with 2 groups of 3 items appends 6 beans.
            JSONArray infoListArray = new JSONArray(serverObj.getString("HomeInfoList"));
            for (int i = 0; i < infoListArray.length(); i++) {
                JSONObject json = infoListArray.optJSONObject(i);

                //中间层
                JSONArray infoArray = new JSONArray(json.getString("Info"));
                for (int j = 0; j < infoArray.length(); j++) {

                    //第三层以下
                    JSONObject infoJson = infoArray.optJSONObject(j);

                    MyMainBean myMainBean = new MyMainBean();

                    // Marks the first row of each group. For a group of 3 items, only the bean
                    // made from index 0 gets timeFlag true.
                    if (j == 0) {
                        myMainBean.setTimeFlag(true);
                    }

                    // The group's Tag and time fields are copied onto every bean of that group.
                    // The adapter later reads Tag per row to choose its layout.
                    myMainBean.setTag(json.get("Tag").toString());
                    myMainBean.setCreateTime(json.get("CreateTime").toString());
                    myMainBean.setWeekTime(json.get("WeekTime").toString());
                    myMainBean.setDay(json.get("Day").toString());
                    myMainBean.setNTime(json.get("NTime").toString());

                    myMainBean.setGTitle(infoJson.get("GTitle").toString());
                    myMainBean.setGDescription(infoJson.get("GDescription").toString());
                    myMainBean.setGImage(infoJson.get("GImage").toString());
                    myMainBean.setFirstType(infoJson.get("FirstType").toString());
                    myMainBean.setSecondType(infoJson.get("SecondType").toString());

                    myMainBean.setTheirID(infoJson.get("TheirID").toString());
                    myMainBean.setGUrl(infoJson.get("GUrl").toString());
                    myMainBean.setPrice(infoJson.get("Price").toString());
                    myMainBean.setType(infoJson.get("Type").toString());
                    myMainBean.setTeDian(infoJson.get("TeDian").toString());
                    myMainBean.setTotlePrice(infoJson.get("TotlePrice").toString());

                    //数据最后一层
                    if (infoJson.getString("Data") != null && !infoJson.getString("Data").equals("") && !infoJson.getString("Data").equals("null")) {

                        JSONArray dataArray = new JSONArray(infoJson.getString("Data"));
                        // Each element writes the same setters, so only the last element's values
                        // survive. With two objects in Data, the bean ends up with the second
                        // object's Title, Image and variables.
                        for (int k = 0; k < dataArray.length(); k++) {
                            JSONObject dataJson = dataArray.optJSONObject(k);
                            myMainBean.setTitle(dataJson.get("Title").toString());
                            myMainBean.setDescription(dataJson.get("Description").toString());
                            myMainBean.setImage(dataJson.get("Image").toString());
                            myMainBean.setTime(dataJson.get("time").toString());
                            myMainBean.setVariable1(dataJson.get("variable1").toString());
                            myMainBean.setVariable2(dataJson.get("variable2").toString());
                            myMainBean.setVariable3(dataJson.get("variable3").toString());
                            myMainBean.setVariable4(dataJson.get("variable4").toString());
                            myMainBean.setVariable5(dataJson.get("variable5").toString());
                            myMainBean.setVariable6(dataJson.get("variable6").toString());
                            myMainBean.setVariable7(dataJson.get("variable7").toString());
                            myMainBean.setVariable8(dataJson.get("variable8").toString());
                            myMainBean.setVariable9(dataJson.get("variable9").toString());
                            myMainBean.setVariable10(dataJson.get("variable10").toString());
                            myMainBean.setVariable11(dataJson.get("variable11").toString());
                            myMainBean.setVariable12(dataJson.get("variable12").toString());
                            myMainBean.setVariable13(dataJson.get("variable13").toString());
                            myMainBean.setVariable14(dataJson.get("variable14").toString());

                        }
                    }

                    data.add(myMainBean);
                    newDateSize++;
                }
            }

            //检查是否为到底了
            if (newDateSize < 1) {
                isAll1 = true;
                listTool1.MyChangeFootView();
            }

            // Built fresh from each reply. UserCount comes from ServerInfo, and only the first
            // GiftInfoList entry is read. An empty array leaves the other fields unset.
            giftBean = new MallMainBean();
            giftBean.setUserCount(serverObj.getString("UserCount"));

            JSONArray giftArray = new JSONArray(serverObj.getString("GiftInfoList"));
            if (giftArray.length() > 0) {
                JSONObject giftJson = giftArray.optJSONObject(0);
                giftBean.setId(giftJson.get("Id").toString());
                giftBean.setTime(giftJson.get("Time").toString());
                giftBean.setTitle(giftJson.get("Title").toString());
                giftBean.setHoliday(giftJson.get("Holiday").toString());
                giftBean.setImage(giftJson.get("Image").toString());
                giftBean.setColor(giftJson.get("Color").toString());
                giftBean.setStime(giftJson.get("Stime").toString());
                giftBean.setEtime(giftJson.get("Etime").toString());

                giftBean.setCoin(giftJson.get("Coin").toString());
                giftBean.setIntegral(giftJson.get("Integral").toString());
                giftBean.setVirtualID(giftJson.get("VirtualID").toString());
                giftBean.setLevel(giftJson.get("Level").toString());

                giftBean.setIsUser(giftJson.get("IsUser").toString());
            }


            // Reached only after the whole reply parsed. Rows appended above become visible
            // through notifyDataSetChanged.
            layoutFail.setVisibility(View.GONE);
            layoutLoad.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            // Any parse or missing-key error stops paging and shows the failure panel. Beans
            // appended before the error stay in data.
            e.printStackTrace();
            isAll1 = true;
            listTool1.MyChangeFootView();
            layoutFail.setVisibility(View.VISIBLE);
            layoutLoad.setVisibility(View.GONE);
            Toast.makeText(context, "网络连接异常，请稍后再试~ ", Toast.LENGTH_SHORT).show();
            return;
        }

    }




    @Override
    public void onClick(View arg0) {

    }


    //滑动的参数处理
    private MyMore1 myMore1;

    /**
     * Scroll handling: keeps the outer scroll view informed of whether the list is at its top, and
     * triggers load-more when scrolling stops at the end.
     */
    private class MyMore1 implements OnScrollListener {

        /**
         * Called continuously while the list moves. Position 0 is the header placeholder, so
         * setWaibuFlase is used while the header is the first visible item and setWaibuTrue once
         * it has scrolled off.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (scrollView != null) {
                if (firstVisibleItem == 0) {
                    scrollView.setWaibuFlase();
                } else {
                    scrollView.setWaibuTrue();
                }
            }
        }

        //如果滑动到结尾的话就加载更多
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Repeats the same outer scroll update on each scroll state change, so the outer view
            // is set again when a fling ends.
            if (scrollView != null) {
                if (view.getFirstVisiblePosition() == 0) {
                    scrollView.setWaibuFlase();
                } else {
                    scrollView.setWaibuTrue();
                }
            }

            //如果listView已经加载到最后一个item全部显示出来了，那么就加载更多。
            if (isAll1 == false && flag1 == true) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // Each idle stop adds the footer through listTool1, even if the list is not at
                    // its end.
                    listTool1.addFootView();
                    // ListView's count includes the header and footer. The test is true only when
                    // the very last list item is on screen. Example: header plus 10 rows plus
                    // footer gives a count of 12, and the last visible position must be 11.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        flagMore1 = true;
                        // Saves the current page so the handler can restore it. The page only
                        // advances when rows already exist. With an empty list, page 1 is asked
                        // for again instead of page 2.
                        pageFlag1 = page1;
                        if (data.size() != 0) {
                            page1 = page1 + 1;
                        }
                        // Blocks further load-more until the handler's onSuccess or onFailure sets
                        // flag1 back to true.
                        flag1 = false;
                        HttpParamsTool.Post(creatParams(), handler, getActivity());
                    }
                }
            }
        }
    }

    MyBottomAdapter adapter;

    /**
     * Jumps the list back to position 0, the header. Before init, lv is null and nothing happens.
     * Exceptions from setSelection are swallowed.
     */
    @Override
    public void onSelect() {
        try {
            if (lv != null) {
                lv.setSelection(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Renders each MyMainBean. Tag above 50000 chooses among lay1, lay2 and lay3 by FirstType and
     * SecondType. Any other Tag chooses among lay1, lay5, lay6 and lay7 by Type. lay4 is always
     * hidden.
     */
    class MyBottomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Rows read beans from data by position directly, so getItem and getItemId are not used
         * for binding.
         */
        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {

            // Recycled row views keep the visibility and text of whatever row they showed before.
            // Each branch below therefore sets the visibility of all seven containers before
            // filling its own.
            if (view == null) {
                view = inflater.inflate(R.layout.my_main_item2, null);
            }
            LinearLayout topTimeLay = (LinearLayout) view.findViewById(R.id.top_time_lay);
            TextView topDateText = (TextView) view.findViewById(R.id.top_date_text);

            RelativeLayout lay1 = (RelativeLayout) view
                    .findViewById(R.id.lay1);
            LinearLayout lay2 = (LinearLayout) view.findViewById(R.id.lay2);
            LinearLayout lay3 = (LinearLayout) view.findViewById(R.id.lay3);
            LinearLayout lay4 = (LinearLayout) view.findViewById(R.id.lay4);
            RelativeLayout lay5 = (RelativeLayout) view.findViewById(R.id.lay5);
            RelativeLayout lay6 = (RelativeLayout) view.findViewById(R.id.lay6);
            RelativeLayout lay7 = (RelativeLayout) view.findViewById(R.id.lay7);

            View bottomView = view.findViewById(R.id.bottom_view);
            View zhanweiView = view.findViewById(R.id.zhanwei_view);

            topTimeLay.setVisibility(View.GONE);

            //这样写是为了最后一条的时候，不添加底部横线
            if (data.size() <= position + 1) {
                bottomView.setVisibility(View.GONE);
                zhanweiView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
                zhanweiView.setVisibility(View.VISIBLE);
            }

            //Tag大于50000时按FirstType和SecondType选择布局
            if (Integer.parseInt(data.get(position).getTag()) > 50000) {

                // FirstType 13, 1, 2 or 4 uses the article layout lay1, filled from the
                // Data-derived Title, Description and Image fields.
                if (data.get(position).getFirstType().equals("13") || data.get(position).getFirstType().equals("1") || data.get(position).getFirstType().equals("2") || data.get(position).getFirstType().equals("4")) {
                    lay1.setVisibility(View.VISIBLE);
                    lay2.setVisibility(View.GONE);
                    lay3.setVisibility(View.GONE);
                    lay4.setVisibility(View.GONE);
                    lay5.setVisibility(View.GONE);
                    lay6.setVisibility(View.GONE);
                    lay7.setVisibility(View.GONE);
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    TextView titleText = (TextView) view.findViewById(R.id.title_text);
                    TextView infoText = (TextView) view.findViewById(R.id.info_text);
                    TextView readText = (TextView) view.findViewById(R.id.read_text);
                    TextView discussText = (TextView) view.findViewById(R.id.discuss_text);
                    ImageView readImage = (ImageView) view.findViewById(R.id.read_image1);
                    ImageView discussImage = (ImageView) view.findViewById(R.id.discuss_image2);

                    titleText.setText(data.get(position).getTitle());

                    //如果图片不为空
                    if (data.get(position).getImage() != null && !data.get(position).getImage().trim().equals("")) {
                        imageFetcher.loadImage(data.get(position).getImage(), image);
                        image.setVisibility(View.VISIBLE);
                        infoText.setText(utils.getTextSplit(data.get(position).getDescription(), 22, 28, 34, "..."));
                    } else {
                        image.setVisibility(View.GONE);
                        infoText.setText(utils.getTextSplit(data.get(position).getDescription(), 28, 34, 45, "..."));
                    }

                    //设置阅读数和评论数
                    if (data.get(position).getVariable1() != null && !data.get(position).getVariable1().equals("")) {
                        readText.setText(data.get(position).getVariable1());
                    } else {
                        readText.setText("0");
                    }
                    if (data.get(position).getVariable2() != null && !data.get(position).getVariable2().equals("")) {
                        discussText.setText(data.get(position).getVariable2());
                    } else {
                        discussText.setText("0");
                    }
                    readText.setVisibility(View.VISIBLE);
                    readImage.setVisibility(View.VISIBLE);
                    discussImage.setVisibility(View.VISIBLE);
                    discussText.setVisibility(View.VISIBLE);

                } else if (data.get(position).getSecondType().equals("8")) {
                    //用户布局
                    lay1.setVisibility(View.GONE);
                    // SecondType 8, for any other FirstType, uses the user layout lay3. The avatar
                    // comes from variable14, the name from variable8, the age from variable10, and
                    // variable9 and variable11 are joined with a space.
                    lay2.setVisibility(View.GONE);
                    lay3.setVisibility(View.VISIBLE);
                    lay4.setVisibility(View.GONE);
                    lay5.setVisibility(View.GONE);
                    lay6.setVisibility(View.GONE);
                    lay7.setVisibility(View.GONE);
                    ImageView image = (ImageView) view.findViewById(R.id.image3);
                    TextView nameText = (TextView) view.findViewById(R.id.name_text3);
                    TextView ageText = (TextView) view.findViewById(R.id.age_text3);
                    TextView sumText = (TextView) view.findViewById(R.id.sum_text3);
                    TextView fansText = (TextView) view.findViewById(R.id.fans_team_text3);
                    TextView friendText = (TextView) view.findViewById(R.id.friend_team_text3);
                    TextView attentionText = (TextView) view.findViewById(R.id.attention_text3);

                    //图片
                    if (data.get(position).getVariable14() != null && !data.get(position).getVariable14().trim().equals("")) {
                        imageFetcher.loadImage(data.get(position).getVariable14(), image);
                        image.setVisibility(View.VISIBLE);
                    } else {
                        image.setVisibility(View.GONE);
                    }
                    //名字、年龄
                    nameText.setText(data.get(position).getVariable8());

                    ageText.setText(data.get(position).getVariable10());
                    sumText.setText(data.get(position).getVariable9() + " " + data.get(position).getVariable11());
                    //粉丝团
                    if (!data.get(position).getVariable12().trim().equals("")) {
                        fansText.setText("粉丝团：" + data.get(position).getVariable12());
                    } else {
                        fansText.setText("");
                    }
                    //亲友团
                    if (!data.get(position).getVariable6().trim().equals("")) {
                        friendText.setText("亲友团：" + data.get(position).getVariable6());
                    } else {
                        friendText.setText("");
                    }
                    //关注按钮
                    attentionText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });


                } else {
                    // All remaining Tag above 50000 rows use lay2, which shows a user with fan
                    // count (variable12) and up to three gifts parsed from variable13.
                    lay1.setVisibility(View.GONE);
                    lay2.setVisibility(View.VISIBLE);
                    lay3.setVisibility(View.GONE);
                    lay4.setVisibility(View.GONE);
                    lay5.setVisibility(View.GONE);
                    lay6.setVisibility(View.GONE);
                    lay7.setVisibility(View.GONE);

                    ImageView image = (ImageView) view.findViewById(R.id.image2);
                    LinearLayout giftLay1 = (LinearLayout) view.findViewById(R.id.gift_lay1);
                    LinearLayout giftLay2 = (LinearLayout) view.findViewById(R.id.gift_lay2);
                    LinearLayout giftLay3 = (LinearLayout) view.findViewById(R.id.gift_lay3);
                    ImageView giftImage1 = (ImageView) view.findViewById(R.id.gift_image1);
                    ImageView giftImage2 = (ImageView) view.findViewById(R.id.gift_image2);
                    ImageView giftImage3 = (ImageView) view.findViewById(R.id.gift_image3);

                    TextView nameText = (TextView) view.findViewById(R.id.name_text2);
                    TextView ageText = (TextView) view.findViewById(R.id.age_text2);
                    TextView sumText = (TextView) view.findViewById(R.id.sum_text2);
                    TextView fansText = (TextView) view.findViewById(R.id.fans_text2);
                    TextView giftText1 = (TextView) view.findViewById(R.id.gift_text1);
                    TextView giftText2 = (TextView) view.findViewById(R.id.gift_text2);
                    TextView giftText3 = (TextView) view.findViewById(R.id.gift_text3);
                    TextView attentionText = (TextView) view.findViewById(R.id.attention_text2);
                    String[] giftArray;
                    //图片
                    if (data.get(position).getVariable14() != null && !data.get(position).getVariable14().trim().equals("")) {
                        imageFetcher.loadImage(data.get(position).getVariable14(), image);
                        image.setVisibility(View.VISIBLE);
                    } else {
                        image.setVisibility(View.GONE);
                    }
                    //名字、年龄
                    nameText.setText(data.get(position).getVariable8());
                    ageText.setText(data.get(position).getVariable10());
                    sumText.setText(data.get(position).getVariable9() + " " + data.get(position).getVariable11());
                    //粉丝,礼物
                    if (data.get(position).getVariable13().equals("")) {
                        fansText.setText("粉丝：" + data.get(position).getVariable12() + "  礼物：未收到任何礼物");

                        giftLay1.setVisibility(View.INVISIBLE);
                        giftLay2.setVisibility(View.INVISIBLE);
                        giftLay3.setVisibility(View.INVISIBLE);
                    } else {
                        fansText.setText("粉丝：" + data.get(position).getVariable12() + "  礼物：");

                        // split takes a regular expression, so the bar is escaped. Otherwise it
                        // would be read as alternation and split between every character.
                        if (data.get(position).getVariable13().contains("|")) {
                            giftArray = data.get(position).getVariable13().split("\\|");
                        } else {
                            giftArray = new String[1];
                            giftArray[0] = data.get(position).getVariable13();
                        }

                        //礼物
                        if (giftArray.length >= 1) {
                            giftLay1.setVisibility(View.VISIBLE);
                            imageFetcher.loadImage(giftArray[0].split(",")[0], giftImage1);
                            if (giftArray[0].split(",").length >= 2) {
                                giftText1.setText("×" + giftArray[0].split(",")[1]);
                            }
                        } else {
                            giftLay1.setVisibility(View.GONE);
                        }
                        //礼物
                        if (giftArray.length >= 2) {
                            giftLay2.setVisibility(View.VISIBLE);
                            imageFetcher.loadImage(giftArray[1].split(",")[0], giftImage2);
                            if (giftArray[1].split(",").length >= 2) {
                                giftText2.setText("×" + giftArray[1].split(",")[1]);
                            }
                        } else {
                            giftLay2.setVisibility(View.GONE);
                        }
                        //礼物
                        if (giftArray.length >= 3) {
                            giftLay3.setVisibility(View.VISIBLE);
                            imageFetcher.loadImage(giftArray[2].split(",")[0], giftImage3);
                            if (giftArray[2].split(",").length >= 2) {
                                giftText3.setText("×" + giftArray[2].split(",")[1]);
                            }
                        } else {
                            giftLay3.setVisibility(View.GONE);
                        }

                    }

                    //关注按钮
                    attentionText.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });

                }
            } else {
                //广告条目，按Type选择布局
                String type = data.get(position).getType();
                // Tag at or below 50000. The row layout is chosen by Type, and the text comes from
                // the G-prefixed fields rather than from Data.
                topDateText.setText("广告时间");

                // Type 0 reuses the article layout lay1 with GTitle, GImage and GDescription.
                if (type.equals("0")) {
                    lay1.setVisibility(View.VISIBLE);
                    lay2.setVisibility(View.GONE);
                    lay3.setVisibility(View.GONE);
                    lay4.setVisibility(View.GONE);
                    lay5.setVisibility(View.GONE);
                    lay6.setVisibility(View.GONE);
                    lay7.setVisibility(View.GONE);
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    TextView titleText = (TextView) view.findViewById(R.id.title_text);
                    TextView infoText = (TextView) view.findViewById(R.id.info_text);
                    TextView readText = (TextView) view.findViewById(R.id.read_text);
                    TextView discussText = (TextView) view.findViewById(R.id.discuss_text);
                    ImageView readImage = (ImageView) view.findViewById(R.id.read_image1);
                    ImageView discussImage = (ImageView) view.findViewById(R.id.discuss_image2);

                    titleText.setText(data.get(position).getGTitle());
                    //如果图片不为空
                    if (data.get(position).getGImage() != null && !data.get(position).getGImage().trim().equals("")) {
                        imageFetcher.loadImage(data.get(position).getGImage(), image);
                        image.setVisibility(View.VISIBLE);
                        infoText.setText(utils.getTextSplit(data.get(position).getGDescription(), 28, 34, 40, "..."));
                    } else {
                        image.setVisibility(View.GONE);
                        infoText.setText(utils.getTextSplit(data.get(position).getGDescription(), 34, 40, 46, "..."));
                    }

                    // These rows have no read or comment counts. The views are hidden explicitly
                    // because lay1 may have been shown with them visible for an article row.
                    readText.setVisibility(View.GONE);
                    readImage.setVisibility(View.GONE);
                    discussImage.setVisibility(View.GONE);
                    discussText.setVisibility(View.GONE);
                } else if (type.equals("1")) {
                    // Type 1 uses lay6 with title, shortened description, TeDian and Price, and no
                    // image.
                    lay1.setVisibility(View.GONE);
                    lay2.setVisibility(View.GONE);
                    lay3.setVisibility(View.GONE);
                    lay4.setVisibility(View.GONE);
                    lay5.setVisibility(View.GONE);
                    lay6.setVisibility(View.VISIBLE);
                    lay7.setVisibility(View.GONE);

                    TextView titleText6 = (TextView) view.findViewById(R.id.title_text6);
                    TextView infoText6 = (TextView) view.findViewById(R.id.info_text6);
                    TextView positionText6 = (TextView) view.findViewById(R.id.position_text6);
                    TextView priceText6 = (TextView) view.findViewById(R.id.price_text6);

                    titleText6.setText(data.get(position).getGTitle());
                    infoText6.setText(utils.getTextSplit(data.get(position).getGDescription(), 20, 26, 32, "..."));
                    positionText6.setText(data.get(position).getTeDian());
                    priceText6.setText(data.get(position).getPrice());

                } else if (type.equals("2") || type.equals("3") || type.equals("5")) {
                    //二手房、租房或试驾
                    lay1.setVisibility(View.GONE);
                    lay2.setVisibility(View.GONE);
                    lay3.setVisibility(View.GONE);
                    lay4.setVisibility(View.GONE);
                    lay5.setVisibility(View.VISIBLE);
                    lay6.setVisibility(View.GONE);
                    lay7.setVisibility(View.GONE);

                    // Types 2, 3 and 5 share lay5. Type 2 and type 3 differ only in label text and
                    // price colour. Type 5 hides the label and changes the right-hand icon and
                    // text.
                    ImageView image5 = (ImageView) view.findViewById(R.id.image5);
                    TextView redText5 = (TextView) view.findViewById(R.id.red_text5);
                    TextView titleText5 = (TextView) view.findViewById(R.id.title_text5);
                    TextView infoText5 = (TextView) view.findViewById(R.id.info_text5);
                    TextView sumText5 = (TextView) view.findViewById(R.id.sum_text5);
                    TextView priceText5 = (TextView) view.findViewById(R.id.price_text5);
                    ImageView rightImage5 = (ImageView) view.findViewById(R.id.right_image5);
                    TextView rightText5 = (TextView) view.findViewById(R.id.right_text5);

                    //如果图片不为空
                    if (data.get(position).getGImage() != null && !data.get(position).getGImage().trim().equals("")) {
                        imageFetcher.loadImage(data.get(position).getGImage(), image5);
                        image5.setVisibility(View.VISIBLE);
                        infoText5.setText(utils.getTextSplit(data.get(position).getGDescription().trim(), 22, 28, 34, "..."));
                    } else {
                        image5.setVisibility(View.GONE);
                        infoText5.setText(utils.getTextSplit(data.get(position).getGDescription().trim(), 28, 34, 40, "..."));
                    }

                    // Only types 2 and 3 set the price text. For type 5, the label is hidden and
                    // the price view is not written.
                    if (type.equals("2")) {
                        redText5.setText("【二手房】");
                        redText5.setVisibility(View.VISIBLE);
                        priceText5.setText(data.get(position).getPrice());
                        priceText5.setTextColor(getResources().getColor(R.color.color_999));
                    } else if (type.equals("3")) {
                        redText5.setText("【租房】");
                        redText5.setVisibility(View.VISIBLE);
                        priceText5.setText(data.get(position).getPrice());
                        priceText5.setTextColor(getResources().getColor(R.color.red_text));
                    } else {
                        redText5.setVisibility(View.GONE);
                    }

                    titleText5.setText(data.get(position).getGTitle());
                    sumText5.setText(data.get(position).getTotlePrice());
                    // Only type 5 sets the right-hand image and text. Types 2 and 3 leave them as
                    // the layout or the recycled row had them.
                    if (type.equals("5")) {
                        rightImage5.setImageResource(R.drawable.my_main_home3);
                        rightText5.setText("试驾");
                    }


                } else {
                    // Every other Type uses lay7: title, price, shortened description and up to
                    // three tags taken from TeDian.
                    lay1.setVisibility(View.GONE);
                    lay2.setVisibility(View.GONE);
                    lay3.setVisibility(View.GONE);
                    lay4.setVisibility(View.GONE);
                    lay5.setVisibility(View.GONE);
                    lay6.setVisibility(View.GONE);
                    lay7.setVisibility(View.VISIBLE);

                    ImageView image7 = (ImageView) view.findViewById(R.id.image7);
                    TextView nameText7 = (TextView) view.findViewById(R.id.name_text7);
                    TextView priceText7 = (TextView) view.findViewById(R.id.price_text7);
                    TextView infoText7 = (TextView) view.findViewById(R.id.info_text7);
                    ImageView rightImage7 = (ImageView) view.findViewById(R.id.right_image7);
                    TextView rightText7 = (TextView) view.findViewById(R.id.right_text7);
                    TextView flag1Text7 = (TextView) view.findViewById(R.id.flag1_text7);
                    TextView flag2Text7 = (TextView) view.findViewById(R.id.flag2_text7);
                    TextView flag3Text7 = (TextView) view.findViewById(R.id.flag3_text7);

                    //如果图片不为空
                    if (data.get(position).getGImage() != null && !data.get(position).getGImage().trim().equals("")) {
                        imageFetcher.loadImage(data.get(position).getGImage(), image7);
                        image7.setVisibility(View.VISIBLE);
                        infoText7.setText(utils.getTextSplit(data.get(position).getGDescription().trim(), 22, 28, 34, "..."));
                    } else {
                        image7.setVisibility(View.GONE);
                        infoText7.setText(utils.getTextSplit(data.get(position).getGDescription().trim(), 28, 34, 40, "..."));
                    }

                    //名字、价格、标识
                    nameText7.setText(data.get(position).getGTitle());
                    priceText7.setText(data.get(position).getPrice());

                    // The tags are shown in order, and a blank entry hides it and all later ones.
                    // Example: "a,,c" shows "a" and hides slots 2 and 3, so "c" is never shown. An
                    // empty TeDian splits to one blank entry, so all three are hidden.
                    String[] array = data.get(position).getTeDian().split(",");
                    if (array.length > 0 && !array[0].trim().equals("")) {
                        flag1Text7.setText(array[0]);
                        flag1Text7.setVisibility(View.VISIBLE);
                        if (array.length > 1 && !array[1].trim().equals("")) {
                            flag2Text7.setText(array[1]);
                            flag2Text7.setVisibility(View.VISIBLE);
                            if (array.length > 2 && !array[2].trim().equals("")) {
                                flag3Text7.setText(array[2]);
                                flag3Text7.setVisibility(View.VISIBLE);

                            } else {
                                flag3Text7.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            flag2Text7.setVisibility(View.INVISIBLE);
                            flag3Text7.setVisibility(View.INVISIBLE);

                        }
                    } else {
                        flag1Text7.setVisibility(View.INVISIBLE);
                        flag2Text7.setVisibility(View.INVISIBLE);
                        flag3Text7.setVisibility(View.INVISIBLE);

                    }


                }
            }

            // A new listener is set on every bind so that it captures this call's position. A
            // recycled view therefore opens the bean it now shows, not the one it showed before.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = Integer.parseInt(data.get(position).getTag());
                    String type = data.get(position).getType();
                    String title = data.get(position).getGTitle();
                    String turnUrl = data.get(position).getGUrl();
                    // For Tag below 50000, Type 1 to 4 opens a page from FirstType, SecondType and
                    // TheirID with mode "1" and the Data Title.
                    if (tag < 50000) {
                        if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
                            PageTurnUtils.turnPage(data.get(position).getFirstType() + "," + data.get(position).getSecondType() + "," + data.get(position).getTheirID() + ",0", "1", data.get(position).getTitle(), "", context);
                        } else {
                            // Other types open GUrl with mode "2" and GTitle as the title, with an
                            // all-zero id string.
                            PageTurnUtils.turnPage("0,0,0,0", "2", turnUrl, title, context);
                        }
                    } else {
                        // Rows with Tag 50000 or above always use the id-based mode "1" page with
                        // the Data Title.
                        PageTurnUtils.turnPage(data.get(position).getFirstType() + "," + data.get(position).getSecondType() + "," + data.get(position).getTheirID() + ",0", "1", data.get(position).getTitle(), "", context);
                    }
                }
            });

            return view;
        }
    }
}
