/*
 * Drops a list of choices just below an anchor view and reports the tapped entry through the
 * nested JobExpInterFace by calling jobSalary with the text and its index. The first showPopWindow
 * call builds the popup, its adapter and a ListView sized to its rows; later calls reuse them and
 * only toggle visibility, so the array passed first is the one shown. While the popup is open, the
 * given TextView shows an up-arrow drawable on its right, and the dismiss listener swaps it back
 * to a down arrow before calling close. mFirstText tracks the selected entry for highlighting and
 * is replaced on each tap.
 */
package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.UtilityForListView;

public class JobExpManager {
	private PopupWindow mPopWindows;
	private MyListAdapter mListAdapter;
	private Context mContext;
	private JobExpInterFace mExpInterFace = null;
	private String mFirstText;
	public JobExpManager(Context context,String firstText ) {
		mContext=context;
		mFirstText=firstText;
	}
	
	/**
	 * Returns this, so the call can be chained onto the constructor.
	 */
	public JobExpManager setCallBackInterFace(JobExpInterFace jobSalaryInterFace){
		 mExpInterFace=jobSalaryInterFace;
		 
		 return this;
	}
	
	public void showPopWindow(View listBaseView,String[] mStrings ,final TextView textView){
		if (mPopWindows==null) {
			LayoutInflater inflater= LayoutInflater.from(mContext);
			View view=inflater.inflate(R.layout.popview, null);

			ListView mListView= (ListView) view.findViewById(R.id.table_list);
			
			mListAdapter=new MyListAdapter(mStrings);
			mListView.setAdapter(mListAdapter);
			
			// Sets the ListView height from its children so the WRAP_CONTENT window below is tall
			// enough to show every row.
			UtilityForListView.setListViewHeightBasedOnChildren(mListView);
			mPopWindows=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			mPopWindows.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
				
					// This runs on every dismissal, including a row tap and a second showPopWindow
					// call, so the arrow always returns to pointing down.
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.ic_arrow_down);
					
					// Bounds are needed because setCompoundDrawables draws nothing for a drawable
					// with empty bounds, unlike setCompoundDrawablesWithIntrinsicBounds.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());   

					textView.setCompoundDrawables(null, null, drawable, null);
					mExpInterFace.close();
				}
			});
			mPopWindows.setOutsideTouchable(true);
			// A background drawable together with setOutsideTouchable lets a touch outside the
			// popup dismiss it.
			mPopWindows.setBackgroundDrawable(new BitmapDrawable());  
			mPopWindows.setFocusable(true);
		}
		if (!mPopWindows.isShowing()) {
			// Places the popup directly under listBaseView, shifted down by 1 pixel.
			mPopWindows.showAsDropDown(listBaseView,0,1);
			
			Drawable drawable= mContext.getResources().getDrawable(R.drawable.ic_arrow_top);
			
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());   

			textView.setCompoundDrawables(null, null, drawable, null);
		} else {
			// A call while the popup is showing closes it, and the dismiss listener then restores
			// the down arrow.
			mPopWindows.dismiss();
		}
	}
	
	
	public class MyListAdapter extends BaseAdapter{
		
		private String[] mStrings;
		
		public MyListAdapter(String[] strs) {
			
			this.mStrings=strs;
		}

		@Override
		public int getCount() {
			
			return mStrings==null?0:mStrings.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 if(convertView==null){
				 convertView= LayoutInflater.from(mContext).inflate(R.layout.tab_list_item, null);
			 }
			
			// Keeps the position on the view, because a recycled view can be bound to a different
			// row and the click listener reads the position from the tag.
			convertView.setTag(position);
			 
			TextView txt = (TextView) convertView.findViewById(R.id.listItem); 
			 txt.setText(mStrings[position]);
			 
			 if (mStrings[position].equals(mFirstText)) {
				 convertView.findViewById(R.id.rela_list_item).setBackgroundColor(Color.WHITE);
		
					convertView.findViewById(R.id.imageview_label).setVisibility(View.VISIBLE);
			}
			else {
				convertView.findViewById(R.id.rela_list_item).setBackgroundColor(Color.parseColor("#F6F6F6"));
				convertView.findViewById(R.id.imageview_label).setVisibility(View.GONE);
			}

			 
			 convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (mExpInterFace!=null) {

					    
						mExpInterFace.jobSalary(mStrings[(Integer)v.getTag()], (Integer)v.getTag());
					
					}
					// Saves the tapped entry so that the notifyDataSetChanged call below redraws
					// the list with the highlight on that entry.
					mFirstText=mStrings[(Integer)v.getTag()];
				
					mPopWindows.dismiss();
					mListAdapter.notifyDataSetChanged();
					
				}
			});
			return convertView;
		}
	}
	
	
	/**
	 * jobSalary receives the chosen string and its index after a row tap, and close is called each
	 * time the popup is dismissed.
	 */
	public interface JobExpInterFace{
		
		public void jobSalary(String Salary, int position);
		
		public void close();
	}
	
}
