/*
 * Shows a string list, titled "选择薪资", in a bottom popup whose height is 60% of the screen, with a
 * cancel button that dismisses it. The popup and adapter are built on the first showPopWindow
 * call, so the array passed then stays in use and later calls only toggle the popup. Tapping a row
 * reports its text and index through the JobInterFace callback, marks that text as selected and
 * dismisses. Every dismissal calls close on the callback, so it must be set before the first
 * dismissal.
 */
package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;

/**
 * @Description: 薪资选择底部弹框
 */
public class JobSalaryManager_Main {
    private Context mContext;
    private PopupWindow mPopWindows;
    private MyListAdapter mListAdapter;
    private JobInterFace mJobSalaryInterFace = null;
    /**
     * Text of the highlighted row, matched by equals; it starts as the constructor's value and is
     * replaced on each pick.
     */
    private String mFirstText ;
    public JobSalaryManager_Main(Context context, String firstText){
    	this.mContext = context;
    	this.mFirstText = firstText;
    }
    public JobSalaryManager_Main setCallBackInterFace(JobInterFace jobSalaryInterFace){
    	this.mJobSalaryInterFace = jobSalaryInterFace;
    	return this;
    }
	
	/**
	 * 弹popwindows
	 * 
	 */
	public void showPopWindow(View baseView,String[] mStrings, int flag) {
		if (mPopWindows == null) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.popview_job_bottom, null);
			ListView mListView = (ListView) view.findViewById(R.id.table_list);
			TextView mTitleView = (TextView) view.findViewById(R.id.tv_title_bottom_job);
			mTitleView.setText("选择薪资");
			Button cancle = (Button)view.findViewById(R.id.cancle);
			cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopWindows.dismiss();
				}
			});
			mListAdapter = new MyListAdapter(mStrings);
			mListView.setAdapter(mListAdapter);
			// Full width and 60% of CcooApp.mScreenHeight tall: a screen height of 1920 gives
			// 1152.
			mPopWindows = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int)((CcooApp.mScreenHeight)*0.6),true);	
			mPopWindows.setAnimationStyle(R.style.main_menu_animstyle);
			mPopWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					//每次退出的时候
					mJobSalaryInterFace.close();
				}
			});
			mPopWindows.setOutsideTouchable(true);
			mPopWindows.setBackgroundDrawable(new BitmapDrawable());
			mPopWindows.setFocusable(true);			
		}
		// Calling this while the popup is showing closes it.
		if(!mPopWindows.isShowing()){
			mPopWindows.showAtLocation(baseView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}else{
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
			// The tag holds the position so the click handler reads the index from the clicked
			// view.
			convertView.setTag(position);
			TextView itemString = (TextView) convertView.findViewById(R.id.listItem);
			itemString.setText(mStrings[position]);
			// Matching text gets a white background and the label image; other rows are gray with
			// no label.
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
					// Stores the pick so the list shows the new highlight after
					// notifyDataSetChanged.
					mFirstText = mStrings[(Integer) v.getTag()];
					mPopWindows.dismiss();
					mListAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
