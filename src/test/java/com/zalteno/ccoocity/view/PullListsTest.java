/*
 * Drives XListView and XListViewWater under Robolectric with synthetic touches on a fixed 400 by
 * 800 layout. touch() keeps one down time across a gesture and lays the view out again after each
 * event, so header height and child positions follow each touch before the next event or
 * assertion. The first test checks that only a long pull calls onRefresh and that stopRefresh
 * hides the header. The second checks where the waterfall places items and which position a tap
 * maps to.
 */
package com.zalteno.ccoocity.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteno.ccoocity.view.water.PLA_AdapterView;
import com.zalteno.ccoocity.view.water.XListViewWater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullListsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Shared by every event of one gesture and reset only on ACTION_DOWN.
	 */
	private long downTime;

	private void layout(View v) {
		// Exact specs fix the size at 400 by 800, which makes the child positions asserted below
		// fixed numbers.
		v.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 400, 800);
	}

	private void touch(View v, int action, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
		// Relayout after each event so the pulled header and moved children take their new sizes
		// before the next event.
		layout(v);
	}

	@Test
	public void pullingTheListDownRefreshesUntilStopRefresh() {
		XListView list = new XListView(context);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
		final int[] refreshes = new int[1];
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				refreshes[0]++;
			}

			public void onLoadMore() {
			}
		});
		layout(list);

		// A short pull springs back without refreshing.
		touch(list, MotionEvent.ACTION_DOWN, 200, 100);
		touch(list, MotionEvent.ACTION_MOVE, 200, 150);
		touch(list, MotionEvent.ACTION_UP, 200, 150);
		assertEquals(0, refreshes[0]);

		touch(list, MotionEvent.ACTION_DOWN, 200, 100);
		// Moves in 50 pixel steps from y 100 to 600, a 500 pixel pull.
		for (int y = 150; y <= 600; y += 50) {
			touch(list, MotionEvent.ACTION_MOVE, 200, y);
		}
		touch(list, MotionEvent.ACTION_UP, 200, 600);
		// One refresh, and while refreshing the header stays open at refreshHeight.
		assertEquals(1, refreshes[0]);
		XListViewHeader header = (XListViewHeader) list.getChildAt(0);
		assertEquals(header.refreshHeight, header.getVisiableHeight());

		list.stopRefresh();
		// stopRefresh collapses the header to 0.
		assertEquals(0, header.getVisiableHeight());
	}

	@Test
	public void waterfallPutsItemsUnderTheShorterColumnAndCountsTheHeader() {
		XListViewWater list = new XListViewWater(context);
		// Item 0 is 300 high and items 1 to 3 are 100 high each.
		final int[] heights = { 300, 100, 100, 100 };
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return heights.length;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				TextView text = new TextView(context);
				text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						heights[position]));
				return text;
			}
		});
		final int[] clicked = { -1 };
		list.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				clicked[0] = position;
			}
		});
		layout(list);

		// Item 0 (300 high) fills the left column, so items 1-3 stack on the right.
		assertEquals(200, list.getChildAt(4).getLeft());
		assertEquals(200, list.getChildAt(4).getTop());
		// Positions count the header, so four items end at position 4, which equals getCount() -
		// 1.
		assertEquals(4, list.getLastVisiblePosition());
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());

		// A tap at x 300, y 250 falls in the right column within item 3's 200 to 300 band, which
		// reports position 4.
		touch(list, MotionEvent.ACTION_DOWN, 300, 250);
		touch(list, MotionEvent.ACTION_UP, 300, 250);
		assertEquals(4, clicked[0]);
	}
}
