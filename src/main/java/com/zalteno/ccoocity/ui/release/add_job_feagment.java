/*
 * Lists the work-experience entries kept in the shared static list
 * resume_release_perfect.WorkList. The user can open an entry for editing, add a new one in
 * ReleasemainActivity, or delete one through a socket request. The adapter reads that list
 * directly on every bind, so refreshing the adapter is enough to show changes made elsewhere. A
 * delete click stores the row in deletePosition, clears canRequest, sends the request through
 * SocketManager2 and shows a progress dialog. MyHandler later dismisses the dialog, allows
 * requests again and removes the row when the reply's code is 1000.
 */
package com.zalteno.ccoocity.ui.release;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_ResumeInfoEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MysoclListview;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class add_job_feagment extends BaseActivity implements View.OnClickListener {

	private MysoclListview listview_add_job;
	/**
	 * True is normal mode, where rows show imageView_addjob_delete1; false is delete mode, where
	 * rows show the clickable imageView_addjob_delete instead.
	 */
	private boolean flag = true;
	private TextView rec_tv_back, rec_tv_title, rec_tv_delet;
	private Button button_user_recfull;
	private MyBaseAdapter madapter;
	private SocketManager2 manager;
	/**
	 * Index of the row whose delete request is in flight; MyHandler removes this index when
	 * success arrives, so only one request may be pending at a time.
	 */
	private int deletePosition = 0;
	/**
	 * Cleared when a delete is sent and set again by MyHandler on any reply, which blocks a second
	 * delete until the first is answered.
	 */
	private boolean canRequest = true;
	/**
	 * Taken from the "jianliid" extra (0 when absent) and passed on to ReleasemainActivity for
	 * both adding and editing.
	 */
	private int jlid =0;
	private MyProgressDialog pdDialog;
	private PublicUtils mPublicUtils;

	private MyHandler handler = new MyHandler(this);
	/**
	 * Stays true while the activity is alive; onDestroy clears it so MyHandler ignores replies
	 * arriving afterwards.
	 */
	private boolean exit = true;

	/**
	 * Puts the entry ID and the user name, user site ID and city ID from PublicUtils into JSON,
	 * then wraps it with the delete command name via Parameter.createParam. A JSONException is
	 * only printed, so the request is built from whatever fields were put before it.
	 */
	private String RequestEditData1(int ID) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", ID);
			jo.put("userName", mPublicUtils.getUserName());
			jo.put("usiteID", mPublicUtils.getuSiteID());
			jo.put("siteID", mPublicUtils.getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_SetUserResumeInfoWorkDel", jo);
		return params;
	}

	/**
	 * Static, and holds the activity only through a WeakReference, so queued messages do not keep
	 * a finished activity in memory.
	 */
	private static class MyHandler extends Handler {
		WeakReference<add_job_feagment> ref;

		public MyHandler(add_job_feagment activity) {
			ref = new WeakReference<add_job_feagment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			add_job_feagment activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					// Every reply, success or failure, closes the dialog and re-enables requests
					// before msg.what is examined.
					activity.pdDialog.dismiss();
					activity.canRequest = true;
					switch (msg.what) {
					// Both negative codes are failure outcomes and show the same failure toast.
					case -2:
						Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG)
								.show();
						break;
					case -1:
						Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG)
								.show();
						break;
					case 0:
						String result = (String) msg.obj;
						BaseCallBackEntity entity = JsonUtils.result(result,
								I_ResumeInfoEntity.class);
						// Success needs both a parsed entity and a message code of 1000; otherwise
						// the toast shows the server's message, or the generic failure text when
						// parsing gave null.
						if(entity != null && entity.getMessageList().getCode() == 1000){
							// Removes by index, so this relies on WorkList keeping the same order
							// between the click and the reply.
							resume_release_perfect.WorkList.remove(activity.deletePosition);
							activity.madapter.notifyDataSetChanged();
							Toast.makeText(activity, "删除成功", Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(activity, entity != null ? entity.getMessageList().getMessage() : "删除失败", Toast.LENGTH_LONG).show();
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Drops queued replies so none are handled while the activity is being destroyed.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ReleasemainActivity may have added or changed entries in WorkList, so the list is
		// rebound each time the screen returns.
		madapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_job_feagment);

		exit = true;
		// The manager posts request results to this handler, where MyHandler reads msg.what and
		// msg.obj.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		mPublicUtils = new PublicUtils(getApplicationContext());

		Intent intent = getIntent();
		if (intent != null) {
			jlid = intent.getIntExtra("jianliid",  0);
		}
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		// 标题栏
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		// 右边删除
		rec_tv_delet = (TextView) findViewById(R.id.rec_tv_delet);
		rec_tv_delet.setVisibility(View.VISIBLE);

		rec_tv_title.setText("工作经验");

		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		listview_add_job = (MysoclListview) findViewById(R.id.listview_add_job);

		rec_tv_delet.setOnClickListener(this);
		rec_tv_back.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);

		listview_add_job.setDividerHeight(0);
		madapter = new MyBaseAdapter();
		listview_add_job.setAdapter(madapter);
		listview_add_job.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Joins the entry fields with dashes; getTime() must hold a start and end
				// separated by "-", as indexes 0 and 1 are read, and a value without "-" would
				// throw here.
				String comusername = resume_release_perfect.WorkList.get(
						position).getCompName()
						+ "-"
						+ resume_release_perfect.WorkList.get(position)
								.getProfession()
						+ "-"
						+ resume_release_perfect.WorkList.get(position)
								.getDuty()
						+ "-"
						+ resume_release_perfect.WorkList.get(position)
								.getTime().split("-")[0]
						+ "-"
						+ resume_release_perfect.WorkList.get(position)
								.getTime().split("-")[1]
						+ "-"
						+ resume_release_perfect.WorkList.get(position)
								.getWork();
				Intent intentjob = new Intent(add_job_feagment.this,
						ReleasemainActivity.class);
				intentjob.putExtra("what", ReleasemainActivity.WORK_ADD);
				intentjob.putExtra("add_job_feagment", comusername);
				// The value 2 marks editing an existing entry, sent with its index and ID; the add
				// button sends 1 and no entry data.
				intentjob.putExtra("tianjia", 2);
				intentjob.putExtra("jianliid", jlid);
				intentjob.putExtra("lengint", position);
				intentjob.putExtra("jingyanid", resume_release_perfect.WorkList.get(position).getID());

				startActivity(intentjob);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user_recfull:// 新增工作经验
			Intent intentjob = new Intent(this, ReleasemainActivity.class);
			intentjob.putExtra("what", ReleasemainActivity.WORK_ADD);
			intentjob.putExtra("tianjia", 1);
			intentjob.putExtra("jianliid", jlid);
			startActivity(intentjob);

			break;
		case R.id.rec_tv_back:
			// The current number of entries is broadcast with the "shuliang" extra before the
			// screen closes.
			int count = resume_release_perfect.WorkList.size();
			Intent intent = new Intent();
			intent.setAction("com.jsmith");
			intent.putExtra("name", "jsmith");
			intent.putExtra("shuliang", count);
			sendBroadcast(intent);
			Log.i("李明", "广播发送成功");
			finish();
			break;
		case R.id.rec_tv_delet:// 删除
			// Switches between normal and delete mode and swaps the button label; the adapter
			// refresh then rebinds every row with the matching icons.
			if (flag) {
				flag = false;
				rec_tv_delet.setText("取消");
			} else {
				flag = true;
				rec_tv_delet.setText("删除");
			}

			madapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	private class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return resume_release_perfect.WorkList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows take their data straight from WorkList by position, not through getItem.
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Myholder mholder;
			if (convertView == null) {
				mholder = new Myholder();
				convertView = LayoutInflater.from(add_job_feagment.this)
						.inflate(R.layout.add_job_item, parent, false);
				mholder.textView_zhanwei = (TextView) convertView
						.findViewById(R.id.textView_zhanwei);

				// 单位名称
				mholder.textView_addjob_name = (TextView) convertView
						.findViewById(R.id.textView_addjob_name);
				// 行业 | 职位
				mholder.textView_addjob_hangye = (TextView) convertView
						.findViewById(R.id.textView_addjob_hangye);
				// 工作时间
				mholder.textView_addjob_time = (TextView) convertView
						.findViewById(R.id.textView_addjob_time);

				// 删除
				mholder.imageView_addjob_delete = (TextView) convertView
						.findViewById(R.id.imageView_addjob_delete);
				mholder.imageView_addjob_delete1 = (ImageView) convertView
						.findViewById(R.id.imageView_addjob_delete1);

				convertView.setTag(mholder);
			} else {
				mholder = (Myholder) convertView.getTag();
			}

			// The spacer view is hidden on the last row and shown on every other row.
			if (position == (resume_release_perfect.WorkList.size() - 1)) {
				mholder.textView_zhanwei.setVisibility(View.GONE);
			} else {
				mholder.textView_zhanwei.setVisibility(View.VISIBLE);
			}
			if (flag) {
				mholder.imageView_addjob_delete.setVisibility(View.GONE);
				mholder.imageView_addjob_delete1.setVisibility(View.VISIBLE);
			} else {
				mholder.imageView_addjob_delete.setVisibility(View.VISIBLE);
				mholder.imageView_addjob_delete1.setVisibility(View.GONE);
			}
			mholder.textView_addjob_name
					.setText(resume_release_perfect.WorkList.get(position)
							.getCompName());
			mholder.textView_addjob_hangye.setText(resume_release_perfect.WorkList
					.get(position).getProfession()
					+ " | "
					+ resume_release_perfect.WorkList.get(position).getDuty());
			// The end part of the time is cut at "年"; when it is "0", the start is shown followed
			// by "-至今". For example, "2019年-0年" is shown as "2019年-至今", while other values are
			// shown unchanged.
			if (resume_release_perfect.WorkList.get(position).getTime()
					.split("-")[1].split("年")[0].equals("0")) {
				mholder.textView_addjob_time
						.setText(resume_release_perfect.WorkList.get(position)
								.getTime().split("-")[0] + "-至今");
			} else {
				mholder.textView_addjob_time
						.setText(resume_release_perfect.WorkList.get(position)
								.getTime());
			}
			mholder.imageView_addjob_delete
					.setOnClickListener(new View.OnClickListener() {
						// 删除一条记录

						@Override
						public void onClick(View v) {
							// position is captured for this row, so the click deletes the entry
							// bound here; while a request is pending, later clicks only show a
							// toast.
							if (canRequest) {
								canRequest = false;
								deletePosition = position;
								manager.request(RequestEditData1(resume_release_perfect.WorkList
										.get(position).getID()), 0);
								pdDialog.show();
							} else {
								Toast.makeText(add_job_feagment.this,
										"信息删除中...", Toast.LENGTH_LONG).show();
							}
						}
					});
			return convertView;
		}
	}

	/**
	 * Caches the row's views in the convertView tag, so recycled rows skip findViewById.
	 */
	private class Myholder {
		private TextView imageView_addjob_delete;
		private ImageView imageView_addjob_delete1;
		private TextView textView_addjob_name, textView_addjob_hangye,
				textView_addjob_time;
		private TextView textView_zhanwei;
	}
}
