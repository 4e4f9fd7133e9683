/*
 * Shows a caller-supplied array of strings in a drop-down under an anchor view and reports the
 * picked string and its position. The first showPopWindow call builds the PopupWindow and
 * MyListAdapter, and later calls reuse them, toggling visibility and the text view's arrow icon.
 * MyListAdapter highlights the row whose text equals mFirstText; a click reports the choice,
 * stores it as mFirstText, dismisses the popup and refreshes the rows.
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

public class JobDegreeManager {

    private JobDegreeInterFace mDegreeInterFace = null;
    
    private MyListAdapter mListAdapter;
    
    private Context mContext;
    
    /**
     * Text of the highlighted row, matched with equals. It starts as the constructor argument; a
     * null value, or one not in the array, leaves no row highlighted.
     */
    private String mFirstText;

    private PopupWindow mPopWindows;
    
    public JobDegreeManager(Context context , String firstText){
        mContext = context ;
        mFirstText = firstText ;
    }
    
    public JobDegreeManager setCallBackInterFace(JobDegreeInterFace jobSalaryInterFace){
        mDegreeInterFace = jobSalaryInterFace ;
        return this ;
    }
    
    /**
     * Rows read mStrings directly, so getItem and getItemId return fixed values instead of item
     * data.
     */
    public class MyListAdapter extends BaseAdapter{
        
        private String[] mStrings ;
        
        public MyListAdapter(String[] strings){
            mStrings = strings ;
        }
        
        @Override
        public int getCount() {
            return mStrings == null ? 0 : mStrings.length;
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
            if(convertView==null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_list_item, null);
            }
            // The position is stored as a tag so that the click handler reads it back from the
            // view it receives.
            convertView.setTag(position);
            TextView itemString = (TextView) convertView.findViewById(R.id.listItem);
            itemString.setText(mStrings[position]);
            // Example: if mFirstText equals the second string, only row 1 gets the white
            // background and visible label; the rest get #F6F6F6 and a hidden label.
            if(mStrings[position].equals(mFirstText)){
                convertView.findViewById(R.id.rela_list_item).setBackgroundColor(Color.WHITE);
                convertView.findViewById(R.id.imageview_label).setVisibility(View.VISIBLE);
            }else {
                convertView.findViewById(R.id.rela_list_item).setBackgroundColor(Color.parseColor("#F6F6F6"));
                convertView.findViewById(R.id.imageview_label).setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The string and its position are reported before mFirstText changes;
                    // dismiss() then runs the dismiss listener, and the refresh moves the
                    // highlight.
                    if(mDegreeInterFace != null){
                        mDegreeInterFace.jobSalary(mStrings[(Integer)v.getTag()] , (Integer)v.getTag());
                    }
                    mFirstText = mStrings[(Integer)v.getTag()];
                    mPopWindows.dismiss();
                    mListAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
        
    }
    
    /**
     * list and textView shape the popup only on the first call. The adapter keeps the first array
     * and the dismiss listener keeps the first textView, while the arrow-up icon always goes to
     * the textView of the current call.
     */
    public void showPopWindow(final View baseView , String[] list , final TextView textView){
        if(mPopWindows == null){
            View view = LayoutInflater.from(mContext).inflate(R.layout.popview, null);
            ListView mListView = (ListView) view.findViewById(R.id.table_list);
            mListAdapter = new MyListAdapter(list);
            mListView.setAdapter(mListAdapter);   
            UtilityForListView.setListViewHeightBasedOnChildren(mListView);
            mPopWindows = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            mPopWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Drawable drawable= mContext.getResources().getDrawable(R.drawable.ic_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示 
                    textView.setCompoundDrawables(null, null, drawable, null);
                    mDegreeInterFace.close();
                }
            });
            // Outside touch, a background drawable and focus let a tap outside the popup or the
            // back key dismiss it, which restores the down arrow and calls close().
            mPopWindows.setOutsideTouchable(true);
            mPopWindows.setBackgroundDrawable(new BitmapDrawable());
            mPopWindows.setFocusable(true);
        }
        
        // Shows the popup under baseView, 1 px lower, and turns the arrow up; if the popup is
        // already showing, the call dismisses it instead.
        if(!mPopWindows.isShowing()){
            mPopWindows.showAsDropDown(baseView, 0, 1);
            Drawable drawable= mContext.getResources().getDrawable(R.drawable.ic_arrow_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示 
            textView.setCompoundDrawables(null, null, drawable, null);
        }else {
            mPopWindows.dismiss();
        }
    }
    
    /**
     * jobSalary receives the picked string and its row position; close runs on every dismissal.
     */
    public interface JobDegreeInterFace{
        public void jobSalary(String salaryText , int clickPosition);
        public void close();
    }
    
}
