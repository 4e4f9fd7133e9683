/*
 * Shows a paged, filterable list of part-time job posts, lets a logged-in user apply to several
 * checked posts at once, and offers sharing and a switch to the full-time job search. List and
 * apply requests go out through one SocketManager2 whose replies reach MyHandler, which fills the
 * shared list through setListData. The adapter loads the next page when it renders the last row.
 * FLAG and isNext record what the last request was, so the handler can parse the reply and undo a
 * failed page step. page, isUpNext, isSelect and checkedMap are shared among the callbacks, the
 * adapter and the handler, all on the main thread.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.I_GroupDetailEntity;
import com.zalteno.ccoocity.entity.I_SearchJobList;
import com.zalteno.ccoocity.entity.SearchJobEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.ShareUtils;
import com.zalteno.ccoocity.widget.FixedCheckbox;
import com.zalteno.ccoocity.widget.JobAreaManager;
import com.zalteno.ccoocity.widget.JobAreaManager.JobAreaCallBackInterFace;
import com.zalteno.ccoocity.widget.JobPositionManager;
import com.zalteno.ccoocity.widget.JobPositionManager.JobPositionInterface;
import com.zalteno.ccoocity.widget.MyListView;
import com.zalteno.ccoocity.widget.MyListView.OnRefreshListener;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.ShareInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PartTimeJobActivity extends BaseActivity{
	private MyListView mListView;
	private SocketManager2 manager;
	private LinearLayout ll_loading,ll_fail;
	private LinearLayout ll_load;
	private TextView mArea,mPosition;
	private TextView mApplayJob,mRecruitChange;
	private ImageView mEdit,mRight;
	private View loadMoreView;
	private TextView mFull;
	private MyListAdapter mListAdapter;

	/**
	 * Maps each row index in list to whether its checkbox is ticked. It is rebuilt on a fresh load
	 * and extended on an appended page, and the apply button reads indices 0 to size-1 from it.
	 */
	private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	/**
	 * page is the 1-based page asked of the server, and pageCount is the page size and the row
	 * count that keeps paging armed.
	 */
	private int page = 1;
	private int pageCount = 10;
	private JobAreaManager mJobAreaManager;
	private JobPositionManager mJobPositionManager;
	/**
	 * Filter ids sent with every list request: area, first-level kind and second-level kind; 0 is
	 * sent until a filter is picked.
	 */
	private int mAreaID = 0,mFirstID = 0,mSecondID = 0;
	private List<SearchJobEntity> list = new ArrayList<SearchJobEntity>();
	/**
	 * Stays true until the first list reply with a nonzero count; while true, a network error also
	 * shows the ll_fail retry panel.
	 */
	private boolean isRecored = true;
	/**
	 * When true, rendering the last row starts a next-page load. It is cleared at that moment so
	 * only one load runs, and restored on a failed "more" load.
	 */
	private boolean isUpNext = true;
	/**
	 * Tag of the last list request: "more" for an appended page and "" for a reload. setListData
	 * appends or replaces by it.
	 */
	private String isNext;
	private View mLargeView;
	private ShareUtils mShareUtils;
	private String mShareName;
	/**
	 * True after the user picks an area or position filter, so an empty reply shows the empty-text
	 * view rather than the "full" footer; a next-page load clears it.
	 */
	private boolean isSelect = false;
	private MyProgressDialog mProgress;
	/**
	 * This is 0 for a job list request and 1 for an apply request. List requests use what 0 and
	 * apply requests use what 1, so the handler parses each reply by its what.
	 */
	private int FLAG = 0;
	private PopupWindow mPopupWindow;
	/**
	 * Receives the replies of manager, which is built with this handler in init.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_parttime_job);
		init();
		setListener();
		RequestData("");
		// Separate SocketManager2 with no handler, so this statistics request's reply is not
		// handled here.
		new SocketManager2(null).request(TongjiTool.Times(PartTimeJobActivity.this, 2, TongjiTool.postJobJianzhi, 0), -10);
	}

	private void init() {
		mShareUtils = new ShareUtils(this);
		mShareUtils.setCallBack(shareInterface);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("兼职招聘");
		TextView mBack = (TextView) findViewById(R.id.tv_back);
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mArea = (TextView) findViewById(R.id.tv_area);
		mPosition = (TextView) findViewById(R.id.tv_position);
		mApplayJob = (TextView) findViewById(R.id.tv_apply_job);
		mRecruitChange = (TextView) findViewById(R.id.tv_recruitment);
		mEdit = (ImageView) findViewById(R.id.iv_edit);
		mRight = (ImageView) findViewById(R.id.iv_pointpop);
		mLargeView = findViewById(R.id.mainLayout);
		mListView = (MyListView) findViewById(R.id.table_list);
		mJobAreaManager = new JobAreaManager(PartTimeJobActivity.this);
		mJobPositionManager = new JobPositionManager(PartTimeJobActivity.this);
		manager = new SocketManager2(handler);
		loadMoreView = getLayoutInflater().inflate(R.layout.footview, null);
		ll_load = (LinearLayout) loadMoreView.findViewById(R.id.ll_load);
		mFull = (TextView) loadMoreView.findViewById(R.id.tv_full);
		mListView.addFooterView(loadMoreView);
		// Clearing the footer's click listener after adding it keeps taps on the footer from
		// reaching the list's item click, which reads list at position - 1.
		loadMoreView.setOnClickListener(null);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) findViewById(R.id.linear_fail);
		// Tapping the failure panel reloads from page 1 with the loading panel shown.
		ll_fail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				page = 1;
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				RequestData("");
			}
		});
		
		// 自定义下拉刷新的监听器
		mListView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				RequestData("");
			}
		});
		mProgress = new MyProgressDialog(this, getResources().getString(R.string.loading));
	}

	private void setListener() {
		mArea.setOnClickListener(onClick);
		mPosition.setOnClickListener(onClick);
		mEdit.setOnClickListener(onClick);
		mRight.setOnClickListener(onClick);
		mApplayJob.setOnClickListener(onClick);
		mRecruitChange.setOnClickListener(onClick);
	}
	
	/**
	 * Shared by the header buttons and by the two entries inside the recruit popup, so the
	 * full-time and part-time cases only fire from that popup.
	 */
	private OnClickListener onClick  = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_position://职位,行业选择
				// Dims the main layout with black at alpha 125 of 255 while a filter popup is
				// open; the callbacks' close() removes the background again.
				mLargeView.setBackgroundColor(Color.BLACK);
				mLargeView.getBackground().setAlpha(125);
				mJobPositionManager.setCallBackInterFace(positionCallBack).showPopWindow(v, mPosition, 1);
				break;
			case R.id.tv_area://地区选择
				mLargeView.setBackgroundColor(Color.BLACK);
				mLargeView.getBackground().setAlpha(125);
				mJobAreaManager.setCallBackInterFace(areaCallBack).showPopWindow(v, mArea);
				break;
			case R.id.tv_apply_job:
				PublicUtils util = new PublicUtils(getApplicationContext());
				// An empty stored user name counts as not logged in, so the login screen opens and
				// nothing is sent.
				if (util.getUserName().equals("")) {
					Intent intent = new Intent(PartTimeJobActivity.this, UsernameLogin.class);
					startActivity(intent);
				}else {
					StringBuffer mBuffer = new StringBuffer();
					// Walks indices 0 to checkedMap.size()-1, which match list indices, collecting
					// each checked job's JzID followed by a comma. For example, rows 0 and 2
					// ticked with ids 11 and 15 give "11,15," and the trailing comma is cut off
					// before the call.
					for (int i = 0; i < checkedMap.size(); i++) {
						if (checkedMap.get(i)) {
							mBuffer.append(list.get(i).getJzID());//取出被选中的id
							mBuffer.append(",");
						}
					}
					if (mBuffer.length() > 0) {
						//申请职位
						applyJob(mBuffer.toString().substring(0, mBuffer.length() - 1));
						mProgress.showProgressDialog();
					} else {
						Toast.makeText(PartTimeJobActivity.this, "请至少选择一个职位！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.tv_recruitment:
				// The recruit popup is built once on first tap and then reused, so the toggle
				// below can test isShowing.
				if (mPopupWindow == null) {
					View popView = LayoutInflater.from(PartTimeJobActivity.this).inflate(R.layout.job_recruit_pop_item, null);
					TextView mFullTime = (TextView) popView.findViewById(R.id.tv_fulltime_job);
					TextView mPartTime = (TextView) popView.findViewById(R.id.tv_parttime_job);
					mFullTime.setTextColor(getResources().getColor(R.color.back_03));
					mPartTime.setTextColor(getResources().getColor(R.color.white));
					mFullTime.setOnClickListener(onClick);
					mPartTime.setOnClickListener(onClick);
					// On screens 480 wide or narrower the popup is 2/3 of the button's width,
					// otherwise 1/2. For example, a 300-wide button gives 200 or 150.
					if (CcooApp.mScreenWidth <= 480) {
						 mPopupWindow = new PopupWindow(popView,mRecruitChange.getWidth()*2/3, LayoutParams.WRAP_CONTENT, true);
					} else {
						 mPopupWindow = new PopupWindow(popView,mRecruitChange.getWidth()/2, LayoutParams.WRAP_CONTENT, true);
					}
					
					mPopupWindow.setOnDismissListener(new OnDismissListener() {
						
						@Override
						public void onDismiss() {
							Drawable drawable =getResources().getDrawable(R.drawable.ic_arrow_down);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							mRecruitChange.setCompoundDrawables(null,null,drawable,null);
						}
					});
					mPopupWindow.setOutsideTouchable(true);
					// A background drawable, together with outside-touchable and focusable, lets a
					// tap outside close the popup and fire the dismiss listener that restores the
					// down arrow.
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
					mPopupWindow.setFocusable(true);
				} 
				// Tapping again while it is shown closes it. Otherwise it is placed a third of the
				// button's width to the right and three button heights above the button's screen
				// position, and the arrow flips up.
				if (!mPopupWindow.isShowing()) {
					int[] location = new int[2];
					mRecruitChange.getLocationOnScreen(location);
					mPopupWindow.showAtLocation(mRecruitChange, Gravity.NO_GRAVITY, location[0]+mRecruitChange.getWidth()/3,location[1]-mRecruitChange.getHeight()*3);
					Drawable drawable =getResources().getDrawable(R.drawable.ic_arrow_top);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mRecruitChange.setCompoundDrawables(null,null,drawable,null);
				} else {
					mPopupWindow.dismiss();
				}
				
				break;
			case R.id.tv_fulltime_job://全职
				// Full-time search opens with every filter id 0, and this screen finishes so only
				// one job list stays on the stack.
				Intent intent = new Intent(PartTimeJobActivity.this, SearchJobActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("kid", 0);	
				bundle.putInt("cid", 0);
				bundle.putInt("degreeID",0);
				bundle.putInt("expID",0);
				bundle.putInt("salaryID",0);
				bundle.putInt("areaID",0);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				mPopupWindow.dismiss();
				break;
			case R.id.tv_parttime_job://兼职
				mPopupWindow.dismiss();
				break;
			case R.id.iv_pointpop:
				mShareUtils.showShare(1, "");
				break;
			case R.id.iv_edit:
				Intent intentjob = new Intent(PartTimeJobActivity.this, InfoListFragment.class);
				intentjob.putExtra(InfoListFragment.RELEATYPE, 1);
				startActivity(intentjob);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * A chosen area resets to page 1 and reloads with the new area id; the position callback below
	 * does the same with its two ids.
	 */
	private JobAreaCallBackInterFace areaCallBack = new JobAreaCallBackInterFace() {
		
		@Override
		public void jobArea(String text,int id) {
			mArea.setText(text);
			mAreaID = id;
			isSelect = true;
			page = 1;
			ll_loading.setVisibility(View.VISIBLE);
			RequestData("");
		}
		
		@Override
		public void close() {
			mLargeView.setBackgroundDrawable(null);
		}
	};
	
	private JobPositionInterface positionCallBack = new JobPositionInterface() {
		
		@Override
		public void jobPostionCallBack(String text,int kid, int cid) {
			mPosition.setText(text);
			mFirstID = kid;
			mSecondID = cid;
			isSelect = true;
			page = 1;
			ll_loading.setVisibility(View.VISIBLE);
			RequestData("");
		}
		
		@Override
		public void close() {
			mLargeView.setBackgroundDrawable(null);
		}
	};

	/**
	 * Posts one list request for the current filters and page. isNext and FLAG are set first so
	 * the handler can tell how to treat the reply; a JSONException leaves the fields put so far.
	 */
	private void RequestData(String tag) {
		JSONObject jo = new JSONObject();
		try {
			PublicUtils util = new PublicUtils(getApplicationContext());
			jo.put("siteID", util.getCityId());
			jo.put("areaID", mAreaID);
			jo.put("kID", mFirstID);
			jo.put("cID", mSecondID);
			jo.put("curPage", page);
			jo.put("pageSize", pageCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		isNext = tag;
		// Marks the last request as a job list request.
		FLAG = 0;
		String params = Parameter.createParam("PHSocket_GetPartJobInfoList", jo);
		manager.request(params, 0);
	}

	@Override
	protected void onDestroy() {
		// Dropping queued messages stops late replies from touching views of a destroyed screen.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * A null server list only stops paging and leaves list and the adapter untouched. Otherwise
	 * the footer is re-added if it is missing and the rows are appended or replaced by isNext. The
	 * footer and empty panels are then set from the held size, and the adapter is created on the
	 * first call or refreshed after that.
	 */
	private void setListData(I_SearchJobList entity) {
		List<SearchJobEntity> mList = null;
		if (entity.getServerInfo() == null) {
			mList = null;
		} else {
			mList = entity.getServerInfo();
		}
		if (mList == null) {
			isUpNext = false;
		} else {
			//有数据
			if (mListView.getFooterViewsCount() < 1) {
				mListView.addFooterView(loadMoreView);
			}
			// On append, only indices new to checkedMap get false, so ticks already made survive.
			// For example, 10 held rows plus 10 new rows add indices 10 to 19.
			if (isNext.equals("more")) {
				list.addAll(mList);
				for (int i = 0; i < list.size(); i++) {
					if (!checkedMap.containsKey(i)) {
						checkedMap.put(i, false);
					}
				}
			} else {
				// A reload replaces list with the reply's list and resets every tick to false.
				if (list != null) {
					list.removeAll(list);
				}
				list = mList;
				checkedMap.clear();
				for (int i = 0; i < list.size(); i++) {
					checkedMap.put(i, false);
				}
			}
			// A held list of pageCount or more rows arms the automatic next-page load. Fewer shows
			// the "full" footer text instead.
			if (list.size() >= pageCount) {
				isUpNext = true;
				ll_load.setVisibility(View.VISIBLE);
				mFull.setVisibility(View.GONE);
			} else {
				ll_load.setVisibility(View.GONE);
				mFull.setVisibility(View.VISIBLE);
				isUpNext = false;
			}
			//判断是否显示数据为空提示
			if (list.size() == 0) {
				mListView.setVisibility(View.GONE);
				ll_fail.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				
			}
			// The adapter and item click listener are attached once; later calls only notify it of
			// changed data.
			if (mListView.getAdapter() == null) {
				mListAdapter = new MyListAdapter();
				mListView.setAdapter(mListAdapter);
				mListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The clicked position is shifted down by one to index list. The job id
						// and type are handed over through JobDetailActivity's static fields, and
						// only the title travels in the intent.
						JobDetailActivity.JZID = list.get(position - 1).getJzID();	
						JobDetailActivity.JOBTYPE = 1;	
						Intent intent = new Intent(PartTimeJobActivity.this, JobDetailActivity.class);
						intent.putExtra("title", list.get(position - 1).getTitle());
						startActivity(intent);
					}
				});
			} else {
				mListAdapter.notifyDataSetChanged();
			}
		}
		mListView.onRefreshComplete();
	}

	public class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(PartTimeJobActivity.this).inflate(
						R.layout.searchjob_list_item, null);
				mHolder.mJobTitle = (TextView) convertView.findViewById(R.id.tv_jobtitle);
				mHolder.mJobAddress = (TextView) convertView.findViewById(R.id.tv_jobaddress);
				mHolder.mJobSalary = (TextView) convertView.findViewById(R.id.tv_jobsalary);
				mHolder.mJobTime = (TextView) convertView.findViewById(R.id.tv_jobtime);
				mHolder.mCheckBox = (FixedCheckbox)convertView.findViewById(R.id.checkBox1);
				mHolder.mISMQ = (TextView) convertView.findViewById(R.id.iv_ismq);
				mHolder.mImageView = (TextView) convertView.findViewById(R.id.tv_imageView);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.mJobTitle.setText(list.get(position).getTitle());
				// An empty zone name shows the company name alone; otherwise the zone and company
				// are joined by three spaces.
				if (list.get(position).getZomeName().equals("")) {
					mHolder.mJobAddress.setText(list.get(position).getCompName());
				} else
					mHolder.mJobAddress.setText(list.get(position).getZomeName()+ "   " + list.get(position).getCompName());
			// A salary of 0 shows the negotiable text instead of a number, with the pay type in
			// brackets in both cases.
			if (list.get(position).getSalary() == 0) {
				mHolder.mJobSalary.setText("面议 " + "[" + list.get(position).getPayType() + "]");
			} else
				mHolder.mJobSalary.setText(list.get(position).getSalary() + list.get(position).getSalaryType() + " [" + list.get(position).getPayType() + "]");
			// Keeps only the text before the first space of the edit time, which drops any
			// time-of-day part.
			mHolder.mJobTime.setText(list.get(position).getEditTime().split(" ")[0]);
			// Badges: IsTJ 1 shows mImageView, and otherwise IsMQ 1 shows mISMQ. INVISIBLE keeps a
			// badge's space while GONE, used when both flags are 0, removes it.
			if (list.get(position).getIsTJ() == 0 && list.get(position).getIsMQ() == 0) {
				mHolder.mImageView.setVisibility(View.GONE);
				mHolder.mISMQ.setVisibility(View.GONE);
			} else {
				if (list.get(position).getIsTJ() == 1) {
					mHolder.mImageView.setVisibility(View.VISIBLE);
					mHolder.mISMQ.setVisibility(View.INVISIBLE);
				} else {
					mHolder.mImageView.setVisibility(View.INVISIBLE);
					if (list.get(position).getIsMQ() == 1) {
						mHolder.mISMQ.setVisibility(View.VISIBLE);
					} else {
						mHolder.mISMQ.setVisibility(View.INVISIBLE);
					}
				}
			}

			//记录每一项的勾选状态
			mHolder.mCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					checkedMap.put(position, isChecked);
				}
			});
				// The new listener for this position is attached before restoring the tick. A
				// recycled row therefore writes only this row's own value back, not into the index
				// it showed before.
				if (checkedMap.get(position)) {
					mHolder.mCheckBox.setChecked(true);
				} else {
					mHolder.mCheckBox.setChecked(false);
				}
			// Rendering the last held row while paging is armed disarms it and asks for page + 1
			// as "more". For example, with 10 rows, drawing row 9 requests page 2.
			if (isUpNext) {
				if (position == list.size() - 1) {
					isUpNext = false;
					isSelect = false;
					page++;
					RequestData("more");
				}
			}
			return convertView;
		}
	}

	static class ViewHolder {
		TextView mJobTitle, mJobAddress;
		TextView mJobSalary, mJobTime;
		CheckBox mCheckBox;
		TextView mISMQ, mImageView;
	}

	/**
	 * Holds the activity weakly so queued replies don't keep a finished screen alive. Each message
	 * closes the progress dialog before the switch.
	 */
	static class MyHandler extends Handler{
		WeakReference<PartTimeJobActivity> ref;

		public MyHandler(PartTimeJobActivity partTimeJobActivity) {
			ref=new WeakReference<PartTimeJobActivity>(partTimeJobActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PartTimeJobActivity activity =ref.get();
			if (activity != null){
				activity.mProgress.closeProgressDialog();
				switch (msg.what) {
				case -2:
					activity.ll_loading.setVisibility(View.GONE);
					if (activity.isRecored) {
						activity.ll_fail.setVisibility(View.VISIBLE);
					}
					Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					// A failed "more" list load steps page back and re-arms paging. For example, a
					// failed page 2 returns to page 1, and the next render of the last row asks
					// for page 2 again.
					if (activity.FLAG == 0 && "more".equals(activity.isNext)) {
						activity.page--;
						activity.isUpNext = true;
					}
					activity.mListView.onRefreshComplete();
					break;
				case -1:
					activity.ll_loading.setVisibility(View.GONE);
					if (activity.isRecored) {
						activity.ll_fail.setVisibility(View.VISIBLE);
					}
					activity.findViewById(R.id.mainLayout).setBackgroundDrawable(null);
					Toast.makeText(activity, "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
					if (activity.FLAG == 0 && "more".equals(activity.isNext)) {
						activity.page--;
						activity.isUpNext = true;
					}
					activity.mListView.onRefreshComplete();
					break;
				case 0:
				case 1:
					activity.ll_loading.setVisibility(View.GONE);
					String result = (String) msg.obj;
					if (msg.what == 1) {
						I_GroupDetailEntity mEntity = (I_GroupDetailEntity) JsonUtils.result(result, I_GroupDetailEntity.class);
						if (mEntity == null) {
							// An unparsable apply reply runs the -2 error path directly; FLAG is 1
							// there, so paging is not rolled back.
							handleMessage(obtainMessage(-2));
							break;
						}
						Toast.makeText(activity, mEntity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
						// After the server message is shown, code 1003 opens resume creation.
						if (mEntity.getMessageList().getCode() == 1003) {
							Intent intent = new Intent(activity, ResumeCreateActivity.class);
							activity.startActivity(intent);
						}
					} else {
						I_SearchJobList mEntity = null;
						try {
							mEntity = (I_SearchJobList) JsonUtils.result(result, I_SearchJobList.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mEntity != null) {
							// Code 1000 with a nonzero count feeds setListData, and any other code
							// shows the empty-text view and hides the list.
							if (mEntity.getMessageList().getCode() == 1000) {
								if (mEntity.getCount() != 0) {
									activity.isRecored = false;
									activity.setListData(mEntity);
									activity.findViewById(R.id.tv_empty).setVisibility(View.GONE);
								} else {
									// An empty reply after a filter pick shows the empty text.
									// Otherwise it is taken as the end of the pages: paging stops
									// and the "full" footer shows.
									if (activity.isSelect) {
										activity.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
										activity.mListView.setVisibility(View.GONE);
									} else {
										activity.isUpNext = false;
										activity.ll_load.setVisibility(View.GONE);
										activity.mFull.setVisibility(View.VISIBLE);
									}
								}
							} else {
								activity.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
								activity.mListView.setVisibility(View.GONE);
							}
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}
	//申请职位
	private void applyJob(String jobIDStrings) {
		// Sends the comma-joined JzIDs with the user's site ids and name as one apply request;
		// FLAG 1 and what 1 route the reply to the apply branch of MyHandler.
		JSONObject jo = new JSONObject();
		try {
			PublicUtils util = new PublicUtils(getApplicationContext());
			jo.put("siteID", util.getCityId());
			jo.put("usiteID", util.getuSiteID());
			jo.put("jzIDList",jobIDStrings);
			jo.put("userName",util.getUserName());
			} catch (JSONException e) {
			e.printStackTrace();
		}
		FLAG = 1;
		String params = Parameter.createParam("PHSocket_SetUserApplyForPartJobs", jo);
		manager.request(params, 1);
	}
	
	/**
	 * ShareUtils calls shareName with the chosen target's label, which toShare then dispatches on.
	 */
	private ShareInterface shareInterface = new ShareInterface() {
		
		@Override
		public void shareName(String name) {
			mShareName = name;
			toShare();
		}

		@Override
		public void close() {
			
		}
	};
	private void toShare() {
		PublicUtils util = new PublicUtils(getApplicationContext());
		// The copy-link label copies the city's part-time page address; any other label opens
		// ShareActivity with that address, a city-named title and empty image and intro fields.
		if (mShareName.equals("复制链接")) {
			utils.copy("http://"+util.getCityUrl()+"/post/jianzhi/");
			CustomToast.showToast(this, "复制成功！");
		} else {
			Intent intent = new Intent(PartTimeJobActivity.this, ShareActivity.class);
			intent.putExtra(ShareActivity.SHARENAME, mShareName);
			intent.putExtra(ShareActivity.NEWSTITLE, util.getCityName()+"兼职信息大全，手机找工作就是这么简单，小伙伴们快去看看吧~");
			intent.putExtra(ShareActivity.SHAREURL, "http://" + util.getCityUrl()+"/post/jianzhi/");
			intent.putExtra(ShareActivity.SHAREIMGURL, "");
			intent.putExtra(ShareActivity.SHAREIMG, "");
			intent.putExtra(ShareActivity.SHAREINTRO, "");
			startActivity(intent);
		}
	}
}
