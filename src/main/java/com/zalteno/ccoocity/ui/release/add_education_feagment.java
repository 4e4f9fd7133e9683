/*
 * Lists the education entries of a resume, held in the static resume_release_perfect.EduList, and
 * lets the user add, edit or delete them. Adding and editing open ReleasemainActivity with the
 * EDUCATION_ADD extra; onResume re-reads the shared list when this screen returns. A delete sends
 * a request through SocketManager2, whose replies arrive at MyHandler, which removes the entry at
 * deletePosition on success. canRequest allows only one delete at a time, and the back button
 * broadcasts the entry count before closing.
 */
package com.zalteno.ccoocity.ui.release;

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

public class add_education_feagment extends BaseActivity implements View.OnClickListener {


	private TextView rec_tv_back;
	private TextView rec_tv_title;
	private TextView rec_tv_delet;
	private Button   button_user_recfull;
	private MysoclListview  listview_add_job=null;
	private MyBaseAdapter madapter;

	private boolean flag = true;				//为true时隐藏删除按钮。
	private SocketManager2 manager;
	private PublicUtils mPublicUtils;
	private MyProgressDialog pdDialog;

	
	/**
	 * Index in EduList of the entry whose delete request is pending; MyHandler removes this index
	 * on success.
	 */
	private   int deletePosition=0;
	/**
	 * Resume id taken from the launching intent, defaulting to 0, and passed on to every add or
	 * edit screen.
	 */
	private   int jlid=0;
	/**
	 * Cleared while a delete request is in flight and reset by MyHandler on any reply, so a second
	 * tap only shows a toast.
	 */
	private   boolean canRequest=true;
	/**
	 * Built at field initialisation, so it already exists when onCreate passes it to
	 * SocketManager2.
	 */
	private   MyHandler handler= new MyHandler(this);
	
	/**
	 * Builds the delete command for one education entry: the entry ID plus user name, usiteID and
	 * city id, wrapped by Parameter.createParam. If a put throws, the exception is only printed
	 * and the command is built from the fields added so far.
	 */
	private String  RequestEditData1(int jingyanid) {
		JSONObject jo=new JSONObject();
		   try {
				    jo.put("ID", jingyanid);
				    jo.put("userName", mPublicUtils.getUserName());
				    jo.put("usiteID", mPublicUtils.getuSiteID());
				    jo.put("siteID", mPublicUtils.getCityId());
			   } catch (JSONException e) {
				 e.printStackTrace();
			    }
		   String params = Parameter.createParam("PHSocket_SetUserResumeInfoEduDel", jo);
		   return  params;
	}
	
