/*
 * Shows the group-buy items saved for the current city as a list, loaded from CollectBrowseDao in
 * onCreate and read by the inner adapter through the shared data field. set() wires the back,
 * delete-mode toggle and row-click handlers once the views exist. Tapping a row opens
 * GroupDetailActivity and sets flag, so onStart reloads the list when the user returns. In delete
 * mode each row shows a delete control that removes that item from the store, reloads the list and
 * switches to the empty view when nothing is left.
 */
package com.zalteno.ccoocity.ui.collect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.zalteno.ccoocity.entity.GroupBuyBean;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.group.GroupDetailActivity;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

public class CollectGroupBuyActivity extends BaseActivity {

    /**
     * Current rows for the city, replaced as a whole after each reload. The adapter reads this
     * field on every call, so reassigning it and then calling notifyDataSetChanged is enough to
     * show the new list.
     */
    private List<GroupBuyBean> data;
    private CollectBrowseDao collDao;
    private ListView listview;
    private ImageLoader loader;
    private Context context;
    private MyAdapter adapter;
    private TextView more;
    private TextView emtry;
    private boolean isDel = false; //判断是否点击删除
    /**
     * Set on the first row tap and never cleared, so every later onStart reloads from the store.
     * Before any tap, onStart leaves the list loaded in onCreate untouched.
     */
    private boolean flag = false;
    private DisplayImageOptions options;
    private ImageView back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collect_always);
        context = this;
        back = (ImageView) findViewById(R.id.btn_back);
        title = (TextView) findViewById(R.id.tv_title);
        more = (TextView) findViewById(R.id.tv_more);
        emtry = (TextView) findViewById(R.id.emtry);
        listview = (ListView) findViewById(R.id.listview);

        collDao = new CollectBrowseDao(this);
        adapter = new MyAdapter();
        // Loaded after the views are found and before set(), because set() reads data.size() to
        // choose between the list and the empty view. The city id is turned into a string for the
        // query.
        data = collDao.groupBuyFindAll("" + (new PublicUtils(this).getCityId()));

        set();
    }

    private void set() {
        loader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so init is called only when no earlier screen
        // has done it, using the library's default configuration.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(this));
        }
        options = ImageLoaderTools.getImageLoaderOptions()
                .showImageOnLoading(R.drawable.bg_loading)
                .showImageForEmptyUri(R.drawable.ersouf_housing)
                .showImageOnFail(R.drawable.ersouf_housing).build();

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText("团购收藏");

        more.setText("删除");
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips delete mode and relabels the button between delete and cancel.
                // notifyDataSetChanged makes getView run again, so every row shows or hides its
                // delete control.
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

        // Decided once, at creation. With no rows the adapter and click listener are never
        // attached, only the empty text is shown, and the delete toggle is hidden.
        if (data.size() == 0) {
            // 没数据的时候修改显示
            more.setVisibility(View.INVISIBLE);
            listview.setVisibility(View.GONE);
            emtry.setVisibility(View.VISIBLE);
        } else {

            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    flag = true;
                    Intent intent = new Intent(
                            context,
                            GroupDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // getID() must hold a decimal integer string here, since Integer.parseInt
                    // throws NumberFormatException otherwise. The detail screen also receives the
                    // label and the coordinates.
                    bundle.putInt("GrouponID", Integer.parseInt(data.get(position).getID()));
                    bundle.putString("mLabel", data.get(position).getmLabel());
                    bundle.putString("lat", data.get(position).getLat());
                    bundle.putString("lon", data.get(position).getLon());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This only runs after the user has opened a detail, which needs a non-empty list, so the
        // adapter is already attached when it is notified here.
        if (flag) {
            data = collDao.groupBuyFindAll("" + (new PublicUtils(this).getCityId()));

            if (data.size() == 0) {
                // 没数据的时候修改显示
                more.setVisibility(View.INVISIBLE);
                listview.setVisibility(View.GONE);
                emtry.setVisibility(View.VISIBLE);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 改变string样式
     *
     * @param start    起点
     * @param str      源字符串
     * @param strStart 待改变的字符串
     */
    public SpannableStringBuilder StringStyle(int start, String str,
                                              String strStart) {

        // Colors strStart.length() characters red, starting at start. For 已售35 with start 2, the
        // span covers indices 2 to 4, which is just the count. start plus that length must not
        // pass the end of str, or setSpan throws. EXCLUSIVE_INCLUSIVE lets text later inserted at
        // the span's end take the color too.
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(Color.RED), start, start
                + strStart.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * Adapter over the shared data field. getItem and getItemId both return the position itself,
     * so position is what indexes data.
     */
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
            View view;
            // A fresh row is inflated on every call and convertView is not reused, so no view
            // state carries over from one row to another.
            view = LayoutInflater
                    .from(context)
                    .inflate(
                            R.layout.groupbuy_collect_item,
                            null);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView content = (TextView) view.findViewById(R.id.content);
            TextView saled = (TextView) view.findViewById(R.id.saled);

            loader.displayImage(data.get(position).getImageUrl(), image, options);
            content.setText(data.get(position).getTitle());
            // The prefix 已售 is two characters long, which is why the red span starts at index 2
            // and covers only the sold count.
            saled.setText(StringStyle(2, "已售" + data.get(position).getSoldSum(), "" + data.get(position).getSoldSum()));

            TextView del = (TextView) view.findViewById(R.id.text_delete);

            // The delete listener captures this row's position, which indexes data as it stood
            // when the row was drawn. A reload followed by notifyDataSetChanged redraws the rows
            // with fresh positions.
            if (isDel) {
                del.setVisibility(View.VISIBLE);
                del.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Deletes by ID, then re-queries the whole list for the city rather than
                        // removing the entry locally, so data stays in step with the store.
                        collDao.groupBuyDelOne("" + data
                                .get(position).getID());
                        data = collDao.groupBuyFindAll("" + (new PublicUtils(context).getCityId()));

                        // When the last item goes, the list is hidden and the empty text is shown.
                        // Delete mode stays on, but the toggle is hidden.
                        if (data.size() == 0) {
                            // 没数据的时候修改显示
                            more.setVisibility(View.INVISIBLE);
                            listview.setVisibility(View.GONE);
                            emtry.setVisibility(View.VISIBLE);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                del.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
