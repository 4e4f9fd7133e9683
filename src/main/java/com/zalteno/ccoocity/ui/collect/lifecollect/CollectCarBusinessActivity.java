/*
 * Shows the vehicle listings the user has saved for the current city, read from CollectBrowseDao
 * using the city id from PublicUtils, and lets the user open or remove them. onCreate loads the
 * list, and set then wires the views. MyAdapter renders each saved entry and, while the delete
 * mode isDel is on, shows a delete button on each row. Deleting an entry re-queries the DAO and
 * replaces the shared data list, and so does coming back after a detail screen has been opened;
 * either path then refreshes the adapter or switches to the empty-state view.
 */
package com.zalteno.ccoocity.ui.collect.lifecollect;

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
import com.zalteno.ccoocity.entity.CarBusinessJavaBean;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.vehicle.MymainActivity;
import com.zalteno.ccoocity.ui.vehicle.UsedCarInfoFragment;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

public class CollectCarBusinessActivity extends BaseActivity {
	private TextView title;
	private ImageView back;
	private Context context;
	private ListView listview;
	/**
	 * Replaced as a whole on each reload rather than edited in place. MyAdapter reads it through
	 * the outer instance, so calling notifyDataSetChanged after the reassignment is enough for the
	 * rows to pick up the new list.
	 */
	private List<CarBusinessJavaBean> data;
	private MyAdapter adapter;
	private CollectBrowseDao collDao;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private TextView emtry;
	// 删除TextView
	private TextView more;
	/**
	 * When true, every row built by getView shows its delete button; the tv_more label toggles it.
	 */
	private boolean isDel = false;
	/**
	 * Set when an item is opened and never cleared, so once it is true every later onStart
	 * re-queries the list.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collect_always);
		this.context = this;
		this.back = (ImageView) this.findViewById(R.id.btn_back);
		this.title = (TextView) this.findViewById(R.id.tv_title);
		this.more = (TextView) this.findViewById(R.id.tv_more);
		this.emtry = (TextView) this.findViewById(R.id.emtry);
		this.listview = (ListView) this.findViewById(R.id.listview);
		this.collDao = new CollectBrowseDao(this);
		this.adapter = new MyAdapter();
		// The list must be loaded before set(), because set reads data.size() to choose between
		// the list and the empty view.
		this.data = this.collDao.carBusinessFindAll(""
				+ (new PublicUtils(this)).getCityId());
		this.set();
	}

	private void set() {
		this.loader = ImageLoader.getInstance();
		// ImageLoader is a shared singleton, so it is initialized only on first use and other
		// screens reuse the same instance.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		// Rows show bg_loading while an image loads and ersouf_housing when the URL is empty or
		// loading fails. Images are cached in memory and on disc and decoded as RGB_565, which
		// uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.showImageOnFail(R.drawable.ersouf_housing).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		this.back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CollectCarBusinessActivity.this.finish();
			}
		});
		this.title.setText("车辆买卖收藏");
		this.more.setText("删除");
		// 删除
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips delete mode and swaps the label between delete and cancel.
				// notifyDataSetChanged makes getView rebuild each visible row, so the delete
				// buttons appear or hide.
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
		// With no saved entries, the adapter and the item listener are never attached and the
		// delete toggle is hidden.
		if (this.data.size() == 0) {
			this.more.setVisibility(View.INVISIBLE);
			this.listview.setVisibility(View.GONE);
			this.emtry.setVisibility(View.VISIBLE);
		} else {
			this.more.setVisibility(View.VISIBLE);
			this.listview.setAdapter(adapter);
			this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CollectCarBusinessActivity.this.flag = true;
					Intent carIntent = new Intent(context,
							MymainActivity.class);
					carIntent.putExtra("what", MymainActivity.USEDCARINFO);
					// The category id and the listing ID are stored as strings and parsed here;
					// Integer.parseInt throws NumberFormatException on non-numeric text.
					carIntent.putExtra("leibieid",
							Integer.parseInt(data.get(position).getLeibieID()));
					carIntent.putExtra(UsedCarInfoFragment.ESFID,
							Integer.parseInt(data.get(position).getID()));
					CollectCarBusinessActivity.this.startActivity(carIntent);
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 打开过详情后重新加载收藏
		if (flag) {
			// Runs only after an item has been opened; the first onStart after onCreate skips it
			// because flag is still false.
			this.data = this.collDao.carBusinessFindAll(""
					+ (new PublicUtils(this)).getCityId());
			if (this.data.size() == 0) {
				this.more.setVisibility(View.INVISIBLE);
				this.listview.setVisibility(View.GONE);
				this.emtry.setVisibility(View.VISIBLE);
			} else {
				this.more.setVisibility(View.VISIBLE);
				this.adapter.notifyDataSetChanged();
			}
		}

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return CollectCarBusinessActivity.this.data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean; the rest of the code uses
			// data.get(position) instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new carbusiness_item row is inflated on every call and filled from the bean at
			// this position.
			View view = LayoutInflater.from(CollectCarBusinessActivity.this.context).inflate(
					R.layout.carbusiness_item, null);
			CarBusinessJavaBean info = CollectCarBusinessActivity.this.data.get(position);
			ImageView image = (ImageView) view
					.findViewById(R.id.imageView_exchang_pic);
			TextView titleText = (TextView) view
					.findViewById(R.id.textView_exchang_title);
			TextView infoText = (TextView) view
					.findViewById(R.id.textView_exchang_idds);
			TextView priceText = (TextView) view
					.findViewById(R.id.textView_exxchang_price);
			TextView dateText = (TextView) view
					.findViewById(R.id.textView_exchang_time);
			TextView del = (TextView) view.findViewById(R.id.text_delete);
			titleText.setText(info.getTitle());
			// Maps category ids 1 through 10 to a label; any other value leaves infoText with the
			// layout's own text.
			switch (Integer.parseInt(info.getLeibieID())) {
			case 1:
				infoText.setText("类别:二手汽车");
				break;
			case 2:
				infoText.setText("类别:摩托车");
				break;
			case 3:
				infoText.setText("类别:电动车");
				break;
			case 4:
				infoText.setText("类别:自行车");
				break;
			case 5:
				infoText.setText("类别:三轮车");
				break;
			case 6:
				infoText.setText("类别:配件/其他");
				break;
			case 7:
				infoText.setText("类别:汽车租赁");
				break;
			case 8:
				infoText.setText("类别:拼车/顺风车");
				break;
			case 9:
				infoText.setText("类别:货车/工程车");
				break;
			case 10:
				infoText.setText("类别:拖拉机/收割机");
				break;
			}
			priceText.setText(info.getPrice());
			dateText.setText(info.getDate());
			// getImageUrl holds pipe-separated URLs, and only the first is shown: "a.jpg|b.jpg"
			// splits into two parts and arr[0] is "a.jpg". The pipe is escaped because split takes
			// a regular expression.
			String[] arr = info.getImageUrl().split("\\|");
			loader.displayImage(arr[0], image, options);
			// 删除
			if (isDel == true) {
				del.setVisibility(View.VISIBLE);
				// position is captured as final, so the click deletes the entry that was at this
				// index when the row was built.
				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes by the entry's ID, then reloads the whole list for the current
						// city instead of removing the item locally.
						collDao.carBusinessDelOne(""
								+ data.get(position).getID());
						data = collDao
								.carBusinessFindAll(""
										+ (new PublicUtils(context))
												.getCityId());
						// Removing the last entry switches to the empty view and hides the toggle;
						// otherwise the adapter is refreshed against the new list.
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
