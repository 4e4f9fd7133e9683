/*
 * Builds a job home screen for the city site read from PublicUtils: a grid of hot job kinds, a job
 * list shown as up to three swipeable pages of three rows, and two enterprise job sections whose
 * rows open detail or search screens. onCreateView inflates and wires the views, then sends two
 * socket requests. The hot-kind reply arrives on MyRequestHandler. The job list reply arrives on
 * MyHandler, which on each success draws that section and sends the next request in a fixed chain:
 * job list, then PHSocket_GetFamousEnterpriseTopJobList, then PHSocket_GetLongTouTopJobList. The
 * static MFLAG records which link of that chain is in flight, and both MyHandler and setListData
 * switch on it. ISFINISH is true from init until onDestroy and gates all handler work, so replies
 * that come after destruction are dropped.
 */
package com.zalteno.ccoocity.ui.find;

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
import com.zalteno.ccoocity.ui.job.DragonZhaoTotal;
import com.zalteno.ccoocity.ui.job.JobDetailActivity;
import com.zalteno.ccoocity.ui.job.JobFamousFirmDetailActivity;
import com.zalteno.ccoocity.ui.job.JobMainActivity;
import com.zalteno.ccoocity.ui.job.JobResumeActivity;
import com.zalteno.ccoocity.ui.job.PartTimeJobActivity;
import com.zalteno.ccoocity.ui.job.SearchJobActivity;
import com.zalteno.ccoocity.ui.job.SubPageJobActivity;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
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

/**
 * A support-library Fragment whose state lives in instance fields, except MFLAG, which is static
 * and so shared by every instance of this class.
 */
public class JobAllMainFragment extends Fragment {
	/** 请求相应标志位 */
	private static int MFLAG=0;
	
	/** 当界面退出后，Handler停止操作 */
    private boolean ISFINISH;
	
    /**
     * The hosting activity, captured in onCreateView; the enterprise job row listeners in
     * setListData build their Intents from it.
     */
    private Context context;
    /**
     * The inflated jobmain_fragment layout; the fragment-level findViewById calls, including those
     * in setData and setListData, search it, so it must be set before init runs.
     */
    private View rootView;
    
    /** 请求数据--4个数据--2种请求方式 */
    private SocketManager2 manager;
    
    /** 请求结果处理 */
    private MyRequestHandler requestHandler = new MyRequestHandler(this);
    /**
     * Receives the replies for the chained job list requests sent through manager; the hot-kind
     * reply goes to requestHandler instead.
     */
    private MyHandler handler = new MyHandler(this);
    
    /** 加载中,加载数据失败 */
    private LinearLayout ll_loading,ll_fail;
	/**各个布局*/

    private RelativeLayout topLayout;
	private TextView mTitle,text_fabu_class;
	private ImageView mEdit;
	private TextView mBack;
	/**
	 * These five entries, like the back, edit and publish views, share the onClick listener and
	 * are told apart by view id.
	 */
	private TextView mAllPosition;
	private LinearLayout mFullTimeJob;
	private LinearLayout mPartTimeJob;
	private LinearLayout mResume;
	private LinearLayout mSearchLayout;
	/** 热招岗位 */
	private MyGridView mHotPositionGridView;
	/**
	 * Holds one indicator dot ImageView per pager page; setListData keeps its child count equal to
	 * the size of dataView, which onPageSelected relies on when it indexes children by page
	 * number.
	 */
	private LinearLayout layoutAdd;
	/**
	 * Shows the job list pages held in dataView through the PagerAdapter that setListData builds.
	 */
	private JobMainViewPager viewpager;
	/** 附近岗位分页视图 */
	private List<View> dataView = new ArrayList<View>();
	private LinearLayout lin_fabu_class;
	
	/** 页数 */
	private int gridPageNums;
	
	/** 城市站点 */
	private int cityID;
	
