/*
 * Shows one job posting as four swipeable tabs (job details, company intro, other jobs,
 * application records) whose radio buttons and pager stay in step, and sends a view-statistics
 * request when opened. The posting is chosen through public static fields (JOBTYPE, JOBID, JZID)
 * that other screens share, and the loaded details arrive in the static collectServerInfo. That
 * field must be non-null before the more menu can open. From that menu the user can share the
 * posting, which goes through ShareUtils and the shareInterface callback to toShare, or add it to
 * or remove it from local favourites.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.FragmentUtil;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.ShareUtils;
import com.zalteno.ccoocity.widget.ShareInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 类描述:职位详细页
 * </p>
 */
public class JobDetailActivity extends BaseFragmentActivity {
	/**
	 * Static, so any class can set these before starting the screen; JOBTYPE 0 uses JOBID and 1
	 * uses JZID for statistics, favourites and share links.
	 */
	public static int JOBID = 0;
	public static int JZID = 0;
	public static int JOBTYPE = 0;
	public static int IsExit = 0;
	
	public static int CountJl = 0;
	/**
	 * Shared static list that onDestroy empties so the next detail screen starts without this
	 * posting's entries.
	 */
	public static List<com.zalteno.ccoocity.entity.CompJobList> mCompJobList = new ArrayList<com.zalteno.ccoocity.entity.CompJobList>();
	
	// 收藏返回信息：
	public static com.zalteno.ccoocity.entity.JobDetailServerInfo collectServerInfo = null;

	// 解析返回信息：
	public static com.zalteno.ccoocity.entity.JobDetailServerInfo serverInfo = null;
	// 是否加载成功：
	public static  boolean ISGETDATA = false;
	// 是否第一次加载数据成功：
	public static  boolean ISGETDATAFIRST = false;
	
	private Context context;

	private PopupWindow popupWindow;
	private ShareUtils mShareUtils;

	private int collectID;
	// 收藏：
	private CollectBrowseDao collDao;

	private TextView mPosition;
	private TextView mFirm;
	private TextView mOtherPosition;

	private ImageView mRight;
	private ImageView mEdit;

	private FragmentUtil mFragmentUtil;
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	private MyFragmentPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;

	private RadioGroup rg_nav_content;
	private LayoutInflater mInflater;
	private String[] tabTitle = { "职位详情", "公司介绍", "其他职位", "申请记录" };
	
	private ImageView mLineFirst;
	private ImageView mLineSecond;
	private ImageView mLineThird;
	private ImageView mLineFourth;
	
