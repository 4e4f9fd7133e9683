/*
 * Shows the second-hand listings saved for the current city and lets the user open or remove them.
 * onCreate reads the list through CollectBrowseDao, then set() prepares image loading, the header
 * and the list. MyAdapter binds rows from the shared data field. The isDel field, toggled by the
 * header button, decides whether rows offer deletion. A delete writes to the store and reloads the
 * whole list. The flag field makes onStart reload after a detail screen has been visited.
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
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.used.UsedGoodInformationActivity;
import com.zalteno.ccoocity.unity.UsedGoodInformationInfo;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

/*
 * 二手信息收藏
 */
public class CollectSecondInformationActivity extends BaseActivity{
	private ImageView back;
	private TextView title,more,emtry;
	private ListView listview;
	
	/**
	 * Read by getView on every rebind to show or hide each row's delete button.
	 */
	private boolean isDel = false;

	private Context context;
	/**
	 * Saved listings for the current city. Each reload replaces the field as a whole; the adapter,
	 * item click handler and delete handler all read it.
	 */
	private List<UsedGoodInformationInfo> data;

	private CollectBrowseDao collDao;
	private MyAdapter adapter;
	private DisplayImageOptions options;
	private ImageLoader loader;
	
	/**
	 * Set by an item click; onStart reloads only when it is true, which skips the first start
	 * right after onCreate.
	 */
	private boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_collect_always);
		context = CollectSecondInformationActivity.this;

		back = (ImageView) this.findViewById(R.id.btn_back);
		title = (TextView) this.findViewById(R.id.tv_title);
		more = (TextView) this.findViewById(R.id.tv_more);
		emtry = (TextView) this.findViewById(R.id.emtry);
		listview = (ListView) this.findViewById(R.id.listview);
		
		collDao = new CollectBrowseDao(CollectSecondInformationActivity.this);
		adapter = new MyAdapter();
		// Has to be filled before set(), which checks its size; the city id becomes a string
		// through concatenation.
		data = collDao.secondInfoFindAll(""+new PublicUtils(this).getCityId());

		set();
	}
	private void set(){
		// The loader is a singleton shared across screens, so it is initialised only once.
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
				CollectSecondInformationActivity.this.finish();
			}
		});
		title.setText("二手信息收藏");
		more.setText("删除");
		// Toggles delete mode, changes the label between delete and cancel, and rebinds the rows
		// so their delete buttons follow.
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
		
		// With no saved listings, the empty message replaces the list and the delete toggle is
		// hidden; the adapter and click handler are attached only when rows exist.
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
							UsedGoodInformationActivity.class);
					intent
							.putExtra("ID",data.get(position).getEsID());
					// The detail screen receives both the listing ID and the seller field of the
					// clicked record.
					intent.putExtra("seller", data.get(position).getSeller());
					startActivity(intent);
				}
	
			});
		}
			
	}
	/**
	 * After a detail screen closes, reloads the saved listings and reapplies the empty or
	 * non-empty layout.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if(flag){
			data = collDao.secondInfoFindAll(""+new PublicUtils(this).getCityId());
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
			// Rows index the data field directly, so the position serves as both item and id.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_used_goodscollect, null);
			UsedGoodInformationInfo bean = data.get(position);
			
			ImageView image = (ImageView) view.findViewById(R.id.image);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView type = (TextView) view.findViewById(R.id.type);
			TextView price = (TextView) view.findViewById(R.id.price);
			TextView time = (TextView) view.findViewById(R.id.time);
			TextView del = (TextView) view.findViewById(R.id.text_delete);
			
			title.setText(bean.getTitle());
			type.setText(bean.getSeller());
			price.setText(bean.getPrice());
			time.setText(bean.getUptime());
			// Images are joined by "|" and only the first is shown. An empty field splits into one
			// empty string, so the placeholder is set directly and the loader is skipped.
			String[] urls = bean.getImages().split("\\|");
			if(urls[0].equals("")){
				image.setImageResource(R.drawable.ersouf_housing);
			}else{
				loader.displayImage(urls[0], image, options);
			}
			
			if(isDel){
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Deletes the listing whose ID belongs to the position captured at bind
						// time, then reloads the full list so the rows follow the database.
						collDao.secondInfoDelOne(""+data.get(position).getEsID());
						data = collDao.secondInfoFindAll(""+new PublicUtils(context).getCityId());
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
