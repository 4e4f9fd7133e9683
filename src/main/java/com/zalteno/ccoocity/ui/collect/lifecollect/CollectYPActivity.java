/*
 * Shows the yellow-page entries saved for the current city, read from CollectBrowseDao, and lets
 * the user open or delete each one. onCreate binds the views, loads the rows into data and then
 * calls set(), which prepares image loading and the title bar and shows either the list or the
 * empty text. The title button flips isDel, which MyAdapter reads to show a delete button on each
 * row. Opening an entry sets flag so that onStart reloads the rows when the user returns.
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
import com.zalteno.ccoocity.entity.YPCollectBean;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classify.YellowInfoActivity;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

/**
 * 黄页收藏
 *
 */
public class CollectYPActivity extends BaseActivity {

	private ImageView back;
	private TextView title, more,emtry;
	private ListView listview;
	private CollectBrowseDao collDao;
	private List<YPCollectBean> data;
	/**
	 * isDel is read by every getView call to decide on the delete button; flag records that a
	 * detail screen was opened, so onStart knows to reload.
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
		emtry = (TextView)findViewById(R.id.emtry);
		listview = (ListView) findViewById(R.id.listview);
		collDao=new CollectBrowseDao(this);
		adapter=new MyAdapter();
		// The rows must be loaded before set(), because set() chooses between list and empty text
		// from data.size() and the adapter reads data; the city id is turned into a string with
		// +"" so only that city's entries are returned.
		data=collDao.ypFindAll(new PublicUtils(this).getCityId()+"");
		set();
	}

	private void set() {
		/***********初始化图片框架设置*************************/
		loader=ImageLoader.getInstance();
		// The loader is a process-wide singleton, so it is initialised here only if no other
		// screen has done so.
		if(!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(this));
		// RGB_565 uses 2 bytes per pixel instead of 4, so a 200 by 200 thumbnail takes 80,000
		// bytes rather than 160,000; the stub and fallback drawables cover loading, empty and
		// failed URLs.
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
		title.setText("黄页收藏");
		more.setText("删除");
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap switches the mode and the label together, and notifyDataSetChanged
				// redraws every row so its delete button appears or goes away.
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
					Intent intentfw = new Intent(context, YellowInfoActivity.class);
					// The stored ID is a string parsed to an int here, so a non-numeric ID throws
					// NumberFormatException.
					intentfw.putExtra("ID", Integer.parseInt(data.get(position).getID()));
					intentfw.putExtra("mobile", data.get(position).getMobile());
					startActivity(intentfw);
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
			// A new row view is inflated on every call, so the visibility and listener set for one
			// row never carry over to another.
			convertView=LayoutInflater.from(context).inflate(R.layout.collect_ypitem,null);
			YPCollectBean info=data.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.imageView_exchang_pic);
			TextView title = (TextView) convertView.findViewById(R.id.textView_exchang_title);
			TextView mobile = (TextView) convertView.findViewById(R.id.textView_exchang_idds);
			TextView address = (TextView) convertView.findViewById(R.id.textView_exxchang_price);
			TextView del= (TextView) convertView.findViewById(R.id.text_delete);
			loader.displayImage(info.getImageUrl(), image, options);
			title.setText(info.getTitle());
			mobile.setText(info.getMobile());
			address.setText(info.getAddress());
			if(isDel) {
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position was captured when the row was bound; after the delete the list
						// is re-read from the DAO instead of edited in place, so data matches the
						// stored rows.
						collDao.ypDelOne(data.get(position).getID() + "");
						data=collDao.ypFindAll(new PublicUtils(context).getCityId()+"");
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
		// flag is still false on the first onStart after onCreate, so the rows are not queried
		// twice; after a detail screen has been opened, each later onStart re-reads the city's
		// rows.
		if (flag){
			data=collDao.ypFindAll(new PublicUtils(this).getCityId()+"");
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
