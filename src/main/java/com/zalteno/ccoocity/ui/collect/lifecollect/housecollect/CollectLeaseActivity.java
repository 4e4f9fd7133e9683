/*
 * Lists the current city's saved wanted-to-rent posts from the local collection store, showing
 * title, salary and date per row, with a delete mode and a tap-through to the house detail screen.
 * onCreate loads the list and calls set(), which wires the header buttons and binds the adapter
 * only when entries exist. The adapter always reads the shared data field, so reloads and
 * deletions reassign it and notify the adapter. isDel toggles each row's delete control, and flag
 * makes onStart re-query after a detail screen has been opened.
 */
package com.zalteno.ccoocity.ui.collect.lifecollect.housecollect;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.entity.HouseLeaseBean;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.MagdebrugInfoFragment;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

public class CollectLeaseActivity extends BaseActivity {

	private Context context;
	
	private ImageView back;
	private TextView title,emtry;
	private TextView more; 
	private ListView listview;
	
	private CollectBrowseDao collDao;
	private MyAdapter adapter;
	private ImageLoader loader;// ImageLoader
	
	/**
	 * Reassigned whole by every store query and indexed by position from the listener and adapter.
	 */
	private List<HouseLeaseBean> data;
	private boolean isDel = false;
	/**
	 * Stays true after the first tap on an entry, so every later onStart reloads.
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
		// Only posts stored under the current city id, as a string, are loaded; set() branches on
		// this list's size.
		data = collDao.houseLeaseFindAll(new PublicUtils(this).getCityId()+"");
		
		set();
	}
	
	//初始化事件
	private void set(){
		loader = ImageLoader.getInstance();
		// Initialises the process-wide loader only if no other screen has done so.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CollectLeaseActivity.this.finish();
			}
		});
		
		title.setText("房屋求租收藏");
		more.setText("删除");
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles delete mode and the button label; the refresh makes visible rows
				// re-check isDel.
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
			// An empty store hides the list and shows the empty view; INVISIBLE keeps the header
			// button's space while blocking delete mode.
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
					Intent rentoutIntent = new Intent(context, HousemainActivity.class);
					rentoutIntent.putExtra("what", HousemainActivity.MAGDEBRUGINFO);
					// Only the parsed id is passed, under MagdebrugInfoFragment's key with
					// MAGDEBRUGINFO; a non-numeric id throws NumberFormatException.
					rentoutIntent.putExtra(MagdebrugInfoFragment.ESFID, Integer.parseInt(data.get(position).getID()));
					startActivity(rentoutIntent);
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		//从详情页返回后重置列表
		if(flag){
			data = collDao.houseLeaseFindAll(new PublicUtils(this).getCityId()+"");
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
			// Reads data when called, so a reassigned list shows its new size after the next
			// refresh.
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
			// A fresh row per call means no listener or delete visibility carries over from
			// another position.
			convertView = LayoutInflater.from(context).inflate(R.layout.collect_lease_item, null);
			
			TextView title = (TextView)convertView.findViewById(R.id.textView_magdebrug_title);
			TextView salary = (TextView)convertView.findViewById(R.id.textView_magdebrug_price);
			TextView date = (TextView)convertView.findViewById(R.id.textView_magdebrug_time);
			title.setText(data.get(position).getTitle());
			salary.setText(data.get(position).getSalary());
			date.setText(data.get(position).getDate());
			
			TextView del = (TextView)convertView.findViewById(R.id.text_delete);
			if(isDel){
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Deletes by id, then reloads the city's posts; if none remain the empty
						// view replaces the list, otherwise rows are rebuilt with new positions.
						collDao.houseLeaseDelOne(data.get(position).getID()+"");
						data = collDao.houseLeaseFindAll(new PublicUtils(context).getCityId()+"");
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
