/*
 * Shows a list under an anchor view, built once per manager, with fixed text and icons for its
 * rows. The row count comes from the list passed on the first call, but each row's text and icon
 * are chosen by its position. Later calls ignore their list and only show the existing window when
 * it is hidden.
 */
package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

import java.util.List;

/**
 * @Description: POP窗口显示管理
 */
public class PointPopManager {
	private PopupWindow popupWindow;
	private Context context = null;
	
	public PointPopManager(Context context) {
		this.context = context;
	}

	public void showPopWindow(View baseView, List<String> popList) {
	        if(popupWindow ==null) {
	        	// The list view is created in code and is the whole content of the window.
	        	ListView mListView = new ListView(context);
	            // A transparent cache hint keeps scrolling from painting a solid background behind
	            // rows.
	            mListView.setCacheColorHint(0);
	            mListView.setDivider(context.getResources().getDrawable(R.drawable.line));
	        	// Width is taken from the anchor on the first call only: a 120 px anchor gives a
	        	// 360 px window, and an anchor not yet laid out gives 0.
	        	popupWindow = new PopupWindow(mListView,baseView.getWidth()*3,ViewGroup.LayoutParams.WRAP_CONTENT,true);
	    		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.listbg_shaixuan));
	        	
	            //添加
	        	PopWindowAdapter adapter = new PopWindowAdapter(popList);
	    		mListView.setAdapter(adapter);
	        }
	        // A call while the window is open leaves it open; closing is left to the focusable
	        // window itself.
	        if (!popupWindow.isShowing()) {
	        	popupWindow.showAsDropDown(baseView);
	        }
	}
	
	public class PopWindowAdapter extends BaseAdapter{
		private List<String> data;   //数据源
		
		public PopWindowAdapter(List<String> popList) {
			data = popList;
		}

		@Override
		public int getCount() {
			return data==null? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a new row on every call and ignores convertView.
				View view = LayoutInflater.from(context).inflate(R.layout.grouplist_pop_item01, null);
				TextView tv_popitem = (TextView)view.findViewById(R.id.tv_popitem);
				Drawable nav_up = null;
				// All three cases use the same icon; positions above 2 keep the layout's default
				// text and no icon.
				switch (position) {
				case 0:
					tv_popitem.setText("我的团购");
					 nav_up = context.getResources().getDrawable(R.drawable.main_more_group);
				    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				    tv_popitem.setCompoundDrawables(nav_up, null, null, null);
					break;
				case 1:
					tv_popitem.setText("分享好友");
					 nav_up = context.getResources().getDrawable(R.drawable.main_more_group);
				    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				    tv_popitem.setCompoundDrawables(nav_up, null, null, null);
					break;
				case 2:
					tv_popitem.setText("添加桌面");
					 nav_up = context.getResources().getDrawable(R.drawable.main_more_group);
				    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				    tv_popitem.setCompoundDrawables(nav_up, null, null, null);
					break;
				}
				
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				return view;
		}	
	}
}
