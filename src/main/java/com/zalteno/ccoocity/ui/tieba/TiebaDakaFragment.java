/*
 * Shows a paged list of users fetched from the server, with one fixed header row above them. The
 * root view is inflated once and returned again on later onCreateView calls. ListviewUtils drives
 * paging through the listener registered in set(): refresh and load-more change page and post a
 * request built by creatParams. The success and failure callbacks either append parsed rows to
 * data or roll page back. The adapter reads data directly and keeps position 0 for the header.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.info.TiebaDakaInfo;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaDakaFragment extends Fragment {

    /**
     * Cached root view, so the list, its rows and the paging state are kept when the fragment's
     * view is created again.
     */
    private View view;
    private RelativeLayout layout;
    private ListviewUtils listUtils;
    private PublicUtils utils;
    /**
     * One-based page number sent as curPage in the next request; every request path reads it
     * through creatParams.
     */
    private int page = 1;
    // Page reached before the latest refresh, restored when that refresh fails.
    private int pageBeforeRefresh = 1;
    private UserMainFatieAdapter adapter;
    private MyProgressDialog dialog;
    /**
     * Rows shown below the header; a successful refresh clears it and parserResult appends to it.
     */
    private List<TiebaDakaInfo> data = new ArrayList<>();
    private ImageFetcher imageFetcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            // a view that already has a parent, so it is detached first.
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
        imageFetcher = utils.getFetcher();
        adapter = new UserMainFatieAdapter();
        listUtils = new ListviewUtils(layout, getActivity(), adapter);
        dialog = new MyProgressDialog(getActivity());
    }

    private void set() {
        listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {
            @Override
            public void onRefresh(String time) {
                // Saved before the reset so a failed refresh can go back to the page the current
                // rows reach.
                pageBeforeRefresh = page;
                page = 1;
                HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            }

            @Override
            public void onLoadMore() {
                // Advanced before posting so creatParams asks for the next page; onFailure undoes
                // this if the request fails.
                page++;
                HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            }

            @Override
            public void onSuccess(boolean Refresh, String result) {
                if (Refresh) {
                    // Old rows are dropped only once the refreshed page has arrived, so a failed
                    // refresh leaves them on screen.
                    data.clear();
                    listUtils.startUpdate(0);
                }
                parserResult(result);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void onFailure(boolean Refresh, String result) {
                // Only load-more advanced the page, so only its failure rolls it back. A failed
                // refresh keeps the old rows, so page returns to the one they were loaded up to.
                if (!Refresh) {
                    page--;
                } else {
                    page = pageBeforeRefresh;
                }
                dialog.dismiss();
            }

            @Override
            public void onFirstFailure() {
                // Retries the initial load from the first page.
                page = 1;
                HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            }
        });
        // Initial request for page 1, sent only after the listener is in place to receive its
        // outcome.
        HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
    }


    /**
     * Builds the request body from the city id, the current page and a fixed page size of 10,
     * wrapped by Parameter under this list's action name. A JSONException is only printed, and the
     * request is still built from whatever fields were put.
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
        String params = Parameter.createnewsParam("PHSocket_GetTieBaDaKaList", jo);

        return params;
    }

    /**
     * Parses one page and appends its rows to data. A null result adds nothing. A Count of 0 marks
     * the list as complete and returns early, skipping the notify at the end. Any parse error is
     * swallowed, and rows added before the error stay. For example, a page of 7 rows adds 7
     * entries and marks the list complete, while a full page of 10 leaves load-more enabled.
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
                            String Level = info.getString("Level");
                            String Image = info.getString("Image");
                            String UserID = info.getString("UserID");
                            String UserName = info.getString("UserName");
                            String Nick = info.getString("Nick");
                            String UserFace = info.getString("UserFace");
                            // medal image URLs joined with commas
                            String Tag = "";
                            // TMedalList must be present: if it is missing, getJSONArray throws,
                            // the rest of the page is skipped, and the rows already added stay. An
                            // empty array leaves Tag as the empty string; three entries give
                            // "a,b,c".
                            JSONArray array = info.getJSONArray("TMedalList");
                            for (int j = 0; j < array.length(); j++) {
                                if (j == 0) {
                                    Tag = array.getJSONObject(j).getString("Image");
                                } else {
                                    Tag = Tag + "," + array.getJSONObject(j).getString("Image");
                                }

                            }
                            TiebaDakaInfo tiebaDakaInfo = new TiebaDakaInfo(Image, Level, Nick, Tag, UserFace, UserID, UserName);

                            data.add(tiebaDakaInfo);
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


    /**
     * Position 0 is the header row and position i shows data[i - 1], so the count is always one
     * more than the number of rows.
     */
    private class UserMainFatieAdapter extends BaseAdapter {

        // one extra row at the top for the header image
        @Override
        public int getCount() {
            return data.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types keep the header layout and the user layout from being recycled into
            // each other.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            ViewHolderZhiding holderZhiding = null;
            int type = getItemViewType(i);
            if (view == null) {
                switch (type) {
                    case 0:
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.tieba_image_item, null);
                        holderZhiding = new ViewHolderZhiding();
                        view.setTag(holderZhiding);
                        break;
                    case 1:
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.tieba_daka_item, null);
                        holder = new ViewHolder();
                        holder.headImageView = (ImageView) view.findViewById(R.id.head_imageview);
                        holder.nameTextView = (TextView) view.findViewById(R.id.name_textview);
                        holder.dengjiTextView = (TextView) view.findViewById(R.id.dengji_textview);
                        holder.addLayout = (LinearLayout) view.findViewById(R.id.add_layout);
                        view.setTag(holder);
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                        holderZhiding = (ViewHolderZhiding) view.getTag();
                        break;

                    case 1:
                        holder = (ViewHolder) view.getTag();
                        break;
                }
            }


            switch (type) {
                // The header row has nothing to bind; its layout is static.
                case 0:

                    break;

                case 1:
                    // Shift by one for the header: position 3 shows data[2].
                    final TiebaDakaInfo info = data.get(i - 1);
                    holder.nameTextView.setText(info.getNick());
                    holder.dengjiTextView.setText("Lv." + info.getLevel());
                    // Level must parse as an integer, because it picks the badge background
                    // through getLevelBg.
                    holder.dengjiTextView.setBackgroundResource(utils.getLevelBg(Integer.parseInt(info.getLevel())));
                    imageFetcher.loadImage(info.getUserFace(), holder.headImageView);
                    // A recycled row still holds the previous row's medal icons, so they are
                    // removed before adding this row's.
                    holder.addLayout.removeAllViews();
                    String[] arrayOfString = info.getTag().split(",");
                    // Adds one 20dp square icon for each comma-separated medal URL, with an 8dp
                    // left margin between icons.
                    for (int j = 0; j < arrayOfString.length; j++) {
                        ImageView image = new ImageView(getActivity());
                        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(utils.dip2px(20.0f), utils.dip2px(20.0f));
                        localLayoutParams.setMargins(utils.dip2px(8.0f), 0, 0, 0);
                        image.setLayoutParams(localLayoutParams);
                        imageFetcher.loadImage(arrayOfString[j], image);
                        holder.addLayout.addView(image);
                    }
                    // The listener is set again on every bind so a recycled row opens its current
                    // user; UserID must parse as an int for the UID extra.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MyPageMainActivity.class);
                            intent.putExtra("UID", Integer.parseInt(info.getUserID()));
                            intent.putExtra("flag", "贴吧");
                            startActivity(intent);
                        }
                    });
                    break;
            }
            return view;
        }


    }

    private class ViewHolder {
        ImageView headImageView;
        TextView nameTextView;
        TextView dengjiTextView;
        LinearLayout addLayout;
    }


    private class ViewHolderZhiding {

    }
}
