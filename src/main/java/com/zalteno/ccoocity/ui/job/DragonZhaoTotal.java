/*
 * Hosts the recruitment detail screen: a four-page ViewPager whose fragments come from
 * FragmentUtil, with a RadioGroup tab strip and four underline images kept in step with the
 * current page. The public static fields are shared state between this activity and its fragments.
 * JOBID and JOBTYPE are read here to send a visit-count request and to build the share link, while
 * fragments fill serverInfo, mCompJobList and ISGETDATA, which onDestroy resets. Sharing runs from
 * ShareUtils' callback into toShare, which either copies the link or opens ShareActivity.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalteno.ccoocity.entity.DragonDynamicBean;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.FragmentUtil;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.ShareUtils;
import com.zalteno.ccoocity.widget.ShareInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：招聘详情viewpager activity
 */
public class DragonZhaoTotal extends FragmentActivity{
	// 职位ID
	public static int JOBID = 0;
	public static int JZID = 0;
	// 职位类型
	public static int JOBTYPE = 0;
	public static int IsExit = 0;
	// 简历数量
	public static int CountJl = 0;
	// 关联职位
	public static List<CompJobList> mCompJobList = new ArrayList<CompJobList>();
	/**
	 * Filled by the position fragment once its reply succeeds, and set back to null in onDestroy.
	 */
	public static JobDetailServerInfo serverInfo = null;
	public static List<DragonDynamicBean> serverInfo2 = null;
	/**
	 * Set true by the position fragment after a successful load, and reset in onDestroy.
	 */
	public static boolean ISGETDATA = false;// 是否加载到数据
	public static boolean ISGETDATAFIRST = false;// 招聘详情页是否加载完数据

