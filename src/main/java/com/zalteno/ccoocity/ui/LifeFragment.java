/*
 * Builds a tab with a grid of up to eight navigation entries from the site life index and a list
 * that shows one page of five listings at a time. The listings come from one of five feeds:
 * PHSocket_GetNewHouseList, GetJobInfoList, GetHomeChuZuInfoList, GetErShouInfoList or
 * GetTrafficInfoList. onCreate runs initUtil, which builds the helpers and a SocketManager2 bound
 * to MyHandler. onCreateView then finds the views, wires the listeners and calls oldSet, which
 * replays a cached index reply and sends the first requests. Each reply comes back as a MyHandler
 * message whose what code selects the parser that fills the list behind an adapter. The change
 * button picks a random category still listed in cainiStr, spins change_others and asks for the
 * next page; a 5 s timer message stops the spin. The user's app entries in dataUtil change through
 * a broadcast callback, are written to table_utils on destroy and are read back from it on the
 * next load.
 */
package com.zalteno.ccoocity.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.database.MyDataBase;
import com.zalteno.ccoocity.entity.LifeBean;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.receiver.ActionReceiver;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.classify.ClassifyMainActivity;
import com.zalteno.ccoocity.ui.classify.MymainActivity01;
import com.zalteno.ccoocity.ui.classlife.LifeMainActivity;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.RentoutInfoFragment;
import com.zalteno.ccoocity.ui.job.JobDetailActivity;
import com.zalteno.ccoocity.ui.job.SubPageJobActivity;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.used.UsedGoodInformationActivity;
import com.zalteno.ccoocity.ui.used.UsedMainActivity;
import com.zalteno.ccoocity.ui.vehicle.MymainActivity;
import com.zalteno.ccoocity.ui.vehicle.UsedCarInfoFragment;
import com.zalteno.ccoocity.ui.vehicle.VehicleMainActivity;
import com.zalteno.ccoocity.unity.LifeInfo;
import com.zalteno.ccoocity.unity.LifeLikeInfo1;
import com.zalteno.ccoocity.unity.LifeLikeInfo2;
import com.zalteno.ccoocity.unity.LifeLikeInfo3;
import com.zalteno.ccoocity.unity.LifeLikeInfo4;
import com.zalteno.ccoocity.unity.LifeLikeInfo5;
import com.zalteno.ccoocity.unity.UtilInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活页面
 */
@SuppressLint("ValidFragment")
public class LifeFragment extends ScanAllFrament implements ActionReceiver.Callback
{
    /**
     * Host activity, captured in initView; the retry listener on the failure overlay uses it for
     * the connectivity check and the error toast.
     */
    private FragmentActivity context;

    /**
     * Shows the entries of dataLife through lifeAdapter, capped at eight cells by
     * LifeAdapter.getCount.
     */
    private GridView gridLife;

    /**
     * One list shared by the five like adapters. Each like parser rebinds it with setAdapter, so
     * the adapter attached at any moment tells which category the rows belong to.
     */
    private ListView likeListView;

    /**
     * Navigation entries parsed from the life index reply. parserResultThree clears and refills
     * it. The retry listener replaces it with a fresh list, which lifeAdapter still sees because
     * it reads this field on every call.
     */
    private List<LifeInfo> dataLife;

    /**
     * When true, the next onResume keeps the scroll position instead of jumping back to the top;
     * onResume resets it to false every time.
     */
    private boolean isUtil = false;

    /**
     * Set by LikeClick when a new batch starts; the -1 and -2 failure messages check it and clear
     * it again.
     */
    private boolean isLike = false;

    /**
     * User app entries loaded from table_utils, followed by a placeholder entry whose ID is "-1"
     * whenever at least one real entry was loaded or added.
     */
    private List<UtilInfo> dataUtil;

    /**
     * IDs of the real entries of dataUtil in the same order, without the placeholder. deleteItem
     * removes from both lists at one index, so the two lists must stay aligned.
     */
    private List<String> dataUtilCss;

    /**
     * Loading overlay; oldSet shows it, and like replies (cases 2 to 6) and the app list reply
     * (case 8) hide it.
     */
    private LinearLayout layoutLoad1;

    /**
     * Failure overlay, shown on the -1 and -2 messages; tapping it retries the whole load when a
     * connection is present.
     */
    private LinearLayout layoutFail1;

    private ScrollView scrollview;

    /**
     * Adapter over dataLife for gridLife; built in initUtil and attached in set.
     */
    private LifeAdapter lifeAdapter;

    /**
     * Rows for like category 1. Replies append to this list, and LikeClick clears it right after
     * sending a new request for this category.
     */
    private List<LifeLikeInfo1> dataLike1;

    private List<LifeLikeInfo2> dataLike2;

    private List<LifeLikeInfo3> dataLike3;

    private List<LifeLikeInfo4> dataLike4;

    private List<LifeLikeInfo5> dataLike5;

    /**
     * Each like adapter is built in initUtil over its own list and the shared handler; the parsers
     * swap between them on likeListView.
     */
    private Like1Adapter like1Adapter;

    private Like2Adapter like2Adapter;

    private Like3Adapter like3Adapter;

    private Like4Adapter like4Adapter;

    private Like5Adapter like5Adapter;

    /**
     * Category that is shown or being fetched, 1 to 5, read from one digit of cainiStr; 0 means
     * oldSet found no digit and sent no like request.
     */
    private int likeType = 0;

    /**
     * Next page to request for category 1. It starts at 1 and goes up by one each time a reply
     * carrying ServerInfo is parsed, so each change click asks for the following five rows.
     */
    private int likePage1 = 1;

    /**
     * Page counters for categories 2 to 5 follow the same rule as likePage1, each read only by its
     * own creatParamsLike method.
     */
    private int likePage2 = 1;

    private int likePage3 = 1;

    private int likePage4 = 1;

    private int likePage5 = 1;

    /**
     * Search text view found in initView.
     */
    private TextView edit;

    private LinearLayout layoutUtilAdd;

    private LinearLayout layoutWeather;

    private LinearLayout layoutTelAdd;

    private LinearLayout layoutRefresh;

    private List<View> viewUtil;

    private ImageView imageRef;

    private TextView weaNum;

    private TextView weaType;

    private TextView weaTime;

    private TextView weaWhat;

    /**
     * Change button; its clicks go to LikeClick.
     */
    private TextView change;

    private LinearLayout lyaoutType;

    private ImageView weaImg1;

    private ImageView weaImg2;

    /**
     * Receives every network reply and the timer message. onDestroy clears its queue and sets it
     * to null, and the timer task checks for that null before posting.
     */
    private MyHandler handler;

    private ImageLoader loader;

    private DisplayImageOptions options;

    /**
     * Loads remote images into the grid cells and app cells; it comes from PublicUtils.getFetcher.
     */
    private ImageFetcher fetcher;

