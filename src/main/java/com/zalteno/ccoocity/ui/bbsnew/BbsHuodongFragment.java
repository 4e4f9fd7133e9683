/*
 * Shows a paged list of topics and activities for one forum board and opens the matching detail
 * page when a row is tapped. newInstance stores the board id in the arguments, and onCreate reads
 * it back. The view is built once and kept. ListviewUtils wraps the list in layout and calls back
 * through OnListStateListener for refresh, load-more, success and failure. This fragment tracks
 * page and posts PHSocket_GetZthdInfoList requests whose replies go to listUtils.handler. Each
 * successful reply is parsed into data, which UserMainFatieAdapter renders, up to ten rows per
 * page.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classify.SpeciaZtActivity;
import com.zalteno.ccoocity.unity.SpecialInfo;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//活动  专题
public class BbsHuodongFragment extends Fragment{
    private RelativeLayout layout;
    private View view;
    private ListviewUtils listUtils;
    private UserMainFatieAdapter adapter;
    private PublicUtils utils;
    /**
     * page is the page last requested and is sent as curPage; because load-more advances it before
     * the request, onFailure must move it back.
     */
    private int id=0,page=1;
    // Page reached before the latest refresh, restored when that refresh fails.
    private int pageBeforeRefresh = 1;
    /**
     * Rows from every loaded page in order; cleared only when a refresh result succeeds.
     */
    private List<SpecialInfo> data = new ArrayList<SpecialInfo>();
    private MyProgressDialog dialog;
    /**
     * Puts the board id under "ID", the key onCreate reads.
     */
    public static BbsHuodongFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("ID", id);
        BbsHuodongFragment fragment = new BbsHuodongFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id=this.getArguments().getInt("ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, wired and loaded only on the first call; later calls return the
        // same view, so the loaded rows and page survive.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.tieba_news_layout, null);
            initView(view);
            initTool();
            set();

        } else {
            // A View can have only one parent, so the cached view is detached from its old
            // container before the framework adds it again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
    }

    private void initTool() {
        // utils must exist before creatParams runs, and adapter before ListviewUtils receives it,
        // which is why initTool precedes set.
        utils = new PublicUtils(getActivity());
        adapter = new UserMainFatieAdapter();
        listUtils = new ListviewUtils(layout,getActivity(),adapter);
        dialog=new MyProgressDialog(getActivity());
    }

    private void set() {

        listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {
            @Override
            public void onRefresh(String msg) {
                pageBeforeRefresh = page;
                page = 1;
                HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request, so with page 2 already shown, curPage 3 is
                // requested.
                page++;
                HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            }

            @Override
            public void onSuccess(boolean b, String result) {
                // b true marks a refresh result: the old rows are cleared so the new first page
                // replaces them instead of being appended.
                if (b) {
                    data.clear();
                    listUtils.startUpdate(0);

                }
                parserResult(result);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void onFailure(boolean b, String result) {
                // When b is false the earlier increment is undone, so the next load-more asks for
                // the same page. For example, loading page 3 fails, page returns to 2, and the
                // retry requests 3 again. A failed refresh keeps the old rows, so page returns to
                // the one they were loaded up to.
                if (!b) {
                    page--;
                } else {
                    page = pageBeforeRefresh;
                }
                dialog.dismiss();
            }

            @Override
            public void onFirstFailure() {
                // Retries from page 1 rather than from the page that failed.
                page = 1;
                HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            }
        });

        // Initial load, with page still at its starting value 1.
        HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
    }
    private String creatParams() {
        JSONObject jo=new JSONObject();
        try {
            jo.put("siteID",utils.getCityId());
            // classID and categoryID are fixed at 0, and the pageSize of 10 matches the
            // end-of-list test in parserResult.
            jo.put("classID",0);
            jo.put("categoryID",0);
            jo.put("boardID",id);
            jo.put("curPage", page);
            jo.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params=Parameter.createnewsParam("PHSocket_GetZthdInfoList",jo);
        return params;
    }

    private void parserResult(String result) {

        if (result != null) {
            try {


                JSONObject jsonObject = new JSONObject(result);
                // A Count of 0 marks the list complete and returns before any rows are added;
                // getInt throws if Count is missing, and the catch absorbs that.
                if (jsonObject.getInt("Count")==0){
                    listUtils.setDataAll();
                    return;
                }
                if (jsonObject.getString("ServerInfo") != null) {
                    JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
                    if (infoArr != null && infoArr.length() > 0) {
                        for (int i = 0; i < infoArr.length(); i++) {
                            // The opt getters give "" for a missing string field and 0 for a
                            // missing ZTID, so incomplete entries still become rows.
                            JSONObject specialinfo = infoArr.optJSONObject(i);
                            long ZTID = specialinfo.optLong("ZTID");
                            String Title = specialinfo.optString("Title");
                            String Image = specialinfo.optString("Image");
                            String ClassType = specialinfo.optString("ClassType");
                            String Hit = specialinfo.optString("Hit");
                            String AddTime = specialinfo.optString("AddTime");
                            String StartTime = specialinfo.optString("StartTime");
                            String EndTime = specialinfo.optString("EndTime");
                            String OtherID = specialinfo.optString("OtherID");
                            String Editor = specialinfo.optString("Editor");
                            SpecialInfo special = new SpecialInfo(ZTID, Title, Image,
                                    ClassType, Hit, AddTime, StartTime, EndTime, OtherID, Editor);
                            data.add(special);
                        }
                    }
                    // With fewer than 10 items in this page, for example a first page of 7, the list is
                    // marked complete and no further pages are offered.
                    if (infoArr.length()<10){
                        listUtils.setDataAll();
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        // Also runs after a parse error, so the list redraws with whatever rows were added before
        // it.
        adapter.notifyDataSetChanged();

    }
    /**
     * Draws one topic or activity per row; getView indexes data directly, so getItem and getItemId
     * are not consulted.
     */
    private class UserMainFatieAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old images, text and listener, so each is set again below
            // for this position.
            if(convertView==null){
                convertView=LayoutInflater.from(getActivity()).inflate(R.layout.bbs_huodong_item,null);
            }
            ImageView image=(ImageView)convertView.findViewById(R.id.imageview);
            ImageView   huodong=(ImageView)convertView.findViewById(R.id.huodong);
            ImageView state=(ImageView)convertView.findViewById(R.id.state);
            ImageView  type=(ImageView)convertView.findViewById(R.id.type);
            TextView title=(TextView)convertView.findViewById(R.id.title);
            TextView time=(TextView)convertView.findViewById(R.id.time);

            ImageLoader.getInstance().displayImage(data.get(position).getImage(), image, utils.getOptions());
            title.setText(data.get(position).getTitle());
            // ClassType "0" is drawn as a topic with its hit count, so Hit "25" gives 已有25人感兴趣;
            // any other value is drawn as an activity with its start and end times.
            if(data.get(position).getClassType().equals("0")){
                huodong.setImageResource(R.drawable.bbs_zhuanti_left);
                type.setImageResource(R.drawable.ccoo_icon_look2);
                time.setText("已有"+data.get(position).getHit()+"人感兴趣");
            }else{
                huodong.setImageResource(R.drawable.bbs_huodong_left);
                type.setImageResource(R.drawable.ccoo_icon_time);
                time.setText("活动时间："+data.get(position).getStartTime()+"至"+data.get(position).getEndTime());
            }
            // The same state drawable is applied to every row, whatever its dates.
            state.setImageResource(R.drawable.bbs_huodong_jieshu);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Base URL from Tools.getUrlApp, prefixed to both web paths below.
                    String Url = Tools.getUrlApp(utils);
                    Intent intent = new Intent();
                    // There are three targets. A topic with OtherID other than "0" opens the web
                    // topic page keyed by OtherID. A topic with OtherID "0" opens
                    // SpeciaZtActivity. Everything else opens the web activity page keyed by
                    // the topic id (ZTID).
                    if (data.get(position).getClassType().equals("0") &&
                            !data.get(position).getOtherID().equals("0")) {
                        // For example, ClassType "0" with OtherID "15" loads news_zt.aspx?ztid=15.
                        intent.setClass(getActivity(), AppWebActivity2.class);
                        intent.putExtra("name", "专题活动");
                        intent.putExtra("url", Url + "/news/news_zt.aspx?ztid=" + data.get(position).getOtherID());
                    } else if (data.get(position).getClassType().equals("0") &&
                            data.get(position).getOtherID().equals("0")) {
                        intent.setClass(getActivity(), SpeciaZtActivity.class);
                        // The long ZTID is narrowed to int for this extra.
                        intent.putExtra(SpeciaZtActivity.SPECIAZT,
                                (int) data.get(position).getZTID());
                    } else {
                        intent.setClass(getActivity(), AppWebActivity2.class);
                        intent.putExtra("name", "专题活动");
                        // For example, ClassType "1" with ZTID 42 loads zthdshow.aspx?id=42.
                        intent.putExtra("url", Url + "/bbs/zthdshow.aspx?id=" + data.get(position).getZTID());
                    }
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }
}
