/*
 * Shows a string list as a dropdown popup under an anchor view, switching the TextView's arrow
 * icon to up while open and back to down after dismissal. The popup and adapter are built on the
 * first showPopWindow call, so the adapter keeps that call's array and the dismiss listener keeps
 * that call's TextView. Later calls only toggle the popup. Tapping a row reports its text and
 * index through JobSalaryInterFace, marks that text as selected and dismisses. Every dismissal
 * calls close, so the callback must be set before the first dismissal.
 */
package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.UtilityForListView;

/**
 * @Description: 薪资选择下拉框
 */
public class JobSalaryManager {
    private Context mContext;
    private PopupWindow mPopWindows;
    private MyListAdapter mListAdapter;
    private JobSalaryInterFace mJobSalaryInterFace = null;
    /**
     * Text of the highlighted row, compared by equals with each item; it starts as the
     * constructor's value and changes on each pick.
     */
    private String mFirstText ;
    public JobSalaryManager(Context context,String firstText){
    	this.mContext = context;
    	this.mFirstText = firstText;
    }
    public JobSalaryManager setCallBackInterFace(JobSalaryInterFace jobSalaryInterFace){
    	this.mJobSalaryInterFace = jobSalaryInterFace;
    	return this;
    }
	
	/**
	 * 弹popwindows
	 * 
	 */
	public void showPopWindow(View baseView,String[] mStrings, final TextView textView) {
		if (mPopWindows == null) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.popview, null);
			ListView mListView = (ListView) view.findViewById(R.id.table_list);
			mListAdapter = new MyListAdapter(mStrings);
			mListView.setAdapter(mListAdapter);
			UtilityForListView.setListViewHeightBasedOnChildren(mListView);
			mPopWindows = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);		
			mPopWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					//每次退出的时候
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_arrow_down);
					// Bounds must be set, since setCompoundDrawables draws a drawable within the
					// bounds it already has.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					textView.setCompoundDrawables(null, null, drawable, null);
					mJobSalaryInterFace.close();
				}
			});
			mPopWindows.setOutsideTouchable(true);
			mPopWindows.setBackgroundDrawable(new BitmapDrawable());
			mPopWindows.setFocusable(true);			
		}
		if (!mPopWindows.isShowing()) {
			// Drops the popup directly below the anchor, one pixel lower, and points the arrow up
			// while it is open.
			mPopWindows.showAsDropDown(baseView, 0, 1);
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, null, drawable, null);
		} else {
			mPopWindows.dismiss();
		}
	}
	
	public class MyListAdapter extends BaseAdapter{
		private String[] mStrings;		
		public MyListAdapter(String[] mStrings) {
			this.mStrings = mStrings;
		}
	
		@Override
		public int getCount() {
			return mStrings == null ?0 :mStrings.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_list_item, null);
			}
			// The position is stored as the row's tag so the click listener reads the index from
			// the clicked view.
			convertView.setTag(position);
			TextView itemString = (TextView) convertView.findViewById(R.id.listItem);
			itemString.setText(mStrings[position]);
			// A row whose text matches mFirstText gets a white background and the label image;
			// other rows get a gray background and no label.
			if(mStrings[position].equals(mFirstText)){
				convertView.findViewById(R.id.rela_list_item).setBackgroundColor(Color.WHITE);
				convertView.findViewById(R.id.imageview_label).setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.rela_list_item).setBackgroundColor(Color.parseColor("#F6F6F6"));
				convertView.findViewById(R.id.imageview_label).setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//回调
					if(mJobSalaryInterFace != null){
						mJobSalaryInterFace.jobSalary(mStrings[(Integer)v.getTag()] ,(Integer) v.getTag());
					}
					// Records the pick so the row is highlighted after notifyDataSetChanged
					// redraws the list.
					mFirstText = mStrings[(Integer) v.getTag()];
					mPopWindows.dismiss();
					mListAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
	public interface JobSalaryInterFace{
		void jobSalary(String salary,int position);
		void close();
	}
}
