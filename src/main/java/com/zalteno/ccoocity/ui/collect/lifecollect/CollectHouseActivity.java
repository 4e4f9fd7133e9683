/*
 * Presents a fixed menu of six house-related favorite categories and opens the matching favorites
 * screen when a row is tapped. onCreate hides the publish view, finds the views and calls set. set
 * titles the screen, wires the back button and attaches MyAdapter over the data array. A row click
 * reads the label at the tapped position and compares it against each known label to choose the
 * target activity.
 */
package com.zalteno.ccoocity.ui.collect.lifecollect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.collect.lifecollect.housecollect.CollectAreaActivity;
import com.zalteno.ccoocity.ui.collect.lifecollect.housecollect.CollectHouseBuyActivity;
import com.zalteno.ccoocity.ui.collect.lifecollect.housecollect.CollectHouseRentalActivity;
import com.zalteno.ccoocity.ui.collect.lifecollect.housecollect.CollectHouseSellActivity;
import com.zalteno.ccoocity.ui.collect.lifecollect.housecollect.CollectLeaseActivity;
import com.zalteno.ccoocity.ui.collect.lifecollect.housecollect.CollectShopTransferActivity;

public class CollectHouseActivity extends BaseActivity {
	private TextView title;
	private ImageView back;
	private Context context;
	private ListView listview;
	/**
	 * Order here is the display order. Each label must also match one of the strings compared in
	 * the item click handler, or tapping that row starts nothing.
	 */
	private String[] data = { "房屋出售收藏", "房屋出租收藏", "房屋求租收藏", "房屋求购收藏", "小区",
			"店铺转让" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collect_all);
		this.context = this;
		// The shared layout_collect_all layout has a publish view that this menu does not use;
		// INVISIBLE keeps its space in the layout.
		this.findViewById(R.id.publish).setVisibility(View.INVISIBLE);
		this.back = (ImageView) this.findViewById(R.id.btn_back);
		this.title = (TextView) this.findViewById(R.id.tv_title);
		this.listview = (ListView) this.findViewById(R.id.listview);
		this.set();

	}

	private void set() {
		this.title.setText("找房子收藏列表");
		this.back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CollectHouseActivity.this.finish();
			}
		});
		this.listview.setAdapter(new MyAdapter());
		this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dispatch goes by label text rather than by position, so reordering the array
				// does not change which screen a label opens. For example, position 4 holds 小区 and
				// starts CollectAreaActivity.
				if (CollectHouseActivity.this.data[position]
						.equals("房屋出售收藏")) {
					Intent intentStore = new Intent(CollectHouseActivity.this.context,
							CollectHouseSellActivity.class);
					CollectHouseActivity.this.startActivity(intentStore);
				} else if (CollectHouseActivity.this.data[position]
						.equals("房屋出租收藏")) {
					Intent intentStore = new Intent(CollectHouseActivity.this.context,
							CollectHouseRentalActivity.class);
					CollectHouseActivity.this.startActivity(intentStore);
				} else if (CollectHouseActivity.this.data[position]
						.equals("房屋求租收藏")) {
					Intent intentStore = new Intent(CollectHouseActivity.this.context,
							CollectLeaseActivity.class);
					CollectHouseActivity.this.startActivity(intentStore);
				} else if (CollectHouseActivity.this.data[position]
						.equals("房屋求购收藏")) {
					Intent intentStore = new Intent(CollectHouseActivity.this.context,
							CollectHouseBuyActivity.class);
					CollectHouseActivity.this.startActivity(intentStore);
				} else if (CollectHouseActivity.this.data[position]
						.equals("小区")) {
					Intent intentStore = new Intent(CollectHouseActivity.this.context,
							CollectAreaActivity.class);
					CollectHouseActivity.this.startActivity(intentStore);
				} else if (CollectHouseActivity.this.data[position]
						.equals("店铺转让")) {
					Intent intentStore = new Intent(CollectHouseActivity.this.context,
							CollectShopTransferActivity.class);
					CollectHouseActivity.this.startActivity(intentStore);
				}
			}
		});

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows the array length, six entries.
			return CollectHouseActivity.this.data.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the label; the click handler reads data directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is a fresh item_collect_all inflation that shows only the label text.
			View view = LayoutInflater.from(CollectHouseActivity.this.context).inflate(
					R.layout.item_collect_all, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(CollectHouseActivity.this.data[position]);
			return view;
		}
	}
}
