package com.zalteno.ccoocity.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按子项总高设置ListView的高度（ListView放在ScrollView或对话框中时）
 */
public class UtilityForListView {

	/**
	 * 显示全部行
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		setHeight(listView, Integer.MAX_VALUE);
	}

	/**
	 * 最多显示5行，其余滚动
	 */
	public static void setListViewHeightBasedOnChildren1(ListView listView) {
		setHeight(listView, 5);
	}

	/**
	 * 最多显示6行，其余滚动
	 */
	public static void setListViewHeightBasedOnChildren2(ListView listView) {
		setHeight(listView, 6);
	}

	/**
	 * 最多显示8行（多选对话框），其余滚动
	 */
	public static void setListViewHeightBasedOnChildren3(ListView listView) {
		setHeight(listView, 8);
	}

	private static void setHeight(ListView listView, int maxRows) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int rows = Math.min(listAdapter.getCount(), maxRows);
		int totalHeight = 0;
		for (int i = 0; i < rows; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(rows - 1, 0));
		listView.setLayoutParams(params);
	}
}
