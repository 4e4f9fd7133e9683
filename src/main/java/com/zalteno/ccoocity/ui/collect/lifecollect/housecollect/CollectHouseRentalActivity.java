/*
 * Shows the current city's saved house-rental listings from the local collection store, lets the
 * user delete entries, and opens a tapped entry in the house detail screen. onCreate loads the
 * list and calls set(), which configures image loading, wires the buttons, and either binds the
 * adapter or shows the empty view. The adapter reads the shared data field on every call, so a
 * reload or deletion reaches the screen by replacing that field and calling notifyDataSetChanged.
 * isDel decides whether rows show their delete control, and flag makes onStart re-query once a
 * detail screen has been opened.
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
import com.zalteno.ccoocity.entity.HouseSellBean;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.SellInfoFragment;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

public class CollectHouseRentalActivity extends BaseActivity {

	private Context context;
	
	private ImageView back;
	private TextView title,emtry;
	private TextView more; 
	private ListView listview;
	
	private CollectBrowseDao collDao;
	private MyAdapter adapter;
	private ImageLoader loader;// ImageLoader
	private DisplayImageOptions options; // DisplayImageOptions 是用于设置图片显示的类
	
	/**
	 * Rows of the list; each re-query replaces this whole list rather than editing it, and both
	 * the click handler and the adapter read it by position.
	 */
	private List<HouseSellBean> data;
	/**
	 * True while delete mode is on; each row checks it when bound.
	 */
	private boolean isDel = false;
	/**
	 * Set when any entry is opened and never cleared here, so from then on every onStart reloads
	 * the list from the store.
	 */
	private boolean flag = false;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collect_always); 
		context = this;
		
		back = (ImageView)findViewById(R.id.btn_back);
		title = (TextView)findViewById(R.id.tv_title);
		more = (TextView)findViewById(R.id.tv_more);
		emtry = (TextView)findViewById(R.id.emtry);
		listview = (ListView)findViewById(R.id.listview);
		
		collDao = new CollectBrowseDao(this);
		adapter = new MyAdapter();
		// The city id becomes a string by concatenation, so only entries saved under the current
		// city are loaded; set() must run after this because it branches on the size of data.
		data = collDao.houseRentalFindAll(new PublicUtils(this).getCityId()+"");
		
		set();
	}
	
	//初始化事件
	private void set(){
		loader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so it is configured only by whichever screen
		// reaches it first.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ersouf_housing) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ersouf_housing) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory() // 设置下载的图片是否缓存在内存中
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CollectHouseRentalActivity.this.finish();
			}
		});
		
		title.setText("房屋出租收藏");
		more.setText("删除");
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flips delete mode and the button label, then refreshes so every visible row
				// re-reads isDel.
				if(isDel){
					isDel = false;
					more.setText("删除");
				}else{
					isDel = true;
					more.setText("取消");
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		//判断信息多少
		if (data.size() == 0) {
			// INVISIBLE hides the button but keeps its space in the header, so delete mode cannot
			// be entered with nothing to delete.
			more.setVisibility(View.INVISIBLE);
			listview.setVisibility(View.GONE);
			emtry.setVisibility(View.VISIBLE);
		}else{
			more.setVisibility(View.VISIBLE);
			
			//显示列表
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
					flag = true;
					Intent sellIntent = new Intent(context, HousemainActivity.class);
					sellIntent.putExtra("what", HousemainActivity.RENTOUTINFO);
					// The id is parsed to an int, so a non-numeric id throws NumberFormatException
					// here; the remaining fields go along as extras.
					sellIntent.putExtra(SellInfoFragment.ESFID, Integer.parseInt(data.get(position).getID()));
					sellIntent.putExtra("imageUrl", data.get(position).getImageUrl());
					sellIntent.putExtra("title", data.get(position).getTitle());
					sellIntent.putExtra("info", data.get(position).getInfo());
					sellIntent.putExtra("date", data.get(position).getDate());
					startActivity(sellIntent);
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		//从详情页返回后重置列表
		if(flag){
			data = collDao.houseRentalFindAll(new PublicUtils(this).getCityId()+"");
			if (data.size() == 0) {
				more.setVisibility(View.INVISIBLE);
				listview.setVisibility(View.GONE);
				emtry.setVisibility(View.VISIBLE);
			}else{
				more.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 列表
	 */
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Reads the field at call time, so after data is reassigned the next refresh reports
			// the new count.
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean; callers index data directly.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row instead of reusing convertView, so a row never keeps a
			// listener or delete visibility from an earlier position.
			convertView = LayoutInflater.from(context).inflate(R.layout.collect_housesell_item, null);
			ImageView image = (ImageView)convertView.findViewById(R.id.imageView_exchang_pic);
			TextView title = (TextView)convertView.findViewById(R.id.textView_exchang_title);
			TextView info = (TextView)convertView.findViewById(R.id.textView_exchang_idds);
			TextView date = (TextView)convertView.findViewById(R.id.textView_exchang_time);
			loader.displayImage(data.get(position).getImageUrl(), image, options);
			title.setText(data.get(position).getTitle());
			info.setText(data.get(position).getInfo());
			date.setText(data.get(position).getDate());
			
			TextView del = (TextView)convertView.findViewById(R.id.text_delete);
			if(isDel){
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Deletes by id, then reloads the whole list so the rows rebuilt by
						// notifyDataSetChanged get fresh positions; removing the last entry hides
						// the list and shows the empty view instead.
						collDao.houseRentalDelOne(data.get(position).getID()+"");
						data = collDao.houseRentalFindAll(new PublicUtils(context).getCityId()+"");
						if (data.size() == 0) {
							more.setVisibility(View.INVISIBLE);
							listview.setVisibility(View.GONE);
							emtry.setVisibility(View.VISIBLE);
						}else{
							more.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
					}
				});
			}else{
				del.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