	/**
	 * Lowered in onDestroy; MyHandler drops every message while it is false, so late replies do
	 * not touch views that are gone.
	 */
	private boolean exit = true;
	@Override
	public void onDestroy() {
		if (handler!=null) {
			// Pending messages are dropped before the handler reference is cleared.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// EduList can change while another screen is on top, so the list is redrawn each time this
		// screen returns.
		madapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_job_feagment);
		exit = true;
		manager=new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		
		mPublicUtils = new PublicUtils(getApplicationContext());
		
		Intent intent = getIntent();
		if (intent!=null) {
			jlid = intent.getIntExtra("jianliid", 0);
		}
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);    //返回键
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);  //标题
		rec_tv_delet= (TextView) findViewById(R.id.rec_tv_delet);   //删除键
		rec_tv_delet.setVisibility(View.VISIBLE);
		rec_tv_title.setText("教育经历");
		button_user_recfull= (Button) findViewById(R.id.button_user_recfull);
		listview_add_job= (MysoclListview) findViewById(R.id.listview_add_job);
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

				// Joins school, education kind, start and end into one dash-separated string. A
				// time of "2010年-2014年" yields "School-Kind-2010年-2014年", which the edit screen
				// receives with typetiao 2, the row index and the entry ID.
				String sBu =resume_release_perfect.EduList.get(position).getSchool()+"-"
						+resume_release_perfect.EduList.get(position).getEduKind()+"-"
						+resume_release_perfect.EduList.get(position).getTime().split("-")[0]+"-"
						+resume_release_perfect.EduList.get(position).getTime().split("-")[1];
				Intent   intentjob= new Intent(add_education_feagment.this,
						ReleasemainActivity.class);
				intentjob.putExtra("what", ReleasemainActivity.EDUCATION_ADD);
				intentjob.putExtra("add_job_feagment", sBu);
				intentjob.putExtra("typetiao",2);
				intentjob.putExtra("lengint", position);
				intentjob.putExtra("jingyanid",resume_release_perfect.EduList.get(position).getID());
				intentjob.putExtra("jianliid", jlid);
				startActivity(intentjob);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user_recfull:
			Intent   intentjob= new Intent(add_education_feagment.this,
					ReleasemainActivity.class);
			intentjob.putExtra("what", ReleasemainActivity.EDUCATION_ADD);
			// typetiao 1 opens the form empty for a new entry, while typetiao 2 in the row click
			// opens it for editing.
			intentjob.putExtra("typetiao",1);
			intentjob.putExtra("jianliid",jlid);
			startActivity(intentjob);
			break;
		case R.id.rec_tv_back:
			// The current number of entries is broadcast under "tiaoshu", so any receiver of this
			// action can update its count before this screen finishes.
			int  tiaoshu=resume_release_perfect.EduList.size();
			Intent intent = new Intent();
			intent.setAction("com.sample.action");
			intent.putExtra("name", "zhangsan");
			intent.putExtra("tiaoshu", tiaoshu);
			sendBroadcast(intent);
			Log.i("张三", "广播发送成功");
			finish();
			break;
		case R.id.rec_tv_delet:
			// flag toggles delete mode. True hides the delete buttons and labels the control for
			// deleting; false shows them and labels it for cancelling.
			if (flag) {
				flag = false;
				rec_tv_delet.setText("取消");
			} else {
				flag = true;
				rec_tv_delet.setText("删除");
			}
			madapter.notifyDataSetChanged();
			break;
		}
	}
	/**
	 * View holder for the cached child views of one row, stored in the row's tag so recycled rows
	 * skip findViewById.
	 */
	private  class  Myholder {

		TextView textView_zhanwei,textView_addjob_name,textView_addjob_hangye,
				 textView_addjob_time,imageView_addjob_delete;
		ImageView  imageView_addjob_delete1;
	}

	private class MyBaseAdapter extends  BaseAdapter {

		@Override
		public int getCount() {
			// EduList is read directly, so the row count follows any change to the shared list
			// once notifyDataSetChanged runs.
			return  resume_release_perfect.EduList.size();
		}

		@Override
		public Object getItem(int position) {
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Myholder mholder;
			final  int itemPosition=position;
			if (convertView == null) {
				mholder= new Myholder();
				convertView =  LayoutInflater.from(add_education_feagment.this).
						inflate(R.layout.add_job_item,parent, false);
				mholder.textView_zhanwei= (TextView) convertView.findViewById(R.id.textView_zhanwei);
				mholder.textView_addjob_name= (TextView) convertView.findViewById(R.id.textView_addjob_name);
				mholder.textView_addjob_hangye= (TextView) convertView.findViewById(R.id.textView_addjob_hangye);
				mholder.textView_addjob_time= (TextView) convertView.findViewById(R.id.textView_addjob_time);
				mholder.imageView_addjob_delete= (TextView) convertView.findViewById(R.id.imageView_addjob_delete);
				mholder.imageView_addjob_delete1= (ImageView) convertView.findViewById(R.id.imageView_addjob_delete1);
				convertView.setTag(mholder);
			}else {
				mholder = (Myholder) convertView.getTag();
			}
			// The spacer view is hidden only on the last row; every other row keeps it visible.
			if (position == resume_release_perfect.EduList.size()-1) {
				mholder.textView_zhanwei.setVisibility(View.GONE);
			}else {
				mholder.textView_zhanwei.setVisibility(View.VISIBLE);
			}
			// One of the two views is always visible: the delete text in delete mode, otherwise
			// the icon view.
			if (flag) {
				mholder.imageView_addjob_delete.setVisibility(View.GONE);
				mholder.imageView_addjob_delete1.setVisibility(View.VISIBLE);
			}else {
				mholder.imageView_addjob_delete.setVisibility(View.VISIBLE);
				mholder.imageView_addjob_delete1.setVisibility(View.GONE);
			}


			mholder.textView_addjob_name.setText(resume_release_perfect.EduList.get(position).getSchool());
			mholder.textView_addjob_hangye.setText(resume_release_perfect.EduList.get(position).getEduKind());

			// 结束年份为0表示至今
			if (resume_release_perfect.EduList.get(position).getTime().split("-")[1].split("年")[0].equals("0")) {
				// An end year of 0 is shown as an open period. For example, "2015年-0年" is split at
				// "-" and then at "年", giving "0", so the row shows "2015年-至今".
				mholder.textView_addjob_time.setText(resume_release_perfect.EduList.get(position).getTime().split("-")[0]+"-"+"至今");

			}else {
				mholder.textView_addjob_time.setText(resume_release_perfect.EduList.get(position).getTime());
			}

			mholder.imageView_addjob_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (canRequest) {
						canRequest = false;
						// itemPosition is captured in the listener, so the pending index stays
						// bound to the row that was tapped even after the view is recycled.
						deletePosition = itemPosition;
						// Request code 0 is the reply code that MyHandler parses as a delete
						// result.
						manager.request(RequestEditData1(resume_release_perfect.EduList.get(itemPosition).getID()), 0);
						pdDialog.show();
					}
					else  {
						Toast.makeText(add_education_feagment.this, "信息删除中...",Toast.LENGTH_LONG).show();
					}


				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * Holds the activity through a WeakReference, so queued replies do not keep a closed screen in
	 * memory.
	 */
	private static class MyHandler extends Handler{
		WeakReference<add_education_feagment> ref;
		public MyHandler(add_education_feagment activity){
			ref = new WeakReference<add_education_feagment>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			add_education_feagment activity = ref.get();
			if(activity==null || !activity.exit){
				return;
			}
			// Every reply, success or failure, closes the progress dialog and unlocks canRequest
			// before the result is examined.
			activity.pdDialog.dismiss();
			activity.canRequest = true;			
			switch (msg.what) {
			// Codes -2 and -1 both show the same failure toast and change nothing in EduList.
			case -2:
				Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG).show();
				break;
			case -1:
				Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG).show();
				break;

			case 0:
				String result = (String) msg.obj;
				BaseCallBackEntity  entity=JsonUtils.result(result,I_ResumeInfoEntity.class);
				// Only a parsed result with message code 1000 counts as success; otherwise the
				// server message is shown, or a generic failure text if parsing returned null.
				if (entity != null && entity.getMessageList().getCode()==1000) {
					// The removal uses deletePosition as it was when the request was sent, and the
					// adapter is then refreshed to drop the row.
					resume_release_perfect. EduList.remove(activity.deletePosition);
					activity.madapter.notifyDataSetChanged();
					Toast.makeText(activity, "删除成功", Toast.LENGTH_LONG).show();
				}else  {
					Toast.makeText(activity, entity != null ? entity.getMessageList().getMessage() : "删除失败", Toast.LENGTH_LONG).show();
				}
				
				break;
			default:
				break;
			}
		}
		
	}
	
	
	
	
}
