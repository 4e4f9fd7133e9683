/*
 * Wires a waterfall list inside a given layout to pull-to-refresh, to load-more when scrolling
 * stops at the bottom, and to an HTTP PostHandler whose callbacks pass each response on to an
 * OnListStateListener. The shared flags isRefresh, isLoadMore and isAll decide whether a response
 * belongs to a refresh or to a load-more, and whether another load may start. loadNum tells the
 * first load apart from later ones, for the loading and failure layouts.
 * setOnListStateChangeListener must be called before any refresh, scroll or response, because
 * every callback uses the listener without a null check. startUpdate shows a short banner that a
 * message to hadler hides one second later.
 */
package com.zalteno.ccoocity.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.tools.ListviewTool2;
import com.zalteno.ccoocity.tools.MoveTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.view.water.PLA_AbsListView;
import com.zalteno.ccoocity.view.water.XListViewWater;

import java.util.Date;

public class WaterListviewUtils{
	/**加载计数**/
    private int loadNum=0;
    /*总页数*/
    private int tagAll;
    /**是否在刷新**/
	private boolean isRefresh =false;
	/**是否在加载**/
	private boolean isLoadMore =true;
	/**是否加载完毕**/
	private boolean isAll =false;
	/**是否在添加动画**/
	private boolean isTran =false;
	/**是否正在拖动**/
	private boolean scrollFlag =false;
	/**滑动时记录的参数**/
	private int lastVisibleItemPosition;
	/**最外层布局**/
    private RelativeLayout mainLayout;
	/**上下文环境**/
	private Context context;
    /**网络加载listview**/
    private XListViewWater mainListview;
    /**网络加载完成  更新数据  布局**/
    private TextView update;
    /**快速定位视图**/
    private TextView moveTextview;
    private ImageView moveImageview;
    private LinearLayout moveLayout;
    /**首次加载布局**/
    private LinearLayout loadLayout;
    private LinearLayout failureLayout;
	/**Adapter**/
    private BaseAdapter adapter;
	/**监听**/
	private OnListStateListener listener;
	/**自定義listview监听**/
	private MyRush myRush;
	private MyMore myMore;
	/**listview 工具类**/
	private ListviewTool2 listTool;
	
