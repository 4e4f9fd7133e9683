/*
 * Lists the merchants saved as favorites for the current city, showing name, phone, address and
 * first picture, and lets the user open them or remove them. onCreate loads data from
 * CollectBrowseDao. set() then prepares the shared ImageLoader and display options, wires the back
 * and delete-mode buttons, and picks between the list and the empty view. isDel is shared by the
 * header button and MyAdapter. flag is set when a merchant is opened and makes onStart reload the
 * list from the database when the user comes back.
 */
package com.zalteno.ccoocity.ui.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.zalteno.ccoocity.ui.merchant.MerchantInfoFragment;
import com.zalteno.ccoocity.ui.merchant.MymerchActivity;
import com.zalteno.ccoocity.ui.merchantinfo.mStoreInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

public class CollectStoreActivity extends BaseActivity{
	
	private CollectBrowseDao collDao;
	
	private TextView title;
	private TextView more;
	private ImageView back;
	private TextView emtry;
	private ListView listview;
	
	private boolean isDel = false;
	
	private MyAdapter adapter;
	private List<mStoreInfo> data;
	
	/**
	 * Placeholder rules for row pictures: bg_loading while an image loads, and ersouf_housing for
	 * an empty URI or a failed load.
	 */
	private DisplayImageOptions options;
	private Context context;
	private ImageLoader loader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_collect_jiaodian);
		
		context = this;
		back = (ImageView) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		more = (TextView) findViewById(R.id.tv_more);
		emtry = (TextView) findViewById(R.id.emtry);
		listview = (ListView) findViewById(R.id.listview);
		
		
		collDao = new CollectBrowseDao(this);
		adapter = new MyAdapter();
		
		data = collDao.storeFindAll(""+new PublicUtils(this).getCityId());
		
		set();
	}
	
	private void set(){
		
		loader = ImageLoader.getInstance();
		
		// ImageLoader is a process-wide singleton that must be initialised before displayImage is
		// used. init runs only the first time.
		if (!loader.isInited())
		{
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		
		options = ImageLoaderTools.getImageLoaderOptions().showImageOnLoading(R.drawable.bg_loading).showImageForEmptyUri(R.drawable.ersouf_housing).showImageOnFail(R.drawable.ersouf_housing)
				.build();
		
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		title.setText("商家收藏");
		
		more.setText("删除");
		// Flips isDel and switches the label between "删除" and "取消", then calls
		// notifyDataSetChanged so every row redraws with its delete control shown or hidden.
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDel) {
					isDel = false;
					more.setText("删除");
				}else {
					isDel = true;
					more.setText("取消");
				}
				
				adapter.notifyDataSetChanged();
			}
		});
		
		// With no favorites the list is hidden and the empty text is shown. The delete button
		// becomes INVISIBLE, so it keeps its place in the header.
		if (data.size() == 0) {
			listview.setVisibility(View.GONE);
			emtry.setVisibility(View.VISIBLE);
			more.setVisibility(View.INVISIBLE);
		}else {
			more.setVisibility(View.VISIBLE);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// Records that the user left for a merchant page, so onStart reloads the
					// favorites when this screen shows again.
					flag = true;
					
					Intent intentfw = new Intent(context, MymerchActivity.class);
					intentfw.putExtra("what", MymerchActivity.MERCHANTINFO);
					// Passes the store id under MerchantInfoFragment.ESFID, with
					// MymerchActivity.MERCHANTINFO under "what".
					intentfw.putExtra(MerchantInfoFragment.ESFID, data.get(position).getStoreId());
					startActivity(intentfw);
				}
			});
		}
	}
	
	/**
	 * Starts false, so the first onStart, which follows onCreate's own load, does not query a
	 * second time.
	 */
	private boolean flag = false;
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Once set, flag stays true, so every later onStart re-queries. The new list replaces
		// data, and the adapter shows it because it reads the field.
		if (flag) {
			data = collDao.storeFindAll(""+new PublicUtils(this).getCityId());
			
			if (data.size() == 0) {
				listview.setVisibility(View.GONE);
				emtry.setVisibility(View.VISIBLE);
				more.setVisibility(View.INVISIBLE);
			}else {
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
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup viewgroup) {
			
			ViewHolder holder = null;
			if (contentView == null) {
				
				holder = new ViewHolder();
				contentView = LayoutInflater.from(context).inflate(R.layout.privilige_store_itemcollect, null);
				holder.nameText = (TextView) contentView.findViewById(R.id.title);
				holder.mobileText = (TextView) contentView.findViewById(R.id.time);
				holder.addressText = (TextView) contentView.findViewById(R.id.address);
				holder.images = (ImageView) contentView.findViewById(R.id.image);
				holder.del = (TextView) contentView.findViewById(R.id.text_delete);
				
				contentView.setTag(holder);
				
			}else {
				
				holder = (ViewHolder) contentView.getTag();
			}
			
			mStoreInfo store = data.get(position);
			
			holder.nameText.setText(store.getStoreName());
			holder.mobileText.setText("电话:"+store.getTel());
			holder.addressText.setText("住址:"+store.getAddress());
			
			// The images string holds URLs joined by "|". The bar is escaped because split takes a
			// regex. Only the first URL is shown, for example "a.jpg|b.jpg" gives "a.jpg".
			String[] imgUrl = store.getImages().split("\\|");
			// An empty images string splits into a single empty entry, so this branch sets the
			// fallback picture directly instead of calling the loader.
			if (imgUrl[0].equals(""))
			{
				holder.images.setImageResource(R.drawable.ersouf_housing);
			}
			else
			{
				loader.displayImage(imgUrl[0], holder.images, options);
			}
			
			if (isDel) {
				holder.del.setVisibility(View.VISIBLE);
				holder.del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The store id is concatenated into a String for the DAO. The database row
						// is deleted first, then the same index is removed from data.
						collDao.storeDelOne(""+data.get(position).getStoreId());
						data.remove(position);
						adapter.notifyDataSetChanged();
						// After the last row is removed, only the delete button is hidden. The
						// list view stays visible with no rows.
						if (data.size() == 0) {
							more.setVisibility(View.INVISIBLE);
						}
						
					}
				});
				
			}else {
				holder.del.setVisibility(View.GONE);
			}
			
			return contentView;
		}
		
		class ViewHolder {
			TextView nameText;
			TextView mobileText;
			TextView addressText;
			ImageView images;
			TextView del;
		}
	}

}
