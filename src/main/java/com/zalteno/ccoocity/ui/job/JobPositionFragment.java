/*
 * Shows the detail of one job or part-time job and lets the user apply for it, call or text the
 * contact, or report it. onCreateView inflates the layout and runs initView, which binds the views
 * and creates a SocketManager2 around MyHandler. It then asks AdvTool for a banner, wires the
 * click listener, and sends the detail request through RequestData. Replies come back on
 * MyHandler: detail data fills the screen through setListData, and apply replies update the apply
 * button. The fragment reads and writes static fields on JobDetailActivity (JOBTYPE, JZID, JOBID,
 * collectServerInfo, IsExit, CountJl), so the id to show must be set there before this fragment
 * requests data.
 */
package com.zalteno.ccoocity.ui.job;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.JobDetailEntity;
import com.zalteno.ccoocity.entity.JobPostionRelateList;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseFragment;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobPositionFragment extends BaseFragment{
	
	private View rootView;
	private TextView mTitle;//职位名称
	private TextView mTime;//更新时间
	private TextView mFocusNum;//关注度人次
	private TextView mSalary;//月薪
	private TextView mFirmName;//公司名称
	private TextView mAddress;//地址
	private TextView mRequire;//要求
	private TextView mRequireNumber;//招聘人数
	private TextView mDescribe;//职位描述
	private TextView mLocalCityName;//招聘城市
	private TextView mApplyJob;//申请职位
	private ImageView mTelphone;//电话
	private TextView mReport;//举报
	/**
	 * Created in initView with the handler, so every request made through it is answered on
	 * MyHandler; RequestData passes 0 and applyJob passes 1.
	 */
	private SocketManager2 manager;
	/**
	 * Holds the first server record from the last successful detail reply; it stays null until
	 * then, and updateFragment uses that to decide whether to reload.
	 */
	private com.zalteno.ccoocity.entity.JobDetailServerInfo serverInfo=null;
	private ImageView topImage;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private TextView mLinkMan;
	private TextView mLinkTel;
	private TextView mISMQ_iView;
	private ImageView smsImage;
	/**
	 * Contact number copied from the server record; the SMS and call buttons open nothing until it
	 * is set to a non-empty value.
	 */
	private String telnumber;
	private LinearLayout ll_loading ,ll_fail;
	private LinearLayout advLayout;
	private PublicUtils utils;

	/**
	 * Set to 0 before a detail request and to 1 before an apply request.
	 */
	private int FLAG=0;//通过不同标识添加不同的东西
	/**
	 * Banners from AdvTool are appended here with addAll, so the list grows with each successful
	 * callback; the banner view is rebuilt from the whole list each time.
	 */
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
	/**
	 * Id of the job on show (jzID for part-time, jobID otherwise), sent to ReportActivity as
	 * theirID.
	 */
	private int sendTheirID;
	private TextView auth;
	
	/**
	 * Created with the fragment instance; onDestroy clears its queue and sets it to null.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * 自定义Handler
	 * 
	 */
	static class MyHandler extends Handler {
		/**
		 * Weak reference, so a queued message does not keep a destroyed fragment in memory;
		 * handleMessage does nothing once it has been collected.
		 */
		WeakReference<JobPositionFragment> mRef;

		public MyHandler(JobPositionFragment jobPositionFragment) {
			mRef = new WeakReference<JobPositionFragment>(jobPositionFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JobPositionFragment mFragment = mRef.get();
			if (mFragment!=null) {
				// ISFINISH is true from initView until onDestroy, so replies that arrive after the
				// fragment is destroyed are dropped.
				if(mFragment.ISFINISH){
				mFragment.mProgress.closeProgressDialog();
				switch (msg.what) {
				case -2:
					mFragment.ll_loading.setVisibility(View.GONE);
					mFragment.ll_fail.setVisibility(View.VISIBLE);
					Toast.makeText(mFragment.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					break;
				case -1:
					mFragment.ll_loading.setVisibility(View.GONE);
					mFragment.ll_fail.setVisibility(View.VISIBLE);
					Toast.makeText(mFragment.getActivity(), "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
					break;
				case 0:
				case 1:
					String result = (String) msg.obj;
					BaseCallBackEntity entity = null;
					try {
						// If parsing throws, entity stays null and the whole branch is skipped, so
						// the loading layout stays on screen.
						entity = JsonUtils.result(result, JobDetailEntity.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (entity != null) {
						if (msg.what == 1) {
							// Code 1003 opens ResumeCreateActivity; the server message is still
							// shown as a toast below.
							if (entity.getMessageList().getCode()==1003) {
								Intent intent=new Intent(mFragment.getActivity(), ResumeCreateActivity.class);
								mFragment.startActivity(intent);
							}
							// Raises the applicant count in the button text, which setListData
							// builds as "申请职位(N人申请)". The first 5 characters and the last 4 are
							// kept, and the number between them is parsed and incremented.
							// Example: "申请职位(12人申请)" splits into "申请职位(", "12" and "人申请)", giving
							// "申请职位(13人申请)". If the middle is not a number, it becomes 1.
							if (entity.getMessageList().getMessage().endsWith("投递成功")) {
								String text=mFragment.mApplyJob.getText().toString().trim();
								String qiansubtext=text.substring(0, 5);
								String housubtext=text.substring(text.length()-4);
								String personCount=text.substring(5, text.length()-4);
								int renShu = 1;
								try {
									renShu = Integer.parseInt(personCount) + 1;
								} catch (Exception e) {
									
								}
								String jieguo=qiansubtext+renShu+housubtext;
								// The new text is a plain String, so the size span from
								// StringStyle01 is not kept.
								mFragment.mApplyJob.setText(jieguo);
							}
							Toast.makeText(mFragment.getActivity(), entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							// Only code 1000 fills the screen; any other code shows the server
							// message and leaves the views as they were.
							if (entity.getMessageList().getCode()==1000) {
								mFragment.setListData((JobDetailEntity)entity);
							} else {
								Toast.makeText(mFragment.getActivity(), entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						// Runs for both apply and detail replies once the entity is parsed.
						mFragment.ll_loading.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
				}
			}
		}
	}
	
	/**
	 * Gate read by MyHandler: set true in initView and false in onDestroy.
	 */
	private boolean ISFINISH;
	/**
	 * Shown before applyJob and closed by MyHandler on the next message of any kind.
	 */
	private MyProgressDialog mProgress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dragonposition_text, container, false);
		utils = new PublicUtils(getActivity());
		
		initView();
		// The three numbers are passed unchanged to AdvTool. On success the banner area is cleared
		// and refilled, but only while the fragment is still attached to an activity.
		new AdvTool(getActivity()).sendMessage(2568, 2221, 0, new AdvTool.AdvHanlder() {
			@Override
			public void onSuccess(List<MainAdvbanInfo> dataBan, List<MainAdcShortinfo> dataShort,View view) {
				if(getActivity()!=null){
			advBan.addAll(dataBan);
			advLayout.removeAllViews();
			Log.e("dataBan","advBan="+advBan.toString());
			View adview = new AdvTool(getActivity()).setBAdvView(advBan);
			advLayout.addView(adview);
			Log.e("dataBan", "dataBan ++>"+ advBan.size());
				}
			}
			@Override
			public void onFinish() {
				
			}
			@Override
			public void onFailure() {
				
			}
		});
		// initView must run first, because setListener uses the bound views and RequestData uses
		// the manager.
		setListener();
		RequestData();
		return rootView;
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		// The image loader is a singleton, initialised with defaults only if no earlier screen has
		// done so.
		loader = ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// Sets a placeholder image while loading and the launcher icon for an empty URL or a
		// failed load. Images are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ersouf_housing)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Allows MyHandler to act on replies from now on.
		ISFINISH=true;
		System.out.println("屏幕分辨率-->"+CcooApp.mScreenWidth+":"+CcooApp.mScreenHeight);
		topImage = (ImageView) rootView.findViewById(R.id.topimage);
		auth= (TextView) rootView.findViewById(R.id.auth);
		smsImage = (ImageView) rootView.findViewById(R.id.sms);
		mTitle = (TextView)rootView.findViewById(R.id.tv_content_job);
		mTime = (TextView)rootView.findViewById(R.id.tv_time_job);
		mFocusNum = (TextView)rootView.findViewById(R.id.tv_focus_job);
		mSalary = (TextView)rootView.findViewById(R.id.tv_salary_job);
		mFirmName = (TextView)rootView.findViewById(R.id.tv_firmname_job);
		mAddress = (TextView)rootView.findViewById(R.id.tv_address_job);
		mRequire = (TextView)rootView.findViewById(R.id.tv_require_job);
		mRequireNumber = (TextView)rootView.findViewById(R.id.tv_requirenumber_job);
		mDescribe = (TextView)rootView.findViewById(R.id.tv_memo_job);
		mLocalCityName = (TextView)rootView.findViewById(R.id.tv_localcity_job);
		mApplyJob = (TextView)rootView.findViewById(R.id.tv_apply_job);
		mTelphone = (ImageView)rootView.findViewById(R.id.iv_telphone_job);
		mReport = (TextView)rootView.findViewById(R.id.tv_report_job);
		mLinkMan = (TextView)rootView.findViewById(R.id.tv_linkMan);
		mLinkTel = (TextView)rootView.findViewById(R.id.tv_linkTel);
		mISMQ_iView = (TextView)rootView.findViewById(R.id.iv_ismq);
		ll_loading=(LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail=(LinearLayout) rootView.findViewById(R.id.linear_fail);
		advLayout = (LinearLayout) rootView.findViewById(R.id.adv_layout);
		manager=new SocketManager2(handler);
		mProgress=new MyProgressDialog(getActivity(), getResources().getString(R.string.loading));
	}
	
	/**
	 * 设置监听器
	 */
	private void setListener() {
		mApplyJob.setOnClickListener(onClick);
		mTelphone.setOnClickListener(onClick);
		smsImage.setOnClickListener(onClick);
		mReport.setOnClickListener(onClick);
		ll_fail.setOnClickListener(onClick);
	}
	
	/**
	 * 数据请求
	 */
	private void RequestData() {
		// Builds the detail request. JOBTYPE 1 asks for a part-time job by JZID; any other value
		// asks for a regular job by JOBID. The id used is saved in sendTheirID for reporting. If a
		// JSON put throws, params stays null and is still passed to the manager.
		JSONObject jo=new JSONObject();
		String params=null;
		FLAG=0;
		try {
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
			if (JobDetailActivity.JOBTYPE==1) {
				jo.put("jzID", JobDetailActivity.JZID);
				params= Parameter.createParam("PHSocket_GetPartJobInfo", jo);
				sendTheirID = JobDetailActivity.JZID;
			}else {
				jo.put("jobID", JobDetailActivity.JOBID);
				params= Parameter.createParam("PHSocket_GetJobInfo", jo);
				sendTheirID = JobDetailActivity.JOBID;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		manager.request(params,0);
	}
	
	/**
	 * 设置数据
	 * @param entity
	 */
	private void setListData(JobDetailEntity entity) {
		// A reply with no server records shows the retry layout and changes nothing else.
		if (entity.getServerInfo()!=null
			&& entity.getServerInfo().size()!=0) {
			ll_fail.setVisibility(View.GONE);
			// Only the first record is used; it is also published to
			// JobDetailActivity.collectServerInfo.
			serverInfo = entity.getServerInfo().get(0);
			JobDetailActivity.collectServerInfo = serverInfo;
			// The logo view is made visible only for a non-empty logo URL; otherwise it keeps its
			// layout visibility.
			if (serverInfo.getOsiglogo() != null
					&& !serverInfo.getOsiglogo().equals("")) {
				topImage.setVisibility(View.VISIBLE);
				loader.displayImage(serverInfo.getOsiglogo(), topImage, options);
			}
			mTitle.setText(serverInfo.getTitle());
			mFocusNum.setText(serverInfo.getHit()+"人次");
			mFirmName.setText(serverInfo.getCompName());
			if (serverInfo.getZomeName()!=null && !serverInfo.getZomeName().equals("")) {
				mAddress.setText(serverInfo.getZomeName());
			}else{
				mAddress.setText("");
			}
			mDescribe.setText(Html.fromHtml(serverInfo.getMemo()));
			mLocalCityName.setText("联系我时请说明是在"
					+new PublicUtils(getActivity().getApplicationContext()).getCityName()+"看到的......");
			mLinkMan.setText(serverInfo.getLinkMan());
			telnumber = serverInfo.getTel();
			mLinkTel.setText(telnumber);
			// isMQ 0 hides the badge, 1 and 2 show it with different text, and any other value
			// leaves the badge and auth label as laid out.
			if (serverInfo.getIsMQ() == 0) {
				mISMQ_iView.setVisibility(View.GONE);
				auth.setVisibility(View.INVISIBLE);
			} else if (serverInfo.getIsMQ() == 1) {
				mISMQ_iView.setText("名企");
				auth.setVisibility(View.VISIBLE);
				mISMQ_iView.setVisibility(View.VISIBLE);
			} else if (serverInfo.getIsMQ() == 2) {
				mISMQ_iView.setText("龙头");
				auth.setVisibility(View.VISIBLE);
				mISMQ_iView.setVisibility(View.VISIBLE);
			}
			final List<JobPostionRelateList> mRelateList =serverInfo.getRelatedList();//相关职位
			mRequireNumber.setText(serverInfo.getNumber());//招聘人数
			// Both values are shared through JobDetailActivity statics.
			JobDetailActivity.IsExit = serverInfo.getIsExit();//是否申请过此处职位
			JobDetailActivity.CountJl = serverInfo.getCountJl();//申请此处的职位个数
			switch (serverInfo.getIsExit()) {
				case 0:
					// IsExit 0 shows the count with the first 4 characters ("申请职位") enlarged.
					// IsExit 1 hides the bottom bar, which holds the apply button.
					mApplyJob.setText(StringStyle01(0,"申请职位(" + serverInfo.getCountJl() + "人申请)","申请职位"));
					break;
				case 1:
					rootView.findViewById(R.id.linearlayout_bot).setVisibility(View.GONE);
					break;
				default:
					break;
			}
			// Part-time branch: shows the validity and work-time rows, uses the start date as the
			// time, and always shows fixed "no requirement" text.
			if (JobDetailActivity.JOBTYPE==1) {
				rootView.findViewById(R.id.ll_effect_parttime).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.ll_work_parttime).setVisibility(View.VISIBLE);
				try {
					// Datepare is true when start and end differ by at least 1 ms, in which case the
					// date range is shown. Otherwise "长期有效" is shown. A parse failure leaves the field
					// as laid out.
					if (!Datepare(serverInfo.getStartTime(), serverInfo.getEndTime())) {
						((TextView)rootView.findViewById(R.id.tv_effect_parttime)).setText("长期有效");
					} else {
						((TextView)rootView.findViewById(R.id.tv_effect_parttime)).
							setText(serverInfo.getStartTime().split(" ")[0]+"--"+serverInfo.getEndTime().split(" ")[0]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				((TextView)rootView.findViewById(R.id.tv_work_parttime)).setText(serverInfo.getPartTime());
				// Only the date part before the first space is shown. A salary of "0" is shown as
				// negotiable, with the pay type in brackets.
				mTime.setText(serverInfo.getStartTime().split(" ")[0]);
				//薪水
				if (serverInfo.getSalary().equals("0")) {
					mSalary.setText("面议 ["+serverInfo.getPayType()+"]");
				} else {
					mSalary.setText(serverInfo.getSalary()+serverInfo.getSalaryType()+" ["+serverInfo.getPayType()+"]");
				}
				mRequire.setText("学历不限 | 经验不限");
				if (mRelateList!=null && mRelateList.size()!=0) {
					// Each related part-time job gets a row tagged with its jzID. Tapping a row
					// stores that id in JobDetailActivity.JZID, finishes the current activity and
					// starts a new JobDetailActivity with the row's title.
					final LinearLayout mRelateLayout = (LinearLayout)rootView.findViewById(R.id.ll_relative_job);
					for (int i = 0; i < mRelateList.size(); i++) {
						final int temp=i;
						View mView = LayoutInflater.from(getActivity()).inflate(R.layout.jobpos_relatepos_item, null);
						TextView mPositionName = (TextView)mView.findViewById(R.id.tv_position_job);
						TextView mSalary = (TextView)mView.findViewById(R.id.tv_salary_job);
						mPositionName.setText(mRelateList.get(i).getTitle());
						mSalary.setText(mRelateList.get(i).getSalary());
						if (mRelateList.get(i).getSalary().equals("0")) {
							mSalary.setText("面议 ["+mRelateList.get(i).getPayType()+"]");
						} else {
							mSalary.setText(mRelateList.get(i).getSalary()+mRelateList.get(i).getSalaryType()
									+" ["+mRelateList.get(i).getPayType()+"]");
						}
						mView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JobDetailActivity.JZID=(Integer) v.getTag();
								getActivity().finish();
								Intent intent=new Intent(getActivity(), JobDetailActivity.class);
								intent.putExtra("title", mRelateList.get(temp).getTitle());
								startActivity(intent);
							}
						});
						mView.setTag(mRelateList.get(i).getJzID());
						mRelateLayout.addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			
			}else{
				// Regular job branch: the update time is the date part of the system time.
				mTime.setText(serverInfo.getSysTime().split(" ")[0]);//更新时间
				// A salary of null, "不限" or "面议" shows "薪资面议" at size 18. An empty string sets
				// nothing. Otherwise "/月" is appended and the number is enlarged: "3000元" becomes
				// "3000元/月" with "3000" (characters 0 to 4) enlarged, and a salary without "元" is
				// enlarged as a whole.
				if (serverInfo.getSalary()!=null && 
						!serverInfo.getSalary().equals("不限")
						&& !serverInfo.getSalary().equals("面议")) {
					if (serverInfo.getSalary()!=null && !serverInfo.getSalary().equals("")) {
						 String mString =serverInfo.getSalary();
						 if (mString.contains("元")) {
							 mSalary.setText(StringStyle(0,mString+"/月", mString.substring(0, mString.indexOf("元"))));
						} else {
							 mSalary.setText(StringStyle(0,mString+"/月",mString));
						}
					}
				} else {
					mSalary.setText("薪资面议");
					mSalary.setTextSize(18f);
				}
				// Requirements show education and the record as experience. With null, only
				// education and a bar are shown.
				if (serverInfo.getRecord()==null ||
						serverInfo.getRecord().equals("不限")) {
						if (serverInfo.getRecord()==null) {
						mRequire.setText(serverInfo.getEducation() +" | ");
					}else {
						mRequire.setText(serverInfo.getEducation() +" | 经验" +serverInfo.getRecord());
					}
				} else {
					mRequire.setText(serverInfo.getEducation() +" | 经验" +serverInfo.getRecord());
				}
				//福利
				if (!TextUtils.isEmpty(serverInfo.getWelfare())) {
					// Welfare codes are separated by "|", and each one becomes a tag through
					// getWelfareText.
					LinearLayout mLWelfare = (LinearLayout)rootView.findViewById(R.id.ll_welfare_job);
					mLWelfare.setVisibility(View.VISIBLE);
					String mWelfareType[] = serverInfo.getWelfare().split("\\|");
						// Tags are spread over up to three rows by screen width. Below 720 px,
						// rows hold 3 tags, with the third row used only past 6 tags; for example,
						// 8 codes give 3, 3 and 2. From 720 px up, the first row holds 4 tags and
						// the rest go to the second row.
						if (CcooApp.mScreenWidth<720) {
							if (mWelfareType.length>6) {
								LinearLayout mLWelfare2 = (LinearLayout)rootView.findViewById(R.id.ll_welfare_job2);
								LinearLayout mLWelfare3 = (LinearLayout)rootView.findViewById(R.id.ll_welfare_job3);
								mLWelfare2.setVisibility(View.VISIBLE);
								mLWelfare3.setVisibility(View.VISIBLE);
								for (int i = 0; i < mWelfareType.length; i++) {
									View mView = LayoutInflater.from(getActivity()).inflate(R.layout.job_welfare, null);
									TextView mTextView = (TextView)mView.findViewById(R.id.tv_welfare_item_job);
									mTextView.setText(getWelfareText(mWelfareType[i]));
									if (i<3) {
										mLWelfare.addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
									} else if(i<6){
										mLWelfare2.addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
									}else{
										mLWelfare3.addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
									}
								}
							} else if (mWelfareType.length>3) {
								LinearLayout mLWelfare2 = (LinearLayout)rootView.findViewById(R.id.ll_welfare_job2);
								mLWelfare2.setVisibility(View.VISIBLE);
								for (int i = 0; i < mWelfareType.length; i++) {
									View mView = LayoutInflater.from(getActivity()).inflate(R.layout.job_welfare, null);
									TextView mTextView = (TextView)mView.findViewById(R.id.tv_welfare_item_job);
									mTextView.setText(getWelfareText(mWelfareType[i]));
									if (i<3) {
										mLWelfare.addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
									} else {
										mLWelfare2.addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
									}
								}
							} else {
								for (int i = 0; i < mWelfareType.length; i++) {
									View mView = LayoutInflater.from(getActivity()).inflate(R.layout.job_welfare, null);
									TextView mTextView = (TextView)mView.findViewById(R.id.tv_welfare_item_job);
									mTextView.setText(getWelfareText(mWelfareType[i]));
									mLWelfare.addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								}
							}
						} else {
							if (mWelfareType.length>4) {
								LinearLayout mLWelfare2 = (LinearLayout)rootView.findViewById(R.id.ll_welfare_job2);
								mLWelfare2.setVisibility(View.VISIBLE);
								for (int i = 0; i < mWelfareType.length; i++) {
									View mView = LayoutInflater.from(getActivity()).inflate(R.layout.job_welfare, null);
									TextView mTextView = (TextView)mView.findViewById(R.id.tv_welfare_item_job);
									mTextView.setText(getWelfareText(mWelfareType[i]));
									if (i<4) {
										mLWelfare.addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
									} else {
										mLWelfare2.addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
									}
								}
							} else {
								for (int i = 0; i < mWelfareType.length; i++) {
									View mView = LayoutInflater.from(getActivity()).inflate(R.layout.job_welfare, null);
									TextView mTextView = (TextView)mView.findViewById(R.id.tv_welfare_item_job);
									mTextView.setText(getWelfareText(mWelfareType[i]));
									mLWelfare.addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								}
							}
						}
					
				}
				
				//相关职位
				if (mRelateList!=null && mRelateList.size()!=0) {
					// Rows for related regular jobs are tagged with jobID, and tapping one sets
					// JobDetailActivity.JOBID before restarting the detail activity. The salary
					// text is shown unchanged here.
					final LinearLayout mRelateLayout = (LinearLayout)rootView.findViewById(R.id.ll_relative_job);
					for (int i = 0; i < mRelateList.size(); i++) {
						final int temp=i;
						View mView = LayoutInflater.from(getActivity()).inflate(R.layout.jobpos_relatepos_item, null);
						TextView mPositionName = (TextView)mView.findViewById(R.id.tv_position_job);
						TextView mSalary = (TextView)mView.findViewById(R.id.tv_salary_job);
						mPositionName.setText(mRelateList.get(i).getTitle());
						mSalary.setText(mRelateList.get(i).getSalary());
						mView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JobDetailActivity.JOBID=(Integer)v.getTag();
								getActivity().finish();
								Intent intent=new Intent(getActivity(), JobDetailActivity.class);
								intent.putExtra("title", mRelateList.get(temp).getTitle());
								startActivity(intent);
							}
						});
						mView.setTag(mRelateList.get(i).getJobID());
						mRelateLayout.addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			
			}
		}else{
			ll_fail.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 判断两个时间的时间差
	 * @param s1
	 * @param s2
	 * @return
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean Datepare(String s1, String s2) throws Exception  
    {  
		// Both strings must match this pattern, or parse throws and the caller leaves the validity
		// text as laid out. Identical strings differ by 0 ms, so the result is false.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date d1 = sdf.parse(s1);  
        java.util.Date d2 = sdf.parse(s2);  
        System.out.println("时间差---》"+Math.abs(d1.getTime() - d2.getTime()));
       return Math.abs(d1.getTime() - d2.getTime())>=1;
       
    } 
	
	/**
	 * 获得福利补助
	 * @param positon
	 * @return
	 */
	private String getWelfareTypeString(int positon) {
		// Maps welfare codes 1 to 9 to their labels; any other number, including 0 or a negative,
		// gives "其他补助".
		String type=null;
		switch (positon) {
		case 1:
			type="五险一金";
			break;
		case 2:
			type="双休";
			break;
		case 3:
			type="包吃住";
			break;
		case 4:
			type="工作餐(餐补)";
			break;
		case 5:
			type="房补";
			break;
		case 6:
			type="交通补助";
			break;
		case 7:
			type="电话补助";
			break;
		case 8:
			type="年终奖";
			break;
		case 9:
			type="带薪年假";
			break;
		default:
			type="其他补助";	
			break;
		}
		return type;
	}
	
	/** A non-numeric code becomes "其他补助". */
	private String getWelfareText(String code) {
		// Surrounding spaces are trimmed first, so " 2" gives "双休".
		try {
			return getWelfareTypeString(Integer.parseInt(code.trim()));
		} catch (NumberFormatException e) {
			return "其他补助";
		}
	}
	
	
	
	/**
	 * 设置职位描述薪水字体大小
	 * @param index
	 * @param content
	 * @param styleString
	 * @return
	 */
	public SpannableStringBuilder StringStyle(int index ,String content,String styleString) {
		// Enlarges content from index to index plus the length of styleString to 50 px. That end
		// must not pass the end of content, or setSpan throws.
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(50);
		style.setSpan(sizeSpan, index, styleString.length()+index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return style;
	}
	
	/**
	 * 设置申请职位当前申请此处的人数字体大小
	 * @param index
	 * @param content
	 * @param styleString
	 * @return
	 */
	public SpannableStringBuilder StringStyle01(int index ,String content,String styleString) {
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		AbsoluteSizeSpan sizeSpan = null;
		// Picks the span size by screen width: 50 px from 1080, 40 px from 720 and 25 px from 320.
		// Below 320 no size is chosen.
		if (CcooApp.mScreenWidth>=1080) {
			sizeSpan = new AbsoluteSizeSpan(50);
		} else if (CcooApp.mScreenWidth>=720) {
			sizeSpan = new AbsoluteSizeSpan(40);	
		} else if (CcooApp.mScreenWidth>=320) {
			sizeSpan = new AbsoluteSizeSpan(25);
		}
		style.setSpan(sizeSpan, index, styleString.length()+index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return style;
	}
	
	/**
	 * 申请职位
	 */
	private void applyJob() {
		// Builds the apply request from the stored city id, user site id and user name. It sends
		// jzIDList for part-time jobs and jobIDList otherwise, each holding the single current id
		// as a string.
		JSONObject jo=new JSONObject();
		String params=null;
		FLAG=1;
		try {
			
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
			jo.put("usiteID", new PublicUtils(getActivity().getApplicationContext()).getuSiteID());
			jo.put("userName", new PublicUtils(getActivity().getApplicationContext()).getUserName());
			//申请兼职
			if (JobDetailActivity.JOBTYPE==1) {
				jo.put("jzIDList", ""+JobDetailActivity.JZID);
				params= Parameter.createParam("PHSocket_SetUserApplyForPartJobs", jo);
			}else {
			jo.put("jobIDList",""+JobDetailActivity.JOBID);
			params=Parameter.createParam("PHSocket_SetUserApplyForJobs", jo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 1 is the value MyHandler treats as an apply reply.
		manager.request(params, 1);
	}

	
	/**
	 * One listener serves all five clickable views and tells them apart by view id. Failures
	 * inside each branch are caught and ignored, so a failed tap does nothing.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Retry: shows the loading layout again and repeats the detail request.
			case R.id.linear_fail:
				 ll_loading.setVisibility(View.VISIBLE);
				 ll_fail.setVisibility(View.GONE);
				 RequestData();
				break;
			case R.id.tv_apply_job:
				try {
					// An empty user name opens the login screen instead of applying.
					if (new PublicUtils(getActivity().getApplicationContext()).getUserName().equals("")) {
						Intent intent=new Intent(getActivity(), UsernameLogin.class);
						startActivity(intent);
					}else {
						mProgress.showProgressDialog();
						applyJob();
					}
				} catch (Exception e) {
				}
				break;
			case R.id.sms:// 发短信
				try {
					// A null number throws inside the try and is ignored; an empty one opens
					// nothing. ACTION_SENDTO with an smsto URI opens a message addressed to the
					// number.
					if (!("").equals(telnumber) && telnumber.length()!= 0) {
						Uri smsToUri = Uri.parse("smsto:" + telnumber);
						Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
						startActivity(mIntent);
					}
				} catch (Exception e) {
				}
				break;
			case R.id.iv_telphone_job:
				try {
					if (!("").equals(telnumber) && telnumber.length() != 0) {
						Uri uri = Uri.parse("tel:" + telnumber);
						// ACTION_DIAL only fills the dialer with the number; the user still has to
						// place the call.
						Intent intentTel = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(intentTel);
					}
				} catch (Exception e) {
				}
				break;
			case R.id.tv_report_job:
				try {
					// Reporting needs a logged-in user; theirType 1 is passed along with the id
					// saved by RequestData.
					if (new PublicUtils(getActivity()).getUserName().equals("")) {
						Intent intentLogin = new Intent(getActivity(),UsernameLogin.class);
						startActivity(intentLogin);
					} else {
						Intent intent = new Intent(getActivity(),ReportActivity.class);
						intent.putExtra("theirID", sendTheirID);
						intent.putExtra("theirType", 1);
						startActivity(intent);
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void updateFragment(String which,int UserLeaveMsgCount,String friendLinkName) {
		// Reloads only if no detail has been shown yet, so a screen that is already filled is left
		// as it is.
		if (serverInfo == null) {
			ll_loading.setVisibility(View.VISIBLE);
			RequestData();
		}
	}
	
	@Override
	public void onDestroy() {
		if (handler!=null) {
		// Drops queued replies; clearing ISFINISH below also makes the handler ignore any message
		// that is still delivered.
		handler.removeCallbacksAndMessages(null);
		handler=null;
		}
		ISFINISH=false;
		super.onDestroy();
	}
}