    /**布局gone动画**/
    @SuppressLint("HandlerLeak")
	Handler hadler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	update.setVisibility(View.GONE);
        	MoveTool.slideviewTop(update,new PublicUtils(context).dip2px(35));
        	// Clearing the flag lets the next startUpdate show the banner again.
        	isTran=false;
        	}
    };

	/**
	 * mainLayout must contain the ids listview, update, move_textview, move_imageview,
	 * move_layout, load_layout and failure_layout, with the view types cast here.
	 */
	public  WaterListviewUtils(RelativeLayout mainLayout,Context context,BaseAdapter adapter){

		this.mainLayout=mainLayout;
		this.context=context;
		this.adapter=adapter;
		myRush=new MyRush();
		myMore=new MyMore();
        mainListview=(XListViewWater)mainLayout.findViewById(R.id.listview);
        update=(TextView)mainLayout.findViewById(R.id.update);
        moveTextview=(TextView)mainLayout.findViewById(R.id.move_textview);
		moveImageview=(ImageView)mainLayout.findViewById(R.id.move_imageview);
		moveLayout=(LinearLayout)mainLayout.findViewById(R.id.move_layout);
        loadLayout=(LinearLayout)mainLayout.findViewById(R.id.load_layout);
		failureLayout=(LinearLayout)mainLayout.findViewById(R.id.failure_layout);
        listTool=new ListviewTool2(mainListview, context);
        mainListview.setAdapter(this.adapter);
        mainListview.setXListViewListener(myRush);
        mainListview.setOnScrollListener(myMore);
		handler = new HttpParamsTool.PostHandler() {
			/**完成**/
            @Override
            public void onFinish() {
                super.onFinish();
            }
            /**成功**/
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
				//加载完毕
				if(loadNum==0) loadLayout.setVisibility(View.GONE);
				loadNum++;
				// Clearing this lets a scroll that stops at the bottom request the next page.
				isLoadMore=false;
				/**刷新监听**/
				if(isRefresh){
					mainListview.stopRefresh();
					isRefresh=false;
					isAll=false;
					listener.onSuccess(true,content);
				}else{
					listener.onSuccess(false,content);
				}
            }
            /**失败**/
            @Override
            public void onFailure(Throwable e) {
                // A failure whose message is exactly "1001" gets the first toast; any other
                // failure, including a null message, gets the second.
                if(e.getMessage()!=null&&e.getMessage().equals("1001")){
                    showToast("网络无法连接，请检查网络~");
                }else{
                    showToast("网络连接异常，请稍后再试~");
                }
				isLoadMore=false;
				if(isRefresh){
					mainListview.stopRefresh();
					isRefresh=false;
					listener.onFailure(true,e.toString());
				}else{
					listener.onFailure(false,e.toString());
					// A failed load-more drops its footer, so a later scroll to the bottom can add
					// it again.
					listTool.removeFootView();
				}
				// A failure before any success shows failureLayout; tapping it hides the layout
				// and calls onFirstFailure.
				if(loadNum==0) failureLayout.setVisibility(View.VISIBLE);
            }
        };


    }

	/**
	 * The click handler uses the listener passed here, not the field.
	 */
	public void setOnListStateChangeListener(final OnListStateListener listener){	
		this.listener = listener;
		failureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onFirstFailure();
				failureLayout.setVisibility(View.GONE);
			}
		});
	}
	
	
    /**
     * The boolean on onSuccess and onFailure is true when the response ends a pull-to-refresh and
     * false when it ends a load-more.
     */
    public interface OnListStateListener{
		 /**刷新成功**/
		 public void onSuccess(boolean isRefresh, String result);
		 /**刷新失败**/
		 public void onFailure(boolean isRefresh, String result);
		 /**刷新**/
		 public void onRefresh();
		 /**加载**/
		 public void onLoadMore();
		 /**首次加载失败*/
		public void onFirstFailure();
	 }
	  
    //自定義listview监听
  	 private class MyRush implements XListViewWater.IXListViewListener{

         @Override
         public void onRefresh() {
             // Further pulls are ignored until a success or failure callback clears isRefresh.
             if(!isRefresh){
                 isRefresh =true;
                 onLoad();
                 listener.onRefresh();
             }
         }
         @Override
         public void onLoadMore() {
         }
         private void onLoad() {
             Date date = new Date();
             // kk gives hours from 1 to 24; the text becomes the list's refresh time.
             CharSequence strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", date);
             mainListview.setRefreshTime(strtime.toString());
         }
     }
    /** 滑动监听**/
    private class MyMore implements PLA_AbsListView.OnScrollListener{
        @Override
        public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
			// 0: 停止滑动
			if (scrollState == 0 && !isAll && !isLoadMore
					&& view.getLastVisiblePosition() == view.getCount()-1) {
				listTool.addFootView();
				listener.onLoadMore();
				isLoadMore=true;
			}
			// 1: 手指拖动中
			if (scrollState == 1) {
				scrollFlag=true;

			} else {
				scrollFlag=false;
				moveLayout.setVisibility(View.GONE);
			}
        }
        @Override
        public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if(tagAll!=0){
				moveLayout.setVisibility(View.VISIBLE);
				// Page shown is (last visible position − 1) / 10 + 1 in integer division: position
				// 10 gives 1, 11 gives 2, 21 gives 3.
				moveTextview.setText((mainListview.getLastVisiblePosition()-1)/10+1+"/"+tagAll);
				if (scrollFlag) {

					// A rising first visible item means scrolling down; if it is unchanged, the
					// arrow stays as it is.
					if (firstVisibleItem>lastVisibleItemPosition) {
						moveImageview.setImageResource(R.drawable.ccoo_icon_todown);
					}
					if (firstVisibleItem<lastVisibleItemPosition) {
						moveImageview.setImageResource(R.drawable.ccoo_icon_toup);
					}
					lastVisibleItemPosition= firstVisibleItem;
				}
			}else{
				if(moveLayout.getVisibility()==View.VISIBLE)moveLayout.setVisibility(View.GONE);
			}

            // Shows the footer while still scrolling; the request itself is sent only from
            // onScrollStateChanged.
            if (!isAll && !isLoadMore && view.getLastVisiblePosition() == view.getCount()-1) {
            	listTool.addFootView();
            }
        }
    }


    private void showToast(String toast){
        Toast.makeText(context,toast,Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Hides the first-load layout without waiting for a successful response.
     */
    public void desLoading(){
    	loadLayout.setVisibility(View.GONE);
    }
    
    /**
     * Replaces the loading footer with the all-loaded footer and stops further load-more.
     */
    public void setDataAll(){
    	isAll=true;
    	listTool.removeFootView();
    	listTool.addAllFootView();
    }
    public void setIsAll(boolean b){
        isAll=b;
    }
    public boolean isAll(){
        return isAll;
    }
    /*设置总页数*/
    public void setPageNum(int i){
    	// Zero turns the page indicator off.
    	tagAll=i;
    }

    /**
     * With size 5 the banner reads "已更新5条信息"; a call during a running banner is ignored.
     */
    public void startUpdate(int size){
    	if(!isTran){
    	if(size==0){
    		update.setText("没有最新信息");
    	}else{
    		update.setText("已更新"+size+"条信息");
    	}
    	update.setVisibility(View.VISIBLE);
    	 isTran=true;
    	 // Sleeps 1000 ms off the UI thread, then sends message 0 so hadler hides the banner on
    	 // its own thread.
    	 new Thread(){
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





    /**
     * Set in the constructor; carries this list's success and failure handling.
     */
    public HttpParamsTool.PostHandler handler;
}
