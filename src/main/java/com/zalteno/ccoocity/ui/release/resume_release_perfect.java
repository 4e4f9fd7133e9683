/*
 * Shows the resume step for completing details: three rows for work experience, education and
 * highlights, each labelled as added or still to add, plus a publish button. When the view is
 * created it parses the JSON resume from the host activity's intent into the static WorkList and
 * EduList, then sets the labels. While the fragment is started, a broadcast receiver updates the
 * work and education labels from counts sent with the broadcast. Tapping a row opens the add
 * screen when its list is empty and the list screen otherwise; publishing succeeds only when both
 * the work and education rows read added.
 */
package com.zalteno.ccoocity.ui.release;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历中心
 * 完善信息
 */
public class resume_release_perfect extends Fragment implements View.OnClickListener{

	private TextView rec_tv_back,rec_tv_title;
	/**
	 * Row 01 is work experience, row 02 is education and row 03 is highlights; the TextViews with
	 * matching numbers hold each row's added or please-add label.
	 */
	private LinearLayout linear_rec_full01,linear_rec_full02,linear_rec_full03;
	private TextView textView_rec_full01,textView_rec_full02,textView_rec_full03;
	private Button button_user_recfull;// 发布简历
	
	private MyProgressDialog pdDialog;
	
	/**
	 * Stays 0 when the intent has no "jlID" extra; it is forwarded to the add and list screens as
	 * "jianliid".
	 */
	private int jlID = 0;//简历ID
	
