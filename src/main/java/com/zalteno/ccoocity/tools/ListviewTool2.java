/*
 * Keeps one inflated footer on an XListViewWater and switches it between a loading row and a text
 * row. Count checks treat footView as the only footer: it is added only when none is attached, and
 * removed only when exactly one is.
 */
package com.zalteno.ccoocity.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.view.water.XListViewWater;

public class ListviewTool2 {
	private XListViewWater listview;
	
	private View footView;

	
	@SuppressLint("InflateParams")
	public ListviewTool2(XListViewWater listView,Context context) {
		listview=listView;
		
		// Inflated once with no parent and reused across all calls.
		footView=LayoutInflater.from(context).inflate(R.layout.footview, null);


	}
	
	public void addFootView(){
		if(listview.getFooterViewsCount()==0){
			removeFootView();
			footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
			footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
			
			listview.addFooterView(footView);		
		}
	}
	
	public void addAllFootView(){
		if(listview.getFooterViewsCount()==0){
			removeFootView();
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
	 * Adds the footer whatever the current footer count is.
	 */
	public void addFootView2(){	
		footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
		footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);

		
		listview.addFooterView(footView);		
	}
	/**
	 * Removes only when exactly one footer is attached, then re-adds with the text row visible.
	 */
	public void MyChangeFootView(){
		if(listview.getFooterViewsCount()==1){
			listview.removeFooterView(footView);		
		}	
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
	
}
