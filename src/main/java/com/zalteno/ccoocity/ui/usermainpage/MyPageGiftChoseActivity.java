/*
 * Activity that lets the user pick a gift from two pages, each a gift fragment, shown in a
 * ViewPager. onCreate reads the UID, BID and TYPE intent extras, then runs initTool, initView and
 * set in that order. That order matters because set fills dataFra and needs the adapter and views
 * to exist first. Both fragments get the same uid, bid and type. Changing pages recolours the tab
 * headers, and tapping either tab layout moves the pager to that page.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MyPageGiftChoseActivity extends BaseFragmentActivity{
	private LinearLayout topMenuLayout,tabLayout1,tabLayout2;
	private ViewPager viewpager;
	private TextView title;
	private List<Fragment> dataFra = new ArrayList<Fragment>();
	private ViewAdapter adapter;
	private ImageView back;
	private int uid = 0;
	private int bid = 0;
	/**
	 * Default of 2 is used when the TYPE extra is absent.
	 */
	private int type = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypage_gift_chose_activity);
		// The fallback is the field's current value, so a missing UID or BID extra leaves 0.
		uid = getIntent().getIntExtra("UID", uid);
		bid = getIntent().getIntExtra("BID", bid);
		type = getIntent().getIntExtra("TYPE", 2);
		initTool();
		initView();
		set();
	}

	private void initTool() {
		adapter = new ViewAdapter(getSupportFragmentManager());
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		topMenuLayout = (LinearLayout) findViewById(R.id.topmenu_layout);
		tabLayout1 = (LinearLayout) findViewById(R.id.tab_layout1);
		tabLayout2 = (LinearLayout) findViewById(R.id.tab_layout2);
		back = (ImageView) findViewById(R.id.btn_back);
		findViewById(R.id.publish).setVisibility(View.INVISIBLE);
	}

	/**
	 * Both fragments must be in dataFra before setAdapter, because getCount reads dataFra.size()
	 * when the adapter is attached.
	 */
	private void set() {
		title.setText("选择礼物");
		dataFra.add(new MyPageGiveGiftFragment1(uid,bid,type));
		dataFra.add(new MyPageGiveGiftFragment2(uid,bid,type));
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// This assumes topMenuLayout has at least dataFra.size() children, each a
				// LinearLayout holding a TextView at index 0 and index 1. For example, selecting
				// page 1 first resets both tabs to color_333 text with a transparent line, then
				// turns tab 1's text and line orange.
				for (int i = 0; i < dataFra.size(); i++) {
					LinearLayout layout = (LinearLayout) topMenuLayout.getChildAt(i);
					TextView tv = (TextView) layout.getChildAt(0);
					TextView line = (TextView) layout.getChildAt(1);
					tv.setTextColor(getResources().getColor(R.color.color_333));
					line.setBackgroundColor(getResources().getColor(R.color.transparent));
					if (arg0 == i) {
						tv.setTextColor(getResources().getColor(R.color.orange));
						line.setBackgroundColor(getResources().getColor(R.color.orange));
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
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tabLayout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tab 1 maps to page 0 and tab 2 to page 1, matching the order in which the
				// fragments were added in set.
				viewpager.setCurrentItem(0);
			}
		});
		tabLayout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});
	}

	/**
	 * Serves the fragments held in dataFra by position. FragmentPagerAdapter keeps created
	 * fragments in the FragmentManager and calls getItem only for positions it has not
	 * instantiated yet.
	 */
	private class ViewAdapter extends FragmentPagerAdapter {

		public ViewAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int arg0) {
			return dataFra.get(arg0);
		}
		@Override
		public int getCount() {
			return dataFra.size();
		}
	}
}
