/*
 * Shows a fixed menu of favourite categories and opens the matching favourites screen when one is
 * tapped. The data array drives both the rows that the adapter draws and the dispatch in the click
 * listener. That dispatch matches on the label text, not on the row position.
 */
package com.zalteno.ccoocity.ui.collect;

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

public class CollectAllActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private ListView listview;
	private String[] data = { "电话收藏", "商家收藏", "生活收藏", "城事收藏", "贴吧收藏",
			"论坛收藏" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collect_all);
		// The shared layout has a publish control that this screen does not use; INVISIBLE hides
		// it but keeps its space in the header.
		findViewById(R.id.publish).setVisibility(View.INVISIBLE);
		back = (ImageView) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		listview = (ListView) findViewById(R.id.listview);
		set();

	}

	/**
	 * Must run after onCreate has looked up the views, since it dereferences title, back and
	 * listview.
	 */
	private void set() {
		title.setText("收藏列表");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setAdapter(new MyAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The target screen is chosen by comparing label text, so renaming an entry in
				// data needs the same change here; otherwise tapping that row opens nothing.
				if (data[position].equals("团购收藏")) {

					Intent intentmCollect = new Intent(CollectAllActivity.this,
							CollectGroupBuyActivity.class);
					startActivity(intentmCollect);

				} else if (data[position].equals("电话收藏")) {

					startActivity(new Intent(CollectAllActivity.this,
							CollectPhoneActivity.class));

				} else if (data[position].equals("商家收藏")) {

					startActivity(new Intent(CollectAllActivity.this,
							CollectStoreActivity.class));

				} else if (data[position].equals("生活收藏")) {

					startActivity(new Intent(CollectAllActivity.this,
							CollectLifeActivity.class));

				} else if (data[position].equals("城事收藏")) {

					startActivity(new Intent(CollectAllActivity.this,
							CollectNewsActivity.class));

				} else if (data[position].equals("贴吧收藏")) {

					startActivity(new Intent(CollectAllActivity.this,
							CollectTieBaActivity.class));

				} else if (data[position].equals("论坛收藏")) {

					startActivity(new Intent(CollectAllActivity.this,
							CollectBbsActivity.class));

				}

			}
		});

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the label; the click listener reads data directly
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row with no parent on every call, then fills its single text view
			// from data at the same index.
			View view = LayoutInflater.from(CollectAllActivity.this).inflate(
					R.layout.item_collect_all, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(data[position]);
			return view;
		}

	}

}
