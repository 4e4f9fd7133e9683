/*
 * Builds the job home screen: it inflates the layout, wires the buttons and, when the network is
 * up, loads the hot-position grid and three job lists from the server. The hot-position request
 * goes through its own SocketManager2 bound to MyRequestHandler, which calls setData. The three
 * lists share one SocketManager2 bound to MyHandler and load as a chain. RequestData02 sets the
 * static MFLAG to 0, and each successful reply is drawn by setListData and then starts the next
 * request with MFLAG 1 and then 2; the last reply hides the loading panel. Both handlers drop
 * replies once ISFINISH turns false in onDestroy.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_JobPositionList;
import com.zalteno.ccoocity.entity.I_SearchJobList;
import com.zalteno.ccoocity.entity.JobPostionEntity;
import com.zalteno.ccoocity.entity.SearchJobEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.ListviewChild;
import com.zalteno.ccoocity.widget.JobMainViewPager;
import com.zalteno.ccoocity.widget.MyGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobMainFragment extends Fragment {
	private Context context;

	private MyGridView mHotPositionGridView;// 热门职位 gridView
	private View rootView;
	/**
	 * Number of pages in the near-jobs pager, set in setListData case 0 to the item count divided
	 * by three and rounded up, capped at 3; it is 0 when the list is empty.
	 */
	private int gridPageNums;

	private ImageView mEdit;
	private TextView mBack, mTitle, text_fabu_class;
	private LinearLayout lin_fabu_class;  
	private TextView mAllPosition;
	private LinearLayout mFullTimeJob, mPartTimeJob, mResume, mSearchLayout,
			ll_loading, ll_fail;
	private com.zalteno.ccoocity.widget.JobMainViewPager viewpager;
	/**
	 * Pages of the near-jobs pager, rebuilt on each case-0 reply; index i matches the i-th dot
	 * ImageView in layoutAdd.
	 */
	private List<View> dataView = new ArrayList<View>();
	private PagerAdapter pagerAdapter;
	private LinearLayout layoutAdd; // 点点划组件
	/**
	 * Shared by RequestData02, 03 and 04, so every list reply reaches handler and is routed by
	 * MFLAG.
	 */
	private SocketManager2 manager;
	/**
	 * Static, so it is shared by every instance of this fragment. It is set just before each
	 * chained request and read by MyHandler and setListData to tell which list a reply belongs to:
	 * 0 near jobs, 1 famous firms, 2 leading firms.
	 */
	private static int MFLAG = 0;
	private int cityID;

	/**
	 * Set true in init and false in onDestroy; both handlers ignore messages while it is false.
	 */
	private boolean ISFINISH; // 判断Fragment生命周期的

	/**
	 * Receives only the hot-position reply from RequestData01.
	 */
	private MyRequestHandler requestHandler = new MyRequestHandler(this);

	/**
	 * Receives the chained list replies; onDestroy clears its queue and sets this field to null.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept for the click listeners built later in setListData, which start activities with it.
		context = getActivity();
		new PublicUtils(getActivity().getApplicationContext()).setclasscaini("2");
		rootView = LayoutInflater.from(context).inflate(
				R.layout.jobmain_fragment, container, false); // 关联布局

		// init must run first: setListener uses the views it finds, and RequestData02 needs the
		// manager it creates.
		init();
		setListener();
		// Offline, only the fail panel is shown; tapping it (the linear_fail case in onClick)
		// starts both requests again.
		if (!Tools.isNetworkConnected(getActivity()))
			ll_fail.setVisibility(View.VISIBLE);
		else {
			// The two requests run independently on separate SocketManager2 instances, so their
			// replies reach different handlers.
			RequestData01();
			RequestData02(0);
		}
		return rootView;
	}

	/**
	 * 实例化对象
	 */
	private void init() {
		// Read once here and sent as siteID in every request of this screen.
		cityID = new PublicUtils(getActivity().getApplicationContext()).getCityId();

		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);

		mHotPositionGridView = (MyGridView) rootView
				.findViewById(R.id.gridView_hotposition);
		layoutAdd = (LinearLayout) rootView.findViewById(R.id.layout_add);
		viewpager = (JobMainViewPager) rootView
				.findViewById(R.id.main_tuan_viewpager);
		mBack = (TextView) rootView.findViewById(R.id.tv_back);
		mTitle = (TextView) rootView.findViewById(R.id.tv_title);
		lin_fabu_class = (LinearLayout) rootView.findViewById(R.id.lin_fabu_class);
		text_fabu_class = (TextView) rootView.findViewById(R.id.text_fabu_class);
		lin_fabu_class.setVisibility(View.VISIBLE);

		mTitle.setText("找工作");
		text_fabu_class.setText("发布招聘求职信息");
		mEdit = (ImageView) rootView.findViewById(R.id.iv_edit);
		mEdit.setVisibility(View.VISIBLE);
		mAllPosition = (TextView) rootView.findViewById(R.id.tv_allposition_job);

		mFullTimeJob = (LinearLayout) rootView.findViewById(R.id.ll_fulltime_job);
		mPartTimeJob = (LinearLayout) rootView.findViewById(R.id.ll_parttime_job);
		mResume = (LinearLayout) rootView.findViewById(R.id.ll_resume_job);
		mSearchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_job);

		// Set before any request is sent, so the handlers accept the first replies.
		ISFINISH = true;
		
		manager = new SocketManager2(handler);

	}

	/**
	 * 设置Onclick 点击事件
	 */
	private void setListener() {

		mBack.setOnClickListener(onClick);
		mEdit.setOnClickListener(onClick);
		lin_fabu_class.setOnClickListener(onClick);
		mAllPosition.setOnClickListener(onClick);
		mFullTimeJob.setOnClickListener(onClick);
		mPartTimeJob.setOnClickListener(onClick);
		mResume.setOnClickListener(onClick);
		mSearchLayout.setOnClickListener(onClick);
		rootView.findViewById(R.id.tv_position_nearjob).setOnClickListener(
				onClick);
		ll_fail.setOnClickListener(onClick);
		// Moves the selected dot: the dot at the new page index gets main_tuan_dian1 and every
		// other dot gets main_tuan_dian3. It expects layoutAdd to hold one ImageView per page in
		// dataView, as setListData builds them.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dataView.size(); i++) {
					if (i == position) {
						((ImageView) layoutAdd.getChildAt(i))
								.setImageResource(R.drawable.main_tuan_dian1);
					} else {
						((ImageView) layoutAdd.getChildAt(i))
								.setImageResource(R.drawable.main_tuan_dian3);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * One listener for every clickable view, dispatched by view id. The allrecruit_job and
	 * tv_allrecruit_job cases only fire after setListData case 1 attaches this listener to those
	 * views.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = null;
			switch (v.getId()) {
			// Retry: shows the loading panel and restarts the hot-position request and the list
			// chain from its first step.
			case R.id.linear_fail:
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				RequestData01();
				RequestData02(0);
				break;
			case R.id.lin_fabu_class:
				// Opens InfoListFragment as an activity with RELEATYPE 1; the iv_edit case below
				// does the same.
				Intent intentjob=new Intent(getActivity(),
						InfoListFragment.class);
				intentjob.putExtra(InfoListFragment.RELEATYPE, 1);
				startActivity(intentjob); 
				break;
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.ll_search_job: // 搜索岗位
				Intent searchResume = new Intent(getActivity(),
						JobMainActivity.class);
				startActivity(searchResume);
				break;
			case R.id.ll_fulltime_job: // 全职招聘
				// Opens the search with no category (kid 0, cid 0) and the label "全部"; the
				// near-jobs link below does the same.
				intentTOSearchJobActivity(0, 0, "全部");
				break;
			case R.id.ll_parttime_job: // 兼职招聘
				Intent intent_partTime = new Intent(getActivity(),
						PartTimeJobActivity.class);
				startActivity(intent_partTime);
				break;
			case R.id.ll_resume_job: // 简历
				Intent intentResume = new Intent(getActivity(),
						JobResumeActivity.class);
				startActivity(intentResume);
				break;
			case R.id.tv_allposition_job: // 全部岗位
				intent = new Intent(getActivity(), SubPageJobActivity.class);
				intent.putExtra("what", SubPageJobActivity.ALLPOSITION);
				startActivity(intent);
				break;
			case R.id.tv_position_nearjob:// 附近职位
				intentTOSearchJobActivity(0, 0, "全部");
				break;
			case R.id.allrecruit_job:// 招聘大全
				intentRecruit();
				break;
			case R.id.tv_allrecruit_job:// 招聘大全
				intentRecruit();
				break;
			case R.id.iv_edit:// 发布招聘求职信息
				 intentjob=new Intent(getActivity(),
						InfoListFragment.class);
				intentjob.putExtra(InfoListFragment.RELEATYPE, 1);
				startActivity(intentjob);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 请求热门岗位数据
	 */
	private void RequestData01() {
		// The hot-position request carries only the site id.
		JSONObject order = new JSONObject();
		try {
			order.put("siteID", cityID);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createParam(
				"PHSocket_GetSiteHotJobKindList", order);
		// A fresh SocketManager2 is created on each call so that this reply goes to
		// requestHandler, not to the shared manager's handler.
		new SocketManager2(requestHandler).request(params, 0);
	}

	/**
	 * 所有表格类型的职位（包含附近职位，著名企业招聘，和龙头企业招聘）
	 */
	private void RequestData02(int flag) {
		// All filters are 0 or empty, and the first page holds 9 items, which fills setListData's
		// three pager pages of three rows.
		JSONObject order = new JSONObject();
		try {
			order.put("siteID", cityID);
			order.put("kID", 0);
			order.put("cID", 0);
			order.put("salary", 0);
			order.put("edu", 0);
			order.put("record", 0);
			order.put("welfare", "");
			order.put("keyWord", "");
			order.put("curPage", 1);
			order.put("pageSize", 9);
			order.put("order", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Set before the request is sent, so MyHandler reads the right branch when the reply comes
		// back.
		MFLAG = flag;
		String params = Parameter.createParam("PHSocket_GetJobInfoList", order);
		manager.request(params, 0);

	}

	/**
	 * 请求著名企业招聘
	 */
	private void RequestData03(int flag) {

		// First page of up to 10 items for the famous-firm section, drawn by setListData case 1.
		JSONObject order = new JSONObject();
		try {
			order.put("siteID", cityID);
			order.put("curPage", 1);
			order.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		MFLAG = flag;
		String params = Parameter.createParam(
				"PHSocket_GetFamousEnterpriseTopJobList", order);
		manager.request(params, 0);
	}

	/**
	 * 龙头企业招聘
	 */
	private void RequestData04(int flag) {

		// First page of up to 10 items for the leading-firm section, drawn by setListData case 2.
		JSONObject order = new JSONObject();
		try {
			order.put("siteID", cityID);
			order.put("curPage", 1);
			order.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		MFLAG = flag;
		String params = Parameter.createParam(
				"PHSocket_GetLongTouTopJobList", order);
		manager.request(params, 0);
	}

	/**
	 * 设置热门岗位GridView数据
	 * 
	 * @param entity
	 */
	private void setData(I_JobPositionList entity) {
		// When the server info is null the grid keeps whatever it showed before.
		if (entity.getServerInfo() != null) {
			List<JobPostionEntity> mDataList01 = entity.getServerInfo();
			if (mDataList01.size() > 0) {
				
			}
			mHotPositionGridView = (MyGridView) rootView
					.findViewById(R.id.gridView_hotposition);
			MyGridAdapter mAdapter = new MyGridAdapter(mDataList01);
			mHotPositionGridView.setAdapter(mAdapter);
			mHotPositionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int i,
						long arg3) {
					// A parent ID of 0 marks a top-level kind, so its own ID is sent as kid and
					// cid is 0. Otherwise the parent goes as kid and the entry's ID as cid; for
					// example, entry ID 12 with parent 3 opens the search with kid 3 and cid 12.
					if (mDataList01.get(i).getParentID() == 0)
						intentTOSearchJobActivity(
								mDataList01.get(i).getID(),
								mDataList01.get(i).getParentID(),
								mDataList01.get(i).getPositionName());
					else
						intentTOSearchJobActivity(
								mDataList01.get(i).getParentID(),
								mDataList01.get(i).getID(),
								mDataList01.get(i).getPositionName());
				}

			});
		}
	}

	/**
	 * Draws the list named by the static MFLAG; nothing in the entity itself says which list it
	 * holds.
	 */
	private void setListData(I_SearchJobList entity) {
		if (entity.getServerInfo() != null) {
			List<SearchJobEntity> mList = entity.getServerInfo();
			switch (MFLAG) {
			case 0:
				// Pages are the item count divided by three and rounded up, capped at 3. For
				// example, 5 items give 5/3+1 = 2, 6 give 2, 7 give 3, and 9 or more give 3.
				int nearListSize = mList.size();
				if (nearListSize < 9) {
					if (nearListSize % 3 == 0) {
						gridPageNums = nearListSize / 3;
					} else {
						gridPageNums = nearListSize / 3 + 1;
					}
				} else
					gridPageNums = 3;
				// Up to three rows per page. With three or fewer items the whole list goes to page
				// one as is. With more, rows are copied through the six-argument SearchJobEntity
				// constructor from job ID, title, zone, company, salary and edit time.
				List<SearchJobEntity> mDataList01 = new ArrayList<SearchJobEntity>(), mDataList02 = new ArrayList<SearchJobEntity>(), mDataList03 = new ArrayList<SearchJobEntity>();
				if (nearListSize <= 3)
					mDataList01 = mList;
				else if (nearListSize > 3 && nearListSize <= 6) {
					for (int i = 0; i < 3; i++) {
						mDataList01.add(new SearchJobEntity(mList.get(i)
								.getJobID(), mList.get(i).getTitle(), mList
								.get(i).getZomeName(),
								mList.get(i).getCompName(), mList.get(i)
										.getSalary(), mList.get(i)
										.getEditTime()));
					}
					for (int i = 3; i < nearListSize; i++) {
						mDataList02.add(new SearchJobEntity(mList.get(i)
								.getJobID(), mList.get(i).getTitle(), mList
								.get(i).getZomeName(),
								mList.get(i).getCompName(), mList.get(i)
										.getSalary(), mList.get(i)
										.getEditTime()));
					}

				} else if (nearListSize > 6) {
					for (int i = 0; i < 3; i++) {
						mDataList01.add(new SearchJobEntity(mList.get(i)
								.getJobID(), mList.get(i).getTitle(), mList
								.get(i).getZomeName(),
								mList.get(i).getCompName(), mList.get(i)
										.getSalary(), mList.get(i)
										.getEditTime()));
					}
					for (int i = 3; i < 6; i++) {
						mDataList02.add(new SearchJobEntity(mList.get(i)
								.getJobID(), mList.get(i).getTitle(), mList
								.get(i).getZomeName(),
								mList.get(i).getCompName(), mList.get(i)
										.getSalary(), mList.get(i)
										.getEditTime()));
					}
					// Only items 6 to 8 reach the third page; anything beyond the ninth item is
					// not shown.
					if (nearListSize > 9) {
						for (int i = 6; i < 9; i++) {
							mDataList03.add(new SearchJobEntity(mList.get(i)
									.getJobID(), mList.get(i).getTitle(), mList
									.get(i).getZomeName(), mList.get(i)
									.getCompName(), mList.get(i).getSalary(),
									mList.get(i).getEditTime()));
						}
					} else {
						for (int i = 6; i < nearListSize; i++) {
							mDataList03.add(new SearchJobEntity(mList.get(i)
									.getJobID(), mList.get(i).getTitle(), mList
									.get(i).getZomeName(), mList.get(i)
									.getCompName(), mList.get(i).getSalary(),
									mList.get(i).getEditTime()));
						}
					}

				}
				// Cleared first so a repeated reply, such as after a retry, replaces the pages and
				// dots instead of adding more.
				dataView.clear();
				layoutAdd.removeAllViews();
				// Each page inflates its own list layout, gets the matching row list and adds one
				// dot. Only the first dot is set to the selected image; the others keep the
				// layout's default image.
				for (int i = 1; i <= gridPageNums; i++) {
					View view = LayoutInflater
							.from(getActivity()).inflate(
									R.layout.jobmain_fragment_list, null);
					ListviewChild mNearPositionListView = (ListviewChild) view
							.findViewById(R.id.listView_hotposition);
					if (i == 1)
						mNearPositionListView.setAdapter(new MyGridNearAdapter(
								mDataList01));
					if (i == 2)
						mNearPositionListView.setAdapter(new MyGridNearAdapter(
								mDataList02));
					if (i == 3)
						mNearPositionListView.setAdapter(new MyGridNearAdapter(
								mDataList03));
					
					ImageView imagedian=(ImageView) LayoutInflater
							.from(getActivity()).inflate(
									R.layout.image_main_dian, null);
					if(i==1)
						imagedian.setImageResource(R.drawable.main_tuan_dian1);
					layoutAdd.addView(imagedian);
					dataView.add(view);
				}
				// Serves the prebuilt views in dataView. instantiateItem attaches the stored view
				// and returns it as its own key, which is why isViewFromObject compares by
				// identity.
				pagerAdapter = new PagerAdapter() {
					@Override
					public boolean isViewFromObject(View view, Object object) {
						return view == object;
					}

					@Override
					public int getCount() {
						return dataView.size();
					}

					@Override
					public void destroyItem(ViewGroup container, int position,
							Object object) {
						container.removeView((View) object);
					}

					@Override
					public int getItemPosition(Object object) {
						return super.getItemPosition(object);
					}

					@Override
					public Object instantiateItem(ViewGroup container,
							int position) {
						container.addView(dataView.get(position));
						return dataView.get(position);
					}
				};
				viewpager.setAdapter(pagerAdapter);
				pagerAdapter.notifyDataSetChanged();
				// With a single page the dot row is hidden.
				if (gridPageNums == 1)
					layoutAdd.setVisibility(View.GONE);
				break;
			// Famous-firm section: it is made visible, its two "all recruitment" views are wired
			// to onClick (which calls intentRecruit), and one item view per entry is rebuilt.
			case 1:
				if (mList.size() > 0 && mList != null) {
					rootView.findViewById(R.id.rela_recruit_job).setVisibility(
							View.VISIBLE);
					((ImageView) rootView.findViewById(R.id.allrecruit_job))
							.setOnClickListener(onClick);
					rootView.findViewById(R.id.tv_allrecruit_job)
							.setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.tv_allrecruit_job)
							.setOnClickListener(onClick);
					LinearLayout mPositionFamousLayout = (LinearLayout) rootView
							.findViewById(R.id.ll_recruit_job);
					mPositionFamousLayout.removeAllViews();

					for (int i = 0; i < mList.size(); i++) {
						// Final copy of the index so the click listeners below can read it.
						final int temp = i;
						View view = LayoutInflater
								.from(getActivity()).inflate(
										R.layout.jobmain_famous_recruite_item,
										null);

						TextView mPositionName = (TextView) view
								.findViewById(R.id.tv_position_name);
						TextView mSalary = (TextView) view
								.findViewById(R.id.tv_salary_main_job);
						TextView mFirmName = (TextView) view
								.findViewById(R.id.tv_firm_name);
						TextView mFirmAddress = (TextView) view
								.findViewById(R.id.tv_firm_area);
						mFirmName.setText(mList.get(i).getCompName());
						RelativeLayout rlay = (RelativeLayout) view
								.findViewById(R.id.relativeLayout1);
						// An empty title hides the job row, leaving only the company row of the
						// item.
						if (!mList.get(i).getTitle().equals("")) {
							rlay.setVisibility(View.VISIBLE);
							mPositionName.setText(mList.get(i).getTitle());
						} else {
							rlay.setVisibility(View.GONE);
						}
						mFirmAddress.setText(mList.get(i).getZomeName());
						mSalary.setText(getSalaryString(mList.get(i)
								.getSalary()));
						// JobDetailActivity reads its target from static fields: job type 1 stores
						// the ID in JZID, any other type in JOBID. The title travels as an intent
						// extra.
						rlay.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JobDetailActivity.JOBTYPE = mList.get(temp)
										.getJobType();
								if (JobDetailActivity.JOBTYPE == 1) {
									JobDetailActivity.JZID = mList.get(temp)
											.getJobID();
								} else {
									JobDetailActivity.JOBID = mList.get(temp)
											.getJobID();
								}
								Intent intent = new Intent(context,
										JobDetailActivity.class);
								intent.putExtra("title", mList.get(temp)
										.getTitle());
								startActivity(intent);
							}
						});

						// The company row opens the firm detail with the company name and the
						// company ID, sent under the key "CmopID".
						view.findViewById(R.id.rela_famous).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getActivity(),
												JobFamousFirmDetailActivity.class);
										Bundle bundle = new Bundle();
						                bundle.putString("title",mList.get(temp).getCompName());
						                bundle.putInt("CmopID",mList.get(temp).getCmopID());
						                intent.putExtras(bundle);
										startActivity(intent);
									}
								});
						mPositionFamousLayout.addView(view,
								new RelativeLayout.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				}
				break;
			// Leading-firm section. It is built like case 1, except that the salary is only set
			// when the title is non-empty and the company row opens DragonZhaoTotal.
			case 2:
				if (mList.size() > 0 && mList != null) {
					rootView.findViewById(R.id.relay_dragonjob).setVisibility(
							View.VISIBLE);
					rootView.findViewById(R.id.tv_dragon_job).setVisibility(
							View.VISIBLE);
					LinearLayout mPositionFamousLayout = (LinearLayout) rootView
							.findViewById(R.id.ll_dragonjob);
					mPositionFamousLayout.removeAllViews();

					for (int i = 0; i < mList.size(); i++) {
							final int temp = i;
							View view = LayoutInflater
									.from(getActivity())
									.inflate(
											R.layout.jobmain_famous_recruite_item,
											null);

							TextView mPositionName = (TextView) view
									.findViewById(R.id.tv_position_name);
							TextView mSalary = (TextView) view
									.findViewById(R.id.tv_salary_main_job);
							TextView mFirmName = (TextView) view
									.findViewById(R.id.tv_firm_name);
							TextView mFirmAddress = (TextView) view
									.findViewById(R.id.tv_firm_area);
							mFirmName.setText(mList.get(i).getCompName());
							mFirmAddress.setText(mList.get(i).getZomeName());
							RelativeLayout rlay = (RelativeLayout) view
									.findViewById(R.id.relativeLayout1);
							if(!mList.get(i).getTitle().equals("")){
							rlay.setVisibility(View.VISIBLE);
							mPositionName.setText(mList.get(i).getTitle());
							mSalary.setText(getSalaryString(mList.get(i)
									.getSalary()));
							}else{
								rlay.setVisibility(View.GONE);
							}
							mPositionFamousLayout.addView(
									view,
									new RelativeLayout.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));
							view.findViewById(R.id.rela_famous)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													getActivity(),
													DragonZhaoTotal.class);
											intent.putExtra("title", "龙头企业");
											// DragonZhaoTotal reads the company ID from its static
											// JOBID, with JOBTYPE fixed at 0.
											DragonZhaoTotal.JOBID = mList.get(temp).getCmopID();
											DragonZhaoTotal.JOBTYPE = 0;
											startActivity(intent);
										}
									});
							
							rlay.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									JobDetailActivity.JOBTYPE = mList.get(temp)
											.getJobType();
									if (JobDetailActivity.JOBTYPE == 1) {
										JobDetailActivity.JZID = mList.get(temp)
												.getJobID();
									} else {
										JobDetailActivity.JOBID = mList.get(temp)
												.getJobID();
									}
									Intent intent = new Intent(context,
											JobDetailActivity.class);
									intent.putExtra("title", mList.get(temp)
											.getTitle());
									startActivity(intent);
								}
							});
							// The same "more" listener is attached again on every loop pass; it
							// opens the ALLRECRUIT subpage with the extra "dragon".
							rootView.findViewById(R.id.tv_dragon_job)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intentRecruit = new Intent(
													getActivity(),
													SubPageJobActivity.class);
											intentRecruit.putExtra("what", SubPageJobActivity.ALLRECRUIT);
											intentRecruit.putExtra("dragon",
													"dragon");
											startActivity(intentRecruit);
										}
									});
						
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 招聘大全
	 */
	private void intentRecruit() {
		Intent intentRecruit = new Intent(getActivity(),
				SubPageJobActivity.class);
		intentRecruit.putExtra("what", SubPageJobActivity.ALLRECRUIT);
		startActivity(intentRecruit);
	}

	class MyHolder {
	}

	/**
	 * Row adapter for one near-jobs pager page; setListData gives each page its own instance.
	 */
	public class MyGridNearAdapter extends BaseAdapter {
		private List<SearchJobEntity> nearList;

		public MyGridNearAdapter(List<SearchJobEntity> dataList) {
			this.nearList = dataList;
		}

		@Override
		public int getCount() {
			// A null list shows no rows.
			return nearList != null ? nearList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return nearList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			// A new row is inflated only when no recycled view is passed in.
			if (convertView == null)
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.jobmain_fragment_nearjob_item, null);
			try {

				TextView mTitle = (TextView) view
						.findViewById(R.id.tv_jobtitle);
				TextView mAddress = (TextView) view
						.findViewById(R.id.tv_jobaddress);
				TextView mTime = (TextView) view.findViewById(R.id.tv_jobtime);
				TextView mSalary = (TextView) view
						.findViewById(R.id.tv_salary_jobdetail);
				mTitle.setText(nearList.get(position).getTitle());
				// Address text: if the zone is empty or null, only the company is shown; otherwise
				// zone and company are joined by three spaces, or the zone alone when the company
				// is null. For example, zone "A" and company "B" give "A   B".
				boolean equals = "".equals(nearList.get(position)
						.getZomeName());
				if (equals || nearList.get(position).getZomeName() == null) {
					if ((nearList.get(position).getCompName() != null)) {
						mAddress.setText(nearList.get(position).getCompName());
					}

				} else {
					if (nearList.get(position).getCompName() != null) {
						mAddress.setText(nearList.get(position).getZomeName()
								+ "   " + nearList.get(position).getCompName());
					} else {
						mAddress.setText(nearList.get(position).getZomeName());
					}
				}
				// Keeps only the text before the first space of the edit time, dropping a time
				// part that follows a space.
				mTime.setText(nearList.get(position).getEditTime().split(" ")[0]);
				mSalary.setText(getSalaryString(nearList.get(position)
						.getSalary()));
				RelativeLayout mRela = (RelativeLayout) view
						.findViewById(R.id.relativeLayout_item);
				// Clicking a near-job row always opens the detail as type 0, with the ID in JOBID.
				mRela.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								JobDetailActivity.class);
						intent.putExtra("title",
								nearList.get(position).getTitle());
						JobDetailActivity.JOBID = nearList.get(position)
								.getJobID();
						JobDetailActivity.JOBTYPE = 0;
						startActivity(intent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
	}

	/**
	 * Adapter for the hot-position grid. Its divider logic assumes three cells per row.
	 */
	public class MyGridAdapter extends BaseAdapter {
		private List<JobPostionEntity> dataList;

		public MyGridAdapter(List<JobPostionEntity> dataList) {
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList != null ? dataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (convertView == null)
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.jobmain_fragment_hotgrid_item, null);
			TextView mPosition = (TextView) view.findViewById(R.id.tv_position);
			String mString = dataList.get(position).getPositionName();
			String setString = "";
			// Names over six characters are shortened at the first "/" or "·". The first two parts
			// are rejoined when their combined length is at most 6, otherwise only the first part
			// is kept. For example, "AB/CD/EF" (8 characters) gives 2+2 = 4, so "AB/CD";
			// "ABC/DEFG" gives 3+4 = 7, so "ABC". Longer names with neither separator are kept
			// whole.
			if (mString.length() > 6) {
				try {
					if (mString.contains("/")) {

						String arras[] = mString.split("/");
						if ((arras[0].length() + arras[1].length()) <= 6)
							setString = arras[0] + "/" + arras[1];
						else
							setString = arras[0];
					} else if (mString.contains("·")) {
						String arras[] = mString.split("·");
						if ((arras[0].length() + arras[1].length()) <= 6)
							setString = arras[0] + "·" + arras[1];
						else
							setString = arras[0];
					} else {
						setString = mString;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				setString = mString;
			mPosition.setText(setString);

			// The cell in the last column of each row (positions 2, 5, 8, ...) hides its right
			// divider.
			if ((position + 1) % 3 == 0)
				view.findViewById(R.id.tv_line_right).setVisibility(View.GONE);
			// Hides the bottom divider on every cell of the last row, whose length is the size
			// modulo 3, or 3 when that is 0. For example, size 7 hides it only at position 6, size
			// 8 at positions 6 and 7, and size 9 at positions 6, 7 and 8.
			switch (dataList.size() % 3) {
			case 0:
			{
				int i=position + 3;
				try{
				if (i==dataList.size()||(position + 2)==dataList.size()|| (position + 1)==dataList.size())
					view.findViewById(R.id.tv_line_bottom).setVisibility(
							View.GONE);
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 1:
			{
				int i=position + 1;
				try{
				if (i==dataList.size())
					view.findViewById(R.id.tv_line_bottom).setVisibility(
							View.GONE);
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 2:
			{
				int i=position + 2;
				try{
				if (i==dataList.size()||(position + 1)==dataList.size())
					view.findViewById(R.id.tv_line_bottom).setVisibility(
							View.GONE);
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
			}
			return view;
		}

	}

	/**
	 * 跳转至SearchJobActivity
	 */
	private void intentTOSearchJobActivity(int kid, int cid, String positionName) {

		Bundle bundle_fullTime = new Bundle();
		bundle_fullTime.putInt("kid", kid);
		bundle_fullTime.putInt("cid", cid);
		bundle_fullTime.putInt("degreeID", 0);
		bundle_fullTime.putInt("expID", 0);
		bundle_fullTime.putInt("salaryID", 0);
		bundle_fullTime.putInt("areaID", 0);
		bundle_fullTime.putString("areaText", "全部");
		bundle_fullTime.putString("positionText", positionName);
		bundle_fullTime.putString("salaryText", "全部");
		bundle_fullTime.putString("keyWord", "");
		Intent intent_fullTime = new Intent(getActivity(),
				SearchJobActivity.class);
		intent_fullTime.putExtras(bundle_fullTime);
		startActivity(intent_fullTime);

	}

	/**
	 * Maps salary codes 0 to 6 to display labels; any other code returns null.
	 */
	private String getSalaryString(int type) {
		String s = null;
		switch (type) {
		case 0:
			s = "面议";
			break;
		case 1:
			s = "1000元以下";
			break;
		case 2:
			s = "1000-2000元";
			break;
		case 3:
			s = "2000-3000元";
			break;
		case 4:
			s = "3000-5000元";
			break;
		case 5:
			s = "5000-8000元";
			break;
		case 6:
			s = "8000元以上";
			break;
		default:
			break;
		}
		return s;
	}
	 /**
	  * Clears pending messages and drops the handler before super.onDestroy, then turns ISFINISH
	  * false so any later message on either handler is ignored.
	  */
	 @Override
	    public void onDestroy() {
	        if (handler != null) {
	            handler.removeCallbacksAndMessages(null);
	            handler = null;
	        }
	        super.onDestroy();
	        ISFINISH = false;
	    }
	 
	    /**
	     * Holds the fragment through a WeakReference, so queued messages do not keep it reachable.
	     * Codes -1 and -2 show the fail panel with a toast; code 0 carries the reply JSON string
	     * in msg.obj.
	     */
	    static class MyHandler extends Handler {
	        WeakReference<JobMainFragment> ref;

	        public MyHandler(JobMainFragment jobMainFragment) {
	            ref = new WeakReference<JobMainFragment>(jobMainFragment);
	        }

	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            JobMainFragment mFragment = ref.get();
	            if (null != mFragment && mFragment.ISFINISH) {
		            String result = "";
		            switch (msg.what) {
		                case -1:
		                	mFragment.ll_loading.setVisibility(View.GONE);
		                	mFragment.ll_fail.setVisibility(View.VISIBLE);
		                    Toast.makeText(mFragment.getActivity(),
		                            "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
		                    break;
		                case -2:
		                	mFragment.ll_loading.setVisibility(View.GONE);
		                	mFragment.ll_fail.setVisibility(View.VISIBLE);
		                    Toast.makeText(mFragment.getActivity(),
		                            "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
		                    break;
		                case 0:
		                    result = (String) msg.obj;
		                    try {
		                        BaseCallBackEntity entity = JsonUtils.result(result,
		                                I_SearchJobList.class);
		                        // Server code 1000 means success. Each MFLAG step draws its list
		                        // and then starts the next request, so the three sections load one
		                        // after another on the shared manager, and only the last step
		                        // hides the loading panel.
		                        if (entity.getMessageList().getCode() == 1000) {
		                            switch (MFLAG) {
		                                case 0:
		                                    mFragment.setListData((I_SearchJobList) entity);
		                                    mFragment.RequestData03(1);
		                                    break;
		                                case 1:
		                                    mFragment.setListData((I_SearchJobList) entity);
		                                    mFragment.RequestData04(2);
		                                    break;
		                                case 2:
		                                    mFragment.setListData((I_SearchJobList) entity);
		                                    mFragment.ll_loading.setVisibility(View.GONE);
		                                    break;
		                                default:
		                                    break;
		                            }
		                        } else {
		                        	mFragment.ll_loading.setVisibility(View.GONE);
		                        	mFragment.ll_fail.setVisibility(View.VISIBLE);
		                            Toast.makeText(mFragment.getActivity(), "请求异常-------", Toast.LENGTH_SHORT)
		                                    .show();
		                        }
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                        mFragment.ll_loading.setVisibility(View.GONE);
		                        mFragment.ll_fail.setVisibility(View.VISIBLE);
		                    }
		                    break;
		                default:
		                    break;
		            }
	            }
	        }
	    }

	    /**
	     * Handles only the hot-position reply. Unlike MyHandler, it never touches the loading
	     * panel.
	     */
	    static class MyRequestHandler extends Handler {
	        WeakReference<JobMainFragment> ref;

	        public MyRequestHandler(JobMainFragment jobMainFragment) {
	            ref = new WeakReference<JobMainFragment>(jobMainFragment);
	        }

	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            JobMainFragment mFragment = ref.get();
	            if (null != mFragment && mFragment.ISFINISH) {
		            String result = "";
		            switch (msg.what) {
		                case -1:
		                	mFragment.ll_fail.setVisibility(View.VISIBLE);
		                	Toast.makeText(mFragment.getActivity(),
		                            "网络无法链接，请检查网络~", Toast.LENGTH_SHORT).show();
		                    break;
		                case -2:
		                	mFragment.ll_fail.setVisibility(View.VISIBLE);
		                    Toast.makeText(mFragment.getActivity(),
		                            "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
		                    break;
		                case 0:
		                    result = (String) msg.obj;
		                    BaseCallBackEntity entity = JsonUtils.result(result,
		                            I_JobPositionList.class);
		                    // A reply that cannot be parsed is handled at once, as a -2 message on
		                    // this same handler, which shows the connection-error toast.
		                    if (entity == null) {
		                        handleMessage(obtainMessage(-2));
		                        break;
		                    }
		                    // A server code other than 1000 leaves the grid unchanged, with no
		                    // message shown.
		                    if (entity.getMessageList().getCode() == 1000) {
		                        mFragment.setData((I_JobPositionList) entity);
		                    }
		                    break;
		                default:
		                    break;
		            }
	            }
	        }
	    }
}
