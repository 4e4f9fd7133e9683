/*
 * Lists the current city's saved houses-for-sale from the local collection store, with a delete
 * mode and a tap-through to the house detail screen. onCreate queries the store and calls set(),
 * which prepares the image loader, wires the header buttons, and binds the adapter only when
 * entries exist. Every reload reassigns the shared data field, then notifies the adapter, whose
 * methods always read that field. isDel, toggled from the header, controls each row's delete
 * control, and flag marks that a detail screen was opened so onStart re-queries on return.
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

public class CollectHouseSellActivity extends BaseActivity {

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
	 * Replaced wholesale by every query; read by position in the click listener and adapter.
	 */
	private List<HouseSellBean> data;
	private boolean isDel = false;
	/**
	 * Once set by a tap it stays true, so each later onStart refreshes from the store.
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
		// Loads only entries stored under the current city id, passed as a string; set() depends
		// on this list being loaded first.
		data = collDao.houseSellFindAll(new PublicUtils(this).getCityId()+"");
		
		set();
	}
	
	//初始化事件
	private void set(){
		loader = ImageLoader.getInstance();
		// Guards the shared singleton so only the first screen to get here initialises it with
		// default settings.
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
				CollectHouseSellActivity.this.finish();
			}
		});
		
		title.setText("房屋出售收藏");
		more.setText("删除");
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switches delete mode and swaps the label between delete and cancel; the refresh
				// makes every visible row show or hide its delete control.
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
			// When nothing is saved the list is hidden and the empty view shown; INVISIBLE keeps
			// the header button's space while preventing delete mode.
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
					// Marks that the list must be reloaded when this screen starts again.
					flag = true;
					Intent sellIntent = new Intent(context, HousemainActivity.class);
					sellIntent.putExtra("what", HousemainActivity.SELLINFO);
					// A non-numeric id makes Integer.parseInt throw; SELLINFO tells the detail
					// screen which kind of listing to show.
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
			// Skipped on the first start because flag begins false.
			data = collDao.houseSellFindAll(new PublicUtils(this).getCityId()+"");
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
			// The count comes from the current data field, so it reflects the latest reassignment.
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
			// Inflates a new row every time rather than recycling convertView, so delete
			// visibility and listeners always match the current position and isDel.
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
						// Removes the row's entry by id and re-queries the city's list; an empty
						// result switches to the empty view, otherwise the adapter redraws with
						// renumbered positions.
						collDao.houseSellDelOne(data.get(position).getID()+"");
						data = collDao.houseSellFindAll(new PublicUtils(context).getCityId()+"");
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
