/*
 * Shows the city's push messages: onCreate sends a socket request through SocketManager2, whose
 * replies reach MyHandler on the main thread. A new reply is parsed into datapic1 and written to
 * the local database. querypush then reads the rows that queryPush returns for cityId back into
 * datapic, keeping at most 20, and MybaseAdapter binds them to the XListView. Network failures
 * skip parsing and show the rows already stored. Tapping a row opens a screen chosen by its type
 * and marks the row read in the database and in memory, while the flags onLoada, isEnd and isEnda
 * decide which of the loading, fault, empty and footer views is visible.
 */
package com.zalteno.ccoocity.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.database.MyDataBase;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.group.GroupDetailActivity;
import com.zalteno.ccoocity.ui.group.GrouplistActivity;
import com.zalteno.ccoocity.ui.sales.SalesInformationActivity;
import com.zalteno.ccoocity.unity.MypushInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送列表界面
 */
public class MypushFragment extends ScanAllFrament implements XListView.IXListViewListener {
    /**
     * Read once in onCreate; it filters the database query and is stored with every saved row,
     * while creatParams reads the city id afresh.
     */
    private int cityId; // 城市ID

    private XListView listView_push_mess; // listview
    private LinearLayout load_layout_atlas_push; // 加载
    private MybaseAdapter myadapter; // adapter
    private SocketManager2 manager; // soket管理类
    /**
     * Last socket reply text; a reply equal to it counts as a repeat and is not parsed. It starts
     * empty, so an empty first reply also counts as a repeat.
     */
    private String resultFirst = ""; // 上次返回的结果
    MyDataBase mydb;
    /**
     * Set true in onCreateView and false in onDestroy; MyHandler drops every message while it is
     * false.
     */
    private boolean exit = true; // 控制后续处理
    private LinearLayout news_ll_fault_atlas_push; // socket异常
    private  TextView textView_push_tishi;//无数据提示信息
    /**
     * Set by querypush once the list has been read from the database; onCreateView uses it, with
     * isEnda, to restore the right panel when the view is rebuilt.
     */
    private boolean isEnd = false; // 获取数据完毕标识
    /**
     * Rows read back from the database, at most 20, in cursor order; the adapter and the click
     * listener both index into it.
     */
    private List<MypushInfo> datapic = new ArrayList<MypushInfo>(); // 显示绑定的数据数据
    private View footView;//底部
    /**
     * Static handler holding only a weak reference, so queued socket replies do not keep a
     * destroyed fragment alive.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
        myadapter = new MybaseAdapter();
        manager = new SocketManager2(handler);
        String params = creatParams();
        // Guards against a second request when the list already holds data or loading has
        // finished.
        if (datapic.size() == 0 && !isEnd) {
            manager.request(params, 0); // 请求推送列表
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Turns message handling back on after onDestroy has turned it off.
        exit = true;
        final View mypush = LayoutInflater.from(getActivity()).inflate(R.layout.my_push_fragment, container, false);

        listView_push_mess = (XListView) mypush.findViewById(android.R.id.list);
        load_layout_atlas_push = (LinearLayout) mypush
                .findViewById(R.id.load_layout_atlas_push);
        news_ll_fault_atlas_push = (LinearLayout) mypush
                .findViewById(R.id.news_ll_fault_atlas_push);
        textView_push_tishi = (TextView) mypush.findViewById(R.id.textView_push_tishi);
        // When the view is rebuilt after data arrived, the loading panel must not show again.
        if (datapic.size() > 0 || isEnd) { // 已有数据或已请求完毕时隐藏加载
            load_layout_atlas_push.setVisibility(View.GONE);
        }
        listView_push_mess.setPullLoadEnable(true);
        // The fault panel doubles as a retry button: it clears isEnda so the next reply or failure
        // sets the state afresh, then sends the same request as onCreate.
        news_ll_fault_atlas_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                news_ll_fault_atlas_push.setVisibility(View.GONE);
                load_layout_atlas_push.setVisibility(View.VISIBLE);
                isEnda = false;
                String params = creatParams();
                manager.request(params, 0); // 请求推送列表
                Toast.makeText(getActivity(), "正在加载，请稍后...",
                        Toast.LENGTH_SHORT).show();
            }
        });
        // The footer is added before the adapter is set; querypush later uses footView to show the
        // end-of-list label.
        addFootView();
        listView_push_mess.setAdapter(myadapter);

        listView_push_mess.setDividerHeight(0);
        listView_push_mess.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The code treats position 0 as the refresh header and datapic.size()+1 as the
                // footer, so positions 1 to size map to datapic index position-1; with 3 rows,
                // position 4 is the footer and is ignored.
                if (position != datapic.size() + 1&&position!=0) {
                    // The type is compared as text; types with no branch, including 17 and 18,
                    // open nothing but are still marked read below.
                    String type = "" + datapic.get(position - 1).getTheirType();
                    if (type.equals("1")) {// 头条
                        Intent intent = new Intent(getActivity(), BbsTieInformation.class);
                        intent.putExtra("id", datapic.get(position - 1).getTheirID());
                        startActivity(intent);
                    }
                    if (type.equals("2") || type.equals("3")) {// 专题活动 专题

                        // Types 2 and 3 share the same web page, built from the app base URL and
                        // the row's id.
                        String Url = Tools.getUrlApp(new PublicUtils(getActivity()));
                        Intent intent = new Intent(getActivity().getApplicationContext(), AppWebActivity2.class);
                        intent.putExtra("url", Url + "/bbs/zthdshow.aspx?id=" + datapic.get(position - 1).getTheirID());
                        intent.putExtra("name", "专题活动");
                        startActivity(intent);
                    }
                    if (type.equals("4")) {// 新闻内容

                        Intent intent = new Intent(getActivity(), NewsContentActivit.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("city_id", cityId);
                        // The id is parsed into a long for the "news_id" extra.
                        bundle.putLong("news_id", Long.valueOf(Long.parseLong("" + datapic.get(position - 1).getTheirID())));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    if (type.equals("5")) {// 新闻专题

                        Intent intent = new Intent(getActivity(), AppWebActivity2.class);
                        intent.putExtra("url", Tools.getUrlApp(new PublicUtils(getActivity())) + "/news/news_zt.aspx?ztid=" + datapic.get(position - 1).getTheirID());
                        intent.putExtra("name", "资讯专题");
                        startActivity(intent);
                    }
                    if (type.equals("6")) {// 美食资讯

                        Intent intent = new Intent(getActivity(), CateInformationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", "" + datapic.get(position - 1).getTheirID());
                        bundle.putString("TITLE", "美食资讯");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    if (type.equals("7")) {// 汽车资讯

                        Intent intent = new Intent(getActivity(), CateInformationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", "" + datapic.get(position - 1).getTheirID());
                        bundle.putString("TITLE", "汽车资讯");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    if (type.equals("8")) {// 婚嫁资讯

                        Intent intent = new Intent(getActivity(), CateInformationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", "" + datapic.get(position - 1).getTheirID());
                        bundle.putString("TITLE", "婚嫁资讯");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    if (type.equals("9")) {// 家居资讯

                        Intent intent = new Intent(getActivity(), CateInformationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", "" + datapic.get(position - 1).getTheirID());
                        bundle.putString("TITLE", "家居资讯");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    if (type.equals("10")) {// 房产资讯

                        Intent intent = new Intent(getActivity(), CateInformationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", "" + datapic.get(position - 1).getTheirID());
                        bundle.putString("TITLE", "房产资讯");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    if (type.equals("11")) { // 图集

                        Intent intent = new Intent(getActivity().getApplicationContext(), AtlaspicActivity.class);
                        intent.putExtra("photo", datapic.get(position - 1).getTheirID());
                        intent.putExtra("title", datapic.get(position - 1).getTitle());
                        intent.putExtra("addtime", datapic.get(position - 1).getAddTime());
                        startActivity(intent);
                    }
                    if (type.equals("12")) {// 抄底
                        Intent intent = new Intent(getActivity(),SalesInformationActivity.class);
                        intent.putExtra("ID" ,  ""+datapic.get(position - 1).getTheirID());
                        startActivity(intent);
                    }
                    if (type.equals("13")) {// 优惠券
                        Intent intent = new Intent(getActivity(), AppWebActivity2.class);
                        intent.putExtra("url", Tools.getUrlApp(new PublicUtils(getActivity())) + "/store/shop/couponsinfo.aspx?id=" + datapic.get(position - 1).getTheirID());
                        intent.putExtra("name", "优惠券");
                        startActivity(intent);
                    }
                    if (type.equals("14")) {// 团购详情

                        Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The id is parsed as an int for "GrouponID"; the url and label go empty
                        // and lat is "0".
                        bundle.putInt("GrouponID", Integer.parseInt("" + datapic.get(position - 1).getTheirID()));
                        bundle.putString("url", "");
                        bundle.putString("mLabel", "");
                        bundle.putString("lat", "0");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    if (type.equals("17")) {// 外部URL

                    }
                    if (type.equals("18")) {// 内部URL

                    }
                    if (type.equals("19")) {// 团购列表

                        Intent intent = new Intent(getActivity(), GrouplistActivity.class);
                        startActivity(intent);
                    }
                    if (type.equals("20")) {// 家居案例

                        Intent intent = new Intent(getActivity(), CateInformationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", "" + datapic.get(position - 1).getTheirID());
                        bundle.putString("TITLE", "家居案例赏析");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    if(type.equals("21"))//实车网展
                    {
                        Intent intent = new Intent(getActivity(),CateInformationActivity.class);
                        Bundle bundle =new Bundle();
                        bundle.putString("ID",""+datapic.get(position - 1).getTheirID());
                        bundle.putString("TITLE", "实车网展");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    if (type.equals("22")) {// 看点
                        Intent intentgroup = new Intent(getActivity(), LookdumplingActivity.class);
                        intentgroup.putExtra(LookdumplingActivity.LOOKKANID, datapic.get(position - 1).getTheirID());
                        intentgroup.putExtra(LookdumplingActivity.LOOKKANTIME, datapic.get(position - 1).getAddTime());
                        startActivity(intentgroup);

                    }

                    //设置本地数据库表为已读
                    mydb = new MyDataBase(getActivity().getApplicationContext());
                    // Marks the row read by its id in the database and in memory, then redraws so
                    // it switches to the read colours; the connection is closed at once because
                    // querypush opens its own when mydb is null.
                    mydb.updataPush(datapic.get(position - 1).getID());
                    datapic.get(position - 1).setIsRead(1);
                    myadapter.notifyDataSetChanged();
                    if (mydb != null) {
                        mydb.close();
                        mydb = null;
                    }
                }
            }
        });

        listView_push_mess.setXListViewListener(this);
        // Restores the end state on a rebuilt view: the footer label when there is data, the fault
        // panel after a failure, otherwise the no-push message.
        if (isEnd) { //已经请求完毕
            if (datapic.size() > 0) { // 有数据的情况
                footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
            } else {
                if (isEnda) {
                    news_ll_fault_atlas_push.setVisibility(View.VISIBLE);
                } else {
                    textView_push_tishi.setVisibility(View.VISIBLE);
                    textView_push_tishi.setText("你的账号在该站点没有系统推送");

                }
            }
        }

        return mypush;
    }

    /**
     * Removes each text span running from the first "<" to the next ">", and every copy of it;
     * "<b>Hi</b>" loses "<b>" and then "</b>" to become "Hi".
     */
    private String getStrHtml(String strhtml) {

        boolean strfalg = true;
        while (strfalg) {
            int start = strhtml.indexOf("<");
            // With no "<", start is -1; String.indexOf treats a negative start as 0, and the check
            // below ends the loop either way.
            int end = strhtml.indexOf(">", start);

            // The loop also stops at a "<" with no ">" after it, so any tags after an unclosed "<"
            // stay in the text.
            if (start == -1 || end == -1) {
                break;
            }

            String strst = strhtml.substring(start, end + 1);

            // Removing every copy means the next pass finds a different tag, so the loop ends once
            // no "<...>" pair is left.
            strhtml = strhtml.replace(strst, "");
        }
        // Also removes the literal text "&#32;".
        strhtml = strhtml.replace("&#32;", "");

        return strhtml;
    }