	/**
	 * Static, so both lists outlive this fragment and are shared by every instance; onCreate
	 * empties them and getAnalysis fills them.
	 */
	public static ArrayList<WorkRecordList> WorkList = new ArrayList<WorkRecordList>();
	public static ArrayList<EdurecordList> EduList = new ArrayList<EdurecordList>();
	
    
	 /**
	  * Switches the labels between added and please-add from a count in the broadcast. The lists
	  * themselves are left unchanged, so the row click branches still follow WorkList and EduList.
	  */
	 private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        // 动态接收器
		        if(intent.getAction().equals("com.sampleuser")){
		        	
		        	// The extras must carry "name"; "otheruser" drives the education label, while
		        	// "sampleuser" below drives the work label.
		        	if(intent.getExtras().get("name").equals("otheruser")){
		        		// The count must arrive as an Integer extra, because it is cast and
		        		// unboxed. Any non-zero value, negative included, shows added.
		        		int tiaoshu = (Integer) intent.getExtras().get("tiaoshu");
		        		if(tiaoshu!=0){
		        			textView_rec_full02.setText("已添加");
		        		}else{
		        			textView_rec_full02.setText("请添加");
		        		}
		        	}
		        	
		        	if(intent.getExtras().get("name").equals("sampleuser")){
		        		int shuliang = (Integer) intent.getExtras().get("shuliang");
		        		if(shuliang!=0){
		        			textView_rec_full01.setText("已添加");
		        		}else{
		        			textView_rec_full01.setText("请添加");
		        		}
		        	}
		        	
		        	
		        		
		        }
		        
		    }
		};
	    
		@Override  
		public void onStart() {  
		    super.onStart();  
		    // 动态注册广播接收器  
		    IntentFilter dynamic_filter = new IntentFilter();  
		    dynamic_filter.addAction("com.sampleuser");//添加动态广播的Action  
		    // Registered here and unregistered in onStop, so broadcasts sent while the fragment is
		    // stopped never reach the labels.
		    getActivity().registerReceiver(dynamicReceiver, dynamic_filter);// 注册自定义动态广播消息  
		}

		@Override
		public void onStop() {
		    getActivity().unregisterReceiver(dynamicReceiver);
		    super.onStop();
		}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pdDialog = new MyProgressDialog(getActivity());
		// Drops records left by an earlier instance, so rows with no JSON records start in the add
		// path.
		WorkList.clear();
		EduList.clear();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.resume_release_perfect, container, false);
		rec_tv_back = (TextView) view.findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) view.findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("完善信息");
		linear_rec_full01 = (LinearLayout) view.findViewById(R.id.linear_rec_full01);
		linear_rec_full02 = (LinearLayout) view.findViewById(R.id.linear_rec_full02);
		linear_rec_full03 = (LinearLayout) view.findViewById(R.id.linear_rec_full03);
		
		textView_rec_full01 = (TextView) view.findViewById(R.id.textView_rec_full01);
		textView_rec_full02 = (TextView) view.findViewById(R.id.textView_rec_full02);
		textView_rec_full03 = (TextView) view.findViewById(R.id.textView_rec_full03);
	
		button_user_recfull = (Button) view.findViewById(R.id.button_user_recfull);
		
		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
	    // 解析数据
		Intent intent = getActivity().getIntent();
		
		// Runs after the views are bound, because getAnalysis writes to the row labels.
		if(intent != null){
			String result = intent.getStringExtra("jlxinxi");
			jlID = intent.getIntExtra("jlID", 0);//简历ID
			if(result != null && result.length() > 0){
				getAnalysis(result);
			}
			
			
		}
		
		
		
		return view;
	}
                                   
	@Override
	public void onClick(View v) {
		switch(v.getId()){		
		case R.id.rec_tv_back:
			getActivity().finish();
			break;
		case R.id.button_user_recfull://发布简历
			String work = textView_rec_full01.getText().toString().trim();//工作经验
			String education = textView_rec_full02.getText().toString().trim();//教育经历
			// Only the work and education labels are checked; the highlights row does not block
			// publishing. If a label holds neither string, no toast appears.
			if("已添加".equals(work) && "已添加".equals(education)) {
				Toast.makeText(getActivity(), "简历已发布~", 1000).show();
				getActivity().finish();
			}
			else{
				// Work is checked first, so when both rows are missing only the work-experience
				// toast is shown.
				if("请添加".equals(work)){
					Toast.makeText(getActivity(), "请添加工作经验~", 1000).show();
				} else if("请添加".equals(education)){
					Toast.makeText(getActivity(), "请添加教育经历~", 1000).show();
				}
			}
			break;
		case R.id.linear_rec_full01:
			// For example, a resume whose JSON held two work records has size 2 and opens the list
			// screen instead of the add form.
			if(WorkList.size()==0){   //第一次   没有添加工作经历
				Intent intentjob = new Intent(getActivity(),ReleasemainActivity.class); // 添加工作经历		
				intentjob.putExtra("what",ReleasemainActivity.WORK_ADD);	
				intentjob.putExtra("tianjia",1);
				intentjob.putExtra("jianliid",jlID);
				startActivity(intentjob);
			}else{
				Intent intentwork = new Intent(getActivity(),add_job_feagment.class); // 工作列表	
				intentwork.putExtra("jianliid",jlID);
				startActivity(intentwork);
			}
			break;
		case R.id.linear_rec_full02:
			if(EduList.size()==0){
				Intent intenteducation = new Intent(getActivity(),ReleasemainActivity.class); // 添加教育经历
				intenteducation.putExtra("what",ReleasemainActivity.EDUCATION_ADD);	
				intenteducation.putExtra("typetiao",1);
				intenteducation.putExtra("jianliid",jlID);
				startActivity(intenteducation);
			}else{				
				Intent intenteducation = new Intent(getActivity(),add_education_feagment.class); // 教育列表		
				// Passing EduList as an extra works because ArrayList and EdurecordList are both
				// Serializable.
				intenteducation.putExtra("EduList", EduList);
				intenteducation.putExtra("jianliid",jlID);
				startActivity(intenteducation);
			}
			break;
		case R.id.linear_rec_full03:
			Intent intenteducation = new Intent(getActivity(),ReleasemainActivity.class); // 添加亮点
			intenteducation.putExtra("what",ReleasemainActivity.SPECIALITY_ADD);	
			// Sends the current highlight text, which is "" when none was parsed.
			intenteducation.putExtra("liangdian",liangdian);
			startActivity(intenteducation);
			break;
		}
		
	}
	
	/**
	 * Defaults to an empty string, so the length check in getAnalysis and the extra sent for row
	 * 03 work even when no JSON arrived.
	 */
	private String liangdian = "";
	
	/**
	 * 解析返回的json字符串
	 * @param jsonstr
	 */
	private void getAnalysis(String jsonstr) {
		try {
			JSONObject obj = new JSONObject(jsonstr);
			// Throws if "MessageList" is missing or the string is not valid JSON; the catch below
			// then leaves the lists and labels unchanged.
			JSONObject objmess = obj.getJSONObject("MessageList");
			if (objmess.optInt("code") == 1000) {
				JSONArray erver = obj.optJSONArray("ServerInfo");		
				JSONObject first = erver != null ? erver.optJSONObject(0) : null;
				// A missing or empty "ServerInfo" array becomes an empty object, so the opt reads
				// below give an empty highlight and no lists.
				if (first == null) first = new JSONObject();
				liangdian = first.optString("LiangDian");
				
				
				JSONArray worklist = first.optJSONArray("WorkRecordList");
				JSONArray edulist = first.optJSONArray("EdurecordList");
				// Each list is replaced only when a non-empty array arrives; otherwise it keeps
				// its current contents.
				if (worklist != null && worklist.length()>0) {
					ArrayList<WorkRecordList> WorkList1 = WorkRecordList.getWorkList(worklist);				
					WorkList.clear();
					WorkList.addAll(WorkList1);
				} 
				if (edulist != null && edulist.length()>0) {
					ArrayList<EdurecordList> EduList1 = EdurecordList.getedulist(edulist);
					EduList.clear();
					EduList.addAll(EduList1);
				} 
				
				// Labels are only promoted to added here and never reset to please-add. For
				// example, an empty "WorkRecordList" leaves the work label as it was.
				if(liangdian.length() > 0){
					textView_rec_full03.setText("已添加");
				}
				if(WorkList.size()>0){
					textView_rec_full01.setText("已添加");
				}
				if(EduList.size()>0){			
					textView_rec_full02.setText("已添加");
				}
				
				
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}	
	}
	
	/**
	 * One work-experience record read from the resume JSON; it is Serializable so that it can
	 * travel in Intent extras.
	 */
	public static class WorkRecordList implements Serializable {
		private static final long serialVersionUID = 1L;
		int ID;
		String CompName;
		String Time;
		String Duty;
		String Profession;
		String Work;

		/**
		 * Each element is read as a JSON object, and the opt getters give 0 for a missing ID and
		 * "" for missing text. Output order matches the input array.
		 */
		public static ArrayList<WorkRecordList> getWorkList(JSONArray worklist) {
			ArrayList<WorkRecordList> list = new ArrayList<WorkRecordList>();

			for (int i = 0; i < worklist.length(); i++) {
				int id = worklist.optJSONObject(i).optInt("ID");
				String compName = worklist.optJSONObject(i).optString("CompName");
				String time = worklist.optJSONObject(i).optString("Time");
				String duty = worklist.optJSONObject(i).optString("Duty");
				String profession = worklist.optJSONObject(i).optString(
						"Profession");
				String work = worklist.optJSONObject(i).optString("Work");
				
				list.add(new WorkRecordList(compName, time, duty, profession,
						work,id));
			}
			return list;
		}
		
		/**
		 * The id comes last, after the five strings; getWorkList passes its arguments in this
		 * order.
		 */
		public WorkRecordList(String compName, String time, String duty, String profession, String work,int id) {
			super();
			ID = id;
			CompName = compName;
			Time = time;
			Duty = duty;
			Profession = profession;
			Work = work;
		}

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public String getCompName() {
			return CompName;
		}

		public void setCompName(String compName) {
			CompName = compName;
		}

		public String getTime() {
			return Time;
		}

		public void setTime(String time) {
			Time = time;
		}

		public String getDuty() {
			return Duty;
		}

		public void setDuty(String duty) {
			Duty = duty;
		}

		public String getProfession() {
			return Profession;
		}

		public void setProfession(String profession) {
			Profession = profession;
		}

		public String getWork() {
			return Work;
		}

		public void setWork(String work) {
			Work = work;
		}
		
	}

	
	/**
	 * One education record read from the resume JSON; it is Serializable because EduList is sent
	 * whole as an Intent extra.
	 */
	public static class EdurecordList implements Serializable {
		private static final long serialVersionUID = 1L;
		int ID;
		String Time;
		String School;
		String EduKind;//学历

		/**
		 * Builds the records in array order, giving 0 for a missing ID and "" for missing text
		 * through the opt getters.
		 */
		public static ArrayList<EdurecordList> getedulist(JSONArray edulist) {
			ArrayList<EdurecordList> list = new ArrayList<EdurecordList>();

			for (int i = 0; i < edulist.length(); i++) {
				String time = edulist.optJSONObject(i).optString("Time");
				String school = edulist.optJSONObject(i).optString("School");
				String eduKind = edulist.optJSONObject(i).optString("EduKind");
				int id = edulist.optJSONObject(i).optInt("ID");
				
				list.add(new EdurecordList(time, school, eduKind,id));
			}
			return list;
		}
		
		/**
		 * Argument order is time, school, education kind and then id, which getedulist follows.
		 */
		public EdurecordList(String time, String school, String eduKind, int id) {
			super();
			ID = id;
			Time = time;
			School = school;
			EduKind = eduKind;
		}

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public String getTime() {
			return Time;
		}

		public void setTime(String time) {
			Time = time;
		}

		public String getSchool() {
			return School;
		}

		public void setSchool(String school) {
			School = school;
		}

		public String getEduKind() {
			return EduKind;
		}

		public void setEduKind(String eduKind) {
			EduKind = eduKind;
		}
		
	}


}