    private PublicUtils utils;

    /**
     * Site id, sent as siteID in every request and saved as oldId next to the cached index reply.
     */
    private int cityId;

    private String cityName;

    /**
     * Broadcast receiver built with this fragment as its callback and registered for the addapp
     * action in initUtil.
     */
    private ActionReceiver receiver;

    /**
     * Local store whose table_utils rows hold the user's app entries between runs.
     */
    private MyDataBase db;

    /**
     * Sends the JSON requests built by the creatParams methods. It was built with handler, and
     * each request code passed to it is the MyHandler case that parses that reply.
     */
    private SocketManager2 manager;

    private MyProgressDialog dialog;

    /**
     * Preferences file named LIFE, holding the cached index reply (oldRes), the city it belongs to
     * (oldId) and the last weather reply (oldWea).
     */
    private SharedPreferences spf;

    /**
     * Index reply cached by an earlier case 0; oldSet replays it only when oldCityId equals the
     * current cityId.
     */
    private String oldResult;

    private String oldWeather;

    private int oldCityId;

    private Animation anim;

    /**
     * Digits naming the like categories still in rotation, for example "12345". When a reply
     * parses to an empty page, that category's digit is removed, so an empty string means no
     * category is left to pick.
     */
    private String cainiStr = "";

    /**
     * Rotation animator on change_others while a batch loads; MyHandler cases 9 and 10 stop it and
     * set the field back to null.
     */
    private ObjectAnimator change_anim;