    /**
     * Builds the request: a JSON object with siteID set to the current city id, wrapped by
     * Parameter.createnewsParam under PHSocket_GetSitePushMessage. onCreate, the retry click and
     * onRefresh all send it.
     */
    private String creatParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", new PublicUtils(getActivity()
                    .getApplicationContext()).getCityId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = Parameter.createnewsParam(
                "PHSocket_GetSitePushMessage", jo);
        return params;
    }

    /**
     * 添加脚部
     */
    private void addFootView() {
        // The guard keeps a second footer from being added when parsernewspage calls this again;
        // footView is assigned only here.
        if (listView_push_mess.getFooterViewsCount() == 0) { // 添加底部
            footView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.footview, null);
            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
            listView_push_mess.addFooterView(footView);
        }
    }

    private boolean onLoada = false;

    @Override
    public void onRefresh() {

        // Cleared by MyHandler on a repeat reply or a failed connection, or by parsernewspage on
        // a non-empty reply.
        if (!onLoada) {
            // Set before sending, so a second pull cannot send another request until the first is
            // answered.
            onLoada = true;
            onLoad();
            String params = creatParams();
            manager.request(params, 0); // 请求推送列表

        }

    }

    @Override
    public void onLoadMore() {
        // Only updates the refresh time; no further page is requested, so the list never holds
        // more than querypush loads.
        onLoad();

    }

    /**
     * 设置刷新时间
     */
    private void onLoad() {

        Date time = new Date();
        // Quoted literals give the date, two spaces, then the time, with kk as the 1–24 hour.
        String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
        listView_push_mess.setRefreshTime(strtime);
    }

    @Override
    public void sendmessage() {
    }

    private static class MyHandler extends Handler {
        WeakReference<MypushFragment> ref;

        public MyHandler(MypushFragment activity) {
            ref = new WeakReference<MypushFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The fragment may already be collected; the message is then dropped.
            final MypushFragment activity = ref.get();
            if (activity != null) {
                if (!activity.exit) {
                    return;
                }
                String result;
                switch (msg.what) {
                    case 0:
                        // Case 0 carries the reply text in msg.obj.
                        result = (String) msg.obj;
                        if (result.equals(activity.resultFirst)) { // 上次重复
                            activity.listView_push_mess.stopRefresh();
                            activity.onLoada = false;
                        } else {
                            activity.parsernewspage(result);
                        }
                        // Stored after the comparison, so only two consecutive equal replies count
                        // as a repeat.
                        activity.resultFirst = result;
                        break;
                    // Both failure cases set isEnda and fall back to the rows already in the
                    // database, so earlier pushes still show when offline.
                    case -1: // 网络无法连接
                        Toast.makeText(activity.getActivity().getApplicationContext(), "网络无法连接，请检查网络~",
                                Toast.LENGTH_SHORT).show();
                        activity.isEnda = true;
                        activity.onLoada = false;
                        activity.listView_push_mess.stopRefresh();
                        activity.querypush();
                        break;
                    case -2: // 网络连接异常
                        Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~",
                                Toast.LENGTH_SHORT).show();
                        activity.isEnda = true;
                        activity.onLoada = false;
                        activity.listView_push_mess.stopRefresh();
                        activity.querypush();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Last batch parsed from the server; parsernewspage writes it to the database on every call,
     * so a reply with no rows writes the previous batch again.
     */
    List<MypushInfo> datapic1 = new ArrayList<>();

    /**
     * Parses a reply, stores its rows, then rebuilds the shown list from the database.
     */
    private void parsernewspage(String result) {

        if (result != null) {
            try {
                JSONObject newsobject = new JSONObject(result);
                JSONObject newsarray = newsobject.getJSONObject("MessageList"); // 当前返回的内容

                load_layout_atlas_push.setVisibility(View.GONE);
                // The code sits inside MessageList, while the rows come from the top-level
                // ServerInfo array; any code other than 1000 is handled as a failed download.
                if (newsarray.getInt("code") == 1000) {
                    JSONArray picarray = newsobject.optJSONArray("ServerInfo"); // 当前返回的内容
                    if (picarray != null && picarray.length() > 0) {
                        // On a pull refresh the in-memory list is cleared and the refresh
                        // animation stopped; querypush refills the list below.
                        if (onLoada) {
                            datapic.clear();
                            onLoada = false;
                            listView_push_mess.stopRefresh();
                        }
                        datapic1.clear();
                        // The field is replaced by a new list, so the clear above only empties the
                        // previous batch object.
                        datapic1 = MypushInfo.getjsontalas(picarray);

                        addFootView();
                    }
                } else {
                    isEnda = true;
                    Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT)
                            .show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a JSONException, so the view is still rebuilt from the stored rows.
            mydb = new MyDataBase(getActivity().getApplicationContext());
            ArrayList<ContentValues> cv = new ArrayList<ContentValues>();

            for (int i = 0; i < datapic1.size(); i++) {
                ContentValues values = new ContentValues();

                values.put("_id", datapic1.get(i).getID());
                values.put("theirid", datapic1.get(i).getTheirID());
                values.put("theirtype", datapic1.get(i).getTheirType());
                values.put("title", datapic1.get(i).getTitle());
                values.put("message", datapic1.get(i).getMessage());
                String addTime = datapic1.get(i).getAddTime();
                values.put("addtime", addTime);
                values.put("nametype", datapic1.get(i).getNametype());
                // Every saved row starts unread, and the city id lets queryPush pick the rows for
                // the current city.
                values.put("isread", 0);
                values.put("cityid", cityId);
                cv.add(values);
            }
            mydb.intertoPush(cv);
            querypush();
        }

    }

    // 从数据库中查询推送
    private void querypush() {
        // mydb may already be open from parsernewspage; a failure path reaches here with it null.
        if (mydb == null) {
            mydb = new MyDataBase(getActivity().getApplicationContext());
        }
        Cursor cursor = mydb.queryPush(cityId);
        // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
        // runs.
        cursor.moveToFirst();
        datapic.clear();
        boolean falgdd = cursor.isAfterLast();
        while (!falgdd) {
            int ID = cursor.getInt(cursor.getColumnIndex("_id"));
            int TheirID = cursor.getInt(cursor.getColumnIndex("theirid"));
            int TheirType = cursor.getInt(cursor.getColumnIndex("theirtype"));
            int IsRead1 = cursor.getInt(cursor.getColumnIndex("isread"));
            String Title1 = cursor.getString(cursor.getColumnIndex("title"));
            String Message = cursor.getString(cursor.getColumnIndex("message"));
            String AddTime1 = cursor.getString(cursor.getColumnIndex("addtime"));
            String nametyPe = cursor.getString(cursor.getColumnIndex("nametype"));
            MypushInfo mypush = new MypushInfo(ID, TheirID, TheirType, IsRead1, Title1, Message, AddTime1, nametyPe, null, null);

            datapic.add(mypush);
            // isLast is checked before moving, so the loop ends on the last row without stepping
            // past the end.
            if (cursor.isLast()) {
                break;
            } else {
                cursor.moveToNext();
            }

        }
        cursor.close();
        // Keeps the first 20 rows in cursor order and deletes the rest from the database too;
        // walking from the end keeps earlier indices stable, e.g. 23 rows delete indices 22, 21
        // and 20.
        if(datapic.size()>20){
            // 只保留前20条
            for(int i=datapic.size()-1;i>=20;i--){
                mydb.deletePush(datapic.get(i).getID());
                datapic.remove(i);
            }
        }
        // The connection is closed and nulled so the next call opens a fresh one.
        mydb.close();
        mydb = null;
        isEnd = true;
        myadapter.notifyDataSetChanged();
        // Shows the footer end label when rows exist; with none, the fault panel after a failure
        // or else the no-data message.
        if (datapic.size() > 0) { // 有数据的情况
            load_layout_atlas_push.setVisibility(View.GONE);
            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
        } else {
            if (isEnda) {
                load_layout_atlas_push.setVisibility(View.GONE);
                news_ll_fault_atlas_push.setVisibility(View.VISIBLE);
            } else {
                textView_push_tishi.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * True after a network failure or a failed reply code; with an empty list it picks the fault
     * panel over the no-data text, and the retry click clears it.
     */
    private boolean isEnda = false;

    public class MybaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datapic.size();
        }

        @Override
        public Object getItem(int position) {
            return datapic.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position.
            return position;
        }


        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Myhodler hodler;
            // View-holder reuse: the lookups run once per inflated row, and recycled rows reuse
            // the stored Myhodler.
            if (convertView == null) {
                hodler = new Myhodler();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.my_push_listview_item, parent, false);
                hodler.tv_content_push = (TextView) convertView
                        .findViewById(R.id.tv_content_push);
                hodler.textView_text_push = (TextView) convertView
                        .findViewById(R.id.textView_text_push);
                hodler.tv_name_push = (TextView) convertView
                        .findViewById(R.id.tv_name_push);
                hodler.tv_time_push = (TextView) convertView
                        .findViewById(R.id.tv_time_push);

                convertView.setTag(hodler);
            } else {

                hodler = (Myhodler) convertView.getTag();
            }

            // Unread rows (isRead 0) get two different colours, while read rows use text_welcom2
            // for both lines.
            if (datapic.get(position).getIsRead() == 0) {
                hodler.tv_content_push.setTextColor(getResources().getColor(
                        R.color.item_tv_title));
                hodler.textView_text_push.setTextColor(getResources().getColor(
                        R.color.text_welcom1));
            } else {

                hodler.tv_content_push.setTextColor(getResources().getColor(
                        R.color.text_welcom2));
                hodler.textView_text_push.setTextColor(getResources().getColor(
                        R.color.text_welcom2));
            }
            // Tags are stripped from the title and the message by getStrHtml before display.
            hodler.tv_content_push.setText(getStrHtml(datapic.get(position)
                    .getTitle()));
            hodler.textView_text_push.setText(getStrHtml(datapic.get(position)
                    .getMessage()));
            hodler.tv_name_push.setText(datapic.get(position).getNametype());
            hodler.tv_time_push.setText(datapic.get(position).getAddTime());

            return convertView;
        }


    }

    @Override
    public void onDestroy() {
        // Drops queued replies and the handler; exit is cleared so any message still delivered is
        // ignored.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        exit = false;
    }

    /**
     * Holds a row's four text views so getView skips findViewById for recycled rows.
     */
    public class Myhodler {
        private TextView tv_content_push;

        private TextView textView_text_push;
        private TextView tv_name_push;
        private TextView tv_time_push;

    }


}
