/*
 * Lists the forum posts saved as favorites for the current city and user, and lets the user open
 * them or remove them. onCreate runs initTools first, which sets up the ImageLoader, display
 * options, DAO, adapter and the data query. It then runs initView, whose set() needs data and
 * adapter to pick between the list and the empty view. isDel is shared by the header button and
 * MyAdapter. flag is set when a post is opened and makes onStart reload from the database. A
 * delete re-queries the whole list after removing the database row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.info.TiebaListInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;

import java.util.List;

public class CollectTieBaActivity extends BaseActivity{
	
	private CollectBrowseDao collDao;
	
	private TextView title;
	private TextView more;
	private ImageView back;
	private TextView emtry;
	private ListView listview;
	
	private boolean isDel = false;
	
	private MyAdapter adapter;
	private List<TiebaListInfo> data;
	
	private DisplayImageOptions options;
	private Context context;
	private ImageLoader loader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collect_always);
		// The order matters: set(), reached through initView, reads data.size() and adapter, and
		// both are created in initTools.
		initTools();
		initView();
	}
	
	public void initTools()
	{
		context = this;
		// Shared singleton, initialised only once and before any displayImage call.
		loader = ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(this));
		
		options = ImageLoaderTools.getImageLoaderOptions()
				.showImageOnLoading(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.showImageOnFail(R.drawable.ersouf_housing).build();
		
		collDao = new CollectBrowseDao(this);
		adapter = new MyAdapter();
		// The query is keyed by the city id as a String and by utils.getUserID(), so favorites are
		// scoped per user as well as per city.
		data = collDao.tiebaFindAll(""+utils.getCityId(),utils.getUserID());
		
	}
	
	public void initView()
	{
		back = (ImageView) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		more = (TextView) findViewById(R.id.tv_more);
		emtry = (TextView) findViewById(R.id.emtry);
		listview = (ListView) findViewById(R.id.listview);
		set();
	}
	
	private void set()
	{
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		title.setText("贴吧收藏");
		
		more.setText("删除");
		// Flips isDel and switches the label between "删除" and "取消", then redraws every row so its
		// delete control appears or hides.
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
		// becomes INVISIBLE so the header keeps its spacing.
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
					
					// Records that a post was opened, so onStart re-queries the favorites when the
					// user returns.
					flag = true;
					
					Intent intent = new Intent(context, TiebaInformationActivity.class);
					// The post id is stored as a String, but it is passed under "ID" as an int. A
					// non-numeric id makes parseInt throw NumberFormatException.
					intent.putExtra("ID", Integer.parseInt(data.get(position).getId()));
					startActivity(intent);
					
				}
			});
		}
	}
	
	private boolean flag = false;
	
	@Override
	protected void onStart() {
		super.onStart();
		// Stays true after the first post is opened, so every later onStart re-queries with the
		// same city and user and refreshes the rows.
		if (flag) {
			data = collDao.tiebaFindAll(""+utils.getCityId(),utils.getUserID());

			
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
			
			// A new row is inflated on every call and contentView is not reused, so no ViewHolder
			// or tag is needed.
			View view = LayoutInflater.from(context).inflate(R.layout.tieba_list_item2, null);
			TiebaListInfo info = data.get(position);
			ImageView headImage = (ImageView) view.findViewById(R.id.head_imageview);
			TextView nameText = (TextView) view.findViewById(R.id.nick_textview);
			TextView laiziText = (TextView) view.findViewById(R.id.laizi_textview);
			TextView addressText = (TextView) view.findViewById(R.id.huati_textview);
			TextView dateText = (TextView) view.findViewById(R.id.time_textview);
			TextView titleText = (TextView) view.findViewById(R.id.content_textview);
			RelativeLayout imageLay = (RelativeLayout) view.findViewById(R.id.image_layout2);
			ImageView imageView1 = (ImageView) view.findViewById(R.id.image1);
			ImageView imageView2 = (ImageView) view.findViewById(R.id.image2);
			ImageView imageView3 = (ImageView) view.findViewById(R.id.image3);
			TextView addressText2 = (TextView) view.findViewById(R.id.location_textview);
			final TextView del = (TextView) view.findViewById(R.id.text_delete);	
			
			loader.displayImage(info.getUserFace(), headImage,
					options);
			nameText.setText(info.getTitle());
			// A null or empty address hides both laiziText and the address. INVISIBLE keeps their
			// space in the row.
			if (info.getAddress()==null||info.getAddress().equals(""))
			{
				laiziText.setVisibility(View.INVISIBLE);
				addressText.setVisibility(View.INVISIBLE);
			}
			else
			{
				laiziText.setVisibility(View.VISIBLE);
				addressText.setVisibility(View.VISIBLE);
				addressText.setText(info.getAddress());
			}
			dateText.setText(info.getCreateTime());
			titleText.setText(info.getDescription());
			// The picture strip is always hidden in this list. Only the head image is loaded,
			// through the shared options.
			imageLay.setVisibility(View.GONE);
			addressText2.setText(info.getAddress2());
			if (isDel) {
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Deletes by city, user and post id, then reloads the list rather than
						// removing by position, so data matches the database.
						collDao.tiebaDelOne(""+utils.getCityId(), utils.getUserID(), ""+data.get(position).getId());
						
						data = collDao.tiebaFindAll(""+utils.getCityId(),utils.getUserID());
						// When the last favorite is gone, the list is hidden and the empty text is
						// shown, the same as on a first load with no rows.
						if (data.size() == 0) {
							listview.setVisibility(View.GONE);
							emtry.setVisibility(View.VISIBLE);
							more.setVisibility(View.INVISIBLE);
						}else {
							adapter.notifyDataSetChanged();
							more.setVisibility(View.VISIBLE);
						}
						
					}
				});
				
			}else {
				del.setVisibility(View.GONE);
			}
			
			return view;
		}
	}
}
