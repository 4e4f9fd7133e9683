/*
 * Builds the forum screen's scrolling tab bar from a navigation list fetched from the server.
 * onCreate posts a label request, whose handler fills dataTag and may set the static isShowJiantou
 * flag. onCreateView posts the navigation request; its success handler refills three index-aligned
 * lists (config, titles, child fragments) and hands them to TopScrollNavTool. Taps on four named
 * tabs are forwarded to the static curTiebaFragment. onDestroy resets both static fields.
 */
package com.zalteno.ccoocity.ui.tieba;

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
import com.zalteno.ccoocity.ui.tieba.info.TiebaHuatiListInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaPeizhiInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.LogUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaMainFragment extends Fragment {

    private TopScrollNavTool topScrollNavTool;
    /**
     * dataPei, dataTitle and dataFra stay index-aligned: entry i of each describes the same tab,
     * because setData appends to all three in one loop.
     */
    private ArrayList<Fragment> dataFra = new ArrayList<Fragment>();
    private ArrayList<String> dataTitle = new ArrayList<String>();
    private List<TiebaPeizhiInfo> dataPei = new ArrayList<TiebaPeizhiInfo>();
    private LinearLayout topLayout, failLayout, loadLayout;
    private HttpParamsTool.PostHandler handlerPeizhi;
    /**
     * Only read when isDefault is true, so the initial value 2 is replaced before it is used.
     */
    private int position = 2;

    private String typeId = "";
    private String itemClass = "";
    private boolean isDefault = false;
    /**
     * Static, so it is shared by every instance; this class only reads it in the tab listener and
     * clears it in onDestroy.
     */
    public static Fragment curTiebaFragment;
    public static boolean isShowJiantou = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            itemClass = bundle.getString("itemClass");
            typeId = bundle.getString("NUM");
        }

        handlerPeizhi = new HttpParamsTool.PostHandler() {

            @Override
            public void onSuccess(int statusCode, String result) {
                super.onSuccess(statusCode, result);
                // Clearing first means a retry from the fail layout rebuilds the tabs instead of
                // appending a second copy.
                dataPei.clear();
                dataTitle.clear();
                dataFra.clear();
                parserResultPeizhi(result);
                setData();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Only an error whose message is exactly "1001" gets the "network cannot connect,
                // check your network" toast; a null message falls through to the generic
                // retry-later toast.
                if (error.getMessage() != null && error.getMessage().equals("1001")) {
                    CustomToast.showToast(getActivity(), "网络无法连接，请检查网络~");
                } else {
                    CustomToast.showToast(getActivity(), "网络连接异常，请稍后再试~");
                }
                failLayout.setVisibility(View.VISIBLE);
            }
        };

        // handler is a field initializer, so it is already assigned when onCreate runs even though
        // it is declared further down.
        HttpParamsTool.Post(creatParamsLab(), handler, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tieba_mian_fragment, container, false);
        initView(view);
        set();
        // Sent after initView so loadLayout and failLayout are set before any handler callback
        // touches them.
        HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi, getActivity());
        return view;
    }

    private void initView(View view) {
        topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        failLayout = (LinearLayout) view.findViewById(R.id.fail_layout);
        loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
        topScrollNavTool = new TopScrollNavTool(getActivity(), topLayout, getChildFragmentManager());
    }

    private void set() {

        // Tapping the failure view hides it, shows the loading view and resends the same
        // navigation request with the same handler.
        failLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                failLayout.setVisibility(View.GONE);
                loadLayout.setVisibility(View.VISIBLE);
                HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi, getActivity());
            }
        });
    }

    private void setData() {

        // Choosing the fragment: Class "0" gives a ranking page (Id "1" → Bangdan2, Id "2" →
        // Bangdan3, anything else → Bangdan1). Any other Class uses Buju: "0" → normal list, "1" →
        // topic page, anything else → photo list. The list fragments need an Id that
        // Integer.parseInt accepts, or it throws.
        for (int i = 0; i < dataPei.size(); i++) {
            TiebaPeizhiInfo tiebaPeizhiInfo = dataPei.get(i);
            dataTitle.add(tiebaPeizhiInfo.getName());

            TiebaFragment fragment;
            if (tiebaPeizhiInfo.getClasss().equals("0")) {
                if (tiebaPeizhiInfo.getId().equals("1")) {
                    fragment = new TiebaBangdan2Fragment();
                } else if (tiebaPeizhiInfo.getId().equals("2")) {
                    fragment = new TiebaBangdan3Fragment();
                } else {
                    fragment = new TiebaBangdan1Fragment();
                }
            } else {
                if (tiebaPeizhiInfo.getBuju().equals("0")) {
                    // The second argument is true only for the tab titled "最新" (latest).
                    fragment = new TiebaListNoralFragment(Integer.parseInt(tiebaPeizhiInfo.getId()), tiebaPeizhiInfo.getName().equals("最新"));
                } else if (tiebaPeizhiInfo.getBuju().equals("1")) {
                    fragment = new TiebaHuatiFragment();
                } else {
                    fragment = new TiebaListPhotoFragment(Integer.parseInt(tiebaPeizhiInfo.getId()));
                }
            }
            dataFra.add(fragment);

            // The arguments' itemClass and typeId pick the opening tab. For example, itemClass "3"
            // and typeId "7" match an entry with Class "3" and Id "7" at index 4, so position
            // becomes 4. If several entries match, the last one wins.
            if (tiebaPeizhiInfo.getClasss().equals(itemClass) && tiebaPeizhiInfo.getId().equals(typeId)) {
                position = i;
                isDefault = true;
            }

        }

        List<String> dataOpen = new ArrayList<String>();
        dataOpen.add("最新");
        dataOpen.add("热门");
        dataOpen.add("美图");
        dataOpen.add("值得一看");

        topScrollNavTool.setTieBaPeiZhiData(dataPei);
        // Without a matching entry the bar opens on the "最新" tab; if no tab has that title,
        // indexOf returns -1 and that is what gets passed.
        topScrollNavTool.setData(isDefault ? position : dataTitle.indexOf("最新"), dataFra, dataTitle, dataOpen, 1);

        topScrollNavTool.setOnTagOnclicListener(new TopScrollNavTool.OnTagOnclickListener() {

            @Override
            public void onTagOnclick(int tag, View v) {

                LogUtils.showErrorLog(getClass(), "dataTitle.get(tag)--tag" + tag + "  " + dataTitle.get(tag) + "  curTiebaFragment=" + curTiebaFragment);
                // Only these four titles forward the tap, and only when curTiebaFragment is a
                // TiebaFragment. The instanceof check also covers null, so the separate null test
                // is redundant.
                if ((dataTitle.get(tag).equals("最新") || dataTitle.get(tag).equals("热门") || dataTitle.get(tag).equals("美图") || dataTitle.get(tag).equals("值得一看")) && curTiebaFragment != null && curTiebaFragment instanceof TiebaFragment) {
                    ((TiebaFragment) curTiebaFragment).onSelect(v);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // The statics outlive the fragment, so they are reset here; otherwise the next instance
        // would start with a stale child reference and arrow flag.
        curTiebaFragment = null;
        isShowJiantou = false;
        super.onDestroy();

    }

    private String creatParamsPeizhi() {
        JSONObject jo = new JSONObject();
        try {
            // Sends the city id and type 1 as the body of the navigation-info request.
            jo.put("siteID", new PublicUtils(getActivity()).getCityId());
            jo.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetUseNavigationInfo", jo);
        return params;
    }

    /**
     * A missing "ServerInfo" key or a non-array value throws, and the exception is swallowed,
     * leaving dataPei empty and no tabs built. A bad item mid-array keeps the items parsed before
     * it.
     */
    private void parserResultPeizhi(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String serverInfo = jsonObject.getString("ServerInfo");
                if (serverInfo != null) {
                    JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
                    if (infoArr != null && infoArr.length() > 0) {
                        for (int i = 0; i < infoArr.length(); i++) {
                            JSONObject info = infoArr.getJSONObject(i);
                            String Id = info.getString("Id");
                            String Class = info.getString("Class");
                            String Name = info.getString("Name");
                            String Buju = info.getString("Buju");

                            TiebaPeizhiInfo tiebaPeizhiInfo = new TiebaPeizhiInfo(Id, Class, Name, Buju);
                            dataPei.add(tiebaPeizhiInfo);
                        }

                    }
                }

            } catch (Exception e) {

            }
        }
    }

    private String creatParamsLab() {
        JSONObject jo = new JSONObject();
        try {
            // Uses the static getCityId overload, unlike the instance call in creatParamsPeizhi.
            jo.put("siteID", PublicUtils.getCityId(getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetTieBaLabel", jo);
        return params;
    }

    private List<TiebaHuatiListInfo> dataTag = new ArrayList<TiebaHuatiListInfo>();
    /**
     * Handler for the label request. It overrides the single-argument onSuccess, unlike
     * handlerPeizhi.
     */
    HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            parserResultLab(result);
        }

        // Failure is ignored: no toast and no retry, so dataTag stays as it was.
        @Override
        public void onFailure(Throwable error) {
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    };

    private void parserResultLab(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String serverInfo = jsonObject.getString("ServerInfo");
                if (serverInfo != null) {
                    JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
                    if (infoArr != null && infoArr.length() > 0) {

                        // A synthetic "全部" (all) entry with ID "0" is put first, but only when the
                        // server returns at least one label.
                        dataTag.add(new TiebaHuatiListInfo("0", "全部", "", "", "", "", "", "", "", ""));
                        for (int i = 0; i < infoArr.length(); i++) {
                            JSONObject info = infoArr.getJSONObject(i);

                            String ID = info.getString("ID");
                            String Title = info.getString("Title");
                            String Description = info.getString("Description");
                            String Image = info.getString("Image");
                            String Banner = info.getString("Banner");
                            String Hit = info.getString("Hit");
                            String TSum = info.getString("TSum");

                            TiebaHuatiListInfo tiebaHuatiListInfo = new TiebaHuatiListInfo(ID, Title, Description, Image, Banner, Hit, TSum);
                            dataTag.add(tiebaHuatiListInfo);

                        }

                    }
                }

            } catch (Exception e) {

            } finally {
                // Runs even after a parse error, so labels parsed before a failure still turn the
                // flag on. dataTag is never cleared, so once set the flag stays true until
                // onDestroy.
                if (dataTag.size() > 0) {
                    isShowJiantou = true;
                }
            }
        }
    }
}
