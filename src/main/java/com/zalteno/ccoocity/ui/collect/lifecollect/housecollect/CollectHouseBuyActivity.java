/*
 * Shows the saved "want to buy" housing posts for the current city as text-only rows and lets the
 * user open or delete them. onCreate loads the rows through houseBuyFindAll before set() wires the
 * title bar and picks between the list and the empty text. The title button toggles isDel so each
 * row shows a delete button; a delete goes through houseBuyDelOne and reloads the list. A row tap
 * sets flag, which makes onStart reload the rows when the screen comes back.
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

import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.entity.HouseLeaseBean;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.MagdebrugInfoFragment;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

/**
 * 房地产--房屋求购收藏
 *
 */
public class CollectHouseBuyActivity extends BaseActivity {

	private ImageView back;
	private TextView title, more,emtry;
	private ListView listview;
	private CollectBrowseDao collDao;
	/**
	 * The rows are HouseLeaseBean objects; only their title, salary and date fields are read here.
	 */
	private List<HouseLeaseBean> data;
	private boolean isDel = false,flag=false;
	private MyAdapter adapter;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collect_always);
		context = this;
		back = (ImageView) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		more = (TextView) findViewById(R.id.tv_more);
		emtry = (TextView) findViewById(R.id.emtry);
		listview = (ListView) findViewById(R.id.listview);
		collDao=new CollectBrowseDao(this);
		adapter=new MyAdapter();
		// Loaded before set(), which reads data.size() to choose what to show; the query is
		// limited to the current city id, passed as a string.
		data=collDao.houseBuyFindAll(new PublicUtils(this).getCityId()+"");
		set();
	}

	/**
	 * Unlike the other saved-item screens, no image loader is set up because these rows have no
	 * pictures.
	 */
	private void set() {

		/***********标题设置*************************/
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("房屋求购收藏");
		more.setText("删除");
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDel flips and the label changes with it; the redraw makes every visible row
				// re-read isDel in getView.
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

		// The adapter and the row click listener are attached only in the branch where there are
		// rows.
		if(data.size()==0){//没有数据时给一段文字提示
			more.setVisibility(View.INVISIBLE);
			listview.setVisibility(View.GONE);
			emtry.setVisibility(View.VISIBLE);
		}else {
			more.setVisibility(View.VISIBLE);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					flag = true;
					Intent rentoutIntent = new Intent(context, HousemainActivity.class);
					// ASKTOBUYINFO selects the page HousemainActivity opens, and the ID parsed
					// from its stored string goes under the fragment's ESFID key; a non-numeric ID
					// throws NumberFormatException.
					rentoutIntent.putExtra("what", HousemainActivity.ASKTOBUYINFO);
					rentoutIntent.putExtra(MagdebrugInfoFragment.ESFID, Integer.parseInt(data.get(position).getID()));
					startActivity(rentoutIntent);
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
			// Each call inflates a fresh row, so the delete button's visibility and listener are
			// set anew for every position.
			convertView=LayoutInflater.from(context).inflate(R.layout.collect_lease_item,null);
			TextView title = (TextView) convertView.findViewById(R.id.textView_magdebrug_title);
			TextView salary = (TextView) convertView.findViewById(R.id.textView_magdebrug_price);
			TextView date = (TextView) convertView.findViewById(R.id.textView_magdebrug_time);
			title.setText(data.get(position).getTitle());
			salary.setText(data.get(position).getSalary());
			date.setText(data.get(position).getDate());

			TextView del= (TextView) convertView.findViewById(R.id.text_delete);
			if(isDel) {
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The captured position picks the entry to delete, then the whole city
						// list is read again so data and the database agree.
						collDao.houseBuyDelOne(data.get(position).getID() + "");
						data=collDao.houseBuyFindAll(new PublicUtils(context).getCityId()+"");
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
		// flag is false until a row has been opened, so only returns from the detail page trigger
		// the reload.
		if (flag){
			data=collDao.houseBuyFindAll(new PublicUtils(this).getCityId()+"");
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
