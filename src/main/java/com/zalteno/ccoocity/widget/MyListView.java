package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalteno.ccoocity.view.XListView;

/**
 * Pull-to-refresh list of the job and group screens: the XListView header (position 0), with
 * its own listener name and onRefreshComplete for stopRefresh.
 */
public class MyListView extends XListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(final OnRefreshListener refreshListener) {
		setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	public void onRefreshComplete() {
		stopRefresh();
	}
}