    /**
     * Icon that LikeClick rotates while a new batch loads.
     */
    private ImageView change_others;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initUtil must run here, before onCreateView, because set and oldSet use the adapters,
        // handler and manager it builds.
        initUtil();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.life_main_layout, container, false);
        // initView has to come before set and oldSet, which call methods on the views it looks up.
        initView(view);
        set();
        oldSet();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (!isUtil)
        {
            // Going back to the tab scrolls to the top unless isUtil was set before the tab was
            // left.
            scrollview.scrollTo(0, 0);
        }
        isUtil = false;
    }

    @Override
    public void onDestroy()
    {
        // Pending replies and timer messages are dropped and the handler is set to null, so no
        // later message touches torn-down views; the LikeClick timer task skips posting when it
        // finds null.
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        Log.i("保存所有应用", "保存所有应用");
        // The table is rewritten from memory: every row is deleted, then each real entry of
        // dataUtil is inserted. The next load therefore returns exactly the current list, minus
        // the "-1" placeholder that saveItemToDB skips.
        deleteAll();
        saveItemToDB(dataUtil);
    }

    @Override
    public void sendmessage()
    {
    }

    private void initUtil()
    {
        
    	  // An empty stored value falls back to "12345", which puts all five categories in
    	  // rotation.
    	  cainiStr=new PublicUtils(getActivity().getApplicationContext()).getclasscaini();
          if(cainiStr.length()==0)
          {
              cainiStr="12345";
          } 
    	
        utils = new PublicUtils(getActivity());
        // The handler is created before the manager and the like adapters because both are given
        // it in their constructors.
        handler = new MyHandler();
        manager = new SocketManager2(handler);
        loader = utils.getLoader();
        fetcher = utils.getFetcher();
        db = new MyDataBase(getActivity());
        receiver = new ActionReceiver(this);
        dataLife = new ArrayList<LifeInfo>();
        dataUtil = new ArrayList<UtilInfo>();
        viewUtil = new ArrayList<View>();
        dataUtilCss = new ArrayList<String>();
        lifeAdapter = new LifeAdapter();
        dataLike1 = new ArrayList<LifeLikeInfo1>();
        dataLike2 = new ArrayList<LifeLikeInfo2>();
        dataLike3 = new ArrayList<LifeLikeInfo3>();
        dataLike4 = new ArrayList<LifeLikeInfo4>();
        dataLike5 = new ArrayList<LifeLikeInfo5>();
        like1Adapter = new Like1Adapter(getActivity(), dataLike1, handler);
        like2Adapter = new Like2Adapter(getActivity(), dataLike2, handler);
        like3Adapter = new Like3Adapter(getActivity(), dataLike3, handler);
        like4Adapter = new Like4Adapter(getActivity(), dataLike4, handler);
        like5Adapter = new Like5Adapter(getActivity(), dataLike5, handler);
        spf = getActivity().getSharedPreferences("LIFE", Context.MODE_PRIVATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalteno.ccoocity.receiver.action.addapp");
        // From here on, addapp broadcasts reach dispatchAction through the receiver built above.
        getActivity().registerReceiver(receiver, filter);
        options = utils.getOptions();
        cityId = utils.getCityId();
        cityName = utils.getName();
        // The cached values are read once; oldSet decides whether oldResult is replayed.
        oldResult = spf.getString("oldRes", "");
        oldCityId = spf.getInt("oldId", 0);
        oldWeather = spf.getString("oldWea", "");
        anim = AnimationUtils.loadAnimation(getActivity()
                .getApplicationContext(), R.anim.btn_refresh);
    }

    private void initView(View view)
    {
        context = getActivity();
        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        // On tap with a connection, fresh lists replace dataLife and dataUtil before oldSet runs
        // again, so the apps it reloads from table_utils are not appended to the earlier copies.
        layoutFail1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (Tool.isNetworkConnected(context))
                {
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    dataLife = new ArrayList<LifeInfo>();
                    dataUtil = new ArrayList<UtilInfo>();
                    oldSet();
                }
                else if (!Tool.isNetworkConnected(context))
                {
                    // With no connection the overlay stays visible and only an error toast is
                    // shown.
                    CustomToast.showToastError1(context);
                }
            }
        });
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        change_others = (ImageView) view.findViewById(R.id.change_others);
        edit = (TextView) view.findViewById(R.id.et_search);
        change = (TextView) view.findViewById(R.id.change);
        gridLife = (GridView) view.findViewById(R.id.gridview_life);
        likeListView = (ListView) view.findViewById(R.id.listview_like);
    }

    private void set()
    {
        // The grid click handler indexes dataLife directly, which works because the grid shows the
        // first eight entries of dataLife in order.
        gridLife.setAdapter(lifeAdapter);
        gridLife.setOnItemClickListener(new LifeItemClick());
        likeListView.setOnItemClickListener(new LikeItemClick());
        change.setOnClickListener(new LikeClick());
    }

    private void oldSet()
    {
        // The loading overlay is shown until a like reply or an error message hides it.
        layoutFail1.setVisibility(View.GONE);
        layoutLoad1.setVisibility(View.VISIBLE);
        // Example: a cached reply saved for city 12 while cityId is 12 is parsed at once, so the
        // grid fills before the network answers; if cityId is 30, the grid waits for the fresh
        // reply.
        if (!oldResult.equals("") && oldCityId == cityId)
        {
            parserResultThree(oldResult);
        }
        // Only a non-empty table gets the trailing "-1" placeholder, and dataUtilCss takes the IDs
        // before the placeholder is added, so it never holds "-1".
        if (getAllUtil().size() != 0)
        {
            dataUtil.addAll(getAllUtil());
            getDataCss(dataUtil);
            UtilInfo info = new UtilInfo();
            info.setID("-1");
            dataUtil.add(info);
        }
        // Fresh index request, code 0. Case 0 caches this reply and parses it, replacing any
        // replayed entries because parserResultThree clears dataLife first.
        manager.request(creatParamsThree(), 0);
        // The first digit picks the starting category. "12345" gives 1, so the house request goes
        // out with code 2 and like1Adapter is attached; an empty string gives 0, and the default
        // branch sends nothing.
        likeType = cainiStr.length() > 0 ? Integer.parseInt(cainiStr.substring(0, 1)) : 0;
        switch (likeType)
        {
        case 1:// 捕捉likeType 的值
            // Code 2 pairs with MyHandler case 2, which passes the reply to parserResultLike1;
            // codes 3 to 6 below pair with cases 3 to 6 in the same way.
            manager.request(creatParamsLike1(), 2);// 发送请求
            try
            {
                likeListView.setAdapter(like1Adapter);
            }
            catch (Exception e)
            {

            }
            break;
        case 2:
            manager.request(creatParamsLike2(), 3);
            try
            {
                likeListView.setAdapter(like2Adapter);
            }
            catch (Exception e)
            {

            }
            break;
        case 3:
            manager.request(creatParamsLike3(), 4);
            try
            {
                likeListView.setAdapter(like3Adapter);
            }
            catch (Exception e)
            {

            }
            break;
        case 4:
            manager.request(creatParamsLike4(), 5);
            try
            {
                likeListView.setAdapter(like4Adapter);
            }
            catch (Exception e)
            {

            }
            break;
        case 5:
            manager.request(creatParamsLike5(), 6);
            try
            {
                likeListView.setAdapter(like5Adapter);
            }
            catch (Exception e)
            {

            }
            break;
        default:
            break;
        }
    }

    private String creatParamsThree()
    {
        // The request body is {"siteID": cityId}, wrapped by Parameter.createnewsParam under
        // PHSocket_GetSiteLifeIndex; parserResultThree reads its reply.
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("siteID", cityId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_GetSiteLifeIndex", jo);
        return params;
    }

    private String creatParamsAllUtil()
    {
        // Asks PHSocket_GetWebAppNavList with an empty appMark and isDefault 0; MyHandler case 8
        // passes the reply to parserResultAllUtil.
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("appMark", "");
            jo.put("isDefault", 0);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_GetWebAppNavList", jo);
        return params;
    }

    private String creatParamsLike1()
    {
        // Asks PHSocket_GetNewHouseList for five rows on page likePage1 with zone, money and
        // orderBy at 0. Because the page is read when the request is built, it is the page after
        // the last parsed reply.
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("siteID", cityId);
            jo.put("zone", 0);
            jo.put("money", 0);
            jo.put("orderBy", 0);
            jo.put("curPage", likePage1);
            jo.put("pageSize", 5);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_GetNewHouseList", jo);
        Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！");
        return params;
    }

    private String creatParamsLike2()
    {
        // Job list request: every filter is 0, welfare is empty, and the page comes from likePage2
        // with five rows per page.
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("siteID", cityId);
            jo.put("areaID", 0);
            jo.put("kID", 0);
            jo.put("cID", 0);
            jo.put("salary", 0);
            jo.put("edu", 0);
            jo.put("record", 0);
            jo.put("welfare", "");
            jo.put("curPage", likePage2);
            jo.put("pageSize", 5);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_GetJobInfoList", jo);
        Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！");
        return params;
    }

    private String creatParamsLike3()
    {
        // Rental list request: every filter is 0 or empty, lat and lng are 0, and the page comes
        // from likePage3 with five rows per page.
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("siteID", cityId);
            jo.put("areaID", 0);
            jo.put("hType", 0);
            jo.put("price", 0);
            jo.put("proportion", 0);
            jo.put("hClass", 0);
            jo.put("decorate", 0);
            jo.put("floor", 0);
            jo.put("keyWord", "");
            jo.put("isDuty", "");
            jo.put("curPage", likePage3);
            jo.put("pageSize", 5);
            jo.put("lat", 0);
            jo.put("lng", 0);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_GetHomeChuZuInfoList", jo);
        Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！");
        return params;
    }

    private String creatParamsLike4()
    {
        // Second-hand list request carrying only siteID, likePage4 and a page size of five.
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("siteID", cityId);
            jo.put("curPage", likePage4);
            jo.put("pageSize", 5);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_GetErShouInfoList", jo);
        Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！");
        return params;
    }

    private String creatParamsLike5()
    {
        // Vehicle list request carrying only siteID, likePage5 and a page size of five.
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("siteID", cityId);
            jo.put("curPage", likePage5);
            jo.put("pageSize", 5);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_GetTrafficInfoList", jo);
        Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！");
        return params;
    }

    // 生活“全部”解析
    private void parserResultThree(String result)
    {
        // The reply must hold ServerInfo.CustomNavigation as an array of objects with Name,
        // Describe, Image, Css, Url and Class. getString and getJSONObject throw JSONException
        // when a key is absent; the catch below then ends parsing without notifying lifeAdapter.
        if (result != null)
        {
            try
            {
                JSONObject newsobject = new JSONObject(result);
                if (newsobject.getString("ServerInfo") != null)
                {
                    JSONObject allObject = newsobject
                            .getJSONObject("ServerInfo");
                    if (allObject.getString("CustomNavigation") != null)
                    {
                        // Clearing first stops the cached replay and the fresh reply from
                        // stacking: nine replayed entries followed by nine fresh ones leave nine,
                        // not eighteen.
                        dataLife.clear();
                        JSONArray array = allObject
                                .getJSONArray("CustomNavigation");
                        for (int i = 0; i < array.length(); i++)
                        {
                            String Name = array.getJSONObject(i).getString(
                                    "Name");
                            String Describe = array.getJSONObject(i).getString(
                                    "Describe");
                            String Image = array.getJSONObject(i).getString(
                                    "Image");
                            String Css = array.getJSONObject(i).getString("Css");
                            String Url = array.getJSONObject(i).getString("Url");
                            String Class = array.getJSONObject(i).getString(
                                    "Class");
                            LifeInfo info = new LifeInfo(Name, Describe, Image,
                                    Css, Url, Class);
                            dataLife.add(info);
                        }
                        lifeAdapter.notifyDataSetChanged();
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges server metadata into the app entries already in dataUtil; it adds no entries of its
     * own.
     */
    private void parserResultAllUtil(String result)
    {
        if (result != null)
        {
            Log.i("json", result);
            try
            {
                JSONObject newsobject = new JSONObject(result);
                if (newsobject.getString("ServerInfo") != null)
                {
                    // optJSONArray returns null when ServerInfo is not an array, and the length
                    // check then skips the loop.
                    JSONArray newsarray = newsobject
                            .optJSONArray("ServerInfo");
                    if ((newsarray != null) && (newsarray.length() > 0))
                    {
                        for (int index = 0; index < newsarray.length(); index++)
                        {
                            JSONObject specialinfo = newsarray
                                    .optJSONObject(index);
                            String ID = specialinfo.optString("ID");
                            String WebAppName = specialinfo
                                    .optString("WebAppName");
                            String Describe = specialinfo.optString("Describe");
                            String WebAppImg = specialinfo
                                    .optString("WebAppImg");
                            String WebAppUrl = specialinfo
                                    .optString("WebAppUrl");
                            // Every local entry with the same ID takes the server's image, URL,
                            // name and description. Server entries with no local match are
                            // ignored.
                            for (int j = 0; j < dataUtil.size(); j++)
                            {
                                if (dataUtil.get(j).getID().equals(ID))
                                {
                                    dataUtil.get(j).setWebAppImg(WebAppImg);
                                    dataUtil.get(j).setWebAppUrl(WebAppUrl);
                                    dataUtil.get(j).setWebAppName(WebAppName);
                                    dataUtil.get(j).setDescribe(Describe);
                                }
                            }

                        }

                    }

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按编号反射查找名为 "b" + 编号 的 drawable 资源
     *
     * @param name
     *            资源编号
     * @return 资源 id，找不到时为 -1
     * */
    public static int getImageId(String name)
    {
        int resId = -1;
        if (Utils.isNullOrEmpty(name))
        {
            return resId;
        }

        try
        {
            Class c = R.drawable.class;
            // The number is parsed before the field name is built, so "07" and "7" both look up
            // field b7; a non-numeric name throws NumberFormatException and the method returns -1.
            int mId = Integer.parseInt(name);
            Field f = c.getDeclaredField("b" + mId);
            Object value = f.get(null);
            // The static field value is turned into text and parsed back to an int to give the
            // resource id; if no such field exists, the NoSuchFieldException catch leaves -1.
            resId = Integer.parseInt(value.toString());
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        return resId;
    }

    /**
     * Reads ServerInfo as an array of house rows, each needing ID, Title, Addr, Img, IsState,
     * Price, ZomeName and IsTJ; a missing key throws JSONException, which is caught below.
     */
    private void parserResultLike1(String result)
    {
        if (result != null)
        {
            try
            {
                JSONObject newsobject = new JSONObject(result);
                if (newsobject.getString("ServerInfo") != null)
                {
                    // The page counter moves on as soon as ServerInfo is present, before its rows
                    // are read.
                    likePage1++;
                    JSONArray array = newsobject.getJSONArray("ServerInfo");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String ID = jsonObject.getString("ID");
                        String Title = jsonObject.getString("Title");
                        String Addr = jsonObject.getString("Addr");
                        String Img = jsonObject.getString("Img");
                        String IsState = jsonObject.getString("IsState");
                        String Price = jsonObject.getString("Price");
                        String ZomeName = jsonObject.getString("ZomeName");
                        String IsTJ = jsonObject.getString("IsTJ");
                        LifeLikeInfo1 info = new LifeLikeInfo1(ID, Title, Addr,
                                Img, IsState, Price, ZomeName, IsTJ);
                        // Rows are appended. On the first load the list starts empty, and after a
                        // change click LikeClick has already cleared it, so it holds only this
                        // page.
                        dataLike1.add(info);
                    }
                    // Example: with cainiStr "12345" and an empty house page, cainiStr becomes
                    // "2345", so later random picks never choose category 1. replace removes every
                    // "1" in the string.
                    if (dataLike1.size() == 0)
                    {
                        cainiStr = cainiStr.replace("1", "");
                    }
                }
                else
                {
                    if (change_anim != null)
                    {
                        Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回为空");
                    }
                    change_others.clearAnimation();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回！解析完成");
            // Rebinding runs after the try block, so it happens even when parsing threw, and it
            // makes category 1 the one on screen whatever was shown before.
            likeListView.setAdapter(like1Adapter);
            like1Adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same flow as parserResultLike1 for job rows, which need JobID, Title, ZomeName, CompName,
     * IsMQ, IsTJ, Salary and EditTime; an empty page drops digit "2" from cainiStr.
     */
    private void parserResultLike2(String result)
    {
        if (result != null)
        {
            try
            {
                JSONObject newsobject = new JSONObject(result);
                if (newsobject.getString("ServerInfo") != null)
                {
                    likePage2++;
                    JSONArray array = newsobject.getJSONArray("ServerInfo");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String JobID = jsonObject.getString("JobID");
                        String Title = jsonObject.getString("Title");
                        String ZomeName = jsonObject.getString("ZomeName");
                        String CompName = jsonObject.getString("CompName");
                        String IsMQ = jsonObject.getString("IsMQ");
                        String IsTJ = jsonObject.getString("IsTJ");
                        String Salary = jsonObject.getString("Salary");
                        String EditTime = jsonObject.getString("EditTime");
                        LifeLikeInfo2 info = new LifeLikeInfo2(JobID, Title,
                                ZomeName, CompName, IsMQ, IsTJ, Salary,
                                EditTime);
                        dataLike2.add(info);
                    }
                    if (dataLike2.size() == 0)
                    {
                        cainiStr = cainiStr.replace("2", "");
                    }
                }
                else
                {
                    if (change_anim != null)
                    {
                        Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回为空");
                    }
                    change_others.clearAnimation();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            likeListView.setAdapter(like2Adapter);
            like2Adapter.notifyDataSetChanged();
            Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回！解析完成");
        }
    }

    /**
     * Same flow for rental rows, which carry thirteen string fields from ID to IsTop; an empty
     * page drops digit "3" from cainiStr.
     */
    private void parserResultLike3(String result)
    {
        if (result != null)
        {
            try
            {
                JSONObject newsobject = new JSONObject(result);
                if (newsobject.getString("ServerInfo") != null)
                {
                    likePage3++;

                    JSONArray array = newsobject.getJSONArray("ServerInfo");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String ID = jsonObject.getString("ID");
                        String Title = jsonObject.getString("Title");
                        String Community = jsonObject.getString("Community");
                        String HClassName = jsonObject.getString("HClassName");
                        String HType = jsonObject.getString("HType");
                        String Decorate = jsonObject.getString("Decorate");
                        String Proportion = jsonObject.getString("Proportion");
                        String Price = jsonObject.getString("Price");
                        String UpTime = jsonObject.getString("UpTime");
                        String Image = jsonObject.getString("Image");
                        String Distance = jsonObject.getString("Distance");
                        String IsZJ = jsonObject.getString("IsZJ");
                        String IsTop = jsonObject.getString("IsTop");
                        LifeLikeInfo3 info = new LifeLikeInfo3(ID, Title,
                                Community, HClassName, HType, Decorate,
                                Proportion, Price, UpTime, Image, Distance,
                                IsZJ, IsTop);
                        dataLike3.add(info);
                    }
                    if (dataLike3.size() == 0)
                    {
                        cainiStr = cainiStr.replace("3", "");
                    }
                }
                else
                {
                    if (change_anim != null)
                    {
                        Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回为空");
                    }
                    change_others.clearAnimation();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            likeListView.setAdapter(like3Adapter);
            like3Adapter.notifyDataSetChanged();
            Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回！解析完成");
        }
    }

    /**
     * Same flow for second-hand rows, except that optString turns missing fields into empty
     * strings instead of throwing, so a row with absent keys is still added.
     */
    private void parserResultLike4(String result)
    {
        if (result != null)
        {
            try
            {
                JSONObject newsobject = new JSONObject(result);
                if (newsobject.getString("ServerInfo") != null)
                {
                    likePage4++;
                    JSONArray array = newsobject.getJSONArray("ServerInfo");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String ID = jsonObject.optString("ID");
                        String Title = jsonObject.optString("Title");
                        String AsSource = jsonObject.optString("AsSource");
                        String AsTypeName = jsonObject.optString("AsTypeName");
                        String HtmlArea = jsonObject.optString("HtmlArea");
                        String Price = jsonObject.optString("Price");
                        String AsTime = jsonObject.optString("AsTime");
                        String IsTJ = jsonObject.optString("IsTJ");
                        String IsRZ = jsonObject.optString("IsRZ");
                        String Image = jsonObject.optString("Image");
                        LifeLikeInfo4 info = new LifeLikeInfo4(ID, Title,
                                AsSource, AsTypeName, HtmlArea, Price, AsTime,
                                IsTJ, IsRZ, Image);
                        dataLike4.add(info);
                    }
                    if (dataLike4.size() == 0)
                    {
                        cainiStr = cainiStr.replace("4", "");
                    }
                }
                else
                {
                    if (change_anim != null)
                    {
                        Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回为空");
                    }
                    change_others.clearAnimation();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            likeListView.setAdapter(like4Adapter);
            like4Adapter.notifyDataSetChanged();
            Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回！解析完成");
        }
    }

    /**
     * Same flow for vehicle rows, which need ID, PID, PIDName, CID, Image, Title, Price, Info and
     * UpTime; an empty page drops digit "5" from cainiStr.
     */
    private void parserResultLike5(String result)
    {
        if (result != null)
        {
            try
            {
                JSONObject newsobject = new JSONObject(result);
                if (newsobject.getString("ServerInfo") != null)
                {
                    likePage5++;
                    JSONArray array = newsobject.getJSONArray("ServerInfo");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String ID = jsonObject.getString("ID");
                        String PID = jsonObject.getString("PID");
                        String PIDName = jsonObject.getString("PIDName");
                        String CID = jsonObject.getString("CID");
                        String Image = jsonObject.getString("Image");
                        String Title = jsonObject.getString("Title");
                        String Price = jsonObject.getString("Price");
                        String Info = jsonObject.getString("Info");
                        String UpTime = jsonObject.getString("UpTime");
                        LifeLikeInfo5 info = new LifeLikeInfo5(ID, PID, PIDName,
                                CID, Image, Title, Price, Info, UpTime);
                        dataLike5.add(info);
                    }
                    if (dataLike5.size() == 0)
                    {
                        cainiStr = cainiStr.replace("5", "");
                    }
                }
                else
                {
                    if (change_anim != null)
                    {
                        Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回为空");
                    }
                    change_others.clearAnimation();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            likeListView.setAdapter(like5Adapter);
            like5Adapter.notifyDataSetChanged();

            Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回！解析完成");
        }
    }

    @Override
    public void dispatchAction(Context context, Intent intent)
    {
        // This is the ActionReceiver.Callback entry point. getInt returns 0 when the bundle has no
        // "action" key, so an intent without it is handled as an add; any other value deletes.
        Bundle bundle = intent.getExtras();
        int action = bundle.getInt("action");
        UtilInfo item = (UtilInfo) bundle.getSerializable("item");
        if (action == 0)
        {
            addItem(item);
        }
        else
        {
            deleteItem(item);
        }
    }

    /**
     * Example: dataUtil [A, -1] plus B gives [A, B, -1], and dataUtilCss goes from [A] to [A, B].
     * On an empty list no entry is removed first, so the result is [B, -1].
     */
    private void addItem(UtilInfo info)
    {
        // When the list is not empty, the last element is the "-1" entry. It is taken off, the new
        // app is added, and then it is put back, so it stays last.
        if (!dataUtil.isEmpty())
        {
            dataUtil.remove(dataUtil.size() - 1);
        }
        dataUtil.add(info);
        UtilInfo ii = new UtilInfo();
        ii.setID("-1");
        dataUtil.add(ii);
        // Only the real ID is appended, which keeps index i of dataUtilCss naming the same app as
        // index i of dataUtil.
        dataUtilCss.add(info.getID());
    }

    private void deleteItem(UtilInfo info)
    {
        // Every entry whose ID equals the given one is removed from dataUtil, and the same index
        // is removed from dataUtilCss; this relies on the alignment kept by addItem and
        // getDataCss.
        for (int i = 0; i < dataUtil.size(); i++)
        {
            if (dataUtil.get(i).getID().equals(info.getID()))
            {
                dataUtil.remove(i);
                dataUtilCss.remove(i);
            }
        }
    }

    /**
     * Appends the ID of each entry; oldSet calls it before adding the placeholder, so no "-1"
     * reaches dataUtilCss.
     */
    private void getDataCss(List<UtilInfo> data)
    {
        for (UtilInfo info : data)
        {
            dataUtilCss.add(info.getID());
        }
    }

    private void saveItemToDBOne(UtilInfo item)
    {
        // One row per app, with the ID under utilid and the name, description, image and URL in
        // their own columns.
        ContentValues values = new ContentValues();
        values.put("utilid", item.getID());
        values.put("name", item.getWebAppName());
        values.put("des", item.getDescribe());
        values.put("image", item.getWebAppImg());
        values.put("url", item.getWebAppUrl());
        db.insert("table_utils", values);
    }

    private void saveItemToDB(List<UtilInfo> data)
    {
        for (UtilInfo item : data)
        {
            // The placeholder is not persisted; oldSet adds a new one after reloading.
            if (!(item.getID().equals("-1")))
            {
                saveItemToDBOne(item);
            }
        }
    }

    private List<UtilInfo> getAllUtil()
    {
        // Columns 1 to 5 of each row are passed, in order, to the UtilInfo constructor, and column
        // 0 is not read. An empty table gives an empty list, which makes oldSet skip the
        // placeholder. The cursor is closed before the list is returned.
        List<UtilInfo> list = new ArrayList<UtilInfo>();
        Cursor c = db.queryAllUtil("table_utils");
        while (c.moveToNext())
        {
            UtilInfo info = new UtilInfo(c.getString(1), c.getString(2),
                    c.getString(3), c.getString(4), c.getString(5));
            list.add(info);
        }
        c.close();
        return list;
    }

    private void deleteAll()
    {
        // A null condition passed to delete removes every row; onDestroy calls this right before
        // writing the current list back.
        db.delete("table_utils", null);
    }

    /**
     * Caches the name and image views of a recycled cell; LifeAdapter and UtilGridAdapter both use
     * it, and each of their layouts has views with ids name and image.
     */
    class ViewHolder
    {
        TextView name;

        ImageView image;
    }

    private class LifeAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // Caps the grid at eight cells: eleven entries show eight, five show five.
            return dataLife.size() <= 8 ? dataLife.size() : 8;
        }

        @Override
        public Object getItem(int position)
        {

            return null;
        }

        @Override
        public long getItemId(int position)
        {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // New cells are inflated and tagged with a holder; recycled cells reuse the holder
            // stored in their tag.
            ViewHolder vh;
            if (convertView == null)
            {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.life_item_life, null);
                vh.name = (TextView) convertView.findViewById(R.id.name);
                vh.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(vh);
            }
            else
            {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.name.setText(dataLife.get(position).getName());
            // An empty image string uses a bundled icon; any other value is fetched from the
            // network into the cell.
            if (dataLife.get(position).getImage().equals(""))
            {
                vh.image.setImageResource(R.drawable.ico_quanbu);
            }
            else
            {
                fetcher.loadImage(dataLife.get(position).getImage(), vh.image);
            }
            return convertView;
        }

    }

    /**
     * Pages over a fixed list of views, each page being the view itself.
     */
    private class UtilPagerAdapter extends PagerAdapter
    {
        List<View> list = new ArrayList<View>();

        public UtilPagerAdapter(List<View> data)
        {
            // The views are copied, so later changes to the caller's list do not change the pages.
            list.clear();
            list.addAll(data);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the view as the page key, so a page matches when the key is
            // that same view.
            return view == object;
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(list.get(position));
        }

        @Override
        public int getItemPosition(Object object)
        {
            // The default PagerAdapter answer keeps each page in place when the set changes.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The view is added to the container on creation and removed again in destroyItem.
            container.addView(list.get(position));
            return list.get(position);
        }

    }

    /**
     * Grid over a copy of the app entries taken at construction; entries added to or removed from
     * the source list later do not show in the grid.
     */
    private class UtilGridAdapter extends BaseAdapter
    {
        List<UtilInfo> list = new ArrayList<UtilInfo>();

        public UtilGridAdapter(List<UtilInfo> data)
        {
            list.addAll(data);
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent)
        {
            ViewHolder vh;
            if (convertView == null)
            {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.life_item_util, null);
                vh.name = (TextView) convertView.findViewById(R.id.name);
                vh.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(vh);
            }
            else
            {
                vh = (ViewHolder) convertView.getTag();
            }
            // The "-1" placeholder is drawn as the add-app cell with a bundled icon instead of a
            // fetched image.
            if (list.get(position).getID().equals("-1"))
            {
                vh.name.setText("添加应用");
                vh.image.setImageDrawable(getResources().getDrawable(
                        R.drawable.bm_tianjia));
                // A listener is set even here because convertView may be recycled from a real
                // entry, and that entry's listener would otherwise still open its page.
                convertView.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                    }
                });
            }
            else
            {
                vh.name.setText(list.get(position).getWebAppName());
                fetcher.loadImage(list.get(position).getWebAppImg(), vh.image);
                convertView.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getActivity(),
                                AppWebActivity2.class);
                        // For the two query apps named here, the stored URL is a suffix:
                        // Tools.getUrlApp supplies the base, and the extra is base plus suffix.
                        if (list.get(position).getWebAppName().equals("公交查询")
                                || list.get(position).getWebAppName()
                                        .equals("客车查询"))
                        {

                            PublicUtils util = new PublicUtils(getActivity()
                                    .getApplicationContext());
                            String URL = Tools.getUrlApp(util);
                            intent.putExtra("url", URL
                                    + list.get(position).getWebAppUrl());
                        }
                        else
                        {
                            // Any other app opens its stored URL as it is.
                            intent.putExtra("url", list.get(position)
                                    .getWebAppUrl());
                        }
                        intent.putExtra("name", list.get(position)
                                .getWebAppName());
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

    }

    private class LifeItemClick implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
            // Clicks are routed by the entry's Css code; a code not listed below does nothing.
            String name = dataLife.get(position).getCss();
            if (name.equals("tcjy"))
            {
                Intent intentjy = new Intent(getActivity(),
                        MymainActivity01.class);
                intentjy.putExtra("leibieid", 1);
                intentjy.putExtra("what", MymainActivity01.FRIENDS);
                startActivity(intentjy);
            }
            else if (name.equals("cwsj"))
            {
                Intent intentcw = new Intent(getActivity(),
                        MymainActivity01.class);
                intentcw.putExtra("leibieid", 2);
                intentcw.putExtra("what", MymainActivity01.FRIENDS);
                startActivity(intentcw);
            }
            else if (name.equals("yp"))
            {
                // The "yp" entry goes through PageTurnUtils with fixed arguments instead of
                // starting an activity here.
                PageTurnUtils.turnPage("12,0,0,0", "1", "", "", getActivity());
            }
            else if (name.equals("post"))
            {
                Intent intent = new Intent(getActivity(),
                        ClassifyMainActivity.class);
                // ClassifyMainActivity receives every other navigation entry, all entries of
                // dataLife except those whose Css is "post", wrapped in a LifeBean.
                List<LifeInfo> list = new ArrayList<LifeInfo>();
                for (int i = 0; i <= dataLife.size() - 1; i++)
                {
                    if (!dataLife.get(i).getCss().equals("post"))
                    {
                        list.add(dataLife.get(i));
                    }
                }
                LifeBean bean = new LifeBean(list);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            else if (name.equals("clmm"))
            {

                PublicUtils util = new PublicUtils(getActivity());
                Intent intent = new Intent(getActivity(),
                        VehicleMainActivity.class);
                startActivity(intent);
            }
            else if (name.equals("esxx"))
            {
                Intent intent = new Intent(getActivity(),
                        UsedMainActivity.class);
                startActivity(intent);
            }
            else if (name.equals("xlp"))
            {
                Intent intent = new Intent(getActivity(), NewflatsLife.class);
                startActivity(intent);
            }
            else if (name.equals("job"))
            {
                Intent intent = new Intent(getActivity(),
                        SubPageJobActivity.class);
                intent.putExtra("what", SubPageJobActivity.JOBMAIN);
                startActivity(intent);
            }
            else if (name.equals("house"))
            {
                Intent intent = new Intent(getActivity(),
                        HousemainActivity.class);
                intent.putExtra("what", HousemainActivity.SEEKHOUSE);
                startActivity(intent);
            }
            else if (name.equals("fwdq"))
            {
                // The "fwdq" and "shenghuofuwu" codes both open LifeMainActivity.
                Intent intent = new Intent(getActivity(), LifeMainActivity.class);
                startActivity(intent);
            }
            else if (name.equals("shenghuofuwu"))
            {
                Intent intent = new Intent(getActivity(), LifeMainActivity.class);
                startActivity(intent);
                
            }
        }

    }

    private class LikeItemClick implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
            // position indexes the list behind the adapter that is shown, which may be an older
            // type than likeType while a new category's reply is still pending.
            Object shown = parent.getAdapter();
            // Maps the attached adapter back to its category; an adapter that is none of the five
            // gives 0, and the click is ignored.
            int shownType = shown == like1Adapter ? 1 : shown == like2Adapter ? 2
                    : shown == like3Adapter ? 3 : shown == like4Adapter ? 4
                    : shown == like5Adapter ? 5 : 0;
            switch (shownType)
            {
            case 1:
                Intent intent = new Intent(getActivity(),
                        HouseInfoActivit.class);
                intent.putExtra(HouseInfoActivit.FLATS_TITLE,
                        dataLike1.get(position).getTitle());
                // The ID must be a decimal integer string; parseInt throws NumberFormatException
                // otherwise, and the exception leaves the click handler uncaught. The same holds
                // for the parsed IDs in cases 2, 3 and 5.
                intent.putExtra(HouseInfoActivit.XLPID, Integer.parseInt(dataLike1
                        .get(position).getID()));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(getActivity(), JobDetailActivity.class);
                intent.putExtra("title", dataLike2.get(position).getTitle());
                // The job id and type are handed over through JobDetailActivity's static fields
                // rather than intent extras, and they are set before startActivity.
                JobDetailActivity.JOBID = Integer.parseInt(dataLike2
                        .get(position).getJobID());
                JobDetailActivity.JOBTYPE = 0;
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(getActivity(), HousemainActivity.class);
                // A rental row opens HousemainActivity in RENTOUTINFO mode, with its numeric ID
                // under RentoutInfoFragment.ESFID.
                intent.putExtra(RentoutInfoFragment.ESFID,
                        Integer.parseInt((dataLike3.get(position).getID())));
                intent.putExtra("what", HousemainActivity.RENTOUTINFO);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(getActivity(),UsedGoodInformationActivity.class);
                // A second-hand row passes its ID as a string extra, without parsing.
                intent.putExtra("ID", dataLike4.get(position).getID());
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(getActivity(), MymainActivity.class);
                intent.putExtra("what", MymainActivity.USEDCARINFO);
                // A vehicle row sends PID as leibieid and ID under UsedCarInfoFragment.ESFID, both
                // parsed to int.
                intent.putExtra("leibieid", Integer.parseInt((dataLike5.get(position).getPID())));
                intent.putExtra(UsedCarInfoFragment.ESFID, Integer
                        .parseInt((dataLike5.get(position).getID())));
                startActivity(intent);
                break;
            default:
                break;
            }
        }
    }

    private class LikeClick implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            Log.i("能否点击  点击换一批前", "" + clickable);
            // The static clickable flag blocks a second batch while one is loading; it is set to
            // false here and set back to true by handler messages.
            if (clickable)
            {
                clickable = false;
                Log.i("能否点击  点击换一批后", "" + clickable);
                isLike = true;
                if (cainiStr.length() > 0)
                {
                    // Example: with cainiStr "135", Math.random() 0.7 gives x = (int)(0.7 * 3) =
                    // 2, and substring(2, 3) gives "5", so likeType becomes 5.
                    int x = (int) (Math.random() * cainiStr.length());
                    Timer timer = new Timer();
                    // After 5000 ms the timer thread only posts message 10, so the work of
                    // stopping the spinner runs on the handler. A null handler after onDestroy
                    // means nothing is posted.
                    timer.schedule(new TimerTask()
                    {
                        public void run()
                        {
                            MyHandler h = handler;
                            if (h != null)
                            {
                                h.sendEmptyMessage(10);
                            }
                        }
                    }, 5000);
                    // likeType is set before the animator starts, so the end listener requests the
                    // newly picked category.
                    likeType = Integer.parseInt(cainiStr.substring(x, x + 1));

                    // One full turn of change_others lasting 500 ms.
                    change_anim = ObjectAnimator.ofFloat(change_others,
                            "rotation",
                            new float[]
                            { 0.0F, 360.0F });
                    change_anim.setDuration(500).start();
                    change_anim.addListener(new Animator.AnimatorListener()
                    {
                        @Override
                        public void onAnimationStart(Animator animation)
                        {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation)
                        {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            // When the first turn ends, five more turns are queued and the request
                            // goes out. The list is cleared after the request because the reply is
                            // handled by a later handler message, when the list is already empty
                            // and ready for the new page.
                            change_anim.setRepeatCount(5);
                            change_anim.start();

                            switch (likeType)
                            {
                            case 1:
                                manager.request(creatParamsLike1(), 2);
                                dataLike1.clear();
                                Log.i("换一批", "当前类型" + likeType + "参数拼接");
                                break;
                            case 2:
                                manager.request(creatParamsLike2(), 3);
                                dataLike2.clear();
                                Log.i("换一批", "当前类型" + likeType + "参数拼接");
                                break;
                            case 3:
                                manager.request(creatParamsLike3(), 4);
                                dataLike3.clear();
                                Log.i("换一批", "当前类型" + likeType + "参数拼接");
                                break;
                            case 4:
                                manager.request(creatParamsLike4(), 5);
                                dataLike4.clear();
                                Log.i("换一批", "当前类型" + likeType + "参数拼接");
                                break;
                            case 5:
                                manager.request(creatParamsLike5(), 6);
                                dataLike5.clear();
                                Log.i("换一批", "当前类型" + likeType + "参数拼接");
                                break;
                            default:
                                break;
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation)
                        {

                        }
                    });
                    // Start time of the spin, kept only for the log line below.
                    kaishi = System.currentTimeMillis();

                    Log.i("动画时间", "" + kaishi);

                    Log.i("换一批", "当前类型" + likeType);
                }
                else
                {
                    Toast.makeText(getActivity(), "无更多推荐喜欢信息", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // This toast is shown while a previous batch still holds clickable at false.
                Toast.makeText(getActivity(), "加载中~，请稍后~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static, so all instances of this fragment in the process share it. Cases 0, 1, 9, 10, -1 and
     * -2 set it back to true; cases 2 to 6 do not, so after a successful like reply the button
     * unlocks through the timer's message 10.
     */
    private static boolean clickable = true;

    long kaishi;

    long jieshu;

    long yongshi;

    /**
     * Created in initUtil during onCreate, so it runs on that thread's looper and can touch views.
     * Each case wraps its work in a try block that swallows any exception, so one bad reply does
     * not stop later messages.
     */
    private class MyHandler extends Handler
    {

        @SuppressLint("ValidFragment")
        @Override
        public void handleMessage(Message msg)
        {
            Log.i("HJDHF", "当前what是" + msg.what);
            switch (msg.what)
            {
            case 0:
                try
                {
                    // Case 0 saves the index reply together with the current cityId, so oldSet
                    // replays it next time only for this city, then parses it into the grid.
                    String result = (String) msg.obj;
                    SharedPreferences.Editor edit = spf.edit();
                    edit.putString("oldRes", result);
                    edit.putInt("oldId", cityId);
                    edit.commit();
                    parserResultThree(result);
                    change_others.clearAnimation();
                    clickable = true;
                }
                catch (Exception e)
                {

                }
                break;
            case 1:
                try
                {
                    // Case 1 stops the refresh animation and stores the weather reply under
                    // oldWea.
                    anim.cancel();
                    String result = (String) msg.obj;
                    SharedPreferences.Editor edit = spf.edit();
                    edit.putString("oldWea", result);
                    edit.commit();
                    change_others.clearAnimation();
                    clickable = true;
                }
                catch (Exception e)
                {

                }
                break;
            case 2:
                try
                {
                    // Cases 2 to 6 each pass a like reply to the parser of their category and hide
                    // both overlays.
                    String result = (String) msg.obj;
                    Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回！");
                    parserResultLike1(result);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
                catch (Exception e)
                {

                }
                break;
            case 3:
                try
                {
                    String result = (String) msg.obj;
                    Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回！");
                    parserResultLike2(result);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
                catch (Exception e)
                {
                    
                }
                break;
            case 4:
                try
                {
                    String result = (String) msg.obj;
                    Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回！");
                    parserResultLike3(result);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
                catch (Exception e)
                {

                }
                break;
            case 5:
                try
                {
                    String result = (String) msg.obj;
                    Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回！");
                    parserResultLike4(result);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
                catch (Exception e)
                {

                }
                break;
            case 6:
                try
                {
                    String result = (String) msg.obj;
                    Log.i("换一批", "当前类型" + likeType + "参数拼接拼接完成！数据返回！");
                    parserResultLike5(result);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
                catch (Exception e)
                {

                }
                break;
            case 7:
                try
                {
                    // Case 7 stops the icon animation and scrolls back to the top.
                    change_others.clearAnimation();
                    scrollview.scrollTo(0, 0);
                }
                catch (Exception e)
                {

                }
                break;
            case 8:
                try
                {
                    // Case 8 merges the app list reply into dataUtil and hides both overlays.
                    change_others.clearAnimation();
                    String result = (String) msg.obj;
                    parserResultAllUtil(result);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
                catch (Exception e)
                {

                }
                break;
            case -1:
                try
                {
                    // Case -1 shows the failure overlay with a no-connection toast and re-enables
                    // the change button; if a batch was running, it clears isLike and stops the
                    // icon.
                    layoutFail1.setVisibility(View.VISIBLE);
                    layoutLoad1.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
                    clickable = true;
                    if (isLike)
                    {
                        isLike = false;
                        like1Adapter.notifyDataSetChanged();
                        change_others.clearAnimation();
                    }
                }
                catch (Exception e)
                {

                }
                break;
            case -2:
                try
                {
                    // Case -2 does the same as case -1 but shows a different toast.
                    layoutFail1.setVisibility(View.VISIBLE);
                    layoutLoad1.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
                    clickable = true;
                    if (isLike)
                    {
                        isLike = false;
                        like1Adapter.notifyDataSetChanged();
                        change_others.clearAnimation();
                    }
                }
                catch (Exception e)
                {

                }
                break;
            case 9:
                try
                {
                    // Case 9 stops the change spinner; it does nothing when no animator is
                    // running.
                    if (change_anim != null)
                    {
                        // Listeners are removed first so that ending the animator cannot run
                        // onAnimationEnd, which would restart the spin and send another request.
                        change_anim.removeAllListeners();
                        change_anim.end();
                        change_anim.cancel();
                        // A zero-length rotation from 0 to 0 sets the icon's rotation back to 0
                        // after the animator is stopped.
                        ObjectAnimator change_anim2 = ObjectAnimator.ofFloat(
                                change_others, "rotation", new float[]
                                { 0.0F, 0.0F });
                        change_anim2.setDuration(0).start();
                        boolean b = change_anim2.isRunning();
                        Log.i("张三深刻的风景撒娇方式付款", "dfjdsf" + b + "dsfshdkjf"
                                + change_anim.isRunning());
                        change_anim = null;
                        // Clearing the animator and reopening clickable lets the next change click
                        // start a new batch.
                        clickable = true;
                        Log.i("能否点击   填充数据后", "" + clickable);
                        Log.i(
                                "换一批",
                                "当前类型"
                                        + likeType
                                        + "参数拼接拼接完成！数据返回！解析完成     后       填充数据完成！+"
                                        + clickable);
                    }
                }
                catch (Exception e)
                {

                }
                break;
                
            case 10:
            	try
            	{
            		// Case 10 is the message posted by the LikeClick timer 5 s after a click. It
            		// stops the spinner in the same way as case 9 and unlocks the button even when
            		// no reply arrived.
            		if (change_anim != null)
                    {
            			change_anim.removeAllListeners();
            			change_anim.end();
                        change_anim.cancel();
                        ObjectAnimator change_anim2 = ObjectAnimator.ofFloat(
                                change_others, "rotation", new float[]
                                { 0.0F, 0.0F });//从0度旋转到0度
                        change_anim2.setRepeatCount(1);
                        change_anim2.setDuration(0).start();
                        boolean b = change_anim2.isRunning();
                        Log.i("张三深hjgjhgh式付款", "dfjdsf" + b + "dsfshdkjf"
                                + change_anim.isRunning());
                        change_anim = null;
                        clickable = true;
                    }
            	}catch(Exception e)
            	{
            		
            	}
            	break;
            }
        }

    }

}
