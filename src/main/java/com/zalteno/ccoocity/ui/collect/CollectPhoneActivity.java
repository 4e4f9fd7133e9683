/*
 * Shows the phone entries saved as favorites for the current city and lets the user open them or
 * remove them. onCreate loads the list from CollectBrowseDao before set() wires the buttons, so
 * the check that picks between the list and the empty view has data to test. The isDel flag is
 * shared by the header button and MyAdapter, and toggling it redraws every row to show or hide its
 * delete control. A delete removes the row from the database and from data together. Returning
 * from the detail screen with result code 124 reloads data from the database.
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

import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.phonebook.PhoneBookInformation;
import com.zalteno.ccoocity.unity.LifeTelInformationInfo;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

public class CollectPhoneActivity extends BaseActivity{
	
	private CollectBrowseDao collDao;
	
	private TextView title;
	private TextView more;
	private ImageView back;
	private TextView emtry;
	private ListView listview;
	
	/**
	 * When true, each row shows its delete control. The header button toggles it.
	 */
	private boolean isDel = false;
	
	private MyAdapter adapter;
	/**
	 * Rows for the adapter. A reload replaces the whole list, and MyAdapter reads this field on
	 * every call, so it always sees the current list.
	 */
	private List<LifeTelInformationInfo> data;
	
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_collectphone);
		context = this;
		
		back = (ImageView) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		more = (TextView) findViewById(R.id.tv_more);
		emtry = (TextView) findViewById(R.id.emtry);
		listview = (ListView) findViewById(R.id.listview);
		
		
		collDao = new CollectBrowseDao(this);
		adapter = new MyAdapter();
		// The city id is concatenated into a String, for example 12 becomes "12", because the DAO
		// query takes a String.
		data = collDao.phoneFindAll(""+new PublicUtils(this).getCityId());
		
		set();
	}
	
	private void set(){
		
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		title.setText("电话收藏");
		
		more.setText("删除");
		// Flips between delete mode, labelled "取消", and normal mode, labelled "删除".
		// notifyDataSetChanged makes getView run again so every row picks up the new isDel.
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
		
		// With no favorites the list is hidden and the empty text is shown. The delete button is
		// made INVISIBLE rather than GONE, so it keeps its space in the header.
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
					

					Intent intent=new Intent(context,PhoneBookInformation.class);
					intent.putExtra("id", data.get(position).getID());
					// Request code 121 routes the return through onActivityResult, where only
					// result code 124 triggers a reload.
					startActivityForResult(intent, 121);
				}
				
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Any other result code leaves data unchanged.
		if (resultCode == 124)
		{
			data = collDao.phoneFindAll(""+new PublicUtils(this).getCityId());
			
			if (data.size() == 0) 
			{
				listview.setVisibility(View.GONE);
				emtry.setVisibility(View.VISIBLE);
				more.setVisibility(View.INVISIBLE);
			}
			else 
			{
				more.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	
	private class MyAdapter extends BaseAdapter{
		
		
		@Override
		public int getCount() {
			// The row count follows data.size(), so removing an entry from data and then notifying
			// shrinks the list.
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
				contentView = LayoutInflater.from(context).inflate(R.layout.life_tel_itemcollect, null);
				
				holder.textName = (TextView) contentView.findViewById(R.id.title);
				holder.textPhone = (TextView) contentView.findViewById(R.id.tel);
				holder.del = (TextView) contentView.findViewById(R.id.text_delete);
				
				contentView.setTag(holder);
				
			}else {
				
				holder = (ViewHolder) contentView.getTag();
			}
			
			holder.textName.setText(data.get(position).getTelName());
			
			// The tel number is preferred. Only when it is the empty string is the mobile number
			// shown instead.
			if (data.get(position).getTel().equals("")) {
				
				holder.textPhone.setText("电话:"+data.get(position).getMoblie());
			
			}else {
				
				holder.textPhone.setText("电话:"+data.get(position).getTel());
				
			}
			
			if (isDel) {
				holder.del.setVisibility(View.VISIBLE);
				holder.del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Deletes by ID in the database first, then drops the same index from
						// data, so the screen matches without a fresh query.
						collDao.phoneDelOne(data.get(position).getID());
						data.remove(position);
						adapter.notifyDataSetChanged();
						
					}
				});
				
			}else {
				holder.del.setVisibility(View.GONE);
			}
			
			return contentView;
		}
		
		class ViewHolder {
			TextView textName;
			TextView textPhone;
			TextView del;
		}
	}
}