	/** viewpager */
	private PagerAdapter pagerAdapter;
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	context = getActivity();
    	PublicUtils p= new PublicUtils(getActivity().getApplicationContext());
    	p.setclasscaini("2");
    	 // Inflated with attachToRoot false, because the fragment manager adds the returned view
    	 // to container itself.
    	 rootView = LayoutInflater.from(getActivity()).inflate(R.layout.jobmain_fragment,container,false);
        // init must run before the requests, since it fills cityID, which both requests put in
        // their JSON, and creates manager, which RequestData02 sends through.
        init();
        setListener();
        // The two requests are independent: RequestData01 gets its own SocketManager2 bound to
        // requestHandler, while RequestData02(0) starts the three-step MyHandler chain with MFLAG
        // 0.
        RequestData01();
        RequestData02(0);
        return rootView;
    }

    private void init() {
    	//站点信息获取 根据站点获取数据
    	cityID = new PublicUtils(getActivity().getApplicationContext()).getCityId();
    	
        ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        ll_fail =(LinearLayout) rootView.findViewById(R.id.linear_fail);
        
        topLayout = (RelativeLayout) rootView.findViewById(R.id.titleRea);
        topLayout.setVisibility(View.GONE);
        
    	/**头布局*/
		mHotPositionGridView = (MyGridView) rootView.findViewById(R.id.gridView_hotposition);
		layoutAdd =(LinearLayout)rootView.findViewById(R.id.layout_add);
		viewpager = (JobMainViewPager) rootView.findViewById(R.id.main_tuan_viewpager);
		
		mBack = (TextView) rootView.findViewById(R.id.tv_back);
    	mTitle = (TextView) rootView.findViewById(R.id.tv_title);
    	lin_fabu_class =(LinearLayout)rootView.findViewById(R.id.lin_fabu_class);
    	text_fabu_class =(TextView)rootView.findViewById(R.id.text_fabu_class);
    	
        mTitle.setText("找工作");
        text_fabu_class.setText("发布招聘求职信息");
        mEdit = (ImageView) rootView.findViewById(R.id.iv_edit);
        mEdit.setVisibility(View.GONE);
        mAllPosition = (TextView) rootView.findViewById(R.id.tv_allposition_job);
        mFullTimeJob = (LinearLayout) rootView.findViewById(R.id.ll_fulltime_job);
        mPartTimeJob =(LinearLayout) rootView.findViewById(R.id.ll_parttime_job); 
        mResume =(LinearLayout) rootView.findViewById(R.id.ll_resume_job);
        mSearchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_job);
        
        // Both handlers do nothing unless this is true; it stays true until onDestroy sets it
        // false.
        ISFINISH = true;
    	
    	// One shared manager for the whole job list chain; its replies are delivered to handler,
    	// the MyHandler instance.
    	manager = new SocketManager2(handler);
    }
 
    private void setListener() {
    	mBack.setOnClickListener(onClick);
    	mEdit.setOnClickListener(onClick);
    	lin_fabu_class.setOnClickListener(onClick);
    	mAllPosition.setOnClickListener(onClick);
    	mFullTimeJob.setOnClickListener(onClick);
    	mPartTimeJob.setOnClickListener(onClick);
    	mResume.setOnClickListener(onClick);
        mSearchLayout.setOnClickListener(onClick);
        
        // The link for more nearby jobs has no field, so it is looked up and wired here; it opens
        // the same unfiltered search as the full-time entry.
        rootView.findViewById(R.id.tv_position_nearjob).setOnClickListener(onClick);
        
        // Tapping the failure view retries; see the linear_fail case in onClick.
        ll_fail.setOnClickListener(onClick);
        
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Loops over dataView rather than layoutAdd, so it relies on setListData having
				// added exactly one dot per page; the selected page's dot gets main_tuan_dian1 and
				// all the others get main_tuan_dian3.
				for (int i = 0; i < dataView.size(); i++) {
					if (i == arg0) {
						ImageView imagedian = (ImageView) layoutAdd.getChildAt(i);
						imagedian.setImageResource(R.drawable.main_tuan_dian1);
					} else {
						ImageView imagedian = (ImageView) layoutAdd.getChildAt(i);
						imagedian.setImageResource(R.drawable.main_tuan_dian3);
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
     * One listener for the header views, dispatching on view id; the allrecruit_job and
     * tv_allrecruit_job cases fire only after setListData, in its MFLAG 1 branch, attaches this
     * listener to those views.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linear_fail://重新加载网络连接
					// Retries both requests from scratch: the loading view comes back, and
					// RequestData02(0) resets MFLAG so the MyHandler chain restarts at the job
					// list.
					ll_loading.setVisibility(View.VISIBLE);
	    	        ll_fail.setVisibility(View.GONE);
					RequestData01();
					RequestData02(0);
				
				break;
			case R.id.lin_fabu_class://发布招聘求职信息
				Intent intentjob = new Intent(getActivity(),InfoListFragment.class);
				intentjob.putExtra(InfoListFragment.RELEATYPE, 1);
				startActivity(intentjob);
				break;
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.ll_search_job://跳转到查询岗位
				Intent searchResume = new Intent(getActivity(),JobMainActivity.class);
				startActivity(searchResume);
				break;
			case R.id.ll_fulltime_job://全职
				// Full-time entry: kid 0, cid 0 and the fixed positionText label give
				// SearchJobActivity no kind filter.
				intentTOSearchJobActivity(0,0,"全部");
				break;
			case R.id.ll_parttime_job:
				Intent intent_partTime = new Intent(getActivity(),PartTimeJobActivity.class);
				startActivity(intent_partTime);
				break;
			case R.id.ll_resume_job://查询简历
				Intent intentResume = new Intent(getActivity(),JobResumeActivity.class);
				startActivity(intentResume);
				break;
			case R.id.tv_allposition_job://岗位分类
				Intent intent = new Intent(getActivity(),SubPageJobActivity.class);
				// SubPageJobActivity chooses its page from the what extra: ALLPOSITION here,
				// ALLRECRUIT in intentRecruit.
				intent.putExtra("what", SubPageJobActivity.ALLPOSITION);
				startActivity(intent);
				break;
			case R.id.tv_position_nearjob://点击更多附近岗位
				intentTOSearchJobActivity(0, 0, "全部");
				break;
			case R.id.allrecruit_job://名企招聘
				intentRecruit();
				break;
			case R.id.tv_allrecruit_job://名企招聘
				intentRecruit();
				break;
			case R.id.iv_edit:
				Intent mreleamainIntent = new Intent(getActivity(),ReleasemainActivity.class);
				mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
				startActivity(mreleamainIntent);
				
				break;
			default:
				break;
			}
		}
    	
    };
    
    /**跳转到名企招聘页面*/
    private void intentRecruit(){
    	// Opens the ALLRECRUIT page of SubPageJobActivity; both famous-enterprise more views lead
    	// here.
    	Intent intentRecruit = new Intent(getActivity(),SubPageJobActivity.class);
		intentRecruit.putExtra("what", SubPageJobActivity.ALLRECRUIT);
		startActivity(intentRecruit);
    }
    
    /**跳转到查询岗位页面*/
    private void intentTOSearchJobActivity(int kid, int cid,String positionName){
    	// Builds the full filter bundle that SearchJobActivity reads: kid, cid and positionText
    	// come from the caller, and every other filter is 0 with fixed matching text labels and an
    	// empty keyWord.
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
		Intent intent_fullTime = new Intent(getActivity(), SearchJobActivity.class);
		intent_fullTime.putExtras(bundle_fullTime);
		startActivity(intent_fullTime);
    }
    
    /**
     * PHSocket_GetSiteHotJobKindList : 获取站点热门岗位 
     */
    private void RequestData01(){
		// Asks for the site's hot job kinds for cityID; if put throws, the error is printed and
		// the request is still sent with whatever jo holds.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetSiteHotJobKindList", jo);
		// Uses a fresh SocketManager2 bound to requestHandler, so this reply never reaches
		// MyHandler and leaves MFLAG alone.
		new SocketManager2(requestHandler).request(params, 0);
    }
    
    /**
     * PHSocket_GetJobInfoList : 获取岗位列表
     * 请求标志不同，获取不同属性的数据--数据展示位置不一样
     * @param flag
     */
    private void RequestData02(int flag){
    	// Job list query for cityID with every filter 0 or empty, page 1 and pageSize 9; nine rows
    	// is what setListData can spread over its at most three pages of three.
    	JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityID);
			jo.put("kID", 0);
			jo.put("cID", 0);
			jo.put("salary", 0);
			jo.put("edu", 0);
			jo.put("record", 0);
			jo.put("welfare", "");
			jo.put("keyWord", "");
			jo.put("curPage", 1);
			jo.put("pageSize", 9);
			jo.put("order", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set just before the request goes out; MyHandler reads it when the reply arrives to
		// decide how the reply is drawn and which request comes next.
		MFLAG = flag;
		String params = Parameter.createParam("PHSocket_GetJobInfoList", jo);
		// Sent through the shared manager, so the reply reaches MyHandler with what 0 on success.
		manager.request(params, 0);
    }
    
    /**
     * PHSocket_GetFamousEnterpriseTopJobList : 获取名企招聘岗位
     * @param flag
     */
    private void RequestData03(int flag){
    	// Called only from MyHandler, with flag 1, after the job list has been drawn; it asks for
    	// page 1 of up to 10 famous-enterprise jobs.
    	JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityID);
			jo.put("curPage", 1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MFLAG = flag;
		String params = Parameter.createParam("PHSocket_GetFamousEnterpriseTopJobList", jo);
		manager.request(params, 0);
    }
    
    /**
     * PHSocket_GetLongTouTopJobList : 获取龙头企业招聘岗位
     * @param flag
     */
    private void RequestData04(int flag){
    	// The last link of the chain, called from MyHandler with flag 2 after the
    	// famous-enterprise rows are drawn; it sends the same page 1, size 10 query to
    	// PHSocket_GetLongTouTopJobList.
    	JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityID);
			jo.put("curPage", 1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MFLAG = flag;
		String params = Parameter.createParam("PHSocket_GetLongTouTopJobList", jo);
		manager.request(params, 0);
    }
    
    
    /** 设置热门岗位-数据 */
    private void setData(I_JobPositionList entity){
    	// A reply whose server info is null leaves the grid untouched.
    	if (entity.getServerInfo() != null) {
	    	final List<JobPostionEntity> mDataList01 = entity.getServerInfo();
	    	if (mDataList01.size() > 0) {
	    		
	    	}
	    	
	    	mHotPositionGridView = (MyGridView) rootView.findViewById(R.id.gridView_hotposition);
	 		
	 		// A new adapter is built for each reply, so a retry replaces the grid contents rather
	 		// than adding to them.
	 		MyGridAdapter mAdapter = new MyGridAdapter(mDataList01);
	 		mHotPositionGridView.setAdapter(mAdapter);
	 		mHotPositionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// ParentID 0 marks a top-level kind, so its own ID becomes kid and cid is 0;
					// otherwise the parent becomes kid and the item's ID becomes cid. For example,
					// ID 12 with parent 3 gives kid 3 and cid 12.
					if (mDataList01.get(position).getParentID() == 0) {
						intentTOSearchJobActivity(mDataList01.get(position).getID(), mDataList01.get(position).getParentID(), mDataList01.get(position).getPositionName());
					} else {
						intentTOSearchJobActivity(mDataList01.get(position).getParentID(), mDataList01.get(position).getID(), mDataList01.get(position).getPositionName());
					}
				}
 				
 			});
	    	
    	}
    }

	 class MyHolder {
	 }
	
	/**
	 * Adapter for the hot-kind grid; it shortens long names and hides the divider lines on the
	 * grid's right edge and bottom row.
	 */
	public class MyGridAdapter extends BaseAdapter {

		private List<JobPostionEntity> dataList;
		
		public MyGridAdapter(List<JobPostionEntity> dataList) {
			this.dataList = dataList;
		}
		
		@Override
		public int getCount() {
			// A null list shows as an empty grid instead of throwing.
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
			View view;
			if (convertView == null) {
				// Reuses convertView when one is given; inflating with a null parent leaves the
				// layout params to the grid.
				view = LayoutInflater.from(getActivity()).inflate(R.layout.jobmain_fragment_hotgrid_item, null);
			} else {
				view = convertView;
			}
			TextView mPosition =(TextView) view.findViewById(R.id.tv_position);
			String mString =dataList.get(position).getPositionName();
			String setString;
			// Names of up to 6 characters show unchanged. Longer names are split on '/', or on '·'
			// when there is no '/'. The first two parts are kept, joined, if they total at most 6
			// characters; otherwise only the first part is kept. For example, 'ABCD/EFGH' has
			// 4+4=8 and shows 'ABCD', while 'AB/CD/EFGH' has 2+2=4 and shows 'AB/CD', dropping the
			// third part.
			if(mString!=null&&mString.length()>6){
				if(mString.contains("/")){
				    String[] arras =mString.split("/");
				    if ((arras[0].length()+arras[1].length())>6) {
				    	setString =arras[0];
				    }else {
				    	setString =arras[0]+"/"+arras[1];
				    }
				    
				}else if(mString.contains("·")){
					String[] arras =mString.split("·");
					if ((arras[0].length()+arras[1].length())>6) {
				    	setString =arras[0];
				    }else {
				    	setString =arras[0]+"·"+arras[1];
				    }
				}else{
					setString = mString;
				}
			}else{
				setString = mString;
			}
			mPosition.setText(setString);
			
			// The %3 arithmetic treats the grid as three columns wide, so positions 2, 5, 8 and so
			// on sit on the right edge and lose their right divider.
			if ((position + 1) % 3 == 0) {
				view.findViewById(R.id.tv_line_right).setVisibility(View.GONE);
			}
			// Hides the bottom divider on the last row, which holds size % 3 items, or 3 items
			// when that is 0. For example, 7 items give 7 % 3 = 1, so only position 6 loses it; 6
			// items give 0, so positions 3, 4 and 5 do.
			switch (dataList.size() % 3) {
			case 0:
				if ((position + 3) == dataList.size() || (position + 2) == dataList.size()|| (position + 1) == dataList.size()) {
					view.findViewById(R.id.tv_line_bottom).setVisibility(View.GONE);
				}
				break;
			case 1:
				if ((position + 1) == dataList.size()) {
					view.findViewById(R.id.tv_line_bottom).setVisibility(View.GONE);
				}
				break;
			case 2:
				if ((position + 2) == dataList.size() || (position + 1) == dataList.size()) {
					view.findViewById(R.id.tv_line_bottom).setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			
			return view;
		}
		
	}

	 /**
	  * Handles the replies of the job list chain; the WeakReference lets the fragment be collected
	  * while a reply is pending, and a null from ref.get() then drops the message.
	  */
	 static class MyHandler extends Handler {

	        WeakReference<JobAllMainFragment> ref;

	        public MyHandler(JobAllMainFragment JobAllMainFragment) {
	            this.ref = new WeakReference<>(JobAllMainFragment);
	        }

	 @Override
     public void handleMessage(Message msg) {
		super.handleMessage(msg);
	 JobAllMainFragment mFragment = ref.get();
     // Both checks must pass: the fragment still exists, and onDestroy has not yet cleared
     // ISFINISH.
     if (mFragment != null && mFragment.ISFINISH) {
			BaseCallBackEntity entity = null;
			switch (msg.what) {
			// what 0 carries the reply text in obj; -1 and -2 are failure codes that show the
			// net_not_open or connect_fail string.
			case 0:
				String result = (String) msg.obj;
				try {
					// All three chained replies are parsed as I_SearchJobList, so the two
					// enterprise lists arrive as the same SearchJobEntity rows as the job list.
					entity = JsonUtils.result(result, I_SearchJobList.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the reply fails to parse, entity stays null and the retry view shows.
				if (entity != null) {
					// 1000 is the only code treated as success; any other code ends the chain,
					// hides the loading view, shows the retry view and shows a toast.
					if (entity.getMessageList().getCode() == 1000) {
						// MFLAG still holds the flag of the request this reply answers, because
						// the next request is sent only after setListData has used it. Flag 0
						// draws the job pages and asks with flag 1, flag 1 draws the
						// famous-enterprise rows and asks with flag 2, and flag 2 draws the
						// LongTou rows and hides the loading view.
						switch (MFLAG) {
						case 0:
							/**设置岗位获取到的数据*/
							mFragment.setListData((I_SearchJobList) entity);
							mFragment.RequestData03(1);
							break;
						case 1:
							/**设置名企招聘获取到的数据*/
							mFragment.setListData((I_SearchJobList) entity);
							mFragment.RequestData04(2);
							break;
						case 2:
							/**设置龙头招聘获取到的数据*/
							mFragment.setListData((I_SearchJobList) entity);
							mFragment.ll_loading.setVisibility(View.GONE);
							break;
						default:
							break;
						}
						
					} else {
						mFragment.ll_loading.setVisibility(View.GONE);
						mFragment.ll_fail.setVisibility(View.VISIBLE);
						Toast.makeText(mFragment.getActivity(), "请求异常-------", Toast.LENGTH_SHORT).show();
					}
				} else {
					mFragment.ll_loading.setVisibility(View.GONE);
					mFragment.ll_fail.setVisibility(View.VISIBLE);
				}
				break;
			case -1:
				// A failure at any step stops the chain; sections already drawn stay on screen
				// until a retry redraws them.
				mFragment.ll_loading.setVisibility(View.GONE);
				mFragment.ll_fail.setVisibility(View.VISIBLE);
			    Toast.makeText(mFragment.getActivity(), mFragment.getActivity().getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
				break;
			case -2:
				mFragment.ll_loading.setVisibility(View.GONE);
				mFragment.ll_fail.setVisibility(View.VISIBLE);
       		    Toast.makeText(mFragment.getActivity(), mFragment.getActivity().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
     }
	 }
	     }

	 /**
	  * Handles the single hot-kind reply from RequestData01; it is not part of the MFLAG chain.
	  */
	 static class MyRequestHandler extends Handler {

	        WeakReference<JobAllMainFragment> ref;

	        public MyRequestHandler(JobAllMainFragment JobAllMainFragment) {
	            this.ref = new WeakReference<>(JobAllMainFragment);
	        }

	 @Override
     public void handleMessage(Message msg) {
		super.handleMessage(msg);
	 JobAllMainFragment mFragment = ref.get();
     if (mFragment != null && mFragment.ISFINISH) {
			BaseCallBackEntity entity = null;
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				// Parsed as I_JobPositionList. A null result goes to the -2 branch by calling
				// handleMessage directly, so the failure view shows at once rather than through
				// the message queue.
				entity = JsonUtils.result(result, I_JobPositionList.class);
				if (entity == null) {
					handleMessage(obtainMessage(-2));
					break;
				}
				// A non-1000 code is ignored here: the grid stays empty, and no failure view or
				// toast appears.
				if (entity.getMessageList().getCode() == 1000) {
					mFragment.setData((I_JobPositionList) entity);
				}
				break;
			case -1:
				// Unlike in MyHandler, these branches leave ll_loading as it is; the MyHandler
				// chain decides when it hides.
				mFragment.ll_fail.setVisibility(View.VISIBLE);
			    Toast.makeText(mFragment.getActivity(), mFragment.getActivity().getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
				break;
			case -2:
				mFragment.ll_fail.setVisibility(View.VISIBLE);
       		    Toast.makeText(mFragment.getActivity(), mFragment.getActivity().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
     }
	 }
	     }

	/**设置各种岗位信息的list数据*/
	private void setListData(I_SearchJobList entity){
		// A null server info draws nothing for this step, yet MyHandler still sends the next
		// request afterwards.
		if (entity.getServerInfo() != null) {
			List<SearchJobEntity> mList =entity.getServerInfo();
			// Switches on MFLAG, which MyHandler has not yet advanced, so the branch matches the
			// request this entity answers.
			switch (MFLAG) {
			case 0:
				/**设置岗位信息*/
				List<SearchJobEntity> mDataList01,mDataList02,mDataList03;
				// Page count: under 9 rows it is size / 3 rounded up, otherwise 3. For example, 4
				// rows give 2 pages, 7 give 2 + 1 = 3, and 0 give 0 pages and an empty pager.
				final int nearListSize=mList.size();
				if(nearListSize<9){
					if(nearListSize%3==0){
						gridPageNums=(nearListSize)/3;
					 }else{
						 gridPageNums=(nearListSize)/3+1;
					 }
				}else{
					gridPageNums=3;
			    }
				mDataList01 = new ArrayList<SearchJobEntity>();
				mDataList02 = new ArrayList<SearchJobEntity>();
				mDataList03 = new ArrayList<SearchJobEntity>();
				

				// Splits rows into pages of three: up to 3 rows reuse mList itself as page one; 4
				// to 6 go 3 and the rest; more than 6 go 3, 3, then rows 6 up to the ninth. The
				// copies carry only job ID, title, ZomeName, CompName, salary and edit time.
				if(nearListSize<=3){
					mDataList01 =mList;
				}else if (nearListSize > 3 && nearListSize<=6) {
					
					for (int i = 0; i < 3; i++) {
						mDataList01.add(new SearchJobEntity(mList.get(i).getJobID(),mList.get(i).getTitle(),mList.get(i).getZomeName(),mList.get(i).getCompName(),mList.get(i).getSalary(),mList.get(i).getEditTime()));
					}
					for (int i = 3; i < nearListSize; i++) {
						mDataList02.add(new SearchJobEntity(mList.get(i).getJobID(),mList.get(i).getTitle(),mList.get(i).getZomeName(),mList.get(i).getCompName(),mList.get(i).getSalary(),mList.get(i).getEditTime()));
					}
				} else if (nearListSize > 6) {
					for (int i = 0; i < 3; i++) {
						mDataList01.add(new SearchJobEntity(mList.get(i).getJobID(),mList.get(i).getTitle(),mList.get(i).getZomeName(),mList.get(i).getCompName(),mList.get(i).getSalary(),mList.get(i).getEditTime()));
					}
					for (int i = 3; i < 6; i++) {
						mDataList02.add(new SearchJobEntity(mList.get(i).getJobID(),mList.get(i).getTitle(),mList.get(i).getZomeName(),mList.get(i).getCompName(),mList.get(i).getSalary(),mList.get(i).getEditTime()));
					}
					if(nearListSize>9){
						for (int i = 6; i < 9; i++) {
							mDataList03.add(new SearchJobEntity(mList.get(i).getJobID(),mList.get(i).getTitle(),mList.get(i).getZomeName(),mList.get(i).getCompName(),mList.get(i).getSalary(),mList.get(i).getEditTime()));
						}
					}else{
						for (int i = 6; i < nearListSize; i++) {
							mDataList03.add(new SearchJobEntity(mList.get(i).getJobID(),mList.get(i).getTitle(),mList.get(i).getZomeName(),mList.get(i).getCompName(),mList.get(i).getSalary(),mList.get(i).getEditTime()));
						}
					}
					
				}
				
				// Both lists are rebuilt from empty on every job list reply, so there is exactly
				// one dot per page for the index loop in onPageSelected.
				dataView.clear();
				layoutAdd.removeAllViews();
				// Page i gets list i. Only the first dot starts as main_tuan_dian1; the others
				// keep the image_main_dian layout's own image until a page is selected.
				for (int i = 1; i <= gridPageNums; i++) {
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.jobmain_fragment_list, null);
					
					ListviewChild mNearPositionListView =(ListviewChild) view.findViewById(R.id.listView_hotposition);
					
					if (i==1) {
						mNearPositionListView
								.setAdapter(new MyGridNearAdapter(mDataList01));
					}
					if (i==2) {
						mNearPositionListView
								.setAdapter(new MyGridNearAdapter(mDataList02));
					}
					if (i==3) {
						mNearPositionListView
								.setAdapter(new MyGridNearAdapter(mDataList03));
					}
					
					ImageView imagedian = (ImageView) LayoutInflater.from(getActivity())
							.inflate(R.layout.image_main_dian, null);

					if (i == 1) {
						imagedian.setImageResource(R.drawable.main_tuan_dian1);
					}

					layoutAdd.addView(imagedian);
					dataView.add(view);
				}
				
				// A new adapter is built for each reply. instantiateItem adds the prebuilt page
				// view from dataView to the container and returns that view as its key;
				// isViewFromObject matches keys by identity, and destroyItem removes the view.
				pagerAdapter = new PagerAdapter() {
					
					@Override
					public boolean isViewFromObject(View arg0, Object arg1) {
						return arg0 == arg1;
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
					public Object instantiateItem(ViewGroup container, int position) {
						container.addView(dataView.get(position));

						return dataView.get(position);
					}
				};
				
				viewpager.setAdapter(pagerAdapter);
				pagerAdapter.notifyDataSetChanged();
				// With a single page, the dot row is hidden.
				if(gridPageNums==1){
					layoutAdd.setVisibility(View.GONE);
				}
				break;
			case 1:
				/**设置名企岗位信息*/
				if(mList.size()>0&&mList!=null){
					
					// Shows the famous-enterprise section and wires its two more views to the
					// shared onClick, which sends them to intentRecruit.
					rootView.findViewById(R.id.rela_recruit_job).setVisibility(View.VISIBLE);
					((ImageView) rootView.findViewById(R.id.allrecruit_job)).setOnClickListener(onClick);
					rootView.findViewById(R.id.tv_allrecruit_job).setVisibility(View.VISIBLE);
	            	rootView.findViewById(R.id.tv_allrecruit_job).setOnClickListener(onClick);
					
	            	LinearLayout mPositionFamousLayout = (LinearLayout) rootView.findViewById(R.id.ll_recruit_job);
					// Clears the rows of any earlier reply, so a retry does not duplicate them.
					mPositionFamousLayout.removeAllViews();
	            	
	            	for(int i =0;i<mList.size();i++){
	            		// temp is a final copy of i, so the click listeners below read the row
	            		// they belong to.
	            		final int temp=i;
		            	View view =LayoutInflater.from(getActivity()).inflate(R.layout.jobmain_famous_recruite_item, null);
		            	TextView mPositionName = (TextView) view.findViewById(R.id.tv_position_name);
		            	TextView mSalary = (TextView) view.findViewById(R.id.tv_salary_main_job);
		            	TextView mFirmName = (TextView) view.findViewById(R.id.tv_firm_name);
		            	TextView mFirmAddress = (TextView) view.findViewById(R.id.tv_firm_area);
		            	mFirmName.setText(mList.get(i).getCompName());
		            	RelativeLayout rlay=(RelativeLayout) view.findViewById(R.id.relativeLayout1);
		            	if(!mList.get(i).getTitle().equals("")){
		            		rlay.setVisibility(View.VISIBLE);
		            		mPositionName.setText(mList.get(i).getTitle());
		        		}else{
		        			rlay.setVisibility(View.GONE);
		        		}
		            	mFirmAddress.setText(mList.get(i).getZomeName());
		            	mSalary.setText(getSalaryString(mList.get(i).getSalary()));
		            	// Job row tap passes the job through the static fields of
		            	// JobDetailActivity rather than Intent extras: JOBTYPE is copied from the
		            	// row, and the ID goes to JZID when the type is 1, otherwise to JOBID,
		            	// before the activity starts.
		            	rlay.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//跳转详情
								JobDetailActivity.JOBTYPE = mList.get(temp).getJobType();
										if (JobDetailActivity.JOBTYPE == 1) {
											JobDetailActivity.JZID = mList.get(temp).getJobID();
										} else {
											JobDetailActivity.JOBID = mList.get(temp).getJobID();
										}
					                 Intent intent = new Intent(context,JobDetailActivity.class);
					                 intent.putExtra("title", mList.get(temp).getTitle());
					                 startActivity(intent);
							}
						});
		            	
		            	// Company part tap opens JobFamousFirmDetailActivity with the company name
		            	// as title and CmopID under the CmopID key.
		            	view.findViewById(R.id.rela_famous).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//跳转企业详情
								Intent intent = new Intent(getActivity(),JobFamousFirmDetailActivity.class);
								Bundle bundle = new Bundle();
			            		bundle.putString("title", mList.get(temp).getCompName());
			            		bundle.putInt("CmopID", mList.get(temp).getCmopID());
			            		intent.putExtras(bundle);
			            		startActivity(intent);
							}
						});
		            	
		            	mPositionFamousLayout.addView(view,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
	            	}
				}
				break;
			case 2:
				/**---龙头招聘-信息*/
				if(mList.size()>0&&mList!=null){
					
					// Shows the LongTou section; it uses the same row layout as the
					// famous-enterprise rows, but the salary is filled in only when the title row
					// is shown.
					rootView.findViewById(R.id.relay_dragonjob).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.tv_dragon_job).setVisibility(View.VISIBLE);
	            	LinearLayout mPositionFamousLayout = (LinearLayout) rootView.findViewById(R.id.ll_dragonjob);
					mPositionFamousLayout.removeAllViews();
	            	
	            	for(int i =0;i<mList.size();i++){
	            		final int temp=i;
		            	View view =LayoutInflater.from(getActivity()).inflate(R.layout.jobmain_famous_recruite_item, null);
		            	TextView mPositionName = (TextView) view.findViewById(R.id.tv_position_name);
		            	TextView mSalary = (TextView) view.findViewById(R.id.tv_salary_main_job);
		            	TextView mFirmName = (TextView) view.findViewById(R.id.tv_firm_name);
		            	TextView mFirmAddress = (TextView) view.findViewById(R.id.tv_firm_area);
		            	mFirmName.setText(mList.get(i).getCompName());
		            	mFirmAddress.setText(mList.get(i).getZomeName());
		            	RelativeLayout rlay=(RelativeLayout) view.findViewById(R.id.relativeLayout1);
		            	if(!mList.get(i).getTitle().equals("")){
		            		rlay.setVisibility(View.VISIBLE);
		            		mPositionName.setText(mList.get(i).getTitle());
		        			mSalary.setText(getSalaryString(mList.get(i).getSalary()));
		        		}else{
		        			rlay.setVisibility(View.GONE);
		        		}
		            	
		            	mPositionFamousLayout.addView(view,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		            	
		            	// Company tap here opens DragonZhaoTotal with a fixed title, handing
		            	// CmopID as JOBID and a JOBTYPE of 0 through its static fields.
		            	view.findViewById(R.id.rela_famous).setOnClickListener(new View.OnClickListener() {
		            		@Override
		            		public void onClick(View v) {
		            			//跳转企业详情
		            			Intent intent = new Intent(getActivity(),DragonZhaoTotal.class);
			            		intent.putExtra("title", "龙头企业");
			            		DragonZhaoTotal.JOBID = mList.get(temp).getCmopID();
			            		DragonZhaoTotal.JOBTYPE = 0;
			            		startActivity(intent);
		            		}
		            	});
		            	
		            	rlay.setOnClickListener(new View.OnClickListener() {
		            		@Override
							public void onClick(View v) {
		            			//跳转详情
		            			JobDetailActivity.JOBTYPE = mList.get(temp).getJobType();
		            			if (JobDetailActivity.JOBTYPE == 1) {
		            				JobDetailActivity.JZID = mList.get(temp).getJobID();
		            			} else {
		            				JobDetailActivity.JOBID = mList.get(temp).getJobID();
		            			}
		            			Intent intent = new Intent(context,JobDetailActivity.class);
		            			intent.putExtra("title", mList.get(temp).getTitle());
		            			startActivity(intent);
		            		}
		            	});
		            	
		            	// Set inside the row loop, so the same more listener is attached once per
		            	// row and the last one stays; it opens the ALLRECRUIT page of
		            	// SubPageJobActivity with a dragon extra.
		            	rootView.findViewById(R.id.tv_dragon_job).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//更多龙头企业招聘信息
								Intent intentRecruit = new Intent(getActivity(),SubPageJobActivity.class);
								intentRecruit.putExtra("what", SubPageJobActivity.ALLRECRUIT);
								intentRecruit.putExtra("dragon", "dragon");//点击更多龙头招聘信息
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
     * Adapter for one pager page of up to three job rows; setListData creates one for each page.
     */
    public class MyGridNearAdapter extends BaseAdapter {

    	private List<SearchJobEntity> nearList;
    	
		public MyGridNearAdapter(List<SearchJobEntity> dataList) {
			this.nearList = dataList;
		}
		
		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.jobmain_fragment_nearjob_item, null);
			} else {
				view = convertView;
				
			}
			
			// Any exception while binding a row is printed, and the view is returned with whatever
			// fields were already set.
			try {
				/**
				 * 岗位名称、地点、公司名称、更新时间、工资
				 * */
				TextView mTitle =(TextView) view.findViewById(R.id.tv_jobtitle);
				TextView mAddress= (TextView) view.findViewById(R.id.tv_jobaddress);
				TextView mTime =(TextView) view.findViewById(R.id.tv_jobtime);
				TextView mSalary =(TextView) view.findViewById(R.id.tv_salary_jobdetail);
				
				mTitle.setText(nearList.get(position).getTitle());
				// Address line: when ZomeName is empty or null, only CompName shows; otherwise
				// ZomeName and CompName are joined by three spaces, or ZomeName shows alone when
				// CompName is null.
				boolean equals = "".equals(nearList.get(position).getZomeName());
				if (equals || nearList.get(position).getZomeName() == null) {
					if (nearList.get(position).getCompName()!=null) {
						mAddress.setText(nearList.get(position).getCompName());
						}
				} else {
					if (nearList.get(position).getCompName()!=null) {
					mAddress.setText(nearList.get(position).getZomeName() + "   " +nearList.get(position).getCompName());
					}else {
						mAddress.setText(nearList.get(position).getZomeName());
					}
				}
				// Keeps only the text before the first space of the edit time, dropping anything
				// after it.
				mTime.setText(nearList.get(position).getEditTime().split(" ")[0]);
				mSalary.setText(getSalaryString(nearList.get(position).getSalary()));
				
        		RelativeLayout mRela =(RelativeLayout) view.findViewById(R.id.relativeLayout_item);
        		// A new listener is attached on each bind, replacing the one on a recycled view,
        		// so a tap opens the row now shown. JOBTYPE is always 0 here, so the ID goes to
        		// JOBID, unlike the enterprise rows, which copy the row's own type.
        		mRela.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//进入岗位详情
						Intent intent = new Intent(getActivity(), JobDetailActivity.class);
	            		intent.putExtra("title", nearList.get(position).getTitle());
	            		JobDetailActivity.JOBID = nearList.get(position).getJobID();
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
    
   
    /**根据响应的id，获得薪资大小*/
    private String getSalaryString(int type){
    	// Maps the salary codes 0 to 6 to fixed labels; any other code returns null.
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
		}
    	return s;
    }
    
    @Override
    public void onDestroy() {
        // Drops any queued MyHandler messages. requestHandler is not cleared here; the ISFINISH
        // check is what turns its late replies into no-ops.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        // Cleared after super.onDestroy; from here on, both handlers ignore any reply that still
        // arrives.
        ISFINISH = false;
    }
}
