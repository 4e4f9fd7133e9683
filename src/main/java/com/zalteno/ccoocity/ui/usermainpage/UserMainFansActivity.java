/*
 * Hosts two fragments for one user in a ViewPager: fans at index 0 and followed users at index 1,
 * both built from the "username" extra. The "type" extra chooses the opening page. Every page
 * change retitles the screen and highlights the matching tab in topMenuLayout, and tapping the two
 * tabs moves the pager.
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

/**
 * Ta的关注，和粉丝界面
 */
public class UserMainFansActivity extends BaseFragmentActivity {
	private ImageView back;
	private ViewPager viewpager;
	private LinearLayout topMenuLayout;
	private TextView title;
	private ViewAdapter adapter;
	private int type = 0;
	private String username="";
	private List<Fragment> dataFra = new ArrayList<Fragment>();
	private LinearLayout one;
	private LinearLayout two;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usermian_fans_activity);
		initTool();
		initView();
		set();
	}

	private void initTool() {
		adapter=new ViewAdapter(getSupportFragmentManager());
	}

	private void initView() {
		title=(TextView) findViewById(R.id.tv_title);
		viewpager=(ViewPager) findViewById(R.id.usermainfans_viewpager);
		topMenuLayout=(LinearLayout) findViewById(R.id.usermainfans_topmenu_layout);
		findViewById(R.id.publish).setVisibility(View.INVISIBLE);
		back=(ImageView) findViewById(R.id.btn_back);
		one=(LinearLayout) findViewById(R.id.one);
		two=(LinearLayout) findViewById(R.id.two);
	}

	private void set() {
		// getExtras must not be null here. A type of 1 opens the fans page, and any other value
		// opens the following page.
		type=getIntent().getExtras().getInt("type");
		username=getIntent().getExtras().getString("username");
		// The list order fixes the page indexes that the tabs, titles and onPageSelected all rely
		// on. The list is filled before the adapter is attached.
		dataFra.add(new UserMainFansFragment(username));
		dataFra.add(new UserMainGuanFragment(username));
		viewpager.setAdapter(adapter);
		// The listener is registered before setCurrentItem below, so the jump to page 1 there
		// passes through it.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				if(arg0==0){
					title.setText("TA的粉丝");
				}else{
					title.setText("TA的关注");
				}
				// Each child of topMenuLayout is a LinearLayout holding a label at index 0 and an
				// underline at index 1. All tabs are reset to grey and transparent, then the
				// selected one is turned red.
				for(int i=0;i<dataFra.size();i++){
					LinearLayout ll = (LinearLayout) topMenuLayout.getChildAt(i);
					TextView tv1 = (TextView) ll.getChildAt(0);
					TextView tv2 = (TextView) ll.getChildAt(1);
					tv1.setTextColor(getResources().getColor(R.color.color_333));
					tv2.setBackgroundColor(getResources().getColor(R.color.transparent));
					if(arg0==i){
						tv1.setTextColor(getResources().getColor(R.color.red_text));
						tv2.setBackgroundColor(getResources().getColor(R.color.red_text));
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
		// The title is set after setCurrentItem, so this text replaces any title the listener just
		// set.
		if(type==1){
			title.setText("Ta的粉丝");
			viewpager.setCurrentItem(0);
		}else{
			title.setText("Ta的关注");
			viewpager.setCurrentItem(1);
		}
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
		one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewpager.setCurrentItem(0);
			}
		});
		two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewpager.setCurrentItem(1);
			}
		});
		
	}
	
	
	/**
	 * Serves the prebuilt fragments straight from dataFra; its count is the list size, which is 2.
	 */
	private class ViewAdapter extends FragmentPagerAdapter{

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
