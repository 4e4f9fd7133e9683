/*
 * Shows a company detail screen with two swipeable tabs, company introduction and job openings,
 * and lets the user share or copy a link to it. onCreate reads the company id into the static
 * CmopID, builds a RadioGroup of tab buttons and a ViewPager over fragments from FragmentUtil,
 * then wires listeners and sends a statistics request that uses that id. Button and pager stay in
 * step in both directions: a checked button moves the pager, and a page change clicks the matching
 * button and toggles the underline images. Share choices come back through ShareInterface and end
 * in toShare, which builds the link from the city host and CmopID.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.FragmentUtil;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.ShareUtils;
import com.zalteno.ccoocity.widget.ShareInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 名企详情
 */
public class JobFamousFirmDetailActivity extends BaseFragmentActivity {
	private ImageView mEdit, mRight , mLineFirst ,mLineSecond;
	private ViewPager mViewPager;

	private LayoutInflater mInflater;
	private RadioGroup rg_nav_content;
	private FragmentUtil mFragmentUtil;
	/**
	 * Replaced in init by FragmentUtil's list; the adapter indexes it by page, so it needs at
	 * least as many fragments as there are tab titles.
	 */
	private List<Fragment> listFragment = new ArrayList<Fragment>();

	/**
	 * Static, so one value is shared by every instance and read elsewhere as
	 * JobFamousFirmDetailActivity.CmopID; opening a second detail screen overwrites it.
	 */
	public static int CmopID = 0;
	private ShareUtils mShareUtils;
	/**
	 * Its length sets the page count, the number of tab buttons, the button width and the
	 * offscreen limit.
	 */
	private String[] tabTitle = { "公司介绍", "招聘职位" };
	private MyFragmentPagerAdapter mPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_famous_firm_detail);
		init();
		setListener();
		
		// Runs after init so the static CmopID already holds this intent's id when the statistics
		// payload is built.
		new SocketManager2(null).request(TongjiTool
					.Times(JobFamousFirmDetailActivity.this,
							2, TongjiTool.postJobMingqi,
							JobFamousFirmDetailActivity.CmopID), -10);
	}

	/**
	 * 初始化
	 */
	private void init() {
		mShareUtils = new ShareUtils(this);
		mShareUtils.setCallBack(shareInterface);
		Intent intent = getIntent();

		// Requires the launching intent to carry extras; Bundle.getInt returns 0 when the "CmopID"
		// key is absent.
		CmopID = intent.getExtras().getInt("CmopID");

		((TextView) findViewById(R.id.tv_title)).setText("名企招聘详情");

		TextView mBack = (TextView) findViewById(R.id.tv_back);
		mBack.setOnClickListener(onOtherClick);
		mEdit = (ImageView) findViewById(R.id.iv_edit);
		
		mRight = (ImageView) findViewById(R.id.iv_pointpop);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_detail_job);
		
		rg_nav_content = (RadioGroup) findViewById(R.id.layout_btn);
		mFragmentUtil = new FragmentUtil();
		listFragment = mFragmentUtil.getFragmentList("200", "1");
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();
		mPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		
		mLineFirst = (ImageView)findViewById(R.id.tv_line01_famousdetail);
		mLineSecond = (ImageView)findViewById(R.id.tv_line02_famousdetail);
	}

	/**
	 * 头部菜单
	 */
	private void initNavigationHSV() {

		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			// Each button's id equals its index, which lets onCheckedChanged use checkedId
			// directly as both child index and page number.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			// Splits the screen width evenly among tabs, e.g. 1080 pixels over two titles gives
			// 540 per button.
			rb.setLayoutParams(new ViewGroup.LayoutParams(CcooApp.mScreenWidth
					/ tabTitle.length, ViewGroup.LayoutParams.WRAP_CONTENT));
			rg_nav_content.addView(rb);
		}
	}

	
	
	
	/**
	 * 监听
	 */
	private void setListener() {
		mEdit.setOnClickListener(onOtherClick);
		mRight.setOnClickListener(onOtherClick);
		// With a limit of 2 both pages stay attached, so switching tabs does not destroy and
		// rebuild either fragment.
		mViewPager.setOffscreenPageLimit(tabTitle.length);
		mViewPager.setOnPageChangeListener(onChangeListener);
		// Clicked before the checked-change listener is attached, so selecting the first tab at
		// start does not call setCurrentItem.
		rg_nav_content.getChildAt(0).performClick();

		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// RadioGroup reports -1 when the check is cleared; getChildAt then returns null,
				// so the pager is left where it is.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					mViewPager.setCurrentItem(checkedId);
		

				}

			}
		});

	}
	/**
	 * ViewPager切换监听
	 */
	
	
	private ViewPager.OnPageChangeListener onChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

			// Clicking the button fires onCheckedChanged, which calls setCurrentItem with the page
			// already showing, so the loop stops there.
			if (rg_nav_content != null
					&& rg_nav_content.getChildCount() > position) {
				System.out.println("viewpage  postion-->" + position);
				((RadioButton) rg_nav_content.getChildAt(position))
						.performClick();
			}
			
			// Only positions 0 and 1 have underline images; any other position leaves both as they
			// are.
			switch (position) {
			case 0:
				mLineFirst.setVisibility(View.VISIBLE);
				mLineSecond.setVisibility(View.INVISIBLE);
				break;
			case 1:
				mLineFirst.setVisibility(View.INVISIBLE);
				mLineSecond.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			
			mFragmentUtil.setSend("", "200",
					position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	
	/**
	 * One listener serves the back text, the edit image and the share image, dispatching on the
	 * clicked view's id.
	 */
	private View.OnClickListener onOtherClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				JobFamousFirmDetailActivity.this.finish();
				break;

			case R.id.iv_pointpop:
				
				mShareUtils.showShare(1, "");
				break;
				
			case R.id.iv_edit:
					// Launches InfoListFragment as the target of an intent, passing RELEATYPE as
					// 1.
					Intent intentjob = new Intent(
							JobFamousFirmDetailActivity.this,
							InfoListFragment.class);
					intentjob.putExtra(InfoListFragment.RELEATYPE,
							1);
					startActivity(intentjob);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Fragment添加到vierpager中
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {


		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {

			// Throws IndexOutOfBoundsException if listFragment holds fewer entries than getCount
			// reports.
			return listFragment.get(position);
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}

	}

	/**
	 * The chosen share name is stored first because toShare reads it from the field rather than
	 * taking a parameter.
	 */
	private ShareInterface shareInterface = new ShareInterface() {
		@Override
		public void shareName(String shareName) {
			mShareName = shareName;
			toShare();
		}

		@Override
		public void close() {

		}
	};

	private String mShareName;

	private void toShare() {
		if (mShareName.equals("复制链接")) {
			utils.copy("http://"
					+ new PublicUtils(getApplicationContext())
							.getCityUrl()
					+ "/post/zhaopin/minqi/minqidetail.aspx?id="
					+ CmopID);
			CustomToast.showToast(JobFamousFirmDetailActivity.this, "复制成功！");
		} else {
			Intent intent = new Intent(JobFamousFirmDetailActivity.this,
					ShareActivity.class);
			intent.putExtra(ShareActivity.SHARENAME, mShareName);
			// Uses the launching intent's "title" extra; if it is missing, the string "null" is
			// concatenated ahead of the suffix.
			intent.putExtra(ShareActivity.NEWSTITLE, getIntent()
					.getStringExtra("title") + "，猛戳连接查看详情~");
			intent.putExtra(ShareActivity.SHAREURL, "http://"
					+ new PublicUtils(getApplicationContext())
							.getCityUrl()
					+ "/post/zhaopin/minqi/minqidetail.aspx?id=" + CmopID);
			// Image URL, image and intro are sent as empty strings, so the share carries only the
			// name, title and link.
			intent.putExtra(ShareActivity.SHAREIMGURL, "");
			intent.putExtra(ShareActivity.SHAREIMG, "");
			intent.putExtra(ShareActivity.SHAREINTRO, "");
			startActivity(intent);
		}

	}

}
