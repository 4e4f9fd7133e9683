/*
 * Wraps the XListView inside a given RelativeLayout and coordinates pull-to-refresh, loading more
 * rows at the bottom, a page indicator overlay, a short "updated N items" banner and a view shown
 * when the first load fails. The constructor finds the child views by id and installs MyRush as
 * the refresh listener and MyMore as the scroll listener. These turn gestures into calls on the
 * OnListStateListener, which must be set before any gesture or response arrives because it is used
 * without a null check. The caller routes its network responses through the public handler field,
 * which clears the loading flags and forwards the result. The flags isRefresh, isLoadMore and
 * isAll are shared state that decides which requests may start.
 */
package com.zalteno.ccoocity.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.MoveTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.view.XListView;

import java.util.Date;

 public class ListviewUtils {

	private Context context;
	/**
	 * Counts successful responses; only while it is 0 does a success hide the loading layout and a
	 * failure show the failure layout.
	 */
	private int loadNum = 0; // 第一次是否加载成功的标识符
	private boolean isRefresh = false; // 是否在下拉刷新中
	/**
	 * Starts true so scrolling cannot request more rows before the first response clears it.
	 */
	private boolean isLoadMore = true; // 是否正在向下加载更多中
	private boolean isAll = false; // 是否已经全部加载
	private XListView mainListview; // 所要操作的列表
	private OnListStateListener listener; // 下拉刷新或加载更多中的监听
	private BaseAdapter adapter; // 需要监听列表的适配器
	private ListviewTool listTool; // 关于list的工具类
	private MyRush myRush; // listview下拉刷新监听
	private MyMore myMore; // listview加载更多监听
	private RelativeLayout mainLayout; // 父Layout
	private TextView update; // 更新数据提示的框
	private boolean isTran = false; // 是否更新移动中
	private TextView moveTextview; // 信息提示框
	private ImageView moveImageview; // 箭头提示框
	private LinearLayout moveLayout; // 实施移动的布局
	private LinearLayout loadLayout; // 正在加载更多的提示布局
	private LinearLayout failureLayout; // 第一次加载失败的布局
	/**
	 * Total page count for the indicator; 0 keeps the indicator hidden.
	 */
	private int pageNum = 0; // 设置当前的页数
	/**
	 * True only while the finger is dragging the list, and the arrow direction is updated only
	 * then.
	 */
	private boolean scrollFlag = false;
	/**
	 * The firstVisibleItem from the previous drag callback, compared against the new one to choose
	 * the arrow.
	 */
	private int lastVisibleItemPosition;

	@SuppressLint("HandlerLeak")
	Handler hadler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			update.setVisibility(View.GONE);
			MoveTool.slideviewTop(update,
					new PublicUtils(context).dip2px(35));
			isTran = false;
		};
	};

	public ListviewUtils(RelativeLayout layout, Context context,
			BaseAdapter adapter) {
		this.mainLayout = layout;
		this.context = context;
		this.adapter = adapter;
		myRush = new MyRush();
		myMore = new MyMore();
		mainListview = (XListView) mainLayout.findViewById(R.id.listview);
		update = (TextView) mainLayout.findViewById(R.id.update);
		moveTextview = (TextView) mainLayout.findViewById(R.id.move_textview);
		moveImageview = (ImageView) mainLayout
				.findViewById(R.id.move_imageview);
		moveLayout = (LinearLayout) mainLayout.findViewById(R.id.move_layout);
		loadLayout = (LinearLayout) mainLayout.findViewById(R.id.load_layout);
		failureLayout = (LinearLayout) mainLayout.findViewById(R.id.failure_layout);
		listTool = new ListviewTool(mainListview, context);
		mainListview.setAdapter(adapter);
		mainListview.setXListViewListener(myRush);
		mainListview.setOnScrollListener(myMore);
	}

	// 初始化监听
	public void setOnListStateChangeListener(OnListStateListener listener) {
		this.listener = listener;
		failureLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				failureLayout.setVisibility(View.GONE);
				listener.onFirstFailure();
			}
		});
	}

	// 网络请求的万能回调
	public HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {
		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, final String content) {
			super.onSuccess(statusCode, content);
			// Only the first success hides the initial loading layout; later pages leave it alone.
			if (loadNum == 0) {
				loadLayout.setVisibility(View.GONE);
			}
			loadNum++;
			// Clearing isLoadMore lets MyMore request the next page again.
			isLoadMore = false;
			if (isRefresh) {
				mainListview.stopRefresh();
				isRefresh = false;
				// A refresh starts from the top, so a list that was marked complete may load more
				// again.
				isAll = false;
				listener.onSuccess(true, content);
			} else {
				listener.onSuccess(false, content);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			// An error message of exactly "1001" shows the no-connection toast; any other message,
			// including null, shows the generic one.
			if (error.getMessage() != null && error.getMessage().equals("1001")) {
				showToast("网络无法连接，请检查网络~");
			} else {
				showToast("网络连接异常，请稍后再试~");
			}
			isLoadMore = false;
			if (isRefresh) {
				mainListview.stopRefresh();
				isRefresh = false;
				listener.onFailure(true, error.toString());
			} else {
				listener.onFailure(false, error.toString());
				// After a failed page load the loading footer is removed, so scrolling to the end
				// again can retry.
				listTool.removeFootView();
			}
			if(loadNum == 0){
				failureLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	// 展示费了的轻提示
	private void showToast(String toast) {
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}

	public void desLoading() {
		loadLayout.setVisibility(View.GONE);
	}

	/**
	 * Marks the list complete, which blocks further loading, and replaces the loading footer with
	 * the all-loaded footer.
	 */
	public void setDataAll() {
		isAll = true;
		listTool.removeFootView();
		listTool.addAllFootView();
	}

	/**
	 * Like setDataAll but leaves no footer at all.
	 */
	public void setNoBottom() {
		isAll = true;
		listTool.removeFootView();
	}
	
	public void setIsAll(Boolean b){
		isAll = b;
	}

	/**
	 * The next response through handler is then treated as a refresh result, and pulls are ignored
	 * until it arrives.
	 */
	public void setResrush() {
		isRefresh = true;
	}

	public XListView getListview() {
		return mainListview;
	}
	public void setPageNum(int num){
		pageNum = num;
	}
	/**
	 * Shows the banner for one second, with the no-news text when num is 0. A worker thread sleeps
	 * and then posts to hadler to hide it. While isTran is true further calls are ignored, so
	 * banners never overlap.
	 */
	public void startUpdate(int num) {
		if (!isTran) {
			if (num == 0) {
				update.setText("没有最新信息");
			} else {
				update.setText("已更新" + num + "条信息");
			}
			update.setVisibility(View.VISIBLE);
			isTran = true;
			new Thread() {
				public void run() {
					try {
						Thread.sleep(1000);
						hadler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}

	}

	// 下拉刷新的监听
	private class MyRush implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// A pull is ignored while a refresh is pending; handler clears isRefresh when the
			// response arrives.
			if (!isRefresh) {
				isRefresh = true;
				listener.onRefresh(onLoad());
			}
		}

		@Override
		public void onLoadMore() {

		}

		/**
		 * Formats the current date and time, shows it as the header's refresh time and returns the
		 * same string for the listener.
		 */
		private String onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			mainListview.setRefreshTime(strtime);
			return strtime;
		}
	}

	// XListview滚动到底时刷新数据
	private class MyMore implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// When scrolling stops with the last row visible, the list is incomplete and no load
			// is running, this shows a fresh loading footer and asks for the next page. Setting
			// isLoadMore makes this fire once until handler answers.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (!isAll) {
					if (!isLoadMore) {
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							listTool.removeFootView();
							listTool.addFootView();
							listener.onLoadMore();
							isLoadMore = true;
						}
					}
				}
			}
			// Any state other than dragging, whether idle or fling, hides the page indicator.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				scrollFlag = true;
			} else {
				scrollFlag = false;
				moveLayout.setVisibility(View.GONE);
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if(pageNum != 0){
				moveLayout.setVisibility(View.VISIBLE);
				// Converts the last visible position into a 1-based page of ten rows, capped at
				// pageNum. Integer division gives position 0 → (-1)/10+1 = 1, position 10 → 9/10+1
				// = 1 and position 11 → 10/10+1 = 2.
				int curPos = (mainListview.getLastVisiblePosition()-1)/10 + 1;
				if(curPos > pageNum){
					curPos = pageNum;
				}
				moveTextview.setText(curPos+"/"+pageNum);
				if (scrollFlag) {
					// Equal positions leave the arrow as it was.
					if (firstVisibleItem > lastVisibleItemPosition) {
						moveImageview
								.setImageResource(R.drawable.ccoo_icon_todown);
					}
					if (firstVisibleItem < lastVisibleItemPosition) {
						moveImageview
								.setImageResource(R.drawable.ccoo_icon_toup);
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			}else{
				if(moveLayout.getVisibility() == View.VISIBLE){
					moveLayout.setVisibility(View.GONE);
				}
			}
			// The loading footer appears as soon as the last row comes into view, but the request
			// itself waits for the idle state in onScrollStateChanged.
			if (!isAll) {
				if (!isLoadMore) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						listTool.removeFootView();
						listTool.addFootView();
					}
				}
			}
		}
	}

	// 自定义监听
	public interface OnListStateListener {

		public void onRefresh(String time);

		public void onLoadMore();

		// 请求成功
		public void onSuccess(boolean isRefresh, String result);

		// 请求失败
		public void onFailure(boolean isRefresh, String result);
		
		public void onFirstFailure();

	}
}
