/*
 * Shows a fixed menu of seven life-category labels and, when a row is tapped, opens the
 * saved-items screen for that category. The labels live in one array that the adapter draws from
 * and the click handler compares against. Row order therefore comes from the array, and each label
 * must match its comparison string exactly for its row to open anything.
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

import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.collect.lifecollect.CollectCarBusinessActivity;
import com.zalteno.ccoocity.ui.collect.lifecollect.CollectHouseActivity;
import com.zalteno.ccoocity.ui.collect.lifecollect.CollectJobActivity;
import com.zalteno.ccoocity.ui.collect.lifecollect.CollectLifeServiceActivity;
import com.zalteno.ccoocity.ui.collect.lifecollect.CollectNewPropertyActivity;
import com.zalteno.ccoocity.ui.collect.lifecollect.CollectSecondInformationActivity;
import com.zalteno.ccoocity.ui.collect.lifecollect.CollectYPActivity;

public class CollectLifeActivity extends BaseActivity {

    private Context context;
    /**
     * Row order follows this array. Each entry must equal one of the strings tested in
     * onItemClick, or tapping that row opens nothing.
     */
    private String[] data = {"找工作", "新楼盘", "找房子", "二手信息",
            "车辆买卖", "生活服务", "黄页大全"};
    private ListView listview;
    private ImageView back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collect_all);
        context = this;
        // The shared layout has a publish control that this menu does not use. It is made
        // invisible, so it still takes up its space in the layout.
        findViewById(R.id.publish).setVisibility(View.INVISIBLE);
        back = (ImageView) findViewById(R.id.btn_back);
        title = (TextView) findViewById(R.id.tv_title);
        listview = (ListView) findViewById(R.id.listview);

        set();
    }

    private void set() {
        title.setText("生活收藏列表");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is attached unconditionally, because the array is never empty. A new adapter
        // instance is created here and not kept in a field.
        listview.setAdapter(new MyAdapter());
        // Reads the tapped label by position and starts the matching activity. The checks are
        // separate ifs, but the seven labels are distinct, so exactly one check matches per tap.
        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 holds 找工作, so the first row opens CollectJobActivity. The same
                // pattern maps each later label to its own screen.
                if (data[position].equals("找工作")) {
                    Intent intentStore = new Intent(context,
                            CollectJobActivity.class);
                    startActivity(intentStore);
                }
                if (data[position].equals("新楼盘")) {
                    Intent intentStore = new Intent(context,
                            CollectNewPropertyActivity.class);
                    startActivity(intentStore);
                }
                if (data[position].equals("找房子")) {
                    Intent intentStore = new Intent(context,
                            CollectHouseActivity.class);
                    startActivity(intentStore);
                }
                if (data[position].equals("二手信息")) {
                    Intent intentStore = new Intent(context,
                            CollectSecondInformationActivity.class);
                    startActivity(intentStore);
                }
                if (data[position].equals("车辆买卖")) {
                    Intent intentStore = new Intent(context,
                            CollectCarBusinessActivity.class);
                    startActivity(intentStore);
                }
                if (data[position].equals("生活服务")) {
                    Intent intentStore = new Intent(context,
                            CollectLifeServiceActivity.class);
                    startActivity(intentStore);
                }
                if (data[position].equals("黄页大全")) {
                    Intent intentStore = new Intent(context,
                            CollectYPActivity.class);
                    startActivity(intentStore);
                }
            }
        });
    }

    /**
     * Adapter over the label array. getItem and getItemId return the position itself, and getCount
     * follows the array length.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.length;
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
            // Inflates a new row on every call, ignoring convertView, and fills only its text with
            // the label at that position.
            view = LayoutInflater.from(context).inflate(R.layout.item_collect_all, null);
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(data[position]);
            return view;
        }
    }
}
