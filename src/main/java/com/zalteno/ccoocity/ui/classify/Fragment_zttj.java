/*
 * Loads one picture list for the topic id ztid through SocketManager2 and shows it as a ListView
 * with three images per row; tapping an image opens BbsPhotoShowActivity on the full gallery at
 * that index. setpost sends the request built by creatmore, and MyHandler gets the reply on
 * message 0, or -1 and -2 for errors. parsernewspage then fills online and shoeptoho and refreshes
 * the adapter. The flags, request and falsepun fields are shared between the handler and
 * onCreateView, so a view recreated after a reply shows the list, the empty hint or the retry
 * layout instead of the loading layout.
 */
package com.zalteno.ccoocity.ui.classify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classifyinfo.ZthdInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题推荐
 *
 */
@SuppressLint("ValidFragment")
public class Fragment_zttj extends Fragment implements View.OnClickListener {
    /**
     * Sent as siteID; setpost treats zero as not yet known and keeps waiting while it is zero.
     */
    private int cityid;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private SocketManager2 manager;
    private LinearLayout load_layout_newflat;
    private LinearLayout news_ll_fault_newflat;
    private TextView textView_newflat_tishi;
    private ListView onlinelist;
    private MyBaseAdapter adapter;
    /**
     * Cleared in onDestroy; while it is false MyHandler ignores every message.
     */
    private boolean exit = true;
    /**
     * Parsed items in server order; the adapter reads them three per row, and the list size
     * decides which of the layouts is shown.
     */
    private ArrayList<ZthdInfo> online = new ArrayList<>();
    private MyHandler handler = new MyHandler(this);
    /**
     * True until the first handler message of any kind arrives; after that setpost sends nothing
     * and onCreateView restores the reply state.
     */
    private boolean flags = true;
    /**
     * Becomes false only after a reply with code 1000; for an empty list, onCreateView then shows
     * the empty hint (false) instead of the retry layout (true).
     */
    private boolean falsepun = true;
    /**
     * Set false when setpost sends and set true again by every handler message, so setpost never
     * has two requests waiting at once.
     */
    private boolean request = true;
    /**
     * Gallery URLs for BbsPhotoShowActivity; the tapped cell's index is passed as num, so this
     * list must follow the order of online.
     */
    ArrayList<String> shoeptoho = new ArrayList<>();

    /**
     * On recreation the no-argument constructor is used, so ztid survives only through
     * onSaveInstanceState.
     */
    public Fragment_zttj(int ztid) {
        super();
        this.ztid = ztid;
    }