	private String mShareName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_job_detail);
		// Cleared on open, not in onDestroy, which runs late when one detail replaces another.
		collectServerInfo = null;
		Log.i("JOBID", "工作Id"+JOBID);
		init();
		Log.i("JOBID", "工作Id"+JOBID);
		setListener();
		Log.i("JOBID", "工作Id"+JOBID);
		// JOBTYPE picks which statistics counter gets this JOBID; any value other than 0 goes to
		// the second one.
		if(JOBTYPE==0){
			new SocketManager2(null).request(TongjiTool.Times(this,2,
					TongjiTool.postJobQuanzhi, JOBID), -10);
		}else{
			new SocketManager2(null).request(TongjiTool.Times(this,2,
					TongjiTool.postJobJianzhi, JOBID), -10);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the shared static results so a later detail screen does not show this posting's
		// data or take it as already loaded.
		if(mCompJobList != null && mCompJobList.size() > 0){
			mCompJobList.clear();
		}
		serverInfo = null;
		ISGETDATA = false;
	}

	@SuppressWarnings("deprecation")
	private void init() {
		context = this;
		collDao = new CollectBrowseDao(context);
		mShareUtils = new ShareUtils(this);
		mShareUtils.setCallBack(shareInterface);
		Log.i("JOBID", "工作Id"+JOBID);
		((TextView) findViewById(R.id.tv_title)).setText("招聘详情");
		findViewById(R.id.tv_back).setOnClickListener(onOtherClick);
		mEdit = (ImageView) findViewById(R.id.iv_edit);
		mRight = (ImageView) findViewById(R.id.iv_pointpop);
		Log.i("JOBID", "工作Id"+JOBID);
		mPosition = (TextView) findViewById(R.id.tv_position_describe);
		mFirm = (TextView) findViewById(R.id.tv_firm);
		mOtherPosition = (TextView) findViewById(R.id.tv_other_position);
		Log.i("JOBID", "工作Id"+JOBID);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_detail_job);
		rg_nav_content = (RadioGroup) findViewById(R.id.layout_btn);
		Log.i("JOBID", "工作Id"+JOBID);
		
		Log.i("JOBID", "工作Id"+JOBID);
		mFragmentUtil = new FragmentUtil();
		// Builds the pager's pages up front; the adapter hands out these instances by index, so
		// the list needs at least as many entries as tabTitle.
		listFragment = mFragmentUtil.getFragmentList("100", "1");
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Tabs must exist before setListener clicks the first one.
		initNavigationHSV();
		Log.i("JOBID", "工作Id"+JOBID);
		mPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		
		mLineFirst = (ImageView) findViewById(R.id.tv_line01_jobdetail);
		mLineSecond = (ImageView) findViewById(R.id.tv_line02_jobdetail);
		mLineThird = (ImageView) findViewById(R.id.tv_line03_jobdetail);
		mLineFourth = (ImageView) findViewById(R.id.tv_line04_jobdetail);
		Log.i("JOBID", "工作Id"+JOBID);
	}
	
	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			// Each button's id is its tab index, so a checked id maps directly to a pager page.
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			rb.setId(i);
			rb.setText(tabTitle[i]);
			// Four tabs share the screen width equally, for example 1080 px gives 270 px per tab.
			rb.setLayoutParams(new ViewGroup.LayoutParams(CcooApp.mScreenWidth / 4,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			rg_nav_content.addView(rb);
		}
	}

	private void setListener() {
		mEdit.setOnClickListener(onOtherClick);
		mRight.setOnClickListener(onOtherClick);
		Log.i("JOBID", "工作Id"+JOBID);
		// A limit equal to the tab count keeps all four pages alive, so swiping back does not
		// rebuild them.
		mViewPager.setOffscreenPageLimit(tabTitle.length);
		mViewPager.setOnPageChangeListener(onChangeListener);
		// 默认选中第一个
		rg_nav_content.getChildAt(0).performClick();
		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Ignores ids that do not belong to one of the tab buttons.
						if (rg_nav_content.getChildAt(checkedId) != null) {
							mViewPager.setCurrentItem(checkedId);
						}
					}
				});
		Log.i("JOBID", "工作Id"+JOBID);
		mPosition.setOnClickListener(onClick);
		mFirm.setOnClickListener(onClick);
		mOtherPosition.setOnClickListener(onClick);
		Log.i("JOBID", "工作Id"+JOBID);
	}

	private ViewPager.OnPageChangeListener onChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Swiping checks the matching tab; the radio listener then asks the pager for the page
			// it already shows.
			if (rg_nav_content != null
					&& rg_nav_content.getChildCount() > position) {
				System.out.println("viewpage  postion-->" + position);
				((RadioButton) rg_nav_content.getChildAt(position)).performClick();
			}
			
			// Only the underline under the selected tab stays visible; positions beyond 3 leave
			// the underlines unchanged.
			switch (position) {
			case 0:
				mLineFirst.setVisibility(View.VISIBLE);
				mLineSecond.setVisibility(View.INVISIBLE);
				mLineThird.setVisibility(View.INVISIBLE);
				mLineFourth.setVisibility(View.INVISIBLE);
				break;
			case 1:
				mLineFirst.setVisibility(View.INVISIBLE);
				mLineSecond.setVisibility(View.VISIBLE);
				mLineThird.setVisibility(View.INVISIBLE);
				mLineFourth.setVisibility(View.INVISIBLE);
				break;
			case 2:
				mLineFirst.setVisibility(View.INVISIBLE);
				mLineSecond.setVisibility(View.INVISIBLE);
				mLineThird.setVisibility(View.VISIBLE);
				mLineFourth.setVisibility(View.INVISIBLE);
				break;
			case 3:
				mLineFirst.setVisibility(View.INVISIBLE);
				mLineSecond.setVisibility(View.INVISIBLE);
				mLineThird.setVisibility(View.INVISIBLE);
				mLineFourth.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			
			try {
				// Exceptions from this call are discarded so a page change still finishes.
				mFragmentUtil.setSend("", "100", position);
			} catch (Exception e) {
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	private View.OnClickListener onOtherClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intentjob;
			switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.iv_pointpop:
				// The menu needs the loaded details for the favourites entry, so until they arrive
				// the user only gets a wait message.
				if(collectServerInfo != null){
					showMore();
				}else{
					CustomToast.showToast(context, "正在加载信息，请稍等。。。", 1000);
				}
				break;
			case R.id.iv_edit:
				intentjob = new Intent(JobDetailActivity.this,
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
	 * 更多菜单弹窗（分享、收藏）：
	 */
	private void showMore() {
		View username = LayoutInflater.from(context).inflate(
				R.layout.phone_top_more, null);

		// First row opens the share picker; the chosen channel comes back through
		// shareInterface.shareName.
		LinearLayout one = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_message);
		one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				mShareUtils.showShare(JOBTYPE, "");
			}
		});

		LinearLayout two = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_guanzhu);
		TextView textCollec = (TextView) two
				.findViewById(R.id.text_more_guanzhu);
		// Part-time postings (JOBTYPE 1) are stored under JZID and all others under JOBID, so the
		// favourites check and toggle use the same key.
		if(JOBTYPE==1){
			collectID = JZID;
		}else{
			collectID = JOBID;
		}
		// 判断是否收藏了:
		if (!collDao.jobCollBool("" + collectID)) {
			textCollec.setText("我要收藏");
		} else {
			textCollec.setText("取消收藏");
		}
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// An empty stored user name means nobody is logged in, and the login screen opens
				// instead.
				if(!new PublicUtils(getApplicationContext()).getUserName().equals("")){
					String salary = "";
					String date = "";
					if(JOBTYPE==0){
						// A full-time salary is kept unless it is null, empty, "不限" or "面议"; for
						// example "3000-5000" is kept and "面议" becomes "薪资面议".
						if(collectServerInfo.getSalary() != null && !collectServerInfo.getSalary().equals("不限") && 
								!collectServerInfo.getSalary().equals("面议") && 
								!collectServerInfo.getSalary().equals("")){
							salary = collectServerInfo.getSalary();
						}else{
							salary = "薪资面议";
						}
						// Keeps only the text before the first space, so a "day time" timestamp is
						// stored as its day part.
						date = collectServerInfo.getSysTime().split(" ")[0];
					}else{
						if(collectServerInfo != null){
							// A part-time salary of "0" becomes "面议 [PayType]"; otherwise the
							// parts are joined, for example "80" with SalaryType "X" and PayType
							// "Y" gives "80X [Y]".
							if(collectServerInfo.getSalary().equals("0")){
								salary = "面议"+" ["+collectServerInfo.getPayType()+"]";
							}else{
								salary = collectServerInfo.getSalary()+collectServerInfo.getSalaryType()+" ["+collectServerInfo.getPayType()+"]";
							}
						}else{
							salary = "面议";
						}
						date = collectServerInfo.getStartTime().split(" ")[0];
					}
					// Toggles the favourite: inserts a row with city id, type, key, title, zone
					// name, salary and date if none exists, otherwise deletes the row for that
					// key.
					if (!collDao.jobCollBool("" + collectID)) {
						collDao.jobInsert("" + new PublicUtils(context).getCityId(),
								"" + JOBTYPE, 
								"" + collectID, 
								collectServerInfo.getTitle(), 
								collectServerInfo.getZomeName(),
								salary,
								date);
						CustomToast.showToast(context, "收藏成功", 1000);
					} else {
						collDao.jobDelOne("" + collectID);
						CustomToast.showToast(context, "取消成功", 1000);
					}
				}else{
					Intent intentLogin = new Intent(JobDetailActivity.this, UsernameLogin.class);
					startActivity(intentLogin);
				}
			}
		});
		
		LinearLayout three = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_share);
		// The third row is hidden, so only share and favourite are offered.
		three.setVisibility(View.GONE);
		
		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// The background drawable, together with outside-touchable, lets a tap outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// 监听关闭
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		// A new popup is built on every call, so it is shown anchored below the more icon.
		if (popupWindow.isShowing() == false) {
			popupWindow.showAsDropDown(mRight, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Places the fragment over the largeView container and records it on the back stack under tag,
	 * so Back or backFragment removes it.
	 */
	public void addFragment(Fragment fragment, String tag) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.largeView, fragment);
		ft.addToBackStack(tag);
		ft.commit();
	}

	public void backFragment() {
		getSupportFragmentManager().popBackStack();
	}

	/**
	 * Serves the prebuilt fragments by index with a fixed count equal to the tab count.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			return listFragment.get(pos);
		}

		// 这个会被调用多次
		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}
	
	/**
	 * Gets the share channel picked in ShareUtils, stores it in mShareName and passes control to
	 * toShare.
	 */
	private ShareInterface shareInterface = new ShareInterface(){

		@Override
		public void shareName(String name) {
			mShareName = name;
			toShare();
		}

		@Override
		public void close() {
			
		}
		
	};
	private void toShare(){
		String shareUrl = "";
		// The link's path and id depend on JOBTYPE; any type other than 0 or 1 leaves the URL
		// empty.
		switch (JOBTYPE) {
		case 0:
			shareUrl = "http://"+new PublicUtils(getApplicationContext()).getCityUrl()
					+"/post/job/jobshow.aspx?id="+JOBID;
			break;
		case 1:
			shareUrl = "http://"+new PublicUtils(getApplicationContext()).getCityUrl()
					+"/post/jianzhi/jzshow.aspx?id="+JZID;
			break;

		default:
			break;
		}
		// The "复制链接" option copies the link; every other channel opens ShareActivity with the
		// title taken from this screen's "title" extra.
		if(mShareName.equals("复制链接")){
			utils.copy(shareUrl);
			CustomToast.showToast(context, "复制成功！");
		}else{
			Intent intent = new Intent(this,ShareActivity.class);
			intent.putExtra(ShareActivity.SHARENAME, mShareName);
			intent.putExtra(ShareActivity.NEWSTITLE, getIntent().getStringExtra("title")+"，猛戳连接查看详情~");
			intent.putExtra(ShareActivity.SHAREURL, shareUrl);
			intent.putExtra(ShareActivity.SHAREIMGURL, "");
			intent.putExtra(ShareActivity.SHAREIMG, "");
			intent.putExtra(ShareActivity.SHAREINTRO, "");

			startActivity(intent);
		}
	}
}
