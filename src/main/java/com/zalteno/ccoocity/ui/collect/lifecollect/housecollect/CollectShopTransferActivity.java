/*
 * Lists the saved shop-transfer favourites for the current city and lets the user open one or
 * delete entries. onCreate binds the views and loads the list from the DAO. set() then configures
 * image loading and the header buttons, and shows either the list or the empty view. The header
 * button toggles isDel, and the adapter checks that flag on every redraw to show or hide each
 * row's delete button. Deleting a row or coming back from a detail screen reloads data, then
 * refreshes the views.
 */
package com.zalteno.ccoocity.ui.collect.lifecollect.housecollect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.entity.shopTransferBean;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.MakeoverInfoFragment;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

public class CollectShopTransferActivity extends BaseActivity{
	private Context context;
	private ImageView back;
	private TextView title, more,emtry;
	private ListView listview;
	private CollectBrowseDao collDao;
	/**
	 * Replaced on each reload rather than changed in place; the adapter reads this field on every
	 * call, so notifyDataSetChanged on the same adapter shows the new list.
	 */
	private List<shopTransferBean> data;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private MyAdapter adapter;
	private boolean isDel = false;
	/**
	 * Set once any entry is opened; from then on every onStart reloads the list, while the first
	 * onStart after onCreate skips the duplicate query.
	 */
	private boolean flag = false;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collect_always);

		context = this;
		back = (ImageView) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		more = (TextView) findViewById(R.id.tv_more);
		emtry=(TextView) findViewById(R.id.emtry);
		listview = (ListView) findViewById(R.id.listview);
		collDao = new CollectBrowseDao(this);
		adapter = new MyAdapter();
		// The query is keyed by the current city id, passed as a string.
		data = collDao.shopTransferFindAll(""
				+ new PublicUtils(this).getCityId());
		set();
	}
	private void set() {

		// 初始化UIL
		loader = ImageLoader.getInstance();
		// ImageLoader is a shared singleton, so it is initialised only when no earlier screen has
		// done it.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		// A stub shows while loading and a fallback image replaces empty or failed URLs. RGB_565
		// stores 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.showImageOnFail(R.drawable.ersouf_housing).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CollectShopTransferActivity.this.finish();
			}
		});

		title.setText("店铺转让收藏");

		more.setText("删除");

		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label names what the next tap will do. The redraw makes every visible row
				// add or drop its delete button.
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
		// With no favourites the delete toggle and list are hidden. The adapter and item listener
		// are attached only when data was non-empty at creation.
		if (data.size() == 0) {
			more.setVisibility(View.INVISIBLE);
			listview.setVisibility(View.GONE);
			emtry.setVisibility(View.VISIBLE);
		} else {
			more.setVisibility(View.VISIBLE);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

					flag = true;
					Intent rentoutIntent = new Intent(context,
							HousemainActivity.class);
    				rentoutIntent.putExtra("what",HousemainActivity.MAKEOVERINFO);
					// The stored ID is a string; a non-numeric ID makes Integer.parseInt throw
					// NumberFormatException here.
					rentoutIntent.putExtra(MakeoverInfoFragment.ESFID, Integer.parseInt(data.get(position).getID()));
					rentoutIntent.putExtra("imageUrl", data.get(position).getImageUrl());
					startActivity(rentoutIntent);
				}
			});
		}
	}
	@Override
	protected void onStart() {
		super.onStart();

		// Reload only after a detail screen has been opened, since the stored favourites may
		// differ on return.
		if (flag) {

			data = collDao.shopTransferFindAll(""
					+ new PublicUtils(this).getCityId());
			if (data.size() == 0) {
				more.setVisibility(View.INVISIBLE);
				listview.setVisibility(View.GONE);
				emtry.setVisibility(View.VISIBLE);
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
			// Returns the position itself, not the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView, so each row's
			// delete listener is bound to its own final position.
			View view = LayoutInflater.from(context).inflate(
					R.layout.collect_housesell_item, null);
			ImageView image = (ImageView) view
					.findViewById(R.id.imageView_exchang_pic);
			TextView title = (TextView) view
					.findViewById(R.id.textView_exchang_title);
			TextView info = (TextView) view
					.findViewById(R.id.textView_exchang_idds);
			TextView price = (TextView) view
					.findViewById(R.id.textView_exxchang_price);
			TextView time = (TextView) view
					.findViewById(R.id.textView_exchang_time);

			loader.displayImage(data.get(position).getImageUrl(), image,options);
			title.setText(data.get(position).getTitle());
			info.setVisibility(View.INVISIBLE);
			price.setText(data.get(position).getSalary());
			time.setText(data.get(position).getDate());

			final TextView del = (TextView) view.findViewById(R.id.text_delete);
			if (isDel) {
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Deletes by ID, then reloads the whole list from the DAO rather than
						// removing one element, so data and storage stay in step.
						collDao.shopTransferDelOne("" + data.get(position).getID());
						data = collDao.shopTransferFindAll(""
								+ new PublicUtils(context).getCityId());
						if (data.size() == 0) {
							more.setVisibility(View.INVISIBLE);
							listview.setVisibility(View.GONE);
							emtry.setVisibility(View.VISIBLE);
						} else {
							more.setVisibility(View.VISIBLE);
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
