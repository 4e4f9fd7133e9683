/*
 * Shows saved city-news items for the current city and user, loaded from CollectBrowseDao and read
 * by the inner adapter through the shared data field. onCreate must call initTools before
 * initView, because initView reads data and attaches the adapter that initTools creates. Tapping a
 * row opens NewsInfoActivity with the item's id and sets flag, so onStart reloads the list on
 * return. A toggle switches delete mode, in which each row's delete control removes that item,
 * reloads the list and falls back to the empty view when none remain.
 */
package com.zalteno.ccoocity.ui.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.news.NewsBean;
import com.zalteno.ccoocity.ui.news.NewsInfoActivity;
import com.zalteno.ccoocity.util.ImageLoaderTools;

import java.util.List;

public class CollectNewsActivity extends BaseActivity {

    /**
     * Replaced after each reload. The adapter reads this field on every call, so reassigning it
     * and then calling notifyDataSetChanged shows the new rows.
     */
    private List<NewsBean> data;
    private CollectBrowseDao collDao;
    private ListView listview;
    private ImageLoader loader;
    private MyAdapter adapter;
    private Context context;
    private DisplayImageOptions options;
    private TextView more;
    private TextView emtry;
    private boolean isDel = false; //判断是否点击删除
    /**
     * Set on the first row tap and never cleared, so every onStart after that re-queries the
     * store.
     */
    private boolean flag = false;
    private ImageView back;
    private TextView title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collect_always);
        initTools();
        initView();
    }

    public void initTools() {

        context = this;
        loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(this));
        }
        // Placeholder drawables for loading, an empty URI and a failed load are layered onto the
        // shared options builder.
        options = ImageLoaderTools.getImageLoaderOptions()
                .showImageOnLoading(R.drawable.bg_loading)
                .showImageForEmptyUri(R.drawable.ersouf_housing)
                .showImageOnFail(R.drawable.ersouf_housing).build();

        collDao = new CollectBrowseDao(this);
        adapter = new MyAdapter();
        // The query is scoped by both city id and user id, so only this user's items for the
        // current city are listed.
        data = collDao.newsFindAll(utils.getCityId() + "", utils.getUserID());
    }


    public void initView() {

        back = (ImageView) findViewById(R.id.btn_back);
        title = (TextView) findViewById(R.id.tv_title);
        more = (TextView) findViewById(R.id.tv_more);
        emtry = (TextView) findViewById(R.id.emtry);
        listview = (ListView) findViewById(R.id.listview);

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText("城事收藏");
        more.setText("删除");

        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips delete mode and the button label between delete and cancel.
                // notifyDataSetChanged redraws every row so it shows or hides its delete control.
                if (isDel) {
                    isDel = false;
                    more.setText("删除");
                } else {
                    isDel = true;
                    more.setText("取消");
                }
                adapter.notifyDataSetChanged();
            }
        });

        // With no items, the adapter and row listener are never attached, and the toggle is
        // hidden, so delete mode cannot be entered.
        if (data.size() == 0) {
            // 没数据的时候修改显示
            listview.setVisibility(View.GONE);
            emtry.setVisibility(View.VISIBLE);
            more.setVisibility(View.INVISIBLE);
        } else {
            more.setVisibility(View.VISIBLE);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    flag = true;
                    Intent intent = new Intent(
                            context,
                            NewsInfoActivity.class);
                    // Only the item's id is passed, so the detail screen gets nothing else from
                    // this list.
                    intent.putExtra("id", data.get(position).getId());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // flag can only be set by a row tap, which needs a non-empty list, so the adapter is
        // already attached when it is notified here.
        if (flag) {
            data = collDao.newsFindAll(utils.getCityId() + "", utils.getUserID());

            if (data.size() == 0) {
                // 没数据的时候修改显示
                listview.setVisibility(View.GONE);
                emtry.setVisibility(View.VISIBLE);
                more.setVisibility(View.INVISIBLE);
            } else {
                more.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Rows are recycled. A holder is built and tagged on the first inflate, then fetched
            // through getTag so findViewById is not repeated.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.mynews_new_item2, null);
                vh.image = (ImageView) convertView.findViewById(R.id.image);
                vh.titleText = (TextView) convertView.findViewById(R.id.title_text);
                vh.readText = (TextView) convertView.findViewById(R.id.read_text);
                vh.discussText = (TextView) convertView.findViewById(R.id.discuss_text);
                vh.del = (TextView) convertView.findViewById(R.id.text_delete);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            NewsBean info = data.get(position);
            vh.titleText.setText(info.getTitle());

            // Both branches set visibility because a recycled row keeps whatever state its
            // previous item left. An empty image string hides the picture instead of loading it.
            if (info.getImage().equals("")) {
                vh.image.setVisibility(View.GONE);
            } else {
                vh.image.setVisibility(View.VISIBLE);
                loader.displayImage(info.getImage(), vh.image, options);
            }

            vh.readText.setText(info.getBrowse());
            vh.discussText.setText(info.getReply());

            // Both branches are set for the same reason: a recycled row could still show a delete
            // control from before the mode changed. The listener captures this row's position,
            // which indexes data as it stood when the row was drawn.
            if (isDel) {
                vh.del.setVisibility(View.VISIBLE);
                vh.del.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Deletes by city, user and item id, then re-queries the full list rather
                        // than editing it locally, so data matches the store.
                        collDao.newsDelOne(utils.getCityId() + "", utils.getUserID(), data
                                .get(position).getId() + "");
                        data = collDao.newsFindAll(utils.getCityId() + "", utils.getUserID());

                        // When the last item goes, the list hides and the empty text appears.
                        // Otherwise the rows redraw and the toggle stays visible.
                        if (data.size() == 0) {
                            // 没数据的时候修改显示
                            listview.setVisibility(View.GONE);
                            emtry.setVisibility(View.VISIBLE);
                            more.setVisibility(View.INVISIBLE);
                        } else {
                            adapter.notifyDataSetChanged();
                            more.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                vh.del.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Holds a row's child views so a recycled row can be refilled without searching its
         * hierarchy again.
         */
        class ViewHolder {
            public ImageView image;
            public TextView titleText;
            public TextView readText;
            public TextView discussText;
            public TextView del;
        }
    }
}
