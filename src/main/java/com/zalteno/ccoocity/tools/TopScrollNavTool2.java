/*
 * Links a row of tab titles inside a horizontal scroll view to a ViewPager of MyPageFragment
 * pages, all found in one given layout. The constructor only looks up the views and the highlight
 * colour, so setData must be called before anything shows. setData copies the lists, adds one tab
 * per title, attaches the adapter, selects the start page, and scrolls the tab row after a delay.
 * Clicking a tab moves the pager. Selecting a page restyles every tab, scrolls the row and calls
 * onSelect on that page's fragment.
 */
package com.zalteno.ccoocity.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;

import java.util.ArrayList;
import java.util.List;

public class TopScrollNavTool2 implements View.OnClickListener {
	private FragmentManager fragmentManager;
	private ViewPager pager;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private ArrayList<String> titles;
	private ArrayList<MyPageFragment> fragments;
	private Context context;
	/**
	 * Index of the page chosen in setData; the handler reads it for the first scroll.
	 */
	private int numPositon = 0;
	/**
	 * Tabs whose title appears in this list get their image shown in initNav.
	 */
	private List<String> listOpen = new ArrayList<String>();
	private LinearLayout layout;
	/**
	 * Highlight colour used for the selected tab's text and underline.
	 */
	private int color;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollx = 0;
			for (int i = 0; i < numPositon - 1; i++) {
				scrollx += mLinearLayout.getChildAt(i).getWidth();
			}
			mHorizontalScrollView.smoothScrollTo(scrollx, 0);

		}
	};

	public TopScrollNavTool2(Context context, LinearLayout layout,
			FragmentManager fragmentManager) {
		this.context = context;
		this.layout = layout;
		this.fragmentManager = fragmentManager;
		mHorizontalScrollView = (HorizontalScrollView) layout
				.findViewById(R.id.daohang_scrollview);
		mLinearLayout = (LinearLayout) layout.findViewById(R.id.add_layout);
		pager = (ViewPager) layout.findViewById(R.id.viewpager);
		color = context.getResources().getColor(R.color.yellow);

	}

	/**
	 * 对外访问的方法、设置要显示数据
	 */
	public void setData(int numPositon, ArrayList<MyPageFragment> dataFra,
			ArrayList<String> titles) {
		this.numPositon = numPositon;
		// The lists are copied, so the caller can change its own lists later without affecting the
		// adapter; the fragments themselves are shared.
		this.fragments = new ArrayList<MyPageFragment>(dataFra);
		this.titles = new ArrayList<String>(titles);
		initNav();
		initViewPager();
		pager.setCurrentItem(numPositon);
		// 务必保证在pager.setCurrentItem(numPositon);之后运行
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(100);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}.start();

	}

	private void initViewPager() {
		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
				fragmentManager,fragments);
		pager.setAdapter(fragmentPagerAdapter);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The adapter must be set before setCurrentItem can select a page.
		pager.setCurrentItem(numPositon);
	}

	private void initNav() {
		// Tabs are appended without clearing mLinearLayout, so calling setData again adds a second
		// full set of tabs.
		for (int i = 0; i < titles.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.top_nav_item, null);
			TextView textView = (TextView) view.findViewById(R.id.textview);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
			TextView line = (TextView) view.findViewById(R.id.line);
			textView.setText(titles.get(i));
			textView.setOnClickListener(this);
			// The tab's index is stored as an Integer tag, which onClick reads to choose the page.
			textView.setTag(i);
			// Gives the starting tab the same style that onPageSelected uses for a selected tab:
			// size 18 and the highlight colour.
			if (i == numPositon) {
				textView.setTextColor(color);
				textView.setTextSize(18);
				line.setBackgroundColor(color);

			}
			imageView.setVisibility(View.INVISIBLE);
			for (int j = 0; j < listOpen.size(); j++) {
				if (titles.get(i).equals(listOpen.get(j))) {
					imageView.setVisibility(View.VISIBLE);
				}
			}

			mLinearLayout.addView(view);
			layout.setOnClickListener(this);
			layout.setTag(i);
		}

	}

	@Override
	public void onClick(View v) {
		// The clicked view must carry an Integer tag, or the cast fails.
		pager.setCurrentItem((Integer) v.getTag());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Uses the same scroll rule as the handler. It then resets every tab to size 16, colour
		 * color_333 and a transparent line before highlighting the one at position. Each child
		 * must have a LinearLayout root for the cast to work.
		 */
		@Override
		public void onPageSelected(int position) {
			int scrollx = 0;
			for (int i = 0; i < position - 1; i++) {
				scrollx += mLinearLayout.getChildAt(i).getWidth();
			}
			mHorizontalScrollView.smoothScrollTo(scrollx, 0);
			for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
				LinearLayout layout = (LinearLayout) mLinearLayout
						.getChildAt(i);
				TextView textView = (TextView) layout
						.findViewById(R.id.textview);
				TextView line = (TextView) layout.findViewById(R.id.line);
				line.setBackgroundColor(context.getResources().getColor(
						R.color.transparent));
				textView.setTextSize(16);
				textView.setTextColor(context.getResources().getColor(
						R.color.color_333));
				if (position == i) {
					textView.setTextSize(18);
					textView.setTextColor(color);
					line.setBackgroundColor(color);

				}

			}
			fragments.get(position).onSelect();
		}

	}

	/**
	 * Returns the instances already stored, rather than creating new fragments, so each page is
	 * always the same object.
	 */
	private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList<MyPageFragment> fragments;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public MyFragmentPagerAdapter(FragmentManager fm,ArrayList<MyPageFragment> fragments) {
			super(fm);
			this.fragments=fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {

			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			return obj;
		}
	}

}