	private TextView mPosition, mFirm, mOtherPosition;//底部按钮
	private ImageView mEdit, mRight, mLineFirst, mLineSecond,mLineThird,mLineFourth;
	private ViewPager mViewPager;
	private LayoutInflater mInflater;//布局加载器
	private RadioGroup rg_nav_content;
	private MyFragmentPagerAdapter mPagerAdapter;
	private FragmentUtil mFragmentUtil;
	/**
	 * init replaces this with FragmentUtil's list. The pager adapter indexes it by page, so it
	 * must hold at least tabTitle.length fragments.
	 */
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	//设置标题数组
	private String[] tabTitle = { "基本信息", "招聘职位", "公司动态","公司评价" };
	private ShareUtils mShareUtils;
	private String mShareName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dragonrecruit_viewpager);
		
		// init must run before setListener, because setListener uses the views found in init and
		// clicks the first radio button created there.
		init();
		setListener();

		// 统计
		if (DragonZhaoTotal.JOBTYPE == 0) {
			// The handler is null, so nothing handles this statistics request's reply. Type 0
			// counts as a full-time visit and any other type as a part-time visit.
			SocketManager2 manager = new SocketManager2(null);
			String params1 = TongjiTool.Times(this, 2,
					TongjiTool.postJobQuanzhi, DragonZhaoTotal.JOBID);// 全职访问统计
			manager.request(params1, -10);
		} else {
			SocketManager2 manager = new SocketManager2(null);
			String params1 = TongjiTool.Times(this, 2,
					TongjiTool.postJobJianzhi, JOBID);// 兼职访问统计
			manager.request(params1, -10);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the shared state so the next opening of this screen does not show the previous
		// company's data. JOBID and JOBTYPE are left unchanged.
		if(mCompJobList.size() > 0){
			mCompJobList.clear();
		}
		serverInfo = null;
		ISGETDATA = false;
	};

	private void init() {
		
		mShareUtils = new ShareUtils(this);
		mShareUtils.setCallBack(shareInterface);
		
		((TextView) findViewById(R.id.tv_title)).setText("招聘详情");
		findViewById(R.id.tv_back).setOnClickListener(onOtherClick);
		mEdit = (ImageView) findViewById(R.id.iv_edit);
		mRight = (ImageView) findViewById(R.id.iv_pointpop);

		mPosition = (TextView) findViewById(R.id.tv_position_describe);
		mFirm = (TextView) findViewById(R.id.tv_firm);
		mOtherPosition = (TextView) findViewById(R.id.tv_other_position);
		// 初始化view
		mViewPager = (ViewPager) findViewById(R.id.viewpager_detail_job);
		rg_nav_content = (RadioGroup) findViewById(R.id.layout_btn);
		
		mFragmentUtil = new FragmentUtil();
		listFragment = mFragmentUtil.getFragmentList("DragonRecruitDetails","1");
		// mInflater must be set before initNavigationHSV, which inflates each tab button with it.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 布局加载器
		initNavigationHSV();// 初始化滑动tablayout
		mPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);

		mLineFirst = (ImageView) findViewById(R.id.tv_line01_jobdetail);
		mLineSecond = (ImageView) findViewById(R.id.tv_line02_jobdetail);
		mLineThird = (ImageView) findViewById(R.id.tv_line03_jobdetail);
		mLineFourth = (ImageView) findViewById(R.id.tv_line04_jobdetail);
	}

	// 初始化滑动tablayout
	private void initNavigationHSV() {
		// Each button's ID is set to its index. The check listener and onPageSelected both rely on
		// this to map a button to a page.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			rb.setId(i);
			rb.setText(tabTitle[i]);
			// Each tab takes a quarter of the screen width, so the four tabs together span the
			// screen.
			rb.setLayoutParams(new ViewGroup.LayoutParams(CcooApp.mScreenWidth / 4,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			rg_nav_content.addView(rb);
		}
	}

	private void setListener() {
		mEdit.setOnClickListener(onOtherClick);
		mRight.setOnClickListener(onOtherClick);
		// A limit equal to the tab count keeps every page's fragment alive while the user swipes.
		mViewPager.setOffscreenPageLimit(tabTitle.length);
		mViewPager.setOnPageChangeListener(onChangeListener);
		//默认选中第一个
		rg_nav_content.getChildAt(0).performClick();
		//动态设置监听器
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is the tab index, and an ID with no matching child is ignored. The
				// first button is clicked before this listener is attached, so that first check
				// does not move the pager, which already shows page 0.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					mViewPager.setCurrentItem(checkedId);
				}
			}
		});
		
		mPosition.setOnClickListener(onClick);
		mFirm.setOnClickListener(onClick);
		mOtherPosition.setOnClickListener(onClick);
	}

	// ViewPager初始化fragment片的适配器
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return listFragment.get(position);
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}

	// viewpager页面切屏监听事件
	private ViewPager.OnPageChangeListener onChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onPageSelected(int position) {
			// Clicking the radio button for the new page checks it. The check listener then asks
			// the pager for the page it is already showing.
			if (rg_nav_content != null
					&& rg_nav_content.getChildCount() > position) {
				System.out.println("viewpage  postion-->" + position);
				((RadioButton) rg_nav_content.getChildAt(position))
						.performClick();
			}
			// Only the underline under the selected tab is visible, and positions outside 0 to 3
			// leave the underlines as they are.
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
			// Passes the selected position to FragmentUtil for this page set.
			mFragmentUtil.setSend("","DragonRecruitDetails",position);
		}
	};

	/**
	 * 底部公司详情等按钮点击事件
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};//end onClick
	// 头部操作
	private View.OnClickListener onOtherClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.iv_pointpop:
				mShareUtils.showShare(1,"");
				break;

			case R.id.iv_edit://发布
				Intent mreleamainIntent = new Intent(DragonZhaoTotal.this,ReleasemainActivity.class);
				mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
				startActivity(mreleamainIntent);
				break;
			}
		}
	};//end onOtherClick

	// 页面跳转
	public void addFragment(Fragment fragment, String tag) {
		// Adds the fragment over the largeView container and records it on the back stack under
		// tag, so backFragment or the back key can remove it.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.add(R.id.largeView, fragment);
		ft.addToBackStack(tag);
		ft.commit();
	}

	// 页面回退
	public void backFragment() {
		getSupportFragmentManager().popBackStack();
	}
	
	/**
	 * 分享接口回调
	 */
	private ShareInterface shareInterface = new ShareInterface() {

		@Override
		public void shareName(String shareName) {
			// toShare reads mShareName, so the name has to be stored before it is called.
			mShareName = shareName;
			toShare();
		}

		@Override
		public void close() {}
	};
	
	private void toShare(){
		String shareUrl = "";
		// Type 0 links to the single job and includes JOBID, type 1 links to the part-time listing
		// without an ID, and any other type leaves the link empty.
		switch (JOBTYPE) {
		case 0:
			shareUrl = "http://" + new PublicUtils(getApplicationContext()).getCityUrl() + "/post/job/jobshow.aspx?id=" + JOBID;
			break;
		case 1:
			shareUrl = "http://" + new PublicUtils(getApplicationContext()).getCityUrl() + "/post/jianzhi/";//兼职url
			break;
		default:
			break;
		}
		// A name equal to the copy-link label copies the link to the clipboard. Every other name
		// opens ShareActivity with that name, the launching intent's "title" extra plus a fixed
		// suffix, the link, and empty image and intro fields.
		if(mShareName.equals("复制链接")){
			new PublicUtils(DragonZhaoTotal.this).copy(shareUrl);
			CustomToast.showToast(DragonZhaoTotal.this, "复制成功！");
		}else{
			Intent intent = new Intent(DragonZhaoTotal.this, ShareActivity.class);
			intent.putExtra(ShareActivity.SHARENAME, mShareName);//分享名称
			intent.putExtra(ShareActivity.NEWSTITLE, getIntent().getStringExtra("title") + "，猛戳连接查看详情~");//分享标题
			intent.putExtra(ShareActivity.SHAREURL, shareUrl);//分享链接
			intent.putExtra(ShareActivity.SHAREIMGURL, "");//分享图片链接
			intent.putExtra(ShareActivity.SHAREIMG, "");//分享图片
			intent.putExtra(ShareActivity.SHAREINTRO, "");//分享简介
			startActivity(intent);
		}
	}
	
}
