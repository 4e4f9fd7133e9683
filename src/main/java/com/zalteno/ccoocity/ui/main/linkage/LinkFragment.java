/*
 * Shows a grid of link entries configured for the current city. onCreate builds the response
 * handler, and onCreateView inflates the layout, empties the shared list, posts a config request
 * keyed by the city id and binds a LinkPageGridViewAdapter to that same list. When the response
 * arrives, parserResult appends one bean per configData element and tells the adapter to redraw.
 * parserResult uses the adapter field, which is assigned just after the request is sent, so it
 * relies on the response arriving after onCreateView has finished.
 */
package com.zalteno.ccoocity.ui.main.linkage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkFragment extends Fragment{

    private ImageView link_page_banner;
    private MyGridView link_page_gridview;
    private Context context;
    private HttpParamsTool.PostHandler handlerPeizhi;
    /**
     * The same list instance is handed to the adapter, so entries that parserResult appends here
     * show up in the grid after notifyDataSetChanged.
     */
    private List<LinkPageGridViewResult.ServerInfoBean.ConfigDataBean> data = new ArrayList<>();
    private LinkPageGridViewAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //该接口的数据主要是根据siteID进行加载数据发送数据
        handlerPeizhi=new HttpParamsTool.PostHandler() {
            // The response body goes straight to parserResult; the status code is only logged.
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                Log.i("mmm", "argo=" + arg0 + "    arg1=" + arg1);
                parserResult(arg1);
            }

            public void onFinish() {
                super.onFinish();
            };

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
                // A failure whose message is exactly "1001" gets the "network cannot connect,
                // check the network" toast. Any other failure, including one with a null message,
                // gets the generic "connection error, try again later" toast.
                if (arg0.getMessage() != null && arg0.getMessage().equals("1001")) {
                    Toast.makeText(getActivity(),"网络无法连接，请检查网络~",Toast.LENGTH_SHORT).show();
                    Log.i("mmm", "argo=" + arg0);
                } else {
                    Toast.makeText(getActivity(),"网络连接异常，请稍后再试~",Toast.LENGTH_SHORT).show();
                }
            };

        };
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.linkpage, null);
        initView(view);
        // The list lives on the fragment, so it outlives a recreated view; clearing it here stops
        // entries from an earlier view from staying in the grid.
        data.clear();
        HttpParamsTool.Post(creatParamsPeizhi(),handlerPeizhi,getActivity());
        // The adapter receives the list reference rather than a copy, which is why parserResult
        // only has to add to data and notify.
        adapter = new LinkPageGridViewAdapter(getActivity(),data);
        link_page_gridview.setAdapter(adapter);
        return view;

    }

    /**
     * 配置信息参的数生成
     */
    private String creatParamsPeizhi() {
        JSONObject jo = new JSONObject();
        try {
            // If put throws, the exception is only printed and the request goes out without
            // siteid.
            jo.put("siteid", new PublicUtils(getActivity()).getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The resulting string is the first argument to HttpParamsTool.Post in onCreateView.
        String params = Parameter.createnewsParam("PHSocket_GetPubConfigInfo", jo);
        return params;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainCcooActivity.
        context = (MainCcooActivity)activity;
    }

    private void initView(View view) {
        link_page_banner = (ImageView)view.findViewById(R.id.link_page_banner);
        link_page_gridview = (MyGridView)view.findViewById(R.id.link_page_gridview);
    }

    /**
     * Entries are appended and the list is cleared only in onCreateView, so a second response for
     * one view would duplicate them. A bad field stops the loop but keeps the entries already added, and the grid is
     * refreshed even when `result` is null or parsing fails.
     */
    private void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing ServerInfo or configData key throws JSONException, which the catch
                // below only prints.
                if (jsonObject.getString("ServerInfo") != null) {
                    JSONObject serverObject = jsonObject.getJSONObject("ServerInfo");
                    JSONArray infoArr = serverObject.getJSONArray("configData");
                    if(infoArr!=null && infoArr.length() > 0){
                        for (int i = 0; i < infoArr.length(); i++) {
                            JSONObject info = infoArr.getJSONObject(i);
                            String Title = info.getString("Title");
                            String Icon = info.getString("Icon");
                            int FirstType = info.getInt("FirstType");
                            int SecondType = info.getInt("SecondType");
                            int FlagID = info.getInt("FlagID");
                            // FirstType, SecondType and FlagID carried by each bean later decide
                            // what a click on its grid cell does in the adapter.
                            LinkPageGridViewResult.ServerInfoBean.ConfigDataBean configdata = new LinkPageGridViewResult.ServerInfoBean.ConfigDataBean(Title,Icon,FirstType,SecondType,FlagID);
                            data.add(configdata);
                        }
                    }
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        adapter.notifyDataSetChanged();
        
    }
    
}
