/*
 * Keeps one inflated footer on a ListView that switches between a loading row (ll_load) and a text
 * row (tv_full). The footer-count checks treat footView as the only footer: adds are skipped when
 * any footer exists, and removals happen only when exactly one exists. setFullText picks a message
 * by type code before re-adding the footer.
 */
package com.zalteno.ccoocity.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

public class ListviewTool {
	private ListView listview;
	
	private View footView;

	
	@SuppressLint("InflateParams")
	public ListviewTool(ListView listView,Context context) {
		listview=listView;
		
		// Inflated once with no parent, so the same footer instance is reused by every method.
		footView=LayoutInflater.from(context).inflate(R.layout.footview, null);


	}
	
	public void addFootView(){
		// Skipped when a footer is already attached, so after addAllFootView the text row keeps
		// showing.
		if(listview.getFooterViewsCount()==0){
			footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
			footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
			
			listview.addFooterView(footView);		
		}
	}
	
	public void addAllFootView(){
		if(listview.getFooterViewsCount()==0){
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			listview.addFooterView(footView);		
		}
	}
	
	public void removeFootView(){
		if(listview.getFooterViewsCount()==1){
			listview.removeFooterView(footView);		
		}
	}
	
	/**
	 * Changes only the text; visibility and attachment are left as they are.
	 */
	public void setAllText(String text){
		TextView tvfull=(TextView) footView.findViewById(R.id.tv_full);
	
		tvfull.setText(text);
	}
	
	/**
	 * Adds the footer whatever the current footer count is.
	 */
	public void addFootView2(){	
		footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
		footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);

		
		listview.addFooterView(footView);		
	}
	/**
	 * Detaches first so the footer is re-attached after the visibility change.
	 */
	public void MyChangeFootView(){
		listview.removeFooterView(footView);	
		footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
		footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
		
		listview.addFooterView(footView);
	}
	public void MyChangeFootView2(){
		
		
		if(listview.getFooterViewsCount()==1){
			listview.removeFooterView(footView);		
		}	
		
		footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
		footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
		
		listview.addFooterView(footView);
	}
	
	/**
	 * Types 0 to 4 choose specific empty-comment messages; any other value, such as 7, gives the
	 * "no more content" text.
	 */
	public void setFullText(int type){
		if(listview.getFooterViewsCount()==1){
			listview.removeFooterView(footView);		
		}
		TextView tvfull=(TextView) footView.findViewById(R.id.tv_full);
		 View apb=footView.findViewById(R.id.ll_load);
		apb.setVisibility(View.GONE);
		tvfull.setVisibility(View.VISIBLE);
		if(type==0){
			tvfull.setText("目前还没有评论，评论抢沙发~");
		}else if(type==1){
			tvfull.setText("参与评论，抢占板凳~");
		}else if(type==2){
			tvfull.setText("参与评论，抢占马扎~");
		}else if(type==3){
			tvfull.setText("还没有大咖参与评论~");
		}else if(type==4){
			tvfull.setText("暂无热门评论~");
		}else{
			tvfull.setText("没有更多内容啦~");
		}
		listview.addFooterView(footView);
	}
	
}
