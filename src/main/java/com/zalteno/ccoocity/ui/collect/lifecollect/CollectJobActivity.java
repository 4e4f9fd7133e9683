/*
 * Lists the jobs the user has saved for the current city, loaded from CollectBrowseDao.jobFindAll
 * with the city id from PublicUtils, and lets the user open or delete them. onCreate loads the
 * list before set wires the back button and the delete-mode toggle, plus the adapter and item
 * click when there are entries. Opening a job passes its id to JobDetailActivity through static
 * fields before that activity starts. Deleting a row re-queries the DAO and replaces the shared
 * data list, and so does returning from a detail screen.
 */
package com.zalteno.ccoocity.ui.collect.lifecollect;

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
import com.zalteno.ccoocity.entity.JobCollectBean;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.job.JobDetailActivity;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

public class CollectJobActivity extends BaseActivity {
	private TextView title;
	private ImageView back;
	private Context context;
	private ListView listview;
	private List<JobCollectBean> data;
	private MyAdapter adapter;
	private CollectBrowseDao collDao;
	private TextView emtry;
	// 删除TextView
	private TextView more;
	/**
	 * While true, getView shows a delete button on every row.
	 */
	private boolean isDel = false;
	/**
	 * Becomes true on the first item click and is never reset, so every later onStart reloads the
	 * list.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collect_always);
		this.context = this;
		this.back = (ImageView) this.findViewById(R.id.btn_back);
		this.title = (TextView) this.findViewById(R.id.tv_title);
		this.more = (TextView) this.findViewById(R.id.tv_more);
		this.emtry = (TextView) this.findViewById(R.id.emtry);
		this.listview = (ListView) this.findViewById(R.id.listview);
		this.collDao = new CollectBrowseDao(this);
		this.adapter = new MyAdapter();
		this.data = this.collDao.jobFindAll(""
				+ (new PublicUtils(this)).getCityId());
		this.set();
	}

	private void set() {
		this.back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CollectJobActivity.this.finish();
			}
		});
		this.title.setText("工作收藏");
		this.more.setText("删除");
		// 删除
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles delete mode and the label text; notifyDataSetChanged makes the list
				// rebuild its visible rows so the delete buttons follow the new mode.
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
		// The adapter and the click listener are attached only when the first query returns
		// entries.
		if (this.data.size() == 0) {
			this.more.setVisibility(View.INVISIBLE);
			this.listview.setVisibility(View.GONE);
			this.emtry.setVisibility(View.VISIBLE);
		} else {
			this.more.setVisibility(View.VISIBLE);
			this.listview.setAdapter(adapter);
			this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CollectJobActivity.this.flag = true;
					// JobDetailActivity reads its target from static fields, so they must be set
					// before startActivity, and JOBTYPE decides which field gets the ID. For
					// example, JOBTYPE "1" with ID "57" sets JZID to 57, while any other type
					// writes JOBID and leaves JZID as it was.
					JobDetailActivity.JOBTYPE = Integer.parseInt(CollectJobActivity.this.data
							.get(position).getJOBTYPE());
					if (JobDetailActivity.JOBTYPE == 1) {
						JobDetailActivity.JZID = Integer.parseInt(CollectJobActivity.this.data
								.get(position).getID());
					} else {
						JobDetailActivity.JOBID = Integer.parseInt(CollectJobActivity.this.data
								.get(position).getID());
					}
					Intent intent = new Intent(context,
							JobDetailActivity.class);
					// Only the job name travels in the Intent, as the title extra.
					intent.putExtra("title", CollectJobActivity.this.data.get(position)
							.getJobName());
					CollectJobActivity.this.startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 打开过详情后重新加载收藏
		if (flag) {
			// Skipped on the onStart right after onCreate, since flag is still false then.
			this.data = this.collDao.jobFindAll(""
					+ (new PublicUtils(this)).getCityId());
			if (this.data.size() == 0) {
				this.more.setVisibility(View.INVISIBLE);
				this.listview.setVisibility(View.GONE);
				this.emtry.setVisibility(View.VISIBLE);
			} else {
				this.more.setVisibility(View.VISIBLE);
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return CollectJobActivity.this.data.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new collect_jobitem row on every call and fills it from the bean at this
			// position.
			View view = LayoutInflater.from(CollectJobActivity.this.context).inflate(
					R.layout.collect_jobitem, null);
			TextView jobName = (TextView) view.findViewById(R.id.tv_jobtitle);
			TextView address = (TextView) view
					.findViewById(R.id.tv_jobaddress);
			TextView salary = (TextView) view
					.findViewById(R.id.tv_salary_jobdetail);
			TextView date = (TextView) view.findViewById(R.id.tv_jobtime);
			jobName.setText(CollectJobActivity.this.data.get(position).getJobName());
			address.setText(CollectJobActivity.this.data.get(position).getAddress());
			salary.setText(CollectJobActivity.this.data.get(position).getSalary());
			date.setText(CollectJobActivity.this.data.get(position).getDate());
			// 删除
			TextView del = (TextView) view.findViewById(R.id.text_delete);
			if (CollectJobActivity.this.isDel == true) {
				del.setVisibility(View.VISIBLE);
				// Captures the final position, so the click removes the entry that was at this
				// index when the row was drawn.
				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes by the entry's ID, then reloads the full list for the current
						// city instead of removing the item from data locally.
						CollectJobActivity.this.collDao.jobDelOne(""
								+ CollectJobActivity.this.data.get(position).getID());
						CollectJobActivity.this.data = CollectJobActivity.this.collDao
								.jobFindAll(""
										+ (new PublicUtils(context))
												.getCityId());
						// When the last entry goes, the list is hidden and the empty view is
						// shown; otherwise the adapter redraws against the reloaded list.
						if (CollectJobActivity.this.data.size() == 0) {
							CollectJobActivity.this.more
									.setVisibility(View.INVISIBLE);
							CollectJobActivity.this.listview.setVisibility(View.GONE);
							CollectJobActivity.this.emtry.setVisibility(View.VISIBLE);
						} else {
							CollectJobActivity.this.more
									.setVisibility(View.VISIBLE);
							CollectJobActivity.this.adapter.notifyDataSetChanged();
						}
					}
				});
			} else {
				del.setVisibility(View.GONE);
			}
			return view;
		}

	}
}