    public Fragment_zttj() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ztid", ztid);
    }

    private int ztid;

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        exit = false;
    }

    /**
     * The handler exists from field initialisation, so SocketManager2 can post replies to it as
     * soon as it is built here. A saved ztid replaces the default zero.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ztid = savedInstanceState.getInt("ztid");
        }
        loader = ImageLoader.getInstance();
        exit = true;
        if (!loader.isInited()) {
            CcooApp.initImageLoader(getActivity());
        }
        options = ImageLoaderTools.getCommonOptions();
        exit = true;
        cityid = new PublicUtils(getActivity()).getCityId();
        manager = new SocketManager2(handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View information = LayoutInflater.from(getActivity()).inflate(R.layout.classify_zttj_gridview, container, false);
        textView_newflat_tishi = (TextView) information.findViewById(R.id.textView_newflat_tishi);
        load_layout_newflat = (LinearLayout) information.findViewById(R.id.load_layout_newflat);
        news_ll_fault_newflat = (LinearLayout) information.findViewById(R.id.news_ll_fault_newflat);
        onlinelist = (ListView) information.findViewById(R.id.list);
        adapter = new MyBaseAdapter();
        onlinelist.setAdapter(adapter);
        // Retry calls the manager directly, without the flags and request checks in setpost.
        news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                news_ll_fault_newflat.setVisibility(View.GONE);
                load_layout_newflat.setVisibility(View.VISIBLE);
                manager.request(creatmore(), 0);
                Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
            }
        });
        // Runs only when a reply came before this view was built, as when it is rebuilt after the
        // fragment's view was destroyed; without it the loading layout would stay visible.
        if (!flags) {
            if (online.size() > 0) {
                load_layout_newflat.setVisibility(View.GONE);
            }
            if (online.size() == 0) {
                if (!falsepun) {
                    textView_newflat_tishi.setVisibility(View.VISIBLE);
                } else {
                    news_ll_fault_newflat.setVisibility(View.VISIBLE);
                }
            }
        }

        return information;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Sends the request only before the first reply and only when no setpost request is waiting.
     * If the manager or city id is not ready yet, a timer retries instead.
     */
    public void setpost() {
        if (flags && request) {
            request = false;
            if (manager != null && cityid != 0) {
                manager.request(creatmore(), 0);
            } else {
                // wait until the manager and city id are ready, then send the request once
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (manager != null && cityid != 0) {
                            manager.request(creatmore(), 0);
                            timer.cancel();
                        }

                    }
                }, 100, 100);
            }
        }

    }

    Timer timer;

    /**
     * Replaces the image's listener each time a row is bound, so a recycled row opens the index of
     * the item it now shows.
     */
    private void setonclik(ImageView image_news_titl, final int position) {
        image_news_titl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BbsPhotoShowActivity.class);
                intent.putExtra("list", shoeptoho);
                intent.putExtra("num", position);
                intent.putExtra("title", "专题图集");
                startActivity(intent);
            }
        });
    }

    class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rounds up to whole rows: 7 items give 7/3 + 1 = 3 rows, and 6 items give 2 rows.
            return online.size() % 3 == 0 ? online.size() / 3 : online.size() / 3 + 1;
        }

        @Override
        public Object getItem(int position) {
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Row position shows items 3*position to 3*position+2. Views are recycled through
         * MyHolder, so every branch must set the visibility of each image it uses.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            if (convertView == null) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.classify_zttj_item, parent, false);
                holder.lin_textView_fthd_title = (LinearLayout) convertView.findViewById(R.id.lin_textView_fthd_title);
                holder.image_news_title_01 = (ImageView) convertView.findViewById(R.id.image_news_title_01);
                holder.image_news_title_02 = (ImageView) convertView.findViewById(R.id.image_news_title_02);
                holder.image_news_title_03 = (ImageView) convertView.findViewById(R.id.image_news_title_03);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            // The title strip appears only above the first row.
            if (position == 0) {
                holder.lin_textView_fthd_title.setVisibility(View.VISIBLE);
            } else {
                holder.lin_textView_fthd_title.setVisibility(View.GONE);
            }

            // A full row: for 7 items, row 1 passes because 7 - 3 = 4 >= 3, but row 2 fails
            // because 4 < 6.
            if ((online.size() - 3) >= position * 3) {
                holder.image_news_title_01.setVisibility(View.VISIBLE);
                holder.image_news_title_02.setVisibility(View.VISIBLE);
                holder.image_news_title_03.setVisibility(View.VISIBLE);
                loader.displayImage(online.get(position * 3).getImage(), holder.image_news_title_01, options);
                loader.displayImage(online.get(position * 3 + 1).getImage(), holder.image_news_title_02, options);
                loader.displayImage(online.get(position * 3 + 2).getImage(), holder.image_news_title_03, options);

                setonclik(holder.image_news_title_01, position * 3);
                setonclik(holder.image_news_title_02, position * 3 + 1);
                setonclik(holder.image_news_title_03, position * 3 + 2);

            } else if (online.size() == position * 3 + 1) {
                // The last row holds one item, as with 7 items and row 2 (7 == 6 + 1). The unused
                // cells are INVISIBLE rather than GONE, so the first image keeps its width.
                holder.image_news_title_01.setVisibility(View.VISIBLE);
                holder.image_news_title_02.setVisibility(View.INVISIBLE);
                holder.image_news_title_03.setVisibility(View.INVISIBLE);
                loader.displayImage(online.get(position * 3).getImage(), holder.image_news_title_01, options);
                setonclik(holder.image_news_title_01, position * 3);
            } else if (online.size() == position * 3 + 2) {
                // The last row holds two items, as with 8 items and row 2 (8 == 6 + 2).
                holder.image_news_title_01.setVisibility(View.VISIBLE);
                holder.image_news_title_02.setVisibility(View.VISIBLE);
                holder.image_news_title_03.setVisibility(View.INVISIBLE);
                loader.displayImage(online.get(position * 3).getImage(), holder.image_news_title_01, options);
                loader.displayImage(online.get(position * 3 + 1).getImage(), holder.image_news_title_02, options);
                setonclik(holder.image_news_title_01, position * 3);
                setonclik(holder.image_news_title_02, position * 3 + 1);
            }
            return convertView;
        }

    }

    public class MyHolder {
        private LinearLayout lin_textView_fthd_title;
        private ImageView image_news_title_01;
        private ImageView image_news_title_02;
        private ImageView image_news_title_03;

    }


    /**
     *  请求详情参数
     */
    private String creatmore() {
        // A JSONException here is only printed, so the request may be built without siteID or ID.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", cityid);
            jo.put("ID", ztid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createParam("PHSocket_GetBBSzthdPictureList", jo);
        return params;
    }

    /**
     *  解析详情数据
     *
     * @param result
     */
    private void parsernewspage(String result) {
        // A null result, a code other than 1000 and a JSON error all show the retry layout, but
        // only when nothing has been loaded yet; loaded items stay on screen.
        if (result != null) {
            try {
                JSONObject newsobject = new JSONObject(result);
                JSONObject ServerInfo = newsobject.getJSONObject("MessageList");
                int code = ServerInfo.getInt("code");
                // The status sits under MessageList.code, and the items are in a separate
                // ServerInfo array.
                if (code == 1000) {
                    load_layout_newflat.setVisibility(View.GONE);
                    JSONArray picarray = newsobject.optJSONArray("ServerInfo");
                    // A successful but empty reply sets falsepun false, so the empty hint shows
                    // instead of the retry layout.
                    if (picarray != null && picarray.length() > 0) {
                        ArrayList<ZthdInfo> datapic1 = ZthdInfo.getArrayListzttj(picarray);
                        online.addAll(datapic1);
                        // Appends the image URL of every item now in online, running after addAll.
                        for (int i = 0; i < online.size(); i++) {
                            shoeptoho.add(online.get(i).getImage());
                        }
                        adapter.notifyDataSetChanged();
                        falsepun = false;
                    } else {
                        falsepun = false;
                        textView_newflat_tishi.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (online.size() == 0) {
                        load_layout_newflat.setVisibility(View.GONE);
                        news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e1) {
                if (online.size() == 0) {
                    load_layout_newflat.setVisibility(View.GONE);
                    news_ll_fault_newflat.setVisibility(View.VISIBLE);
                }
                e1.printStackTrace();
            }
        } else {
            if (online.size() == 0) {
                load_layout_newflat.setVisibility(View.GONE);
                news_ll_fault_newflat.setVisibility(View.VISIBLE);

            }
        }
    }


    /**
     * Holds the fragment weakly so that queued messages do not keep it alive; once it is
     * collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<Fragment_zttj> ref;

        public MyHandler(Fragment_zttj activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment_zttj activity = ref.get();
            if (activity != null) {
                if (activity.exit) {
                    // Any reply, success or error, allows another setpost call and marks the first
                    // reply as received, which onCreateView relies on.
                    activity.request = true;
                    activity.flags = false;
                    switch (msg.what) {
                        // Message 0 carries the raw reply string in obj, and -1 and -2 are the two
                        // error codes this handler reports with a toast.
                        case 0:
                            String result = (String) msg.obj;
                            activity.parsernewspage(result);
                            break;
                        case -1:
                            Toast.makeText(activity.getActivity(), activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
                            if (activity.online.size() == 0) {
                                activity.load_layout_newflat.setVisibility(View.GONE);
                                activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                            }
                            break;
                        case -2:
                            Toast.makeText(activity.getActivity(), activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                            if (activity.online.size() == 0) {
                                activity.load_layout_newflat.setVisibility(View.GONE);
                                activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

    }
}
