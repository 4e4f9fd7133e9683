/*
 * A paged panel of face strings that shows thirteen pages of up to 18 entries through just three
 * pager views, and reports taps and the page position to a FaceViewCallBack. setData must run
 * first: it cuts fixed index ranges of the given array into pages and fills the three views with
 * the first three pages. After each settled swipe off the middle view, currentPage moves by one
 * with wrap-around. update then reloads all three views around it and jumps back to the middle, so
 * paging never runs out in either direction.
 */
package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FaceView extends LinearLayout implements ViewPager.OnPageChangeListener {
	/**
	 * Pages in display order; each inner list holds at most 18 face strings.
	 */
	private List<List<String>> pageDatas;
	private List<View> biaoQingViews = null;
	private ViewPager viewPager;
	private LayoutInflater mInflater;
	private Context context;
	private String[] dataFace;
	private SmileyParser parser;

	public FaceView(Context context) {
		super(context);
		this.context = context;
		initUi(context);
	}

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initUi(context);
	}

	private void initUi(Context context) {
		viewPager = new ViewPager(context);
		addView(viewPager);
	}

	/**
	 * Must equal the number of pages that initAllData builds: 3 + 2 + 4 + 2 + 2 = 13.
	 */
	private int totalPage = 13;
	/**
	 * Index into pageDatas of the page shown in the middle pager view.
	 */
	private int currentPage = 1;
	/**
	 * Page counts for each group, in the order changeBottomNavStatue checks them; they match the
	 * group sizes built in initAllData.
	 */
	private int defaultFace = 3;
	private int tusijiFace = 2;
	private int yoixihouFace = 4;
	private int moguFace = 2;
	private int wangFace = 2;

	/**
	 * Splits five index ranges of dataFace into pages of 18, closing a page before the 19th item
	 * is added and keeping any shorter remainder. For example, indexes 0 to 50 are 51 items and
	 * give pages of 18, 18 and 15. The ranges are read as 0–50, 91–115, 116–187, 51–70 and 71–90,
	 * so dataFace needs at least 188 entries.
	 */
	private void initAllData() {
		pageDatas = new ArrayList<List<String>>();
		List<String> list = new ArrayList<String>();

		for (int i = 0; i < 51; i++) {
			if (list.size() == 18) {
				pageDatas.add(list);
				list = new ArrayList<String>();
			}
			list.add(dataFace[i]);
		}
		if (list.size() != 0) {
			pageDatas.add(list);
		}

		List<String> list2 = new ArrayList<String>();
		// 25 items give pages of 18 and 7.
		for (int i = 91; i < 116; i++) {
			if (list2.size() == 18) {
				pageDatas.add(list2);
				list2 = new ArrayList<String>();
			}
			list2.add(dataFace[i]);
		}
		if (list2.size() != 0) {
			pageDatas.add(list2);
		}

		List<String> list1 = new ArrayList<String>();
		// 72 items give four full pages.
		for (int i = 116; i < 188; i++) {
			if (list1.size() == 18) {
				pageDatas.add(list1);
				list1 = new ArrayList<String>();
			}
			list1.add(dataFace[i]);
		}
		if (list1.size() != 0) {
			pageDatas.add(list1);
		}

		List<String> list3 = new ArrayList<String>();
		// 20 items give pages of 18 and 2; the 71–90 range below splits the same way.
		for (int i = 51; i < 71; i++) {

			if (list3.size() == 18) {
				pageDatas.add(list3);
				list3 = new ArrayList<String>();
			}
			list3.add(dataFace[i]);

		}
		if (list3.size() != 0) {
			pageDatas.add(list3);
		}

		List<String> list4 = new ArrayList<String>();
		for (int i = 71; i < 91; i++) {
			if (list4.size() == 18) {
				pageDatas.add(list4);
				list4 = new ArrayList<String>();
			}
			list4.add(dataFace[i]);
		}
		if (list4.size() != 0) {
			pageDatas.add(list4);
		}

	}

	/**
	 * The page list, the callback and the pager adapter are all set here, so this must be called
	 * before paging or updateFace.
	 */
	public void setData(String[] dataFace, SmileyParser parser2,
			FaceViewCallBack callback) {
		this.parser = parser2;
		this.dataFace = dataFace;
		biaoQingViews = new ArrayList<View>();
		mInflater = LayoutInflater.from(context);
		faceViewCallBack = callback;
		initAllData();
		initBiaoQing();

	}

	private void initBiaoQing() {
		// Only three views are created; update later changes which pages they show.
		for (int i = 0; i < 3; i++) {

			List<String> adapterData = pageDatas.get(i);
			View view0 = mInflater.inflate(
					R.layout.reply_biaoqing_gridview, null);
			GridView gridView0 = (GridView) view0.findViewById(R.id.gridview);
			gridView0.setAdapter(new BiaoGridAdapter(adapterData));
			gridView0.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (faceViewCallBack != null) {
						// The item is the face string itself, taken from whichever page this grid
						// currently holds.
						faceViewCallBack.callBack(parent.getAdapter()
								.getItem(position).toString());
					}
				}
			});

			biaoQingViews.add(view0);
		}
		viewPager.setAdapter(new BiaoPagerAdapter());

		viewPager.setOnPageChangeListener(this);
	}

	private class BiaoPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return biaoQingViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = biaoQingViews.get(position);
			container.addView(v);

			return v;
		}

	}

	private class BiaoGridAdapter extends BaseAdapter {
		/**
		 * The constructor copies the first page into its own list, but setList later points the
		 * adapter at a list held in pageDatas.
		 */
		List<String> list = new ArrayList<String>();

		public BiaoGridAdapter(List<String> subList) {
			list.addAll(subList);
		}

		public void setList(List<String> datas) {
			this.list = datas;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Rows are reused through the holder, and each binding passes the face string
				// through parser.addSmileySpans.
				convertView = mInflater.inflate(R.layout.item_biaoqing, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(parser.addSmileySpans(list.get(position), true));
			return convertView;
		}

	}

	class ViewHolder {
		TextView text;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		changeBottomNavStatue();
	}

	/**
	 * Pages 0–2 report 3 pages and the page itself, and pages 3–4 report 2 pages and page minus 3.
	 * Pages 5–8 report 4 and page minus 5, while pages 9–10 and 11–12 report 2 with offsets 9 and
	 * 11. For example, page 6 reports 4 pages, position 1 and group 2.
	 */
	private void changeBottomNavStatue() {
		if (faceViewCallBack != null) {
			int statue = 0;
			if (currentPage <= 2) {
				faceViewCallBack.updateIndicator(defaultFace, currentPage);
				statue = 0;
			} else if (currentPage >= 3 && currentPage <= 4) {
				faceViewCallBack.updateIndicator(tusijiFace, currentPage - 3);
				statue = 1;
			} else if (currentPage >= 5 && currentPage <= 8) {
				faceViewCallBack.updateIndicator(yoixihouFace, currentPage - 5);
				statue = 2;
			} else if (currentPage >= 9 && currentPage <= 10) {
				faceViewCallBack.updateIndicator(moguFace, currentPage - 9);
				statue = 3;
			} else if (currentPage >= 11 && currentPage <= 12) {
				faceViewCallBack.updateIndicator(wangFace, currentPage - 11);
				statue = 4;
			}
			faceViewCallBack.bottomNavStatue(statue);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Once scrolling settles away from the middle page, shift the three
		// pages and recentre on the middle one
		if (state == 0) {
			int temp = viewPager.getCurrentItem();
			if (temp != 1) {

				if (viewPager.getCurrentItem() > 1) {
					currentPage++;
				} else {
					currentPage--;
				}

				// Wraps at both ends: moving forward from page 12 gives 13, which becomes 0, and
				// moving back from 0 gives -1, which becomes 12.
				if (currentPage == totalPage) {
					currentPage = 0;
				}
				if (currentPage == -1) {
					currentPage = totalPage - 1;
				}

				update();
			}
		}
	}

	/**
	 * Jumps straight to a page index, which must lie in 0 to totalPage - 1.
	 */
	public void updateFace(int pos) {
		this.currentPage = pos;
		update();
	}

	/**
	 * Loads the previous, current and next pages into views 0, 1 and 2. For example, at page 0 the
	 * left view gets page 12 and the right view page 1; at page 12 the right view wraps to page 0.
	 */
	private void update() {
		View view0 = biaoQingViews.get(0);
		GridView grid0 = (GridView) view0.findViewById(R.id.gridview);
		BiaoGridAdapter adapter0 = (BiaoGridAdapter) grid0.getAdapter();

		View view1 = biaoQingViews.get(1);
		GridView grid1 = (GridView) view1.findViewById(R.id.gridview);
		BiaoGridAdapter adapter1 = (BiaoGridAdapter) grid1.getAdapter();

		View view2 = biaoQingViews.get(2);
		GridView grid2 = (GridView) view2.findViewById(R.id.gridview);
		BiaoGridAdapter adapter2 = (BiaoGridAdapter) grid2.getAdapter();
		List<String> datas;
		if (currentPage == 0) {
			datas = pageDatas.get(pageDatas.size() - 1);
		} else {
			datas = pageDatas.get(currentPage - 1);
		}
		adapter0.setList(datas);
		adapter0.notifyDataSetChanged();

		List<String> datas2 = pageDatas.get(currentPage);
		adapter1.setList(datas2);
		adapter1.notifyDataSetChanged();

		List<String> datas3;
		if ((currentPage + 1) == totalPage) {
			datas3 = pageDatas.get(0);
		} else {
			datas3 = pageDatas.get(currentPage + 1);
		}
		adapter2.setList(datas3);
		adapter2.notifyDataSetChanged();

		// The jump has no animation, so the user sees no extra scroll, and the middle view again
		// has a neighbour on each side.
		viewPager.setCurrentItem(1, false);

	}

	private FaceViewCallBack faceViewCallBack;

	public interface FaceViewCallBack {
		public void bottomNavStatue(int page);

		public void callBack(String faceName);

		public void updateIndicator(int totalPage, int page);
	}

}
