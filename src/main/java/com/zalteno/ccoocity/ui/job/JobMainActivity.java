/*
 * Runs the job-search screen, where five popup managers let the user pick position, degree,
 * experience, salary and area. Their callbacks store each choice's label in a TextView and its id
 * in an int field. The search button may save the current combination as a history row for the
 * current city (at most five per city) through SearchJobDao, then opens SearchJobActivity with the
 * ids and labels in a Bundle. onResume rebuilds the clickable history list from the DAO. MyHandler
 * turns a JSON reply into entities and passes them to setListData, which adds one clickable
 * company row per entry.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.database.SearchJobDao;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_SearchJobList;
import com.zalteno.ccoocity.entity.SearchJobEntity;
import com.zalteno.ccoocity.entity.SearchJobInfo;
import com.zalteno.ccoocity.tools.Constants;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.JobAreaManager_Main;
import com.zalteno.ccoocity.widget.JobDegreeManager_Main;
import com.zalteno.ccoocity.widget.JobExpManager_Main;
import com.zalteno.ccoocity.widget.JobInterFace;
import com.zalteno.ccoocity.widget.JobPositionManager_Main;
import com.zalteno.ccoocity.widget.JobSalaryManager_Main;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class JobMainActivity extends BaseActivity {

	private TextView mTitle, mBack,mRecord;
	private ImageView mEdit;

	private RelativeLayout mPositionRela, mDegreeRela, mExpRela, mSalaryRela, mAreaRela;
	private EditText mEditText;
	private TextView mPosition, mDegree, mExprience, mSalary, mArea, mSearchJob;
	private View mLargeView;
	private LinearLayout mRecordLina;
	private JobPositionManager_Main mJobPositionMain;
	private JobAreaManager_Main mAreaManager;
	/**
	 * Passed to mExpManager when its popup opens; the first entry matches the default label each
	 * manager receives in init.
	 */
	private String mExperienceStrings[] = new String[]{"不限", "应届毕业生", "1年", "1-3年", "3-5年", "5-8年", "8年以上"};
	private String mDegreeStrings[] = new String[]{"不限", "初中", "高中/中专", "大专", "本科", "硕士以上"};
	private JobSalaryManager_Main mSalaryManager;
	private JobExpManager_Main mExpManager;
	private JobDegreeManager_Main mDegreeManager;
	/**
	 * Zero means nothing chosen: the history label skips zero ids, and a search is only saved when
	 * at least one of mKID, mDegreeID, mExpID, mSalaryID or mAreaID is non-zero.
	 */
	private int mKID = 0, mCID = 0, mDegreeID = 0, mExpID = 0, mSalaryID = 0, mAreaID = 0;
	private SearchJobDao mJobDao;
	/**
	 * Read once in init; all history reads and writes in this screen are limited to this city.
	 */
	private int cityID;//获取城市ID
	/**
	 * Replaced by the DAO result on each onResume, so it always reflects the stored history rather
	 * than the last search.
	 */
	private List<SearchJobInfo> mList = new ArrayList<SearchJobInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before setContentView, so the keyboard starts hidden and the window resizes when the
		// keyboard opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobmain_activity);
		// Must run before setListener, which attaches listeners to the views that init looks up.
		init();
		setListener();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mBack = (TextView) findViewById(R.id.tv_back);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText("搜工作");

		mEdit = (ImageView) findViewById(R.id.iv_edit);
		mPositionRela = (RelativeLayout) findViewById(R.id.rela_position_select);
		mDegreeRela = (RelativeLayout) findViewById(R.id.rela_degree_select);
		mExpRela = (RelativeLayout) findViewById(R.id.rela_experience_select);
		mSalaryRela = (RelativeLayout) findViewById(R.id.rela_salary_select);
		mAreaRela = (RelativeLayout) findViewById(R.id.rela_area_select);
		mEditText = (EditText) findViewById(R.id.et_firmname_job);
		mPosition = (TextView) findViewById(R.id.tv_position_select);
		mDegree = (TextView) findViewById(R.id.tv_degree_select);
		mExprience = (TextView) findViewById(R.id.tv_experience_select);
		mSalary = (TextView) findViewById(R.id.tv_salary_select);
		mArea = (TextView) findViewById(R.id.tv_area_select);
		mSearchJob = (TextView) findViewById(R.id.tv_search_job);
		mLargeView = findViewById(R.id.mainLayout);
		mRecordLina = (LinearLayout) findViewById(R.id.ll_record);
		mRecord = (TextView) findViewById(R.id.tv_record_clear);
		mJobPositionMain = new JobPositionManager_Main(this);
		mAreaManager = new JobAreaManager_Main(this);
		mSalaryManager = new JobSalaryManager_Main(this, "不限");
		mExpManager = new JobExpManager_Main(this, "不限");
		// Experience and degree get their callback once here; salary, position and area get theirs
		// each time their popup is opened in onClick.
		mExpManager.setCallBackInterFace(mJobInterFace);
		mDegreeManager = new JobDegreeManager_Main(this, "不限");
		mDegreeManager.setCallBackInterFace(mJobInterFace);
		cityID = new PublicUtils(getApplicationContext()).getCityId();
		mJobDao = new SearchJobDao(getApplicationContext());
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		mBack.setOnClickListener(onClick);
		mEdit.setOnClickListener(onClick);
		mPositionRela.setOnClickListener(onClick);
		mDegreeRela.setOnClickListener(onClick);
		mExpRela.setOnClickListener(onClick);
		mSalaryRela.setOnClickListener(onClick);
		mAreaRela.setOnClickListener(onClick);
		mSearchJob.setOnClickListener(onClick);
		mRecord.setOnClickListener(onClick);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Emptied and then replaced by the findAll result on the next line.
		if(mList.size()!=0){
			mList.removeAll(mList);
		}
		// The result is used as a list straight away, so findAll must return a list, possibly
		// empty, and not null.
		mList=mJobDao.findAll(cityID);
		if(mList.size()>0){
			mRecordLina.setVisibility(View.VISIBLE);
			mRecord.setVisibility(View.VISIBLE);
			LinearLayout mRecordLinea=(LinearLayout) findViewById(R.id.ll_record_search);
			mRecordLinea.setVisibility(View.VISIBLE);
			// Without this, each return to the screen would add the history rows again below the
			// old ones.
			mRecordLinea.removeAllViews();
			for (int i = 0; i < mList.size(); i++) {
				View view=LayoutInflater.from(this).inflate(R.layout.record_search_item, null);
				TextView position=(TextView) view.findViewById(R.id.tv_position_record);
				StringBuffer mBuffer=new StringBuffer();
				// The label joins the non-zero choices with "+", adding the separator only when
				// the buffer already holds text. For example, degree 0, experience 2 and salary 3
				// give "expText+salaryText".
				if(mList.get(i).getKid()!=0 || mList.get(i).getCid()!=0){
					mBuffer.append(mList.get(i).getPositionText());
				}
				if (mList.get(i).getDegreeID()!=0) {
					if (mBuffer.length()>0) {
						mBuffer.append("+");
						mBuffer.append(mList.get(i).getDegreeText());
					}else{
						mBuffer.append(mList.get(i).getDegreeText());
					}
				}
				
				if (mList.get(i).getExpID()!=0) {
					if (mBuffer.length()>0) {
						mBuffer.append("+");
						mBuffer.append(mList.get(i).getExpText());
					}else{
						mBuffer.append(mList.get(i).getExpText());
					}
				}
				
				if (mList.get(i).getSalaryID()!=0) {
					if (mBuffer.length()>0) {
						mBuffer.append("+");
						mBuffer.append(mList.get(i).getSalaryText());
					}else{
						mBuffer.append(mList.get(i).getSalaryText());
					}
				}
				
				if (mList.get(i).getAreaID()!=0) {
					if (mBuffer.length()>0) {
						mBuffer.append("+");
						mBuffer.append(mList.get(i).getAreaText());
					}else{
						mBuffer.append(mList.get(i).getAreaText());
					}
				}
				position.setText(mBuffer.toString());
				// Uses the same keys as the search button so SearchJobActivity reads both the same
				// way; keyWord is empty because history rows store no keyword.
				final Bundle bundle = new Bundle();
				bundle.putInt("kid", mList.get(i).getKid());
				bundle.putInt("cid", mList.get(i).getCid());
				bundle.putInt("degreeID", mList.get(i).getDegreeID());
				bundle.putInt("expID", mList.get(i).getExpID());
				bundle.putInt("salaryID", mList.get(i).getSalaryID());
				bundle.putInt("areaID", mList.get(i).getAreaID());
				bundle.putString("areaText", mList.get(i).getAreaText());
				bundle.putString("positionText", mList.get(i).getPositionText());
				bundle.putString("salaryText", mList.get(i).getSalaryText());
				bundle.putString("keyWord", "");
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(JobMainActivity.this, SearchJobActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				// Each row fills the width and wraps its content in height.
				mRecordLinea.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			}
		}else{
			mRecordLina.setVisibility(View.GONE);
			mRecord.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				hideInputMethod();
				JobMainActivity.this.finish();
				break;
			case R.id.rela_position_select:
				// Dims the page behind the popup: black at alpha 125 of 255 is about half
				// transparent. The close() callbacks remove it by setting the background to null.
				mLargeView.setBackgroundColor(Color.BLACK);
				mLargeView.getBackground().setAlpha(125);
				// The callback is set again before each show; jobPostionCallBack then fills
				// mPosition, mKID and mCID.
				mJobPositionMain.setCallBackInterFace(mJobCallBack).showPopWindow(v, mLargeView);
				break;
			case R.id.rela_degree_select:
				mLargeView.setBackgroundColor(Color.BLACK);
				mLargeView.getBackground().setAlpha(125);
				mDegreeManager.showPopWindow(mLargeView, mDegreeStrings, v);
				break;
			case R.id.rela_experience_select:
				mLargeView.setBackgroundColor(Color.BLACK);
				mLargeView.getBackground().setAlpha(125);
				mExpManager.showPopWindow(mLargeView, mExperienceStrings, v);
				break;
			case R.id.rela_salary_select:
				mLargeView.setBackgroundColor(Color.BLACK);
				mLargeView.getBackground().setAlpha(125);
				// Unlike the other popups, salary takes its labels from Constants and gets 2
				// instead of the clicked view.
				mSalaryManager.setCallBackInterFace(mJobInterFace).showPopWindow(mLargeView, Constants.mSalaryStrings, 2);
				break;
			case R.id.rela_area_select:
				mLargeView.setBackgroundColor(Color.BLACK);
				mLargeView.getBackground().setAlpha(125);
				mAreaManager.setCallBackInterFace(mAreaCallBack).showPopWindow(mLargeView, v);
				break;
			case R.id.tv_search_job:
				// When this city has no stored rows, clear() is called; it takes no city argument.
				if(mJobDao.findCount(cityID)==0){
					mJobDao.clear();
				}
				// Saves only a combination that is new for this city and has at least one non-zero
				// filter id; a non-zero mCID on its own does not count.
				if (!mJobDao.isHistory(cityID,mKID, mCID, mDegreeID, mExpID, mSalaryID, mAreaID)&&(mKID!=0||mDegreeID!=0||mExpID!=0||mSalaryID!=0||mAreaID!=0)) {
					// Keeps the history at five rows: below five the row is inserted, otherwise
					// delete() runs first to make room, and the DAO decides which row it removes.
					if (mJobDao.findCount(cityID)<5) {
						mJobDao.insert(cityID,mKID, mCID, mPosition.getText().toString(), mDegreeID, mDegree.getText().toString(), mExpID, mExprience.getText().toString(), mSalaryID, mSalary.getText().toString(), mAreaID, mArea.getText().toString());
					}else {
						mJobDao.delete();
						mJobDao.insert(cityID,mKID, mCID, mPosition.getText().toString(), mDegreeID, mDegree.getText().toString(), mExpID, mExprience.getText().toString(), mSalaryID, mSalary.getText().toString(), mAreaID, mArea.getText().toString());
					}
				}
				// These keys must match the ones SearchJobActivity reads; the keyword is trimmed
				// and is never saved to history.
				Bundle bundle = new Bundle();
				bundle.putInt("kid", mKID);
				bundle.putInt("cid", mCID);
				bundle.putInt("degreeID", mDegreeID);
				bundle.putInt("expID", mExpID);
				bundle.putInt("salaryID", mSalaryID);
				bundle.putInt("areaID", mAreaID);
				bundle.putString("areaText", mArea.getText().toString());
				bundle.putString("positionText", mPosition.getText().toString());
				bundle.putString("salaryText", mSalary.getText().toString());
				bundle.putString("keyWord", mEditText.getText().toString().trim());
				Intent intent=new Intent(JobMainActivity.this, SearchJobActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.tv_record_clear:
				// Removes the rows from storage and hides the section; the inflated row views
				// remain until onResume rebuilds the list.
				mJobDao.clear();
				LinearLayout ll=(LinearLayout) findViewById(R.id.ll_record_search);
				ll.setVisibility(View.GONE);
				mRecordLina.setVisibility(View.GONE);
				mRecord.setVisibility(View.GONE);
				break;
			case R.id.iv_edit:
				// RELEATYPE set to 1 is passed as an extra to the started screen.
				Intent intentjob = new Intent(JobMainActivity.this, InfoListFragment.class);
				intentjob.putExtra(InfoListFragment.RELEATYPE, 1);
				startActivity(intentjob);
				break;
			}
		}
	};

	private JobPositionManager_Main.JobPositionInterface mJobCallBack = new JobPositionManager_Main.JobPositionInterface() {

		@Override
		public void jobPostionCallBack(String text, int kid, int cid) {
			mPosition.setText(text);
			mKID = kid;
			mCID = cid;
		}

		public void close() {
			// Removes the dimmed background set in onClick once the popup closes.
			mLargeView.setBackgroundDrawable(null);
		}
	};

	/**
	 * Area callback: stores the label and id used for both searching and history.
	 */
	private JobAreaManager_Main.JobAreaCallBackInterFace mAreaCallBack = new JobAreaManager_Main.JobAreaCallBackInterFace() {

		@Override
		public void jobArea(String text, int id) {
			mArea.setText(text);
			mAreaID = id;

		}

		@Override
		public void close() {
			mLargeView.setBackgroundDrawable(null);
		}
	};

	/**
	 * One callback object shared by the salary, experience and degree popups; each method updates
	 * only its own label and id.
	 */
	private JobInterFace mJobInterFace = new JobInterFace() {

		@Override
		public void close() {
			mLargeView.setBackgroundDrawable(null);
		}

		@Override
		public void jobSalary(String text, int id) {
			mSalary.setText(text);
			mSalaryID = id;
		}

		@Override
		public void jobExp(String text, int id) {
			mExprience.setText(text);
			mExpID = id;
		}

		@Override
		public void jobDegree(String text, int id) {
			mDegree.setText(text);
			mDegreeID = id;
		}
	};

	/**
	 * 处理接收的消息
	 */
	static class MyHandler extends Handler {
		/**
		 * Holding the activity weakly lets it be collected while messages are still queued;
		 * handleMessage then finds null and ignores the message.
		 */
		WeakReference<JobMainActivity> ref;

		public MyHandler(JobMainActivity jobMainActivity) {
			ref = new WeakReference<JobMainActivity>(jobMainActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JobMainActivity activity = ref.get();
			if (activity != null) {
				switch (msg.what) {
				case 0:

					// For message 0, obj must hold the JSON text of the job list reply.
					String result = (String) msg.obj;
					BaseCallBackEntity data = JsonUtils.result(result, I_SearchJobList.class);
					if (data == null) {
						// A reply that cannot be parsed is handled right away as case -2, which
						// shows the connection error toast.
						handleMessage(obtainMessage(-2));
						break;
					}

					int code = data.getMessageList().getCode();
					// Only code 1000 fills the list; any other code is ignored without a message.
					if (code == 1000) {
						activity.setListData((I_SearchJobList) data);
					}
					break;
				case -2: // 网络连接异常
					Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					break;
				case -1: // 网络错误
					Toast.makeText(activity, "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}

	}

	/**
	 * 列表数据设置
	 */
	private void setListData(I_SearchJobList data) {
		// No server info means nothing is added to the layout.
		if (data.getServerInfo() == null) {
			return;
		}

		// This local mList hides the history field of the same name; the click listeners below
		// capture this local list.
		final List<SearchJobEntity> mList = data.getServerInfo();

		if (mList.size() > 0 || mList != null) {

			// Rows are appended to ll_recruit_job without clearing it, so each call adds to any
			// rows already there.
			LinearLayout mPositionFamousLayout = (LinearLayout) findViewById(R.id.ll_recruit_job);

			for (int i = 0; i < mList.size(); i++) {
				// Copied into a final variable so each click listener keeps its own row index.
				final int temp = i;
				View view1 = LayoutInflater.from(this).inflate(R.layout.jobmain_famous_recruite_item, null);
				TextView mPositionName = (TextView) view1.findViewById(R.id.tv_position_name);
				TextView mFirmName = (TextView) view1.findViewById(R.id.tv_firm_name);
				TextView mFirmAddress = (TextView) view1.findViewById(R.id.tv_firm_area);
				mFirmName.setText(mList.get(i).getCompName());
				mPositionName.setText(mList.get(i).getTitle());
				mFirmAddress.setText(mList.get(i).getZomeName());

				view1.findViewById(R.id.rela_famous).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(JobMainActivity.this, JobFamousFirmDetailActivity.class);
						Bundle bundle = new Bundle();
						// The key is spelled "CmopID"; JobFamousFirmDetailActivity must read it
						// under this exact spelling.
						bundle.putInt("CmopID", mList.get(temp).getCmopID());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				mPositionFamousLayout.addView(view1, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			}

		}

	}

	/**
	 * 收起键盘
	 */
	protected void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService can return null, so the keyboard is hidden only when the manager
		// exists.
		if (imm != null) {
			// Uses the search field's window token, which identifies the window the keyboard is
			// attached to.
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

}
