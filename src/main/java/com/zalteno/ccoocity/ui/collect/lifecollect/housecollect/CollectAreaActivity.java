/*
 * Lists the housing estates saved for the current city and lets the user open one in
 * HousemainActivity or remove it. Rows come from CollectBrowseDao.houseAreaFindAll in onCreate,
 * before set() builds the image options, title bar and either the list or the empty text. The
 * title button toggles isDel and redraws the list so each row shows its delete button; deleting
 * goes through houseAreaDelOne and then reloads all rows for the city. Tapping a row sets flag,
 * and from then on onStart reloads the rows each time the screen comes back.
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
import com.zalteno.ccoocity.entity.HouseAreaBean;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.HousingInfoFragment;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

/**
 * 房地产--小区收藏
 *
 */
public class CollectAreaActivity extends BaseActivity {

	private ImageView back;
	private TextView title, more,emtry;
	private ListView listview;
	private CollectBrowseDao collDao;
	private List<HouseAreaBean> data;
	/**
	 * flag starts false and is set only by a row tap, which limits the reload in onStart to
	 * returns from the detail screen.
	 */
	private boolean isDel = false,flag=false;
	private MyAdapter adapter;
	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions options;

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
		collDao=new CollectBrowseDao(this);
		adapter=new MyAdapter();
		// data has to be filled before set() runs, since set() tests data.size() and getCount
		// returns it.
		data=collDao.houseAreaFindAll(new PublicUtils(this).getCityId()+"");
		set();
	}

	private void set() {
		/***********初始化图片框架设置*************************/
		loader=ImageLoader.getInstance();
		// Initialisation is skipped when another screen has already set up the shared loader.
		if(!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(this));
		// Images are decoded as RGB_565 at 2 bytes per pixel, half the memory of a 4-byte format,
		// and are cached both in memory and on disk.
		options=new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.showImageOnFail(R.drawable.ersouf_housing)
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();


		/***********标题设置*************************/
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("小区收藏");
		more.setText("删除");
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isDel) {
					isDel=false;
					more.setText("删除");
				}else{
					isDel=true;
					more.setText("取消");
				}
				adapter.notifyDataSetChanged();
			}
		});

		// With no saved estates the delete toggle is made invisible and the list removed, leaving
		// only the empty text.
		if(data.size()==0){//没有数据时给一段文字提示
			more.setVisibility(View.INVISIBLE);
			listview.setVisibility(View.GONE);
			emtry.setVisibility(View.VISIBLE);
		}else{
			more.setVisibility(View.VISIBLE);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					flag=true;
					Intent rentoutIntent = new Intent(context, HousemainActivity.class);
					// The "what" extra tells HousemainActivity which page to show; the estate ID
					// is parsed from its stored string and a non-numeric value throws
					// NumberFormatException.
					rentoutIntent.putExtra("what", HousemainActivity.HOUSINGINFO);
					rentoutIntent.putExtra(HousingInfoFragment.ESFID, Integer.parseInt(data.get(position).getID()));
					// The saved image URL goes along with the ID, so the detail page receives the
					// picture the list row shows.
					rentoutIntent.putExtra("imageUrl",data.get(position).getImageUrl());
					startActivity(rentoutIntent);
				}
			});
		}
	}

	private class MyAdapter extends BaseAdapter{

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The row uses the general housing list layout, whose third text field has no value
			// for an estate.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_housing_list,null);
			ImageView image = (ImageView) convertView.findViewById(R.id.imageView_exchang_pic);
			TextView title = (TextView) convertView.findViewById(R.id.textView_exchang_title);
			TextView address = (TextView) convertView.findViewById(R.id.textView_exchang_idds);
			TextView num = (TextView) convertView.findViewById(R.id.textView_exxchang_price);
			loader.displayImage(data.get(position).getImageUrl(), image, options);
			title.setText(data.get(position).getTitle());
			address.setText(data.get(position).getAddress());
			// INVISIBLE rather than GONE keeps the empty field's space, so estate rows keep the
			// same height as other rows of this layout.
			num.setVisibility(View.INVISIBLE);

			TextView del= (TextView) convertView.findViewById(R.id.text_delete);
			if(isDel) {
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The delete uses the position bound for this row, then the whole city
						// list is fetched again; for example, removing the second of three entries
						// leaves data with two rows before the redraw.
						collDao.houseAreaDelOne(data.get(position).getID() + "");
						data=collDao.houseAreaFindAll(new PublicUtils(context).getCityId()+"");
						// When the last entry is removed, the list and the toggle are hidden and
						// the empty text shown; otherwise the list is redrawn from the fresh data.
						if (data.size()==0){
							more.setVisibility(View.INVISIBLE);
							listview.setVisibility(View.GONE);
							emtry.setVisibility(View.VISIBLE);
						}else{
							more.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
					}
				});
			}else
				del.setVisibility(View.GONE);

			return convertView;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only after a row was opened is the city's list re-read, so the rows match the database
		// on return.
		if (flag){
			data=collDao.houseAreaFindAll(new PublicUtils(this).getCityId()+"");
			if (data.size()==0){
				more.setVisibility(View.INVISIBLE);
				listview.setVisibility(View.GONE);
				emtry.setVisibility(View.VISIBLE);
			}else{
				more.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
