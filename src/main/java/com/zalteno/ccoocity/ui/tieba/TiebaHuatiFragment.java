/*
 * Shows a paged list of topics from the server and opens a topic screen when a row is tapped. The
 * root view is inflated once and reused, and set() registers the paging listener with
 * ListviewUtils. Refresh and load-more change page and post a request built by creatParams, while
 * failures restore page. The first request goes out only while isFirst is set; otherwise set()
 * calls desLoading instead. Rows are inflated with the activity captured in onAttach.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.info.TiebaHuatiListInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaHuatiFragment extends TiebaFragment {

    /**
     * Cached root view, returned again on later onCreateView calls so the rows and page survive
     * the view being created again.
     */
    private View view;
    private RelativeLayout layout;
    private ListviewUtils listUtils;
    private PublicUtils utils;
    /**
     * Guards the initial request in set(); it is cleared as soon as that request is posted.
     */
    private boolean isFirst = true;
    /**
     * One-based page number sent as curPage; load-more raises it and a failed load-more lowers it
     * again.
     */
    private int page = 1;
    // Page reached before the latest refresh, restored when that refresh fails.
    private int pageBeforeRefresh = 1;
    private MyAdapter adapter;
    private List<TiebaHuatiListInfo> data = new ArrayList<>();
    /**
     * The activity captured in onAttach; the adapter inflates its rows with it.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.tieba_news_layout, null);
            initView(view);
            initTool();
            set();
        } else {
            // A reused view may still be attached to its old container, and Android refuses to add
            // a child that already has a parent, so it is detached first.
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


    /**
     * Must run after initView, because ListviewUtils is built around the layout found there.
     */
    private void initTool() {
        utils = new PublicUtils(getActivity());
        adapter = new MyAdapter();
        listUtils = new ListviewUtils(layout, getActivity(), adapter);
    }

    private void set() {
        listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {
            @Override
            public void onRefresh(String time) {
                // Saved before the reset so a failed refresh returns page to where the current
                // rows reach.
                pageBeforeRefresh = page;
                page = 1;
                HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            }

            @Override
            public void onLoadMore() {
                // Advanced before posting so creatParams asks for the next page; onFailure takes
                // it back.
                page++;
                HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            }

            @Override
            public void onSuccess(boolean Refresh, String result) {
                // Old rows are cleared only after the refreshed page has arrived, so a failed
                // refresh keeps them.
                if (Refresh) {
                    data.clear();
                }
                parserResult(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(boolean Refresh, String result) {
                // Only load-more advanced page, so only its failure lowers it; a failed refresh
                // restores the saved page.
                if (!Refresh) {
                    page--;
                } else {
                    page = pageBeforeRefresh;
                }
            }

            @Override
            public void onFirstFailure() {
                // Retries the initial load from the first page.
                page = 1;
                HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            }
        });
        if (isFirst) {
            HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            isFirst = false;
        }else {
            listUtils.desLoading();
        }

    }


    /**
     * Builds the request body from the city id, the current page and a fixed page size of 10 under
     * the topic-list action name. A JSONException is only printed, and the params are still built
     * from the fields already put.
     */
    private String creatParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("curPage", page);
            jo.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetTieBaGambit", jo);

        return params;
    }

    /**
     * Parses one page and appends a topic for each ServerInfo entry. A null result adds nothing. A
     * Count of 0 marks the list as complete and returns before the notify at the end. A missing
     * field throws, the exception is swallowed, and the rest of the page is skipped while rows
     * added earlier stay.
     */
    private void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("Count") == 0) {
                    listUtils.setDataAll();
                    return;
                }

                if (jsonObject.getString("ServerInfo") != null) {
                    JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
                    if (infoArr != null && infoArr.length() > 0) {
                        for (int i = 0; i < infoArr.length(); i++) {
                            JSONObject info = infoArr.getJSONObject(i);
                            String ID = info.getString("ID");
                            String Title = info.getString("Title");
                            String Description = info.getString("Description");
                            String Image = info.getString("Image");
                            String Banner = info.getString("Banner");
                            String Hit = info.getString("Hit");
                            String CSum = info.getString("CSum");
                            String TSum = info.getString("TSum");
                            String daka = info.getString("daka");
                            String IsFire = info.getString("IsFire");
                            TiebaHuatiListInfo tiebaHuatiListInfo = new TiebaHuatiListInfo(ID, Title, Description, Image, Banner, Hit, CSum, TSum, daka, IsFire);

                            data.add(tiebaHuatiListInfo);
                        }
                        // Fewer than 10 rows in this page marks the list as complete.
                        if (infoArr.length() < 10) {
                            listUtils.setDataAll();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelect(View v) {

    }


    private class MyAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are looked up once per inflated row and kept in the holder stored as the
            // view's tag.
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tieba_huati_item, null);
                holder = new ViewHolder();
                holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
                holder.numberTextView1 = (TextView) convertView.findViewById(R.id.num_textview1);
                holder.numberTextView2 = (TextView) convertView.findViewById(R.id.num_textview2);
                holder.numberTextView3 = (TextView) convertView.findViewById(R.id.num_textview3);
                holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
                holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
                holder.hotImageView = (ImageView) convertView.findViewById(R.id.hot_imageview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TiebaHuatiListInfo info = data.get(position);
            // Wraps the title in hash signs: "Food" is shown as "#Food#".
            holder.titleTextView.setText("#" + info.getTitle() + "#");
            holder.numberTextView1.setText(PublicUtils.dealNumber(info.getHit()));
            holder.numberTextView2.setText(PublicUtils.dealNumber(info.getTSum()));
            holder.numberTextView3.setText(PublicUtils.dealNumber(info.getDaka()));
            holder.contentTextView.setText(info.getDescription());
            ImageLoaderTools.loadCommenImage(info.getImage(), holder.imageview);

            // Only an IsFire of exactly "1" shows the hot icon. Any other value hides it, which a
            // recycled row needs because it may still show the icon from its last topic.
            if (info.getIsFire().equals("1")) {
                holder.hotImageView.setVisibility(View.VISIBLE);
            } else {
                holder.hotImageView.setVisibility(View.GONE);
            }


            // Set on every bind so a recycled row opens its current topic. ID must parse as an
            // int, and Banner and Title go along as the URL and TITLE extras.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TiebaHuatiActivity.class);
                    intent.putExtra("ID", Integer.parseInt(info.getID()));
                    intent.putExtra("URL", info.getBanner());
                    intent.putExtra("TITLE", info.getTitle());
                    startActivity(intent);
                }
            });


            return convertView;
        }
    }

    private class ViewHolder {
        TextView titleTextView;
        TextView numberTextView1;
        TextView numberTextView2;
        TextView numberTextView3;
        TextView contentTextView;
        ImageView imageview, hotImageView;
    }

}
