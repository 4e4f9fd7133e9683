/*
 * Builds a tabbed news screen for the current city. onCreateView reads optional itemClass and
 * itemID arguments and posts a navigation-info request. A successful reply is parsed into NewsBean
 * entries in data. When the request finishes, init turns those entries into parallel fragments and
 * titles lists and gives them, with a starting tab index, to TopScrollNavTool. If no entries were
 * parsed, a fixed set of eight tabs is used instead.
 */
package com.zalteno.ccoocity.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsMainFragment extends Fragment {
    private PublicUtils utils;
    private Context context;
    private View view;
    private LinearLayout layoutLoad;
    private List<NewsBean> data = new ArrayList<>();
    private HttpParamsTool.PostHandler dataHandler;
    private LinearLayout topLayout;
    private TopScrollNavTool topScrollNavTool;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> titles = new ArrayList<String>();
    /**
     * Together with itemID, names the entry whose tab opens first; these defaults are kept unless
     * both arguments are non-empty.
     */
    private String itemClass = "1";
    private String itemID = "0";
    /**
     * Index of the tab shown first; it stays 3 unless a parsed entry matches itemClass and itemID,
     * and init resets it to 0 when it is not below the tab count.
     */
    private int item = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            String intentItemClass = getArguments().getString("itemClass");
            String intentItemID = getArguments().getString("itemID");
            // Both values must be present and non-empty; if only one is supplied, both defaults
            // stay.
            if (intentItemClass != null && !intentItemClass.equals("") && intentItemID != null && !intentItemID.equals("")) {
                itemClass = intentItemClass;
                itemID = intentItemID;
            }
        }
        view = LayoutInflater.from(getActivity()).inflate(R.layout.test_fragment, null);
        view.findViewById(R.id.mentcent_title).setVisibility(View.GONE);
        layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
        topLayout = (LinearLayout) view.findViewById(R.id.layout);
        topScrollNavTool = new TopScrollNavTool(getActivity(), topLayout, getChildFragmentManager());
        // The lists are fields, so clearing them each time the view is created keeps a recreated
        // view from collecting duplicate tabs.
        data.clear();
        fragments.clear();
        titles.clear();
        // Must run before the Post call, because it creates dataHandler and utils, and
        // dataCreatParams reads the city id through utils.
        initRequest(inflater);
        HttpParamsTool.Post(dataCreatParams(), dataHandler, getActivity());
        return view;
    }


    public void initRequest(final LayoutInflater inflater) {
        context = getActivity();
        utils = new PublicUtils(context);

        dataHandler = new HttpParamsTool.PostHandler() {
            @Override
            public void onSuccess(final String result) {
                // Parsing only fills data here; tabs are built later in onFinish.
                super.onSuccess(result);
                dataSetListData(result);
            }

            @Override
            public void onFailure(final Throwable t) {
                CustomToast.showToastError1(context);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Tabs are built from onFinish rather than onSuccess, so when no entries were
                // parsed init still falls back to the default tab set.
                init();
                layoutLoad.setVisibility(View.GONE);
            }
        };
    }

    /*
     * 数据请求参数集合*/
    public String dataCreatParams() {
        JSONObject jo = new JSONObject();
        try {
            // The request asks for the navigation info of the current city, taken from
            // utils.getCityId().
            jo.put("siteID", utils.getCityId());
            jo.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wraps the JSON body together with the server method name into the request string sent by
        // HttpParamsTool.Post.
        String params = Parameter.createParam("PHSocket_GetUseNavigationInfo", jo);
        return params;
    }

    /*
     * 集合数据*/
    public void dataSetListData(String result) {
        try {
            // A null or empty reply shows an error toast and leaves data empty, which leads init
            // to use the default tabs.
            if (result != null && !result.equals("")) {
                JSONObject jsonMain = new JSONObject(result);
                // ServerInfo is read as a string and parsed again as a JSON array, so it must hold
                // array text.
                JSONArray serverJsonArray = new JSONArray(jsonMain.getString("ServerInfo"));
                for (int i = 0; i < serverJsonArray.length(); i++) {
                    JSONObject json = serverJsonArray.optJSONObject(i);
                    NewsBean bean = new NewsBean();
                    // get throws when a key is missing, and the catch below then stops the loop;
                    // beans added before the bad element stay in data.
                    bean.setId(json.get("Id").toString());
                    bean.setClass1(json.get("Class").toString());
                    bean.setName(json.get("Name").toString());
                    bean.setBuju(json.get("Buju").toString());
                    data.add(bean);
                }
            } else {
                CustomToast.showToastError2(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToastError2(context);
        }
    }

    /*
     * 初始化list数据*/
    public void init() {


        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // Class 0 entries map by Id to three fixed tabs (Id 1, Id 2, anything else); every
                // other class picks its tab type from the Buju layout code.
                int class1 = Integer.parseInt(data.get(i).getClass1());
                if (class1 == 0) {
                    if (data.get(i).getId().equals("1")) {
                        fragments.add(new NewsAttitudeFragment());
                        titles.add("有态度");
                    } else if (data.get(i).getId().equals("2")) {
                        fragments.add(new NewsOilFragment());
                        titles.add("打酱油");
                    } else {
                        fragments.add(new NewsWaterFragment());
                        titles.add("爱潜水");
                    }
                } else {
                    // A Buju value outside 0 to 4 matches no case, so that entry adds no tab and
                    // no title.
                    switch (Integer.parseInt(data.get(i).getBuju())) {
                        case 0:
                            fragments.add(new NewsNewFragment());
                            titles.add(data.get(i).getName());
                            break;
                        case 1:
                            Bundle bundle = new Bundle();
                            // The hot-topic fragment receives the entry's Id as its flag argument.
                            bundle.putString("flag", data.get(i).getId());
                            NewsHotFragment fragment = new NewsHotFragment();
                            fragment.setArguments(bundle);
                            fragments.add(fragment);
                            titles.add(data.get(i).getName());
                            break;
                        case 2:
                            fragments.add(new NewsLiveFragment());
                            titles.add(data.get(i).getName());
                            break;
                        case 3:
                            fragments.add(new NewsFameFragment());
                            titles.add(data.get(i).getName());
                            break;
                        case 4:
                            fragments.add(new NewsInterestFragment());
                            titles.add(data.get(i).getName());
                            break;
                    }
                }
            }
        } else {
            // Fallback used when nothing was parsed: eight tabs in a fixed order, so the default
            // item value 3 selects the fourth tab, NewsNewFragment.
            int size = 8;
            for (int i = 0; i < size; i++) {
                switch (i) {
                    case 0:
                        fragments.add(new NewsWaterFragment());
                        titles.add("爱潜水");
                        break;
                    case 1:
                        fragments.add(new NewsOilFragment());
                        titles.add("打酱油");
                        break;
                    case 2:
                        fragments.add(new NewsAttitudeFragment());
                        titles.add("有态度");
                        break;
                    case 3:
                        fragments.add(new NewsNewFragment());
                        titles.add("最新");
                        break;
                    case 4:
                        Bundle bundle = new Bundle();
                        // In the fallback set the hot-topic tab always gets flag "4".
                        bundle.putString("flag", "4");
                        NewsHotFragment fragment = new NewsHotFragment();
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                        titles.add("热议");
                        break;
                    case 5:
                        fragments.add(new NewsInterestFragment());
                        titles.add("趣闻");
                        break;
                    case 6:
                        fragments.add(new NewsLiveFragment());
                        titles.add("民生");
                        break;
                    case 7:
                        fragments.add(new NewsFameFragment());
                        titles.add("名人");
                        break;
                }
            }
        }

        // Matches on the position in data, and the loop does not stop at a hit, so the last
        // matching entry decides item; for example, matches at positions 2 and 5 leave item = 5.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getClass1().equals(itemClass) && data.get(i).getId().equals(itemID)) {
                item = i;
            }
        }
        // Keeps the starting index inside the tab list; for example, with two tabs and the default
        // 3, item becomes 0.
        if (item >= fragments.size()) {
            item = 0;
        }

        // The raw entries are passed along with the fragments and titles; titles line up with
        // fragments one to one because each branch adds one of each.
        topScrollNavTool.setNewsData(data);
        topScrollNavTool.setData(item, fragments, titles);
    }
}
