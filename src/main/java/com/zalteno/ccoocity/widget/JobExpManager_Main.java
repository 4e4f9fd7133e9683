/*
 * Shows a list of experience choices as a popup at the bottom of the screen and passes the tapped
 * entry to a JobInterFace callback through jobExp. The popup, its adapter and the cancel button
 * are wired up once, on the first showPopWindow call. After that, calls only open or close the
 * popup, and the list keeps the array given first. mFirstText marks the highlighted row and
 * changes on each tap, and the tap also dismisses the popup and refreshes the list. A callback
 * must be registered before any dismissal, since close is invoked on it from the dismiss listener.
 */
package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;

public class JobExpManager_Main {
	/**
	 * Built once on the first showPopWindow call and reused by every later call.
	 */
	private PopupWindow mPopWindows;
	private MyListAdapter mListAdapter;
	private Context mContext;
	private JobInterFace mJobSalaryInterFace = null;
	/**
	 * Entry shown as selected, matched with equals; if no entry equals it, every row gets the
	 * non-selected background.
	 */
	private String mFirstText;

	public JobExpManager_Main(Context context, String firstText) {
		mContext = context;

		mFirstText = firstText;
	}

	public void setCallBackInterFace(JobInterFace jobSalaryInterFace) {
		mJobSalaryInterFace = jobSalaryInterFace;
	}

	/**
	 * The popup is anchored to the bottom centre of the window that holds listBaseView, not next
	 * to the view itself.
	 */
	public void showPopWindow(View listBaseView, String[] mStrings, final View textView) {
		if (mPopWindows == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View view = inflater.inflate(R.layout.popview_job_bottom, null);

			ListView mListView = (ListView) view.findViewById(R.id.table_list);
			((TextView)view.findViewById(R.id.tv_title_bottom_job)).setText("选择经验");
			
			((Button) view.findViewById(R.id.cancle)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mPopWindows.dismiss();
				}
			});
			
			mListAdapter = new MyListAdapter(mStrings);
			mListView.setAdapter(mListAdapter);


			
			// The width fills the screen and the height is 60% of CcooApp.mScreenHeight,
			// truncated, so a screen height of 1280 gives 768 pixels.
			mPopWindows = new PopupWindow(view, LayoutParams.MATCH_PARENT, (int)(CcooApp.mScreenHeight*0.6), true);
			mPopWindows.setAnimationStyle(R.style.main_menu_animstyle);
			
			mPopWindows.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {


					// This is reached by a row tap, the cancel button, a touch outside the popup
					// or a second showPopWindow call.
					mJobSalaryInterFace.close();
				}
			});
			mPopWindows.setOutsideTouchable(true);
			// A background drawable together with setOutsideTouchable makes a touch outside the
			// popup close it.
			mPopWindows.setBackgroundDrawable(new BitmapDrawable());
			mPopWindows.setFocusable(true);

		}
		// The call toggles the popup, so calling it while the popup is open hides it.
		if (!mPopWindows.isShowing()) {

			
			mPopWindows.showAtLocation(listBaseView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		} else {
			mPopWindows.dismiss();
		}
	}

	public class MyListAdapter extends BaseAdapter {

		private String[] mStrings;

		public MyListAdapter(String[] strs) {

			mStrings = strs;
		}

		@Override
		public int getCount() {

			return mStrings == null ? 0 : mStrings.length;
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
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(com.zalteno.ccoocity.ui.R.layout.tab_list_item, null);
			}

			// Tags the view with its current position, because a recycled view can be bound to
			// another row and the listener needs the right index.
			convertView.setTag(position);

			TextView txt = (TextView) convertView.findViewById(com.zalteno.ccoocity.ui.R.id.listItem);
			txt.setText(mStrings[position]);

			if (mStrings[position].equals(mFirstText)) {
				convertView.findViewById(com.zalteno.ccoocity.ui.R.id.rela_list_item).setBackgroundColor(Color.WHITE);
				convertView.findViewById(com.zalteno.ccoocity.ui.R.id.imageview_label).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(com.zalteno.ccoocity.ui.R.id.rela_list_item).setBackgroundColor(Color.parseColor("#F6F6F6"));
				convertView.findViewById(com.zalteno.ccoocity.ui.R.id.imageview_label).setVisibility(View.GONE);
			}

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mJobSalaryInterFace != null) {

						mJobSalaryInterFace.jobExp(mStrings[(Integer) v.getTag()], (Integer) v.getTag());
					}
					// Stores the tapped entry so that the notifyDataSetChanged call below moves
					// the highlight to it.
					mFirstText = mStrings[(Integer) v.getTag()];

					mPopWindows.dismiss();
					mListAdapter.notifyDataSetChanged();

				}
			});
			return convertView;
		}
	}
}
