/*
 * Shows the life-service entries saved for the current city and lets the user open or remove them.
 * onCreate loads the saved list through CollectBrowseDao, then set() wires the title bar, image
 * loading and the list. MyAdapter renders rows from the shared data field. The isDel field,
 * flipped by the header button, decides whether rows offer deletion. The flag field marks that a
 * detail screen was opened, so that onStart reloads the list on return.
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
import com.zalteno.ccoocity.entity.LifeServiceJavaBean;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classlife.MymainActivity;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

/*
 * 生活服务收藏
 */
public class CollectLifeServiceActivity extends BaseActivity{
	private ImageView back;
	private TextView title,more,emtry;
	private ListView listview;
	
	/**
	 * When true, every row bound by MyAdapter shows its delete button; only the header button
	 * changes it.
	 */
	private boolean isDel = false;

	private Context context;
	/**
	 * Saved records for the current city, replaced as a whole by each re-query; the adapter, the
	 * item click handler and the delete handler all read this field.
	 */
	private List<LifeServiceJavaBean> data;

	private CollectBrowseDao collDao;
	private MyAdapter adapter;
	private ImageLoader loader;
	private DisplayImageOptions options;
	
	/**
	 * Set once an item is opened. It is still false during the first onStart after onCreate, so
	 * that pass does not query a second time.
	 */
	private boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_collect_always);
		context = CollectLifeServiceActivity.this;

		back = (ImageView) this.findViewById(R.id.btn_back);
		title = (TextView) this.findViewById(R.id.tv_title);
		more = (TextView) this.findViewById(R.id.tv_more);
		emtry = (TextView) this.findViewById(R.id.emtry);
		listview = (ListView) this.findViewById(R.id.listview);
		
		collDao = new CollectBrowseDao(CollectLifeServiceActivity.this);
		adapter = new MyAdapter();
		// Must run before set(), because set() branches on the size of this list; the city id is
		// turned into a string by concatenation for the DAO.
		data = collDao.lifeServiceFindAll(""+new PublicUtils(this).getCityId());

		set();
	}
	private void set(){
		
		// The loader is a process-wide singleton, so init runs only if no screen has initialised
		// it yet.
		loader = ImageLoader.getInstance();
		// 初始化图片加载
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(this));
		
		//显示图片的配置
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bg_loading)
		.showImageForEmptyUri(R.drawable.ersouf_housing)
		.showImageOnFail(R.drawable.ersouf_housing)
		.cacheInMemory().cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
		.build();
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CollectLifeServiceActivity.this.finish();
			}
		});
		title.setText("生活服务收藏");
		more.setText("删除");
		// Swaps between delete mode and normal mode, and swaps the label to match;
		// notifyDataSetChanged rebinds the visible rows so each delete button appears or hides.
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		
		// With nothing saved, the delete toggle is hidden and the empty message replaces the list;
		// the adapter and click listener are attached only when there are rows.
		if(data.size()==0){
			more.setVisibility(View.INVISIBLE);
			listview.setVisibility(View.GONE);
			emtry.setVisibility(View.VISIBLE);
		}else{
			more.setVisibility(View.VISIBLE);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					flag = true;
					Intent intent = new Intent(context,
							MymainActivity.class);
					intent.putExtra("what", MymainActivity.INFO);
					intent
							.putExtra("classID",Long.parseLong(data.get(position).getID()));
					intent
							.putExtra("leibieid",data.get(position).getLeibieID());
					startActivity(intent);
				}
	
			});
		}
			
	}
	/**
	 * On return from a detail screen the list is read again and the same empty or non-empty switch
	 * as in set() is applied.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if(flag){
			data = collDao.lifeServiceFindAll(""+new PublicUtils(this).getCityId());
			if(data.size()==0){
				more.setVisibility(View.INVISIBLE);
				listview.setVisibility(View.GONE);
				emtry.setVisibility(View.VISIBLE);
			}else{
				more.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows index the activity's data field directly, so the position itself serves as both
			// item and id.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_lifeservice_collect, null);
			LifeServiceJavaBean bean = data.get(position);
			
			ImageView image = (ImageView) view.findViewById(R.id.imageView_exchang_pic);
			TextView title = (TextView) view.findViewById(R.id.textView_exchang_title);
			TextView info = (TextView) view.findViewById(R.id.textView_exchang_idds);
			TextView mobile = (TextView) view.findViewById(R.id.textView_exxchang_price);
			TextView date = (TextView) view.findViewById(R.id.textView_exchang_time);
			TextView del = (TextView) view.findViewById(R.id.text_delete);
			
			title.setText(bean.getTitle());
			info.setText(bean.getInfo());
			mobile.setText("电话:"+bean.getMobile());
			date.setText(bean.getDate());
			// The image field can hold several URLs joined by "|", and only the first is shown:
			// "a.jpg|b.jpg" gives "a.jpg", and an empty field gives one empty string.
			String[] urls = bean.getImageUrl().split("\\|");
			loader.displayImage(urls[0], image, options);
			
			if(isDel){
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Deletes the record at the position captured when this row was bound,
						// then reloads the whole list so the rows match the database.
						collDao.lifeServiceDelOne(data.get(position).getID());
						data = collDao.lifeServiceFindAll(""+new PublicUtils(context).getCityId());
						if(data.size()==0){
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
			return view;
		}
		
	}
}
