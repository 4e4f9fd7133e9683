/*
 * Lists the forum posts that the current user has saved for the current city, read from
 * CollectBrowseDao, and lets the user open or remove them. initTools must run before initView,
 * because initView reads the loaded data list and attaches the adapter. A header button toggles
 * isDel, which makes each row show a delete control; deleting calls bbsDelOne and then reloads the
 * whole list. Opening a post sets flag, so that onStart reloads the list on the way back, in case
 * the saved state changed on the post screen.
 */
package com.zalteno.ccoocity.ui.collect;

import android.annotation.SuppressLint;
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
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;

import java.util.List;

public class CollectBbsActivity extends BaseActivity {
	
	private ImageView back;
	private TextView title;
	private ListView listview;
	private TextView emtry;
	private MyAdapter adapter;
	private Context context;
	private ImageLoader loader;
	private List<BbsTieListInfo> data;
	private DisplayImageOptions options;
	private TextView more;
	/**
	 * Delete mode. getView reads it on each redraw, so a toggle only shows after
	 * notifyDataSetChanged.
	 */
	private boolean isDel = false;
	/**
	 * Set once a post is opened and never cleared, so every later onStart reloads from the
	 * database. It is still false for the first onStart, which runs after initTools has already
	 * loaded the list.
	 */
	private boolean flag = false;
	private CollectBrowseDao collDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collect_always);
		initTools();
		initView();
			
	}
	
	public void initTools()
	{
		context = this;
		loader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton; init runs with the default configuration only
		// when no earlier caller has configured it.
		if(!loader.isInited())
		{
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.showImageOnFail(R.drawable.ersouf_housing).cacheInMemory().cacheOnDisc().
				bitmapConfig(Bitmap.Config.RGB_565).build();
		collDao = new CollectBrowseDao(this);
		adapter = new MyAdapter();
		// The city ID becomes a String by concatenation. Every later reload and delete uses the
		// same city and user pair, taken fresh from utils each time.
		data = collDao.bbsFindAll(utils.getCityId() + "", utils.getUserID());		
	}
	
	public void initView()
	{
		back = (ImageView) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		more = (TextView) findViewById(R.id.tv_more);
		emtry = (TextView) findViewById(R.id.emtry);
		listview = (ListView) findViewById(R.id.listview);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CollectBbsActivity.this.finish();
			}
		});
		title.setText("论坛收藏");
		more.setText("删除");
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(isDel)
				{
					isDel = false;
					more.setText("删除");
				}else
				{
					isDel = true;
					more.setText("取消");
				}
				adapter.notifyDataSetChanged();
			}
		});
		// With no saved posts, the adapter and item listener are never attached and the delete
		// toggle is hidden, so the empty label is the only content.
		if(data.size()==0)
		{
			listview.setVisibility(View.GONE);
			emtry.setVisibility(View.VISIBLE);
			more.setVisibility(View.INVISIBLE);
		}else
		{
			more.setVisibility(View.VISIBLE);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					flag = true ;
					Intent intent = new Intent(context,BbsTieInformation.class);
					// The stored ID is text; a non-numeric value makes parseInt throw
					// NumberFormatException here, before the post screen starts.
					intent.putExtra("id", Integer.parseInt(data.get(position).getID()));
					startActivity(intent);
				}
			});
		}		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reassigning data is enough for the adapter, because getCount and getView read the field
		// on every call rather than a list they captured earlier.
		if(flag)
		{
			data = collDao.bbsFindAll(utils.getCityId() + "", utils.getUserID());
			if(data.size()==0)
			{
				listview.setVisibility(View.GONE);
				emtry.setVisibility(View.VISIBLE);
				more.setVisibility(View.INVISIBLE);
			}else
			{
				more.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private class MyAdapter extends BaseAdapter
	{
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

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.bbs_list_item2, null);
			BbsTieListInfo info = data.get(position);
			ImageView headImage = (ImageView) view.findViewById(R.id.head_imageview);
			TextView nameText = (TextView) view.findViewById(R.id.nick_textview);
			TextView dateText = (TextView) view.findViewById(R.id.time_textview);
			TextView titleText = (TextView) view.findViewById(R.id.title_textview);
			TextView infoText = (TextView) view.findViewById(R.id.content_textview);
			TextView zanText = (TextView) view.findViewById(R.id.zan_textview);
			TextView replyText = (TextView) view.findViewById(R.id.reply_textview);
			TextView del = (TextView) view.findViewById(R.id.text_delete);
			// Starts an asynchronous avatar load into this row through the shared loader. Each
			// redraw inflates a new row, so each redraw also makes a new request.
			loader.displayImage(info.getHeadUrl(), headImage);
			nameText.setText(info.getName());
			dateText.setText(info.getDate());
			titleText.setText(info.getTitle());
			infoText.setText(info.getInfo());
			zanText.setText(info.getReadNum());
			replyText.setText(info.getDiscussNum());
			if(isDel)
			{
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Deletes by city, user and the post's ID, then re-queries instead of
						// removing the row locally, so the list matches what is stored. If the
						// list becomes empty, the list view and the toggle are hidden while isDel
						// keeps its value.
						collDao.bbsDelOne(utils.getCityId() + "", utils.getUserID(), data.get(position).getID() + "");
						data = collDao.bbsFindAll(utils.getCityId() + "", utils.getUserID());
						if(data.size()==0)
						{
							listview.setVisibility(View.GONE);
							emtry.setVisibility(View.VISIBLE);
							more.setVisibility(View.INVISIBLE);
						}else
						{
							adapter.notifyDataSetChanged();
							more.setVisibility(View.VISIBLE);
						}
					}
				});
			}else
			{
				// Outside delete mode, the control is removed from the layout and gets no
				// listener.
				del.setVisibility(View.GONE);
			}			
			return view;
		}
	}
}
